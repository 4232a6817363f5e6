/*
 * Static helpers that send analytics events for the video activity list and the activity play
 * page, each tagged with the object id.
 */
package com.calbedor.main.article.smallvideo;

import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;

/**
 * 功能描述： 视频的统计工具类
 */
public class PVSmallVideoUtils {

    //首页视频活动列表页曝光：业务日志PV--video_s_activity_list
    public static void recordVideosActivityLightShowPV(String objectid) {
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", objectid, 1);
        // Exposure events go through postEventWithShowParams; the enter and close events use
        // postEventWithParams.
        UmsAnalytics.postEventWithShowParams("video_s_activity_list", param);
    }

    // 首页视频活动列表页点击：业务日志--video_s_activity_enter
    public static void recordVideosActivityEnterClickPV(String objectid, String activityid) {
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", objectid, 1);
        // For the enter click, the activity id is sent under the key typeid, after objectid.
        param.put("typeid", activityid, 2);
        UmsAnalytics.postEventWithParams("video_s_activity_enter", param);
    }

    // 活动视频页关闭：业务日志--video_s_activity_play_page_close
    public static void recordVideosActivityPlayPageCloseClickPV(String objectid) {
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", objectid, 1);
        UmsAnalytics.postEventWithParams("video_s_activity_play_page_close", param);
    }

    // 活动视频页显示：业务日志--video_s_activity_play_page
    public static void recordVideosActivityPlayPageShowClickPV(String objectid) {
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", objectid, 1);
        UmsAnalytics.postEventWithShowParams("video_s_activity_play_page", param);
    }

}
