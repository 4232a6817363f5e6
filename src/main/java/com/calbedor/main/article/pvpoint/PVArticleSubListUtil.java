/*
 * Posts the article_search event with the current user id, taken from UmsAnalytics, and a fixed
 * typeid of 1.
 */
package com.calbedor.main.article.pvpoint;

import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;

public class PVArticleSubListUtil {


    public static void articleSearchPVClick(){

        ArticleUmsParam articleUmsParam = new ArticleUmsParam();
        articleUmsParam.put("userid",String.valueOf(UmsAnalytics.getUserId()), 1);
        // The keys and the event name are literals equal to ParamKey.USERID, ParamKey.TYPEID and
        // ARTICLE_SEARCH, so editing those constants does not change what this method sends.
        articleUmsParam.put("typeid","1", 2);
        UmsAnalytics.postEventWithParams("article_search",articleUmsParam);
    }



}
