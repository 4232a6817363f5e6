/*
 * Posts picture-related analytics events: a share click with object type, id, series and brand
 * under numbered keys, and a gallery download click that carries only the current user id.
 */
package com.calbedor.main.article.pvpoint;

import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;

public class PVArticlePictureUtil {

    /**
     * 分享点击事件
     */
    public static void recordShareClickPV(int typeId, String itemId,
                                          String seriesId, String brandId) {
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objecttypeid", typeId + "", 1);
        param.put("objectid", itemId, 2);
        param.put("seriesid", seriesId, 3);
        // The brand id is reported under the specid key.
        param.put("specid", brandId, 4);
        UmsAnalytics.postEventWithParams("share_event", param);

    }

    /***
     * 记录图集下载点击行为
     */
    public static void recordPicDownloadClickPV() {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("pic_view_upload", params);
    }

}
