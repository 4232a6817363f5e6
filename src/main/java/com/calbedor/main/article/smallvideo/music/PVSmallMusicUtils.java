/*
 * Reports analytics for the small-video music topic page. pvSmallMusicActivityStart and
 * pvSmallMusicChannelEnd bracket a timed page view under one event name, and
 * recordMusicActivityEnterClickPV posts a click event under that same name with object, music and
 * module parameters.
 */
package com.calbedor.main.article.smallvideo.music;

import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;

/**
 * 小视频音乐主题页统计
 */
public class PVSmallMusicUtils {


    /**
     * 视频主题页 - 结束计时
     */
    public static void pvSmallMusicChannelEnd(){
        UmsAnalytics.pvEnd("video_s_play_page_music_topic");

    }

    /**
     * 视频主题页 - 开始计时
     */
    public static void pvSmallMusicActivityStart(String musicId){
        ArticleUmsParam pvParams = new ArticleUmsParam();
        // String.valueOf turns a null ID into the text "null" instead of passing null on.
        pvParams.put("objectid", String.valueOf(musicId), 1);
        UmsAnalytics.pvBegin("video_s_play_page_music_topic", pvParams);
    }


    /**
     * 视频主题页 - 点击事件
     */
    public static void recordMusicActivityEnterClickPV(String objectTypeId, String musicid, String module) {
        ArticleUmsParam pvParams = new ArticleUmsParam();
        pvParams.put("objectid", objectTypeId, 1);
        pvParams.put("musicid", musicid, 2);
        pvParams.put("module", module, 3);
        UmsAnalytics.postEventWithParams("video_s_play_page_music_topic", pvParams);
    }

}
