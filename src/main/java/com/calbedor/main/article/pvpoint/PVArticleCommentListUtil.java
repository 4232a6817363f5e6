/*
 * Posts the check_all_comment_conversation event with the user id, object id and entrance as
 * params at positions 1 to 3, built the same way as
 * PVCommonArticleCommentListUtil.recordAllClickPV.
 */
package com.calbedor.main.article.pvpoint;

import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

public class PVArticleCommentListUtil {

    // 点击查看全部会话
    public static void recordAllClickPV(int userId, int objectId, String entrance) {
        UmsParams params = new ArticleUmsParam();
        // Both ints become text through String.valueOf, so a user id of 0 is sent as "0".
        params.put(AHUMSContants.ParamKey.USERID, String.valueOf(userId), 1);
        params.put(AHUMSContants.ParamKey.OBJECTID, String.valueOf(objectId), 2);
        params.put(AHUMSContants.ParamKey.ENTRANCE, entrance, 3);
        UmsAnalytics.postEventWithParams(AHUMSContants.CHECK_ALL_COMMENT_CONVERSATION, params);
    }
}
