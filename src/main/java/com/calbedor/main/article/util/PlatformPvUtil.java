/*
 * Posts two analytics events from the article page, each built as an ArticleUmsParam and sent
 * through UmsAnalytics.postEventWithParams.
 */
package com.calbedor.main.article.util;

import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;

public class PlatformPvUtil {
    /**
     * 点击回复
     */
    public static void generateReplayClick(){
        ArticleUmsParam mUmsParams = new ArticleUmsParam();
        mUmsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()),
                1);
        UmsAnalytics.postEventWithParams("articleinfo_comment", mUmsParams);
    }

    /**
     * 点击大V图标
     */
    public static void generateBigVItemClick(long authorId) {
        ArticleUmsParam mUmsParams = new ArticleUmsParam();
        // The big-V event carries two ids: the current user under userid1 and the tapped author
        // under userid2.
        mUmsParams.put("userid1", String.valueOf(UmsAnalytics.getUserId()),
                1);
        mUmsParams.put("userid2", String.valueOf(authorId),
                2);
        UmsAnalytics.postEventWithParams("articleinfo_list_bigvuser", mUmsParams);
    }
}
