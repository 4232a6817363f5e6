/*
 * Reports analytics for the short-video publishing flow: the publish click, the edit-page click, a
 * publish success, page views of the publish page and of the result page, and a page-change status
 * event. Apart from the two End methods, each method builds a fresh ArticleUmsParam and hands it
 * straight to UmsAnalytics, keeping no state between calls. Each page view is opened by its Start
 * method and closed later by the matching End method using the same event name.
 */
package com.calbedor.main.article.pvpoint;

import android.text.TextUtils;

import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

public class PVPublishSmallVideoUtil {

    //品牌、车系id为空或"0"时上报空串
    public static void pvPublishClick(String sourceid,String objectid,String brandid,String seriesid){
        ArticleUmsParam params = new ArticleUmsParam();
        String brand = "";
        String series = "";
        // A null, empty or "0" brandid is sent as "", e.g. "0" becomes "" while "12" stays "12";
        // seriesid follows the same rule below.
        if (!TextUtils.isEmpty(brandid) && !brandid.equals("0")) {

            brand = brandid;

        }

        if (!TextUtils.isEmpty(seriesid) && !seriesid.equals("0")) {
            series = seriesid;
        }

        params.put("sourceid", sourceid, 1);
        params.put("objectid", objectid, 2);
        params.put("brandid", brand, 3);
        params.put("seriesid", series, 4);
        // Shares "video_s_play_edit_page_rele" with the success method, which posts it through
        // postEventWithSuccessParams instead.
        UmsAnalytics.postEventWithParams("video_s_play_edit_page_rele", params);
    }

    public static void pvVideoSEditPageClick(){
        ArticleUmsParam params = new ArticleUmsParam();
        // Posts the event with no fields.
        UmsAnalytics.postEventWithParams("video_s_edit_page", params);

    }

    //发布成功
    public static void pvPublishSmalVideoScuess(String objectid,String sourceid,String tz_objectid, String dj_objectid){
        String tz = "";
        String dj = "";
        // Only null or empty ids are cleared here; unlike the brand and series ids above, "0" is
        // sent as is, and objectid and sourceid get no check.
        if (!TextUtils.isEmpty(tz_objectid)) {

            tz = tz_objectid;

        }
        if (!TextUtils.isEmpty(dj_objectid)) {

            dj = dj_objectid;

        }
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        params.put("sourceid", sourceid, 2);
        params.put("tz_objectid", tz, 3);
        params.put("dj_objectid", dj, 4);
        UmsAnalytics.postEventWithSuccessParams("video_s_play_edit_page_rele", params);

    }

    //小视频发布页面
    public static void pvPublishSmallVideoPageStart(){

        UmsParams params = new ArticleUmsParam();
        UmsAnalytics.pvBegin("video_s_play_rele_page", params);

    }
    public static void pvPublishSmallVideoPageEnd(){

        UmsAnalytics.pvEnd("video_s_play_rele_page");

    }
    public static void pvPublishSmallVideoPageClick(String classid,String objectid){
        UmsParams params = new ArticleUmsParam();
        params.put("classid", classid, 1);
        params.put("objectid", objectid, 2);
        // Uses the same event name as the page view opened by pvPublishSmallVideoPageStart, but
        // posts it as a separate event carrying classid and objectid.
        UmsAnalytics.postEventWithParams("video_s_play_rele_page", params);

    }

    //发布结果页
    public static void pvPublishSmallVideoPublishResultPageStart(){

        UmsParams params = new ArticleUmsParam();
        UmsAnalytics.pvBegin("video_s_my_send_result", params);

    }
    public static void pvPublishSmallVideoPublishResultPageEnd(){

        UmsAnalytics.pvEnd("video_s_my_send_result");

    }


    /**
     * 小视频页面跳转
     */
    public static void pvStatusVideoSPpageCg() {


        ArticleUmsParam params = new ArticleUmsParam();

        // Sent through postEventWithParamsStatus with no fields.
        UmsAnalytics.postEventWithParamsStatus("video_s_page_cg", params);

    }




}
