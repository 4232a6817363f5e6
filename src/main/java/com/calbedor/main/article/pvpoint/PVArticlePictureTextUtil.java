package com.calbedor.main.article.pvpoint;

import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;

public class PVArticlePictureTextUtil {

    /**
     * objecttypeid	对象类型id
     * objectid	对象id
     * seriesid	车系id
     * specid	车型id

     * @param objectTypeId
     * @param objectId
     * @param seriesId
     * @param specId
     */
    public static void recordShareClickPV(int objectTypeId, String objectId, int seriesId, int specId) {
        // The numeric ids are sent as strings. Each key is given its own index, 1 to 4, in the
        // same order as the fields.
        ArticleUmsParam articleUmsParam = new ArticleUmsParam();
        articleUmsParam.put("objecttypeid", "" + objectTypeId, 1);
        articleUmsParam.put("objectid", objectId, 2);
        articleUmsParam.put("seriesid", "" + seriesId, 3);
        articleUmsParam.put("specid", "" + specId, 4);
        UmsAnalytics.postEventWithParams("share_event", articleUmsParam);
    }
}
