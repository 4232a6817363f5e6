/*
 * Builds analytics payloads for the article and video screens and hands each one to UmsAnalytics.
 * It sends them as a click (postEventWithParams), an exposure (postEventWithShowParams) or a
 * status record (postEventWithParamsStatus), or as a page-view span opened with pvBegin and closed
 * with pvEnd. A typical event method builds a fresh ArticleUmsParam, fills string values under
 * named keys, then makes one UmsAnalytics call. mCurrentLabel lets endPv close the span opened by
 * the video, comment or countdown starters, and mPvKey does the same for the immersive starter and
 * pvImmerVideoEnd. Exposure methods turn entity lists into JSON item arrays through the private
 * list builders or PVHomeUtil.
 */
package com.calbedor.main.article.pvpoint;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.RecommendsPosition;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.VideosPosition;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.video.PlayItem;
import com.calbedor.main.article.bean.video.PlayRecommendResult;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayPresenterImpl;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members and no declared constructor; the two label fields are the only state
 * kept between calls.
 */
public class PVArticleVideoUtils {


    /**
     * Label of the span most recently opened by beginVideoPagePv, beginVideoPageCommentPv or one
     * of the two countdown starters. It starts as null, and endPv reads it without clearing it, so
     * a second endPv with no new start sends pvEnd for the same label again.
     */
    public static String mCurrentLabel;
    /**
     * Label handed to pvBegin by the last pvImmerVideoStart call, kept so pvImmerVideoEnd can
     * close that span without the caller repeating it; unlike mCurrentLabel it is not checked for
     * emptiness before use.
     */
    public static String mPvKey = "";

    /**
     * Closes the span named by mCurrentLabel; while the label is null or empty, which is the case
     * before any starter has run, the call does nothing instead of sending pvEnd.
     */
    public static void endPv() {
        if (!TextUtils.isEmpty(mCurrentLabel)) {
            UmsAnalytics.pvEnd(mCurrentLabel);
        }
    }

    /**
     * 视频页pv
     *
     * @param mNewsid
     * @param sourceId
     * @param seriesids
     */
    public static void beginVideoPagePv(String mNewsid, int sourceId, String seriesids, String pvid, boolean isfinish, int typeid) {
        // With isfinish the previous span is ended first, while mCurrentLabel still holds its
        // label; with false the old span is left open and its label is overwritten below.
        if (isfinish) {
            endPv();
        }
        // Seven fields: specid is the constant 0 in this method, and typeid is the int turned into
        // text, so typeid 3 is sent as "3".
        UmsParams params = new ArticleUmsParam();
        params.put("objectid", mNewsid, 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        params.put("seriesid", seriesids, 3);
        params.put("specid", "0", 4);
        params.put("sourceid", String.valueOf(sourceId), 5);
        params.put("pvid2", pvid, 6);
        params.put("typeid", "" + typeid, 7);
        UmsAnalytics.pvBegin("video_page", params);
        // Stored after pvBegin so that a later endPv, or the isfinish branch of the next starter,
        // closes this video_page span.
        mCurrentLabel = "video_page";

    }

    /**
     * 视频页pv（旧的形式：车系id为int，没有typeid）
     */
    public static void beginVideoPagePv(String mNewsid, int sourceId, int seriesid, String pvid, boolean isfinish) {
        // Adapter for callers holding an int series id: seriesid 42 is sent as "42", and typeid is
        // fixed at 0.
        beginVideoPagePv(mNewsid, sourceId, String.valueOf(seriesid), pvid, isfinish, 0);
    }

    /**
     * 自动播放用户点击记录
     *
     * @param vid
     * @param autoPlayIntelligent
     * @param classid
     * @param pvid
     */
    public static void recordAutoPlayClickPV(int vid, boolean autoPlayIntelligent, int classid, String pvid) {
        // The user id is read from UmsAnalytics at call time rather than passed in; vid and
        // classid are ints turned into text.
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(vid), 2);
        // typeid值 0:旧视频   1：智能接口视频
        final String typeId = autoPlayIntelligent ? "1" : "0";
        params.put("typeid", typeId, 3);
        params.put("classid", "" + classid, 4);
        params.put("pvid", pvid, 5);

        UmsAnalytics.postEventWithParams("article_auto_video_play", params);
    }

    /**
     * 自动播放用户点击记录
     *
     * @param vid
     * @param autoPlayIntelligent
     * @param classid
     * @param pvid
     */
    public static void recordAutoPlayClickPVNew(int vid, boolean autoPlayIntelligent, int classid, String pvid, String basicid) {
        // Same fields as recordAutoPlayClickPV plus basicid, which uses the two-argument form of
        // put and so carries no number like the other fields.
        UmsParams params = new ArticleUmsParam();
        params.put("basicid", basicid);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(vid), 2);
        // typeid值 0:旧视频   1：智能接口视频
        final String typeId = autoPlayIntelligent ? "1" : "0";
        params.put("typeid", typeId, 3);
        params.put("classid", "" + classid, 4);
        params.put("pvid", pvid, 5);

        // Shares the event name with recordAutoPlayClickPV, so basicid is the only difference
        // between the two payloads.
        UmsAnalytics.postEventWithParams("article_auto_video_play", params);
    }

    /**
     * 首次播放视频点击记录
     *
     * @param vid
     * @param sessionID
     * @param typeID
     * @param modelID
     * @param sourceID
     * @param pvid
     */
    public static void recordFirstPlayClickPV(String vid, String sessionID, String typeID, int modelID, int sourceID) {
        // Delegates with an empty pvid, so callers that have no page-view id still send the pvid
        // key.
        recordFirstPlayClickPV(vid, sessionID, typeID, modelID, sourceID, "");
    }

    public static void recordFirstPlayClickPV(String vid, String sessionID, String typeID, int modelID, int sourceID, String pvid) {
        // modelID and sourceID are converted with String.valueOf; the string arguments go in
        // exactly as the caller passes them.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", vid, 1);
        params.put("session_id", sessionID, 2);
        params.put("typeid", typeID, 3);
        params.put("modeid", String.valueOf(modelID), 4);
        params.put("sourceid", String.valueOf(sourceID), 5);
        params.put("pvid", pvid, 6);

        // Posted through the click channel; the matching status-channel record for a play is
        // recordPlayStatusPV.
        UmsAnalytics.postEventWithParams("user_video_first_play", params);
    }

    public static void recordVideoPlayTimesStatusClickPV(String pvid, String objectID, String sessionID, int typeID, int modelID, long time, String classid, String seriesid, int sourceid) {
        // 只记录5小时以内的播放时长
        if (time < 5 * 60 * 60 * 1000) {
            ArticleUmsParam params = new ArticleUmsParam();
            // The page-view id goes under the key pv here, not pvid as in the other play events of
            // this class.
            params.put("pv", pvid, 1);
            params.put("objectid", objectID, 2);
            // A null session is sent as an empty string; seriesid gets the same fallback below.
            params.put("session", sessionID == null ? "" : sessionID, 3);
            params.put("typeid", "" + typeID, 4);
            params.put("modeid", String.valueOf(modelID), 5);
            params.put("time", String.valueOf(time), 6);
            // classid is sent only when it is non-null, non-empty and not the literal text null.
            // Each of those three cases falls to the empty string in the else branch, so a classid
            // of "null" becomes "".
            if (classid != null && TextUtils.isEmpty(classid) == false && !"null".equals(classid)) {
                params.put("classid", classid, 7);
            } else {
                params.put("classid", "", 7);
            }
            params.put("seriesid", seriesid == null ? "" : seriesid, 8);
            // Only source ids 7 and 10 add the extra unnumbered key, with the
            // SMALL_VIDEO_INTELLIGENCE_INTERFACE value from SmallVideoPlayPresenterImpl; every
            // other source posts without it.
            if (sourceid == 7 || sourceid == 10) {
                params.put("android_smallvideojumintelligence", SmallVideoPlayPresenterImpl.SMALL_VIDEO_INTELLIGENCE_INTERFACE);
            }
            // Prints the raw sessionID, so a null session shows as null in the log even though the
            // payload carries an empty string.
            LogUtil.d("VideoPlayPv", "pvid:" + pvid + " objectid:" + objectID + " session:" + sessionID + " typeid:" + typeID + " modelId:" + modelID + " time:" + time);
            // Goes through the status channel, like the other play-status records in this class.
            UmsAnalytics.postEventWithParamsStatus("app_video_play_times", params);
        }

    }

    /**
     * 视频播放页模块点击
     *
     * @param id
     * @param typeid
     * @param author
     * @param musicid
     */
    public static void videosPlayPageModuleClickPV(String id, String typeid, String author, String musicid, String seriesid) {
        // Every argument is forwarded unchanged, so null or empty ids reach the payload as the
        // caller gives them.
        final ArticleUmsParam params = new ArticleUmsParam();
        //视频id
        params.put("objectid", id, 1);
        params.put("typeid", typeid, 2);
        params.put("author", author, 3);
        params.put("musicid", musicid, 4);
        params.put("seriesid", seriesid, 5);
        UmsAnalytics.postEventWithParams("video_s_play_page_module", params);
    }

    /**
     * 视频播放页评论点击
     *
     * @param objectid
     */
    public static void videoSplayPageCommsClickPV(String objectid) {
        final ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        UmsAnalytics.postEventWithParams("video_s_play_page_comms", params);
    }

    /**
     * 视频播放页评论曝光
     *
     * @param objectid
     */
    public static void videoSplayPageCommsShow(String objectid) {
        final ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        // Shares its event name with videoSplayPageCommsClickPV; the two differ only in using the
        // exposure channel here instead of the click channel.
        UmsAnalytics.postEventWithShowParams("video_s_play_page_comms", params);
    }

    /**
     * 用户播放视频点击记录
     *
     * @param vid
     * @param sessionID
     * @param typeID
     * @param modelID
     * @param sourceID
     * @param pvid
     */
    public static void recordPlayClickPV(String vid, String sessionID, String typeID, int modelID, int sourceID) {
        // Delegates with an empty pvid, the same way the first-play overload does.
        recordPlayClickPV(vid, sessionID, typeID, modelID, sourceID, "");
    }

    public static void recordPlayClickPV(String vid, String sessionID, String typeID, int modelID, int sourceID, String pvid) {
        // Same six fields as recordFirstPlayClickPV but posted as user_video_play, so a first play
        // and a later play produce identical payloads under different event names.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", vid, 1);
        params.put("session_id", sessionID, 2);
        params.put("typeid", typeID, 3);
        params.put("modeid", String.valueOf(modelID), 4);
        params.put("sourceid", String.valueOf(sourceID), 5);
        params.put("pvid", pvid, 6);

        UmsAnalytics.postEventWithParams("user_video_play", params);
    }

    // 旧版视频流的形式
    public static void recordPlayStatusPV(String vid, String sessionID, String typeID, int modelID, int sourceID) {
        // Entry point for the old stream: it passes an empty pvid and false, so classid is sent as
        // "0".
        recordPlayStatusPV(vid, sessionID, typeID, modelID, sourceID, "", false);
    }

    public static void recordPlayStatusPV(String vid, String sessionID, String typeID, int modelID, int sourceID, String pvid, boolean isnew_smallVideo) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", vid, 1);
        params.put("session_id", sessionID, 2);
        params.put("typeid", typeID, 3);
        params.put("modeid", String.valueOf(modelID), 4);
        params.put("sourceid", String.valueOf(sourceID), 5);
        // pvid is put before classid yet carries 7 while classid carries 6; keep the numbers as
        // written if these lines are reordered.
        params.put("pvid", pvid, 7);
        // “1”表示新版视频流，“0”表示旧版视频流
        params.put("classid", isnew_smallVideo ? "1" : "0", 6);
        // Status-channel record that shares the user_video_play name with the click record above.
        UmsAnalytics.postEventWithParamsStatus("user_video_play", params);
    }


    //车家号首次播放点击记录
    public static void recordCheJiaHaoVideoFirstPlayClickPv(String vid, String sessionID, int modeId, int typeID, String pvid, int nextSource) {
        // Each of the four chejiahao records puts userid first, then the video, session, mode and
        // type ids, then pvid and nextSource as sourceid, converting the int arguments with
        // String.valueOf.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", vid, 2);
        params.put("session_id", sessionID, 3);
        params.put("modeid", String.valueOf(modeId), 4);
        params.put("typeid", String.valueOf(typeID), 5);
        params.put("pvid", pvid, 6);
        params.put("sourceid", String.valueOf(nextSource), 7);

        UmsAnalytics.postEventWithParams("video_list_chejiahao_first_play", params);
    }

    //车家号播放完成状态记录
    public static void recordCheJiaHaoVideoEndStatusPv(String vid, String sessionID, int modelId, int typeid, String pvid, int playendType, int nextSource) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", vid, 2);
        params.put("session_id", sessionID, 3);
        params.put("modeid", String.valueOf(modelId), 4);
        params.put("typeid", String.valueOf(typeid), 5);
        params.put("pvid", pvid, 6);
        // The end-type code travels in classid, so playendType 2 is sent as classid "2", and
        // sourceid moves to field 8.
        params.put("classid", String.valueOf(playendType), 7);
        params.put("sourceid", String.valueOf(nextSource), 8);

        // This end record uses the status channel, while the first-play, play and stop records
        // post as clicks.
        UmsAnalytics.postEventWithParamsStatus("video_list_chejiahao_end", params);
    }

    //车家号播放点击记录
    public static void recordCheJiaHaoVideoPlayClickPv(String vid, String sessionID, int modelID, int typeid, String pvid, int nextSource) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", vid, 2);
        params.put("session_id", sessionID, 3);
        params.put("modeid", String.valueOf(modelID), 4);
        params.put("typeid", String.valueOf(typeid), 5);
        params.put("pvid", pvid, 6);
        params.put("sourceid", String.valueOf(nextSource), 7);

        UmsAnalytics.postEventWithParams("video_list_chejiahao_play", params);
    }

    //车家号停止播放点击记录
    public static void recordCheJiaHaoVideoStopClickPv(String vid, String sessionID, int modelId, int typeid, String pvid, int currentSeconds, int nextSource) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", vid, 2);
        params.put("session_id", sessionID, 3);
        params.put("modeid", String.valueOf(modelId), 4);
        params.put("typeid", String.valueOf(typeid), 5);
        params.put("pvid", pvid, 6);
        // The playback position in whole seconds is reported in classid, so stopping at 95 seconds
        // sends classid "95".
        params.put("classid", String.valueOf(currentSeconds), 7);
        params.put("sourceid", String.valueOf(nextSource), 8);

        UmsAnalytics.postEventWithParams("video_list_chejiahao_stop", params);
    }

    //播放单点击记录 position-点击位置
    public static void pvVideoPlayBillClick(int position, String objectid) {
        // userid is put first but numbered 3; objectid and position take 1 and 2.
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 3);
        params.put("objectid", objectid, 1);
        params.put("position", String.valueOf(position), 2);
        UmsAnalytics.postEventWithParams("article_car_series_video_play", params);
    }

    // 横屏播放视频点击
    public static void pvLandscapeVideoPlayBillClick(int position, String objectid, String newObjectid) {
        // Carries two video ids, objectid and newObjectid as objectid2, alongside the tapped
        // position turned into text.
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", objectid, 2);
        params.put("objectid2", newObjectid, 3);
        params.put("position", String.valueOf(position), 4);
        UmsAnalytics.postEventWithParams("full_screen_play_nav_video", params);
    }

    // 现在播放点击
    public static void pvVideoPlayNowButtonClick() {
        // Carries only the current user id; no video id is passed.
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("article_video_right_play", params);
    }

    // 标题展开click
    public static void pvVideoTitleExpandClick(String videoid) {
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", videoid, 2);
        UmsAnalytics.postEventWithParams("video_page_resume", params);
    }

    // 推荐视频导流，视频推荐
    public static void pvVideoPageRecommedClick(String objectid, int position, String pvid, boolean isshowbill) {
        // typeid is 1 when isshowbill is true and 2 otherwise, so false sends "2".
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        params.put("objectid", objectid, 1);
        params.put("position", String.valueOf(position), 3);
        params.put("pvid2", pvid, 4);
        params.put("typeid", String.valueOf(isshowbill ? 1 : 2), 5);
        UmsAnalytics.postEventWithParams("video_page_detail_video", params);
    }

    /**
     * 推荐视频导流，视频推荐曝光
     */
    public static void pvVideoPageRecommedShow(PlayRecommendResult recommendResult) {
        // Posts nothing when the result, its entity list or the list's contents are missing.
        // Otherwise each entity is wrapped with a 1-based position, so the third entity gets
        // postion 3.
        if (recommendResult != null && recommendResult.recommendEntities != null && recommendResult.recommendEntities.size() > 0) {
            UmsParams params = new ArticleUmsParam();
            List<RecommendsPosition> lists = new ArrayList<>();
            for (int i = 0; i < recommendResult.recommendEntities.size(); i++) {
                RecommendsPosition map = new RecommendsPosition();
                map.entity = recommendResult.recommendEntities.get(i);
                map.postion = i + 1;
                lists.add(map);
            }

            // Per-item pvid is left out (false); the result's pvId is sent once for the whole
            // event as pvid2.
            JSONArray resultData = getRecommendItemList(lists, false);
            // Concatenation with "" turns pvId into text whatever its declared type; a null
            // reference would become the text null.
            params.put("pvid2", recommendResult.pvId + "", 2);
            // itemcount is the entity count, not the JSON array length, which is twice that
            // because each item is followed by an empty object.
            params.put("itemcount", String.valueOf(recommendResult.recommendEntities.size()), 3);
            params.put("itemlist", resultData.toString(), 4);
            UmsAnalytics.postEventWithShowParams("video_page_detail_video", params);
        }

    }

    /**
     * 竖版视频全屏界面推荐视频的曝光
     *
     * @param mlist
     */
    public static void pvVideoPageDetailVideoSightShow(List<RecommendsPosition> mlist) {
        // mlist must be non-null, since getRecommendItemList iterates it directly; an empty list
        // posts itemcount 0 with an empty array. Items carry their own pvid and the positions
        // already stored in each RecommendsPosition.
        UmsParams params = new ArticleUmsParam();
        JSONArray resultData = getRecommendItemList(mlist, true);
        params.put("itemcount", String.valueOf(mlist.size()), 1);
        params.put("itemlist", resultData.toString(), 2);
        UmsAnalytics.postEventWithShowParams("video_page_detail_video_sight", params);
    }


    /**
     * 红包置底曝光
     *
     * @param objectid
     */
    public static void pvVideoS818PageRedShow(String objectid) {
        UmsParams params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        // Exposure half of a pair whose click half, pvVideoS818PageRedClick, posts the same event
        // name through the click channel.
        UmsAnalytics.postEventWithShowParams("video_s_818_page_red", params);
    }

    /**
     * 红包置底点击
     *
     * @param objectid
     */
    public static void pvVideoS818PageRedClick(String objectid) {
        UmsParams params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        UmsAnalytics.postEventWithParams("video_s_818_page_red", params);
    }

    /**
     * 精选入口点击
     *
     * @param objectid
     */
    public static void pvVideoStogetherClick(String objectid) {
        UmsParams params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        UmsAnalytics.postEventWithParams("video_s_together", params);
    }

    /**
     * 车系车型模块点击
     *
     * @param newId
     * @param seriesId
     */

    public static void pvArticleDetailSeriesClick(String newId, String positonId, String seriesId) {
        // Returns without posting only when both the news id and the series id are null or empty;
        // if either is present, the event goes out with the other as given.
        if (TextUtils.isEmpty(newId) && TextUtils.isEmpty(seriesId)) {
            return;
        }
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", newId, 2);
        params.put("position", positonId, 3);
        params.put("seriesid", seriesId, 4);
        UmsAnalytics.postEventWithParams("article_detail_series", params);
    }

    //记录评论回复数 mNewsid-资讯id
    public static void pvRecordCommentResponse(String mNewsid) {
        // typeid and objecttypeid are both the constant 2; String.valueOf on the String id turns a
        // null id into the text null.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", "2", 2);
        params.put("objectid", String.valueOf(mNewsid), 3);
        params.put("objecttypeid", "2", 4);
        UmsAnalytics.postEventWithParams("article_comment_page", params);
    }

    /**
     * objectid  视频 id
     * userid    用户 id
     */
    public static void beginVideoPageCommentPv(String newsid, boolean isfinish) {
        // Same close-then-open pattern as beginVideoPagePv: with isfinish the current span ends
        // before mCurrentLabel is replaced by video_comment_page.
        if (isfinish) {
            endPv();
        }
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", newsid, 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        UmsAnalytics.pvBegin("video_comment_page", params);
        mCurrentLabel = "video_comment_page";
    }

    /**
     * position is the int index as text; no user id is attached to this event.
     */
    public static void verticalScreenRelatedClickPv(String objectid, int position) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        params.put("position", String.valueOf(position), 2);
        UmsAnalytics.postEventWithParams("vertical_screen_related", params);
    }

    // 竖屏重播点击
    public static void verticalScreenReplayClickPv(String objectid) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        UmsAnalytics.postEventWithParams("vertical_screen_replay", params);
    }

    // 横屏重播点击
    public static void landscapeScreenReplayClickPv(String objectid) {
        // Landscape counterpart of verticalScreenReplayClickPv; only the event name differs.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        UmsAnalytics.postEventWithParams("full_screen_replay", params);
    }

    // 全屏\竖屏倒计时界面 pv
    public static void beginVerticalScreenCountdownPv(String mNewsid, boolean isfinish, boolean isFullScreen) {
        // With isfinish the previous span is ended while mCurrentLabel still names it, before the
        // label is replaced below.
        if (isfinish) {
            endPv();
        }
        UmsParams params = new ArticleUmsParam();
        params.put("objectid", mNewsid, 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        // Here the label is chosen and stored before pvBegin; isFullScreen decides which countdown
        // label is both opened and remembered for endPv.
        if (isFullScreen) {
            mCurrentLabel = "full_screen_countdown";
        } else {
            mCurrentLabel = "vertical_screen_countdown";
        }
        UmsAnalytics.pvBegin(mCurrentLabel, params);
    }

    //结束界面
    public static void beginverticalScreenCountdownEndPv(String mNewsid, boolean isfinish, boolean isFullScreen) {
        if (isfinish) {
            endPv();
        }
        UmsParams params = new ArticleUmsParam();
        params.put("objectid", mNewsid, 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        // Same pattern as the countdown starter, with full_no_screen_countdown for full screen and
        // vertical_screen_countdown_end otherwise.
        if (isFullScreen) {
            mCurrentLabel = "full_no_screen_countdown";
        } else {
            mCurrentLabel = "vertical_screen_countdown_end";
        }
        UmsAnalytics.pvBegin(mCurrentLabel, params);
    }

    /**
     * 播放导航按钮点击
     */
    public static void landscapePlaybillButtonClickPv(String videoid) {
        UmsParams params = new ArticleUmsParam();
        // objectid is numbered 2 and userid 1, the reverse of the put order.
        params.put("objectid", videoid, 2);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("full_screen_play_nav", params);
    }

	//竖版视频全屏界面下拉后推荐列表的滑动,下拉到推荐列表触发
    public static void landscapeRecommentListViewSlipPv(String newid) {
        UmsParams params = new ArticleUmsParam();
        params.put("objectid", newid, 1);
        UmsAnalytics.postEventWithParams("full_screen_slip", params);
    }

	//竖版视频全屏界面下拉后推荐列表的item点击,下拉后推荐列表item点击触发
    public static void landscapeRecommendClickPv(String newid, String classPosition) {
        // classPosition is already text and is forwarded unchanged as position.
        UmsParams params = new ArticleUmsParam();
        params.put("objectid", newid, 1);
        params.put("position", classPosition, 2);
        UmsAnalytics.postEventWithParams("full_screen_more", params);
    }


    // 详情页 推荐视频的 更多展开事件
    public static void videoPageRecommendMoreClickPv(String videoid){
        UmsParams params = new ArticleUmsParam();
        params.put("objectid", videoid, 1);
        UmsAnalytics.postEventWithParams("video_page_detail_video_more", params);
    }

    /**
     * 视频触点收藏点击
     */
    public static void collectOnclickPv(String objectID) {
        UmsParams params = new ArticleUmsParam();
        // objectid comes before userid here, the reverse of most click events in this class.
        params.put("objectid", objectID, 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        UmsAnalytics.postEventWithParams("video_page_collect", params);
    }

    /**
     * 视频列表item点击（带方法重载）  typeid:1竖屏 typeid:2横屏视频, objectId:视频原新闻id ，classid:视频接口类型（是否是普通接口 0 是 1 否）
     */
    public static void clickVideoListItemClick( AbsCardEntity item ) {
        String typeid;
        // mediatype 3 为竖屏视频
        if(item.data.mediatype == 3){
            typeid = "1";
        }else {
            typeid = "2";
        }
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", typeid, 2);
        params.put("objectid", String.valueOf(item.data.id), 3);
        // classid reflects whether the card itself carries a pvid: null or empty gives "0",
        // anything else "1".
        params.put("classid", TextUtils.isEmpty(item.pvid) ? "0" : "1", 4);
        UmsAnalytics.postEventWithParams("video_list_item",params);
    }

    public static void clickVideoListItemClick( BaseNewsEntity item,boolean isIntell ,int position) {
        // The only overload that tolerates a null item, posting nothing for it; classid comes from
        // isIntell rather than from the entity's pvid.
        if(item != null){
            String typeid;
            if(item.mediatype == 3){
                typeid = "1";
            }else {
                typeid = "2";
            }
            ArticleUmsParam params = new ArticleUmsParam();
            params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            params.put("typeid", typeid, 2);
            params.put("objectid", String.valueOf(item.id), 3);
            params.put("classid", isIntell? "1" : "0", 4);
            // position is appended as text, and pvid is numbered 7, so no field is numbered 6.
            params.put("position", position + "", 5);
            params.put("pvid", item.pvid, 7);
            UmsAnalytics.postEventWithParams("video_list_item",params);
        }

    }

    /**
     * Same as the single-argument card overload, adding the caller's pvid as field 5; item.pvid
     * still decides classid, independently of that argument.
     */
    public static void clickVideoListItemClick( AbsCardEntity item, String pvid) {
        String typeid;
        if(item.data.mediatype == 3){
            typeid = "1";
        }else {
            typeid = "2";
        }
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", typeid, 2);
        params.put("objectid", String.valueOf(item.data.id), 3);
        params.put("classid", TextUtils.isEmpty(item.pvid) ? "0" : "1", 4);
        params.put("pvid",pvid, 5);
        UmsAnalytics.postEventWithParams("video_list_item",params);
    }


    /**
     * 视频列表  虚拟pv 启动
     * <p>
     * | vt_videoType | string | 视频列表类型 |
     * | userid | string | 用户id |
     * | typeid | string | 列表类型 |
     *
     * @param type
     */
    public static void pvVideoListStart(String type, int typeid) {
        // Opens the video_list span, which pvVideoListEnd closes by the same literal label, so the
        // two strings must stay equal. mCurrentLabel is not touched, so endPv does not close this
        // span.
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("vt_videoType", type, 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        params.put("typeid", String.valueOf(typeid), 3);
        UmsAnalytics.pvBegin("video_list", params);
    }

    public static void pvArticleAutoShowListStart(int caInfoId){
        // Opens article_car_show_list_more_page; pvArticleAutoShowListEnd closes it by repeating
        // the same literal.
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("userid", caInfoId + "", 2);
        UmsAnalytics.pvBegin("article_car_show_list_more_page",params);
    }

    public static void pvArticleAutoShowListEnd(){
        UmsAnalytics.pvEnd("article_car_show_list_more_page");
    }



    /**
     * 点击刷新按钮
     *
     * @param typeID  刷新类型
     * @param number 返回条数
     */
    public static void clickVideoListRefreshClick(int typeID,int number) {
        // The returned item count is sent in the objectid field, so a refresh that returned 12
        // items posts objectid "12".
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", String.valueOf(typeID), 2);
        params.put("objectid", String.valueOf(number), 3);
        UmsAnalytics.postEventWithParams("video_list_refresh",params);
    }


    /**
     * 视频列表视频曝光
     */
    public static void pvVideoListRequestShow(int microvideo_type, String requestId, List<BaseNewsEntity> mVideoListEntity, int refreshtype) {
        // A null list posts nothing, but an empty list still posts. Positions are 0-based here, so
        // the first entity gets postion 0, unlike the 1-based positions in the recommend exposure.
        if(mVideoListEntity!=null){
            ArticleUmsParam params =  new ArticleUmsParam();
            params.put("objecttypeid", String.valueOf(microvideo_type), 1);
            params.put("pvid", requestId, 2);
            List<NewsPosition> lists = new ArrayList<>();
            for (int i = 0; i < mVideoListEntity.size(); i++) {
                NewsPosition map = new NewsPosition();
                map.entity = mVideoListEntity.get(i);
                map.postion = i;
                lists.add(map);
            }
            JSONArray resultData = PVHomeUtil.getResultDataJsonNoZd(lists, false);
            // 每个条目占两个元素
            params.put("itemcount", String.valueOf(resultData.length()/2), 3);
            params.put("itemlist", resultData.toString(), 4);
            params.put("refreshtype", refreshtype + "", 5);
            UmsAnalytics.postEventWithShowParams("video_list", params);
        }

    }

    /**
     * 视频列表 虚拟pv结束
     */
    public static void pvVideoListEnd() {
        UmsAnalytics.pvEnd("video_list");
    }

    /**
     * 视频列表小窗播放  typeid:1 有pvid typeid:0 无pvid
     *
     * @param objectid objectId:视频原新闻id
     */
    public static void beginSmallVideoPV(int objectid, String requestId , String sessionid) {
        // typeid records only whether a request id exists: null or empty gives "0", anything else
        // "1". The id itself is not sent.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(objectid), 2);
        params.put("typeid", TextUtils.isEmpty(requestId)?"0":"1", 3);
        params.put("sessionid", sessionid, 4);
        UmsAnalytics.postEventWithParams("video_list_small_window",params);
    }

    /**
     * 关闭小窗
     *
     * @param objectid
     */
    public static void closeSmallVideoPV(int objectid, String requestId , String sessionid) {
        // Sends the same four fields as beginSmallVideoPV under a different event name.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(objectid), 2);
        params.put("typeid", TextUtils.isEmpty(requestId)?"0":"1", 3);
        params.put("sessionid", sessionid, 4);
        UmsAnalytics.postEventWithParams("video_small_window_close",params);
    }

    /**
     * 沉浸式  视频播放页 视频点击
     * objectid : 视频原新闻id  ; typeid : 1 原创视频 2 其他
     */
    public static void immersiveListItemClickPv(int objectid, String sessionId, boolean isOriginalVideo , String sourceid) {
        ArticleUmsParam params = new ArticleUmsParam();
        // sourceid arrives as text the caller has already formatted, while objectid is an int
        // converted here.
        params.put("objectid", String.valueOf(objectid), 1);
        params.put("session_id", sessionId, 2);
        params.put("typeid", isOriginalVideo ? "1" : "2", 3);
        params.put("sourceid", sourceid, 4);
        UmsAnalytics.postEventWithParams("user_video_immer",params);
    }

    /**
     * type点击
     *
     * @param type
     */
    public static void immersiveListItemTypeClickPv(int type, String newsid, int position,String pvid) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("typeid", String.valueOf(type), 1);
        params.put("objectid", newsid, 2);
        params.put("position", position + "", 3);
        params.put("pvid", pvid, 4);
        UmsAnalytics.postEventWithParams("video_immer_page_type",params);
    }

    /**
     * Posts nothing for a null list; an empty list posts itemcount 0. Each entity gets its 0-based
     * index, and itemcount is half the array length by integer division, so a 6-element array
     * reports 3.
     */
    public static void pvImmersiveRequestShow(String requestId, List<BaseNewsEntity> listnewsdata) {
        if(listnewsdata!=null){
            ArticleUmsParam params =  new ArticleUmsParam();
            List<NewsPosition> lists = new ArrayList<>();
            for (int i = 0; i < listnewsdata.size(); i++) {
                NewsPosition map = new NewsPosition();
                map.entity = listnewsdata.get(i);
                map.postion = i;
                lists.add(map);
            }
            JSONArray resultData = PVHomeUtil.getResultDataJson(lists, false);
            params.put("itemcount", String.valueOf(resultData.length()/2), 1);
            params.put("itemlist", resultData.toString(), 2);
            params.put("pvid", requestId, 3);
            UmsAnalytics.postEventWithShowParams("video_immer_page", params);
        }
    }

    public static void immersiveQuiteClickPv(int vid, boolean isStartDown, String sourceid) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", String.valueOf(vid), 1);
        // Note the direction: isStartDown true gives typeid "0" and false gives "1".
        params.put("typeid", isStartDown ? "0" : "1", 2);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 3);
        params.put("sourceid", sourceid, 4);
        UmsAnalytics.postEventWithParams("user_video_immer_quiet",params);
    }

    public static void videoImmerSwitchScreenClickPv(String videoid, boolean isFullScreenClick,boolean isOriginalVideo) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid",  String.valueOf(videoid), 2);
        // typeid is 1 for a full-screen switch and 2 otherwise; classid is 0 for original video
        // and 1 otherwise, not the 1/2 coding immersiveListItemClickPv uses for the same flag.
        params.put("typeid", isFullScreenClick ? "1" : "2", 3);
        params.put("classid", isOriginalVideo ? "0" : "1", 4);
        UmsAnalytics.postEventWithParams("video_immer_page_screen",params);
    }

    /**
     * 沉浸式首次播放点击记录 vid-视频newsid，sessionId-sessionid sourceid-来源，typeid-1非U视频，2U视频
     * modeid-0全屏 1非全屏 objecttypeid-0自动播放 1手动播放
     */
    public static void recordFirstPlayImmerVideoClickPV(String vid, String sessionId, boolean isStartUp, boolean isFullScreen,boolean isAutoViode,String sourceid) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", vid, 1);
        params.put("session_id", sessionId, 2);
        params.put("typeid", isStartUp ? "2" : "1", 3);
        params.put("modeid", isFullScreen ? "0" : "1", 4);
        params.put("objecttypeid", isAutoViode ? "0" : "1", 5);
        params.put("sourceid", sourceid, 6);
        UmsAnalytics.postEventWithParams("user_first_video_immer_play",params);
    }
    /**
     * 沉浸式 视频播放点击记录 vid-视频newsid，sessionId-sessionid sourceid-来源，typeid-1非U视频，2U视频
     * modeid-0全屏 1非全屏 objecttypeid-0自动播放 1手动播放
     */
    public static void recordPlayImmerVideoClickPV(String vid, String sessionId, boolean isStartUp, boolean isFullScreen,boolean isAutoViode,String sourceid) {
        // Same fields and mappings as the first-play immersive record; only the event name
        // differs.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", vid, 1);
        params.put("session_id", sessionId, 2);
        params.put("typeid", isStartUp ? "2" : "1", 3);
        params.put("modeid", isFullScreen ? "0" : "1", 4);
        params.put("objecttypeid", isAutoViode ? "0" : "1", 5);
        params.put("sourceid", sourceid, 6);
        UmsAnalytics.postEventWithParams("user_video_immer_play",params);
    }

    /**
     * 沉浸式视频播放状态记录 vid-视频newsid，sessionId-sessionid sourceid-来源，typeid-1非U视频，2U视频
     * modeid-0全屏 1非全屏
     */
    public static void recordPlayImmerVideoStatusPV(String vid, String sessionId, boolean isStartUp, boolean isFullScreen, String sourceid) {
        // Status-channel record under the same name as the click record above, without
        // objecttypeid.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", vid, 1);
        params.put("session_id", sessionId, 2);
        params.put("typeid", isStartUp ? "2" : "1", 3);
        params.put("modeid", isFullScreen ? "0" : "1", 4);
        params.put("sourceid", sourceid, 5);
        UmsAnalytics.postEventWithParamsStatus("user_video_immer_play",params);
    }

    //objectId：视频newsId， sourceid：进入来源，labelkey：页面标识
    public static void pvImmerVideoStart(int objectId, String sourceid, String labelkey, int bbsid, String pvid, int typeid) {
        // Opens a span under the caller's labelkey and stores it in mPvKey for pvImmerVideoEnd. A
        // second start without an end overwrites mPvKey, leaving the earlier span with no stored
        // label.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(objectId), 2);
        params.put("sourceid", sourceid, 3);
        // bbsid is added only when labelkey is exactly club_video_immer_page; other labels leave
        // the key out entirely.
        if(!TextUtils.isEmpty(labelkey) && "club_video_immer_page".equals(labelkey)){
            params.put("bbsid", "" + bbsid, 4);
        }
        // Concatenation turns a null pvid into the text null rather than leaving it null.
        params.put("pvid", "" + pvid, 5);
        params.put("typeid", "" + typeid, 6);
        UmsAnalytics.pvBegin(labelkey, params);
        mPvKey = labelkey;
    }

    //结束界面
    public static void pvImmerVideoEnd() {
        // Ends whatever label the last pvImmerVideoStart stored. Before any start it passes the
        // field's initial value, and after an end the label stays set, so a repeated end sends it
        // again.
        UmsAnalytics.pvEnd(mPvKey);
    }


    /**
     * 视频播放列表状态
     */
    public static void recordVideoListPlayStatus(int typeId, int number) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", String.valueOf(typeId), 2);
        params.put("number", String.valueOf(number), 3);
        // Status record of the list type and its entry count, both ints turned into text.
        UmsAnalytics.postEventWithParamsStatus("video_page_playlist",params);
    }
    /**
     *  广告重播点击
     */
    public static void videoAdvertPatchReplayClickPV(String videoid) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", videoid, 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        UmsAnalytics.postEventWithParams("video_page_ad_replay",params);
    }

    /**
     * 重播点击
     * @param objectid
     */
    public static void videoReplayClickPV(String objectid, boolean isFullScreen) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        // modeid is "0" for full screen and "1" otherwise, the same coding the immersive play
        // records use.
        params.put("modeid", (isFullScreen ? "0" : "1"), 3);
        UmsAnalytics.postEventWithParams("video_page_replay",params);
    }

    /**
     * 识车按钮点击记录
     * @param objectid
     */
    public static void videoRegTabClick(String objectid) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        UmsAnalytics.postEventWithParams("video_page_reg_tab_click",params);
    }

    /**
     * 识车结果点击
     *
     */
    public static void videoRegResultClick(String videoid,String seriesid) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", videoid, 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        params.put("seriesid", seriesid, 3);
        UmsAnalytics.postEventWithParams("video_page_reg_result_click",params);
    }
    /**
     * 查看更多 车系/车型 点击子项
     *
     */
    public static void videoRegSeriesClick(String objectid,String seriesid) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        params.put("seriesid", seriesid, 2);
        UmsAnalytics.postEventWithParams("video_page_reg_series_click",params);
    }

    public static void videoPageCarRegABUserStatus(String objectid) {
        // This log line runs on every call, including the calls that return early below.
        Log.i("VideoCarReg", "videoPageCarRegABUserStatus: ");
        // Reads the assigned variant for android_article_recognizecar_test; an empty result or the
        // variant X means nothing is posted.
        String version = ABTestManager.getVersion("android_article_recognizecar_test");
        if (TextUtils.isEmpty(version) || "X".equals(version)) {
            return;
        }
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        // The two unnumbered puts add the variant and the experiment name; the name is repeated as
        // a literal and must match the key read above.
        params.put("ab_version", version);
        params.put("ab_variable","android_article_recognizecar_test");
        UmsAnalytics.postEventWithParamsStatus("video_page_ab_user",params);
    }


    /** 沉浸页视频导航点击 objectid 视频id*/
    public static void SmallVideoNavClick(String id){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", id, 1);
        UmsAnalytics.postEventWithParams("video_immer_s_video_nav", params);
    }

    /**
     * 视频播放页发布点击 sourceid 视频来源
     *
     */
    public static void SmallVideoPostPlusClick(String sourceid){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("sourceid", sourceid, 1);
        UmsAnalytics.postEventWithParams("video_s_play_page_rele", params);
    }
    
    /**
     * 视频播放页/用户头像 objectid 视频id
     */
    
    public static void SmallVideoAuthorHeadClick(String id){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", id, 1);
        UmsAnalytics.postEventWithParams("video_s_play_page_head", params);
    }

    /**
     * 视频播放页/评论按钮 objectid 视频id
     */
    
    public static void SmallVideoCommentClick(String id){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", id, 1);
        UmsAnalytics.postEventWithParams("video_s_play_page_comment", params);
    }

    /**
     * 视频播放页/点赞按钮 objectid 视频id
     */
    
    public static void SmallVideoPraiseClick(String id){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", id, 1);
        UmsAnalytics.postEventWithParams("video_s_play_page_praise", params);
    }
    /**
     * 视频播放页/取消点赞按钮 objectid 视频id
     */
    
    public static void SmallVideoPraiseCancelClick(String id){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", id, 1);
        UmsAnalytics.postEventWithParams("video_s_play_page_praise_cancel", params);
    }


    /**
     * 视频播放页/双击点赞 objectid 视频id
     */
    
    public static void SmallVideoPraiseDoubleClick(String id){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", id, 1);
        // Double-tap praise is a separate event from the single-button praise of
        // SmallVideoPraiseClick, and the two names differ only by the trailing s.
        UmsAnalytics.postEventWithParams("video_s_play_page_praises", params);
    }

    /**
     * 视频播放页/播放暂停与开始按钮 objectid 视频id
     */
    
    public static void SmallVideoPraiseStopClick(String id){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", id, 1);
        // Pause and resume are logged the same way; the payload holds only the video id, not which
        // state was entered.
        UmsAnalytics.postEventWithParams("video_s_play_page_stop", params);
    }

    /**
     * 视频评论页页面pv start objectid 视频id(新闻id）
     * @param objectId
     */
    
    public static void pvSmallVideoCommentStart(int objectId){
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", String.valueOf(objectId), 1);
        // Opens a span that pvSmallVideoCommentEnd closes by the same literal label; objectId is
        // an int turned into text.
        UmsAnalytics.pvBegin("video_s_play_page_comment", params);
    }

    /**
     * 视频播放页全屏评论页页面pv start objectid 视频id(新闻id）
     * @param objectId
     */
    
    public static void pvVideoSplayPageCommentsStart(int objectId){
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", String.valueOf(objectId), 1);
        // Opens video_s_play_page_comments, a different label from the comment page above;
        // pvVideoSplayPageCommentsEnd closes it.
        UmsAnalytics.pvBegin("video_s_play_page_comments", params);
    }

    /**
     * 视频播放页全屏评论页页面pv end
     */
    
    public static void pvVideoSplayPageCommentsEnd(){
        UmsAnalytics.pvEnd("video_s_play_page_comments");
    }

    /**
     * 视频车系询价点击
     *
     * */
    
    public static void pvVideoPlayPriseClick(String seriesid, String objectid){
        UmsParams params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        params.put("seriesid", seriesid, 2);
        // The click event name has a longer prefix than video_s_page_xj, the name the matching
        // exposure in pvVideoPlayPriseShow uses.
        UmsAnalytics.postEventWithParams("market_clue_enquiry_root_video_s_page_xj", params);
    }

    /**
     * 视频车系询价曝光
     * */
    
    public static void pvVideoPlayPriseShow(String seriesid, String objectid){
        UmsParams params = new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        params.put("seriesid", seriesid, 2);
        UmsAnalytics.postEventWithShowParams("video_s_page_xj", params);
    }




    /**
     * 视频评论页页面pv end
     */
    
    public static void pvSmallVideoCommentEnd(){
        UmsAnalytics.pvEnd("video_s_play_page_comment");
    }

    /**
     * 用户名称及购车用车经历区域曝光 classid 区域类型；objectid 视频ID
     * @param classid
     * @param objectId
     */
    
    public static void pvVideoSplaySpecStoreShow(int classid,String objectId){
        UmsParams params = new ArticleUmsParam();
        // Concatenation with "" turns the int classid into text; on the String objectId, a null id
        // becomes the text null.
        params.put("classid", ""+classid, 1);
        params.put("objectid", ""+objectId, 2);
        UmsAnalytics.postEventWithShowParams("video_s_play_spec_store", params);
    }


    /**
     * 用户名称及购车用车经历区域点击 classid 区域类型；objectid 视频ID
     *
     * @param classid
     * @param objectId
     */
    
    public static void pvVideoSplaySpecStoreClick(int classid,String objectId){
        UmsParams params = new ArticleUmsParam();
        params.put("classid", ""+classid, 1);
        params.put("objectid", ""+objectId, 2);
        UmsAnalytics.postEventWithParams("video_s_play_spec_store", params);
    }


    /**
     * 视频我的发表页页面pv start
     */
    
    public static void pvVideoReleasePage(){
        ArticleUmsParam params =  new ArticleUmsParam();
        // Opens video_s_my_send with no fields; pvReleaseCommentEnd closes the same label.
        UmsAnalytics.pvBegin("video_s_my_send", params);
    }

    /**
     * 视频我的发表页页面pv end
     */
    
    public static void pvReleaseCommentEnd(){
        UmsAnalytics.pvEnd("video_s_my_send");
    }


    /**
     * 视频频道列表点击
     * <p>
     * objectid 点击的视频id，position 点击所在位置，pvid 视频随机pvid，objecttypeid 视频新旧接口标识，classid 排序类型，moduleid 模块id
     */
    
    public static void SmallVideoChannelItemClick(String id, int position, String requestId, int objecttypeid, String classid, String moduleid) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", id, 1);
        // position and objecttypeid are ints converted to text; classid and moduleid are forwarded
        // as given.
        params.put("position", String.valueOf(position), 2);
        params.put("pvid", requestId, 3);
        params.put("objecttypeid", "" + objecttypeid, 4);
        params.put("classid", classid, 5);
        params.put("moduleid", moduleid, 6);
        UmsAnalytics.postEventWithParams("video_s_play_list", params);
    }

    /**
     * 视频频道列表页面pv start
     */

    public static void pvSmallVideoChannelStart(String objectid){
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        // Adds the current variant of android_smallvideo_change_style, read through obtainVersion
        // rather than the getVersion call used for the car-recognition experiment.
        params.put("android_smallvideo_change_style", ABTestManager.obtainVersion("android_smallvideo_change_style"));
        UmsAnalytics.pvBegin("video_s_play_list", params);
    }
    /**
     * 视频频道列表页面pv end
     */

    public static void pvSmallVideoChannelEnd(){
        UmsAnalytics.pvEnd("video_s_play_list");
    }

    /**
     * 视频活动页 pv start
     * @param objectid 活动id
     */
    
    public static void pvSmallVideoActivityStart(String objectid){
        ArticleUmsParam params =  new ArticleUmsParam();
        // String.valueOf on a String returns it as is, except that a null objectid becomes the
        // text null.
        params.put("objectid", String.valueOf(objectid), 1);
        UmsAnalytics.pvBegin("video_s_activity", params);
    }

    /**
     * 视频活动页 pv end
     */
    
    public static void pvSmallVideoActivityEnd(){
        UmsAnalytics.pvEnd("video_s_activity");
    }

    /**
     * 视频活动页面版块中视频的点击
     *
     * @param objectId
     * @param position 点击序列
     * @param type 标签id(活动)
     */
    
    public static void SmallVideoActivityVideoItemClick(String objectId, int position, String type) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", objectId, 1);
        params.put("position", String.valueOf(position), 2);
        params.put("typeid", type, 3);
        UmsAnalytics.postEventWithParams("video_s_activity_video", params);
    }

    /**
     * 视频弹性广告图点击 单纯记录点击 与广告点击无关
     */
    
    public static void SmallVideoSXsElasticAdClick(){
        // Posts the bare event name with no parameter object; the two methods below do the same.
        UmsAnalytics.postEvent("video_s_xs_elastic_ad");
    }


    /**
     * 视频页面蓝色按钮点击 单纯记录点击 与广告点击无关
     */
    
    public static void SmallVideoSAdBlueButtonClick(){
        UmsAnalytics.postEvent("video_s_ad_blue_button");
    }

    /**
     * 视频弹性广告图关闭点击 单纯记录点击 与广告点击无关
     */
    
    public static void SmallVideoSXsElasticCloseAdClick(){
        UmsAnalytics.postEvent("video_s_xs_elastic_close_ad");
    }

    /**
     * 视频页弹性广告曝光
     */
    
    public static void SmallVideoSXsElasticAdShow(){
        ArticleUmsParam params =  new ArticleUmsParam();
        // Exposure with an empty parameter object, because the exposure channel is reached only
        // through postEventWithShowParams.
        UmsAnalytics.postEventWithShowParams("video_s_xs_elastic_ad", params);
    }


    /** 视频活动页面曝光
     *
     * @param objectId 活动id
     */
    
    public static void smallVideoActivityShow(String objectId) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", objectId, 1);
        UmsAnalytics.postEventWithShowParams("video_s_activity_s", params);
    }


    /**
     * 视频频道列表页页面曝光
     * objecttypeid 视频新旧接口标识，classid 排序类型
     */

    public static void pvArticleSVideoListShow(String requestId , List<SmallVideoEntity> mVideoListEntity,String refreshtype,int mIsBi,String classid ){
        // Posts nothing for a null or empty list. Each entity gets a 0-based position, and
        // itemcount is the list size rather than half the array length as in
        // pvImmersiveRequestShow.
        if(mVideoListEntity!=null && mVideoListEntity.size() >0){
            ArticleUmsParam params =  new ArticleUmsParam();
            List<NewsPosition> lists = new ArrayList<>();
            for (int i = 0; i< mVideoListEntity.size(); i++) {
                NewsPosition map = new NewsPosition();
                map.entity = mVideoListEntity.get(i);
                map.postion = i;
                lists.add(map);
            }
            JSONArray resultData = PVHomeUtil.getResultDataJson(lists, false);
            // objecttypeid carries the mIsBi int as text; refreshtype and classid are forwarded as
            // given.
            params.put("objecttypeid", "" +mIsBi, 1);
            params.put("pvid", requestId, 2);
            params.put("itemcount", "" + mVideoListEntity.size(), 3);
            params.put("itemlist", "" + resultData.toString(), 4);
            params.put("refreshtype", refreshtype, 5);
            params.put("classid", classid, 6);
            UmsAnalytics.postEventWithShowParams("article_s_video_list", params);
        }
    }


    /**
     * 视频频道列表页页面可见区域曝光
     * objecttypeid 视频新旧接口标识，classid 排序类型
     */

    public static void pvArticleSVideoListSightShow(List<NewsPosition> mVideoListEntity,int mIsBi,String classid ){
        if(mVideoListEntity!=null && mVideoListEntity.size() >0){
            ArticleUmsParam params =  new ArticleUmsParam();
            // Positions come from the NewsPosition items as the caller built them, and true is
            // passed where the full-list exposure passes false.
            JSONArray resultData = PVHomeUtil.getResultDataJson(mVideoListEntity, true);

            params.put("itemcount", "" + mVideoListEntity.size(), 1);
            params.put("itemlist", "" + resultData.toString(), 2);
            params.put("objecttypeid", "" +mIsBi, 3);
            params.put("classid", "" +classid, 4);

            UmsAnalytics.postEventWithShowParams("article_s_video_list_sight", params);
        }
    }

    /**
     * 视频车系车型页面曝光
     *
     */

    public static void pvArticleCarSeriesVideoPlayShow(List<PlayItem> playItem,String pvid ){
        if(playItem!=null && playItem.size() >0){
            ArticleUmsParam params =  new ArticleUmsParam();
            // Items get 1-based positions from getItemList and no per-item pvid; the put calls use
            // numbers 2, 4 and 3, and no field is numbered 1.
            JSONArray resultData = getItemList(playItem, false);
            params.put("pvid", "" +pvid, 2);
            params.put("itemlist", "" + resultData.toString(), 4);
            params.put("itemcount", "" + playItem.size(), 3);
            UmsAnalytics.postEventWithShowParams("article_car_series_video_play", params);
        }
    }




    /**
     * 车系车型 视频列表 可见区域曝光
     * @param playItem
     */

    public static void pvArticleCarSeriesVideoPlaySightShow(List<VideosPosition> playItem ){
        if(playItem!=null && playItem.size() >0){
            ArticleUmsParam params =  new ArticleUmsParam();
            // Positions come from each VideosPosition, and every item includes its entity's pvid
            // as text.
            JSONArray resultData = getItemList2(playItem, true);

            params.put("itemcount", "" + playItem.size(), 1);
            params.put("itemlist", "" + resultData.toString(), 2);
            UmsAnalytics.postEventWithShowParams("article_car_series_video_play_sight", params);
        }
    }

    /**
     * 视频播放页第一分组点击
     */
    public static void pvVideoSPlayPageFirstGroupClick(String objectid, String typeid) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", "" + objectid, 1);
        params.put("typeid", "" + typeid, 2);
        UmsAnalytics.postEventWithParams("video_s_play_page_first_group", params);
    }

    /**
     * 视频播放页第二分组点击
     */
    public static void pvVideoSPlayPageSecondGroupClick(String objectid, String typeid) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", "" + objectid, 1);
        params.put("typeid", "" + typeid, 2);
        UmsAnalytics.postEventWithParams("video_s_play_page_second_group", params);
    }

    /**
     * 视频播放页音乐点击
     */
    public static void pvVideoSPlayPageMusicPerClick(String objectid, String musicid) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", "" + objectid, 1);
        params.put("musicid", "" + musicid, 2);
        UmsAnalytics.postEventWithParams("video_s_play_page_music_per", params);
    }

    /**
     * 视频播放页广告点击
     */
    public static void pvVideoSPlayPageAdClick(String objectid) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", "" + objectid, 1);
        UmsAnalytics.postEventWithParams("video_s_play_page_ad", params);
    }

    /**
     * 视频播放页广告曝光
     */
    public static void pvVideoSPlayPageAdShow(String objectid) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", "" + objectid, 1);
        UmsAnalytics.postEventWithShowParams("video_s_play_page_ad", params);
    }

    public static void pvVideoSPageFClick() {
        ArticleUmsParam params =  new ArticleUmsParam();
        // Carries no fields; pvVideoSPageFShow posts the exposure under the same name.
        UmsAnalytics.postEventWithParams("video_s_page_fu", params);
    }

    public static void pvVideoSPageFShow() {
        ArticleUmsParam params =  new ArticleUmsParam();
        UmsAnalytics.postEventWithShowParams("video_s_page_fu", params);
    }

    /**
     * 视频播放页车系入口点击
     */
    public static void pvVideosPlayPageSeriesEnterClick(int objectid) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", "" + objectid, 1);
        UmsAnalytics.postEventWithParams("video_s_play_page_series_enter", params);
    }

    /**
     * 视频播放页筛选模块点击
     */
    public static void pvVideoSplayPageFilterModuleClick(int objectid, int classid) {
        ArticleUmsParam params =  new ArticleUmsParam();
        // Both ints are turned into text by concatenation with "".
        params.put("objectid", "" + objectid, 1);
        params.put("classid", "" + classid, 2);
        UmsAnalytics.postEventWithParams("video_s_play_page_filter_module", params);
    }

    /**
     * 视频列表导航点击
     */
    public static void pvVideoSListNavClick(String objectid) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        UmsAnalytics.postEventWithParams("video_s_list_nav", params);
    }

    /**
     * 视频活动列表点击
     */
    public static void pvVideoSActivitysClick(String objectid, String typeid, int position, int classid) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        params.put("typeid", "" + typeid, 2);
        params.put("position", "" + position, 3);
        params.put("classid", "" + classid, 4);
        UmsAnalytics.postEventWithParams("video_s_activitys", params);
    }

    /**
     * 视频活动列表页 pv start
     */
    public static void pvVideoSActivitysStart() {
        ArticleUmsParam params =  new ArticleUmsParam();
        UmsAnalytics.pvBegin("video_s_activitys", params);
    }

    /**
     * 视频活动列表页 pv end
     */
    public static void pvVideoSActivitysEnd() {
        UmsAnalytics.pvEnd("video_s_activitys");
    }

    /**
     * 视频车系模块点击
     */
    public static void pvVideoSPageCarsSeriesModuleClick(String seriesid, String typeid, String objectid, int classid, String brandid) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("seriesid", seriesid, 1);
        params.put("typeid", "" + typeid, 2);
        params.put("objectid", objectid, 3);
        params.put("classid", "" + classid, 4);
        // A null or empty brandid is sent as an empty string; seriesid and objectid go through
        // unchanged.
        params.put("brandid", TextUtils.isEmpty(brandid) ? "" : brandid, 5);
        UmsAnalytics.postEventWithParams("video_s_page_cars_series_module", params);
    }

    /**
     * 视频列表顶部入口点击
     */
    public static void pvVideoSListTopEnterClick(String typeid) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("typeid", "" + typeid, 1);
        UmsAnalytics.postEventWithParams("video_s_list_top_enter", params);
    }

    /**
     * 视频发布引导点击
     */
    public static void pvVideoSFbGuideClick(String objectid) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", "" + objectid, 1);
        UmsAnalytics.postEventWithParams("video_s_fb_guide", params);
    }

    /**
     * 视频播放页精彩评论点击
     */
    public static void pvVideoSplayPageSplendCommentClick(String objectid) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", "" + objectid, 1);
        UmsAnalytics.postEventWithParams("video_s_play_page_splend_comment", params);
    }

    /**
     * 视频车系页 pv start
     */
    public static void pvSmallCarSeriseActivityStart(String seriesid, int classid, String brandid) {
        // Opens video_s_page_cars_series, which pvSmallSeriseActivityEnd closes by the same
        // literal; brandid gets the same empty-string fallback as the module click.
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("seriesid", seriesid, 1);
        params.put("classid", "" + classid, 2);
        params.put("brandid", TextUtils.isEmpty(brandid) ? "" : brandid, 3);
        UmsAnalytics.pvBegin("video_s_page_cars_series", params);
    }

    /**
     * 视频车系页 pv end
     */
    public static void pvSmallSeriseActivityEnd() {
        UmsAnalytics.pvEnd("video_s_page_cars_series");
    }

    public static void statusVideoSListNavAb() {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("android_smallvideo_change_title", "");
        UmsAnalytics.postEventWithParamsStatus("video_s_list_nav_ab", params);
    }

    /**
     * 车系图片列表 pv start
     */
    public static void pvSeriesImageListBegin(int seriesId, int specid, int userId, String categoryId, String colorId) {
        // userId arrives as a parameter here instead of from UmsAnalytics.getUserId; concatenation
        // with "" on the category and colour ids turns null into the text null.
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("seriesid", String.valueOf(seriesId), 1);
        params.put("userid", String.valueOf(userId), 2);
        params.put("scg_imgType", "" + categoryId, 3);
        params.put("cl_imgColor", "" + colorId, 4);
        params.put("specid", String.valueOf(specid), 5);
        UmsAnalytics.pvBegin("car_series_channel_pic_list", params);
    }

    /**
     * 车系图片列表 pv end
     */
    public static void pvSeriesImageListEnd() {
        UmsAnalytics.pvEnd("car_series_channel_pic_list");
    }

    /**
     * 车型图片列表 pv start
     */
    public static void pvSpecsImageListBegin(int seriesId, int specId, int userId, String categoryId) {
        // Same pattern for a single spec, closed by pvSpecsImageListEnd; specid is field 2 here
        // but field 5 in the series image list.
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("seriesid", String.valueOf(seriesId), 1);
        params.put("specid", String.valueOf(specId), 2);
        params.put("userid", String.valueOf(userId), 3);
        params.put("scg_imgType", "" + categoryId, 4);
        UmsAnalytics.pvBegin("car_spec_channel_pic_list", params);
    }

    /**
     * 车型图片列表 pv end
     */
    public static void pvSpecsImageListEnd() {
        UmsAnalytics.pvEnd("car_spec_channel_pic_list");
    }

    /**
     * 拍车聊列表点击
     */
    public static void pvVideoShotCarChatListClick(String id) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", id, 1);
        UmsAnalytics.postEventWithParams("video_shot_car_chat_list", params);
    }

    /**
     * 拍车聊导航点击
     */
    public static void pvVideoShotCarChatNavClick() {
        ArticleUmsParam params =  new ArticleUmsParam();
        UmsAnalytics.postEventWithParams("video_shot_car_chat_nav", params);
    }

    /**
     * 拍车聊列表 pv start
     */
    public static void pvVideoShotCarChatListStart() {
        ArticleUmsParam params =  new ArticleUmsParam();
        // Opens video_shot_car_chat_list with no fields; the list click event uses the same name
        // through the click channel.
        UmsAnalytics.pvBegin("video_shot_car_chat_list", params);
    }

    /**
     * 拍车聊列表 pv end
     */
    public static void pvVideoShotCarChatListEnd() {
        UmsAnalytics.pvEnd("video_shot_car_chat_list");
    }

    /**
     * 视频进度条关键点点击
     */
    public static void videoPageProgressbarKeypointClickPV(String objectid, String userid, int model, String time, String description) {
        // userid, time and description come from the caller as text, and model is an int appended
        // as text.
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        params.put("userid", userid, 2);
        params.put("model", "" + model, 3);
        params.put("time", time, 4);
        params.put("description", description, 5);
        UmsAnalytics.postEventWithParams("video_page_progressbar_keypoint", params);
    }

    /**
     * 视频进度条关键点曝光
     */
    public static void pvideoPageProgressbarKeypointShow(String objectid, String userid, int model) {
        // Exposure counterpart of the keypoint click, without time and description.
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", objectid, 1);
        params.put("userid", userid, 2);
        params.put("model", "" + model, 3);
        UmsAnalytics.postEventWithShowParams("video_page_progressbar_keypoint", params);
    }

    /**
     * 短视频播放完成状态
     */
    public static void recordAppSmallvideoFinishplayPV(String objectId) {
        ArticleUmsParam params =  new ArticleUmsParam();
        params.put("objectid", objectId, 1);
        // Status-channel record holding only the video id.
        UmsAnalytics.postEventWithParamsStatus("app_smallvideo_finishplay", params);
    }








    /**
     * Turns play items into the JSON item list. Each item becomes an object with t (the page-view
     * media type), id, a 1-based p, and pvid from getVid when isPvId is true, and each object is
     * followed by an empty one. Three items give six elements: item1, {}, item2, {}, item3, {}. A
     * null list throws; an empty list gives an empty array.
     */
    @NonNull
    private static JSONArray getItemList(List<PlayItem> mrecommendlist,boolean isPvId) {
        JSONArray resultData = new JSONArray();
        for(int i=0 ; i<mrecommendlist.size();i++){
            JSONObject temp = new JSONObject();
            // A JSONException is only printed; temp is still appended below, so an item may lack
            // later keys rather than being skipped.
            try {
                temp.put("t",getPVMediaType(mrecommendlist.get(i).getMediatype()));
                temp.put("id",mrecommendlist.get(i).getId());
                temp.put("p",i+1);
                if(isPvId){
                    temp.put("pvid",mrecommendlist.get(i).getVid());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 每个条目后追加一个空对象
            resultData.put(temp);
            resultData.put(new JSONObject());
        }
        return resultData;
    }
    /**
     * Same shape as getItemList for VideosPosition wrappers, but p is the stored postion instead
     * of the loop index, and pvid is concatenated with "", so a null entity pvid becomes the text
     * null.
     */
    @NonNull
    private static JSONArray getItemList2(List<VideosPosition> mrecommendlist,boolean isPvId) {
        JSONArray resultData = new JSONArray();
        for(int i=0 ; i<mrecommendlist.size();i++){
            JSONObject temp = new JSONObject();
            try {
                temp.put("t",getPVMediaType(mrecommendlist.get(i).entity.getMediatype()));
                temp.put("id",mrecommendlist.get(i).entity.getId());
                temp.put("p",mrecommendlist.get(i).postion);
                if(isPvId){
                    temp.put("pvid","" + mrecommendlist.get(i).entity.pvid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultData.put(temp);
            resultData.put(new JSONObject());
        }
        return resultData;
    }


    /**
     * Same shape for recommend entries, reading the media type through getMediaType and using the
     * stored postion, which pvVideoPageRecommedShow sets 1-based; pvid is put as is.
     */
    @NonNull
    private static JSONArray getRecommendItemList(List<RecommendsPosition> mrecommendlist,boolean isPvId) {
        JSONArray resultData = new JSONArray();
        for(int i=0 ; i<mrecommendlist.size();i++){
            JSONObject temp = new JSONObject();
            try {
                temp.put("t",getPVMediaType(mrecommendlist.get(i).entity.getMediaType()));
                temp.put("id",mrecommendlist.get(i).entity.getId());
                temp.put("p",mrecommendlist.get(i).postion);
                if(isPvId){
                    temp.put("pvid",mrecommendlist.get(i).entity.pvid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultData.put(temp);
            resultData.put(new JSONObject());
        }
        return resultData;
    }


    /**
     * Thin delegate to PVType.mediaTypeToPvType, so the three list builders share one conversion.
     */
    private static int getPVMediaType(int mediaType) {
        return PVType.mediaTypeToPvType(mediaType);
    }

    // 卡片类型转换为pv统计类型，未列出的类型原样返回
    public static int convertCardTypeToPvType(int cardType) {
        // For example, 10100 returns 1, both 10700 and 10900 return 9, 50000 returns 100001, and
        // 12345 comes back as 12345. The parameter itself is reused as the result, so each case
        // only reassigns it and breaks.
        switch (cardType) {
            case 10000:
                cardType = 7;
                break;
            case 10100:
                cardType = 1;
                break;
            case 10200:
                cardType = 2;
                break;
            case 10400:
                cardType = 3;
                break;
            case 10500:
                cardType = 4;
                break;
            case 10700:
            case 10900:
                cardType = 9;
                break;
            case 11000:
                cardType = 10;
                break;
            case 11200:
                cardType = 18;
                break;
            case 50000:
                cardType = 100001;
                break;
            default:
                break;
        }
        return cardType;
    }

}
