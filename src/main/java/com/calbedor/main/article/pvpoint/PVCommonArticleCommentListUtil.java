/*
 * Posts two comment-related events, built the same way: up to three key/value pairs with position
 * indexes 1 to 3 go into an ArticleUmsParam, then one UmsAnalytics.postEventWithParams call sends
 * them. recordAllClickPV matches the method of the same name in PVArticleCommentListUtil.
 */
package com.calbedor.main.article.pvpoint;

import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

public class PVCommonArticleCommentListUtil {

    // 点击查看全部会话
    public static void recordAllClickPV(int userId, int objectId, String entrance) {
        UmsParams params = new ArticleUmsParam();
        params.put(AHUMSContants.ParamKey.USERID, String.valueOf(userId), 1);
        params.put(AHUMSContants.ParamKey.OBJECTID, String.valueOf(objectId), 2);
        params.put(AHUMSContants.ParamKey.ENTRANCE, entrance, 3);
        UmsAnalytics.postEventWithParams(AHUMSContants.CHECK_ALL_COMMENT_CONVERSATION, params);
    }

    /**
     * Posts articleinfo_praise with a typeid at position 3. userId is already a String, so
     * String.valueOf resolves to its Object overload and passes the text through unchanged, while
     * a null userId becomes the text "null".
     */
    public static void recordPraisePVClick(String userId, int objectId, String typeId) {
        ArticleUmsParam umsParams = new ArticleUmsParam();
        umsParams.put(AHUMSContants.ParamKey.USERID, String.valueOf(userId), 1);
        umsParams.put(AHUMSContants.ParamKey.OBJECTID, String.valueOf(objectId), 2);
        umsParams.put(AHUMSContants.ParamKey.TYPEID, typeId, 3);
        UmsAnalytics.postEventWithParams(AHUMSContants.CLICK_ARTICLEINFO_PRAISE, umsParams);
    }
}
