/*
 * Sends analytics events for actions on the article detail page. Each method builds a fresh
 * ArticleUmsParam, adds string values under fixed keys with position numbers counting up from 1 in
 * the order they are added, and posts them under a fixed event name through UmsAnalytics. The
 * methods share no state and can be called in any order. The audio-stop, video-end, video-stop,
 * video-begin and comment-success events go through postEventWithSpecialParams, and the rest go
 * through postEventWithParams.
 */
package com.calbedor.main.article.pvpoint;

import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

public class PVPlatformArticlePageUtil {

    public static void recordLabelClick(int userId, String detailId) {

        //聚类标签点击
        ArticleUmsParam umsParams = new ArticleUmsParam();
        // Every value is passed as a string, so the int id is concatenated onto an empty string
        // first; for example, 1234 becomes "1234".
        umsParams.put("userid", "" + userId, 1);
        umsParams.put("objectid", detailId, 2);
        UmsAnalytics.postEventWithParams("articleinfo_label", umsParams);
    }

    public static void recordBigUserClick(int userId, String authorUserid) {
        ArticleUmsParam umsParams = new ArticleUmsParam();
        // The viewing user and the author are told apart by the keys userid1 and userid2; the
        // author id is passed on exactly as the caller gives it.
        umsParams.put("userid1", "" + userId, 1);
        umsParams.put("userid2", authorUserid, 2);
        UmsAnalytics.postEventWithParams("articleinfo_list_bigvuser", umsParams);

    }

    public static void recordRecommendClick() {

    }

    public static void recordAudioStopClickPV(int userId, int videoId, String streamId, String sessionId) {
        ArticleUmsParam umsParams = new ArticleUmsParam();
            umsParams.put("userid", String.valueOf(userId), 1);
            umsParams.put("objectid", String.valueOf(videoId), 2);
            // The caller's streamId is sent under the key typeid, not under a stream key.
            umsParams.put("typeid", streamId, 3);
            umsParams.put("session_id", sessionId, 4);
        UmsAnalytics.postEventWithSpecialParams("articleinfo_audio_stop", umsParams);


    }

    /**
     * The parameter named seroesid is the value sent under the seriesid key.
     */
    public static void recordAudioPlayClickPV(int userId, int videoId, String streamId, String seroesid,String sessionId) {
        ArticleUmsParam umsParams = new ArticleUmsParam();
            umsParams.put("userid", String.valueOf(userId), 1);
            umsParams.put("objectid", String.valueOf(videoId), 2);
            umsParams.put("typeid", streamId, 3);
            // Because seriesid takes position 4 here, session_id moves to position 5, whereas the
            // stop, end and play events put session_id at position 4.
            umsParams.put("seriesid", seroesid, 4);
            umsParams.put("session_id", sessionId, 5);
        UmsAnalytics.postEventWithParams("articleinfo_audio_play", umsParams);
    }


    public static void recordVideoEndClickPV(int userId, int videoId, String streamId, String sessionId) {
        ArticleUmsParam umsParams = new ArticleUmsParam();
            umsParams.put("userid", String.valueOf(userId), 1);
            umsParams.put("objectid", String.valueOf(videoId), 2);
            umsParams.put("typeid", streamId, 3);
            umsParams.put("session_id", sessionId, 4);
        UmsAnalytics.postEventWithSpecialParams("articleinfo_video_end", umsParams);
    }


    public static void recordVideoStopClickPV(int userId, int videoId, String streamId, String sessionId) {
            ArticleUmsParam umsParams = new ArticleUmsParam();
            umsParams.put("userid", String.valueOf(userId), 1);
            umsParams.put("objectid", String.valueOf(videoId), 2);
            umsParams.put("typeid", streamId, 3);
            umsParams.put("session_id", sessionId, 4);
        UmsAnalytics.postEventWithSpecialParams("articleinfo_video_stop", umsParams);
    }

    public static void recordVideoPlayClickPV(int userId, int videoId, String streamId, String sessionId) {
            ArticleUmsParam umsParams = new ArticleUmsParam();
            umsParams.put("userid", String.valueOf(userId), 1);
            umsParams.put("objectid", String.valueOf(videoId), 2);
            umsParams.put("typeid", streamId, 3);
            umsParams.put("session_id", sessionId, 4);
        UmsAnalytics.postEventWithParams("articleinfo_video_play", umsParams);
    }


    /**
     * This method carries the same five keys in the same order as the audio play event, but it
     * posts through the special-params call.
     */
    public static void recordVideoBeginClickPV(int userId, int videoId, String streamId, String seroesid,String sessionId) {
            ArticleUmsParam umsParams = new ArticleUmsParam();
            umsParams.put("userid", String.valueOf(userId), 1);
            umsParams.put("objectid", String.valueOf(videoId), 2);
            umsParams.put("typeid", streamId, 3);
            umsParams.put("seriesid", seroesid, 4);
            umsParams.put("session_id", sessionId, 5);

        UmsAnalytics.postEventWithSpecialParams("articleinfo_video_begin", umsParams);
    }

    public static void recordShareClickPV(int newstype, int newsid, String seroesid, String speciedid) {
        // The variable is declared as UmsParams but holds an ArticleUmsParam, so put is called
        // through the base type; the values and positions follow the same pattern as the other
        // methods.
        UmsParams shtable = new ArticleUmsParam();
        shtable.put("objecttypeid", newstype + "", 1);
        shtable.put("objectid", newsid + "", 2);
        shtable.put("seriesid", seroesid, 3);
        shtable.put("specid", speciedid, 4);
        UmsAnalytics.postEventWithParams("share_event", shtable);
    }

    public static void recordCommentSuccessPVClick(int userId) {
        ArticleUmsParam umsParams = new ArticleUmsParam();
        // Both comment events send only the user id under userid1, with no article id.
        umsParams.put("userid1", "" + userId, 1);
        UmsAnalytics.postEventWithSpecialParams("articleinfo_comment_success", umsParams);
    }

    public static void recordCommentPVClick(int userId) {
        ArticleUmsParam umsParams = new ArticleUmsParam();
        umsParams.put("userid1", "" + userId, 1);
        UmsAnalytics.postEventWithParams("articleinfo_comment", umsParams);
    }

    public static void recordRiverDiversionClick(String objectid, String typeId) {
        ArticleUmsParam umsParams = new ArticleUmsParam();
        // The user id comes from UmsAnalytics.getUserId() at call time instead of from a
        // parameter.
        umsParams.put("userid", "" + UmsAnalytics.getUserId(), 1);
        umsParams.put("objectid", objectid, 2);
        umsParams.put("typeid", typeId, 3);
        UmsAnalytics.postEventWithParams("article_page_river_diversion", umsParams);
    }


    public static void recordCollectPVClick(int userId, String target_user, int newsId) {

        ArticleUmsParam umsParams = new ArticleUmsParam();
        umsParams.put("userid1", String.valueOf(userId), 1);
        // The target user goes under userid2 and the article id under objectid at position 3.
        umsParams.put("userid2", target_user, 2);
        umsParams.put("objectid", String.valueOf(newsId), 3);
        UmsAnalytics.postEventWithParams("articleinfo_collect", umsParams);
    }
}
