/*
 * Tracks the play state of one video card in a feed and turns each change into page-view records
 * and played-time accounting. The overridden callbacks and the public playComplete share the flags
 * isPlaying, isFinish, needRecordAutoPv and isCurrentFinish, plus the last seen progress. A play
 * that starts from a non-playing state creates a new VideoPlayedTimeRecorder. Later pause, stop,
 * completion and failure events feed that recorder a freshly built VideoPlayedTimerPVBean. Stop
 * saves the progress in PlayRecorder so a later play can resume, while completion deletes it. Play
 * start, pause, stop and completion are each passed on to the optional
 * OnSmallVideoPlayStateListener.
 */
package com.calbedor.main.article.play.listener;

import com.calbedor.main.article.bean.VideoPlayedTimerPVBean;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.VideoConstant;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.pvpoint.VideoPlayedTimeRecorder;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.PlayRecorder;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/**
 * 视频播放状态变化监听器。进行pv记录，提供播放状态监听
 */
public class FirstVideoPlayStateListener extends AbstractPlayStateListener {
    /**
     * Receives the card's video view and the new playing flag after each play start, pause, stop
     * and completion handled below.
     */
    public interface OnSmallVideoPlayStateListener {
        void onSmallVideoPlayStateListener(AHVideoBizView videoView, boolean playing);
    }

    /**
     * Read once from the entity's object info and passed to every PV record and to each new
     * VideoPlayedTimeRecorder.
     */
    private String sessionId;
    /**
     * Video id from the card info; it keys the progress saved in PlayRecorder and is passed to
     * onOneFinish.
     */
    private String vId;
    private ArticleCardEntity entity;
    private VideoBizCardView_V2 cardView;
    /**
     * Sent as 1 or 0 to the UVIDEO and U_THIRD_VIDEO PV calls, and as a boolean to the auto-play
     * PV.
     */
    private boolean isIntelligent = false;
    // 标记是否已经播放完毕
    private boolean isFinish = true;
    // 标记是否已经播放
    private boolean isPlaying = false;
    /**
     * Last progress seen by onChangeProgressBarProgress; onPlay treats a play as starting from the
     * beginning only when this is 0, and playComplete resets it to 0.
     */
    private int progress;
    /**
     * -1 means no baseline yet; otherwise it holds the progress at which the current auto-play
     * count began.
     */
    private int startProgress = -1;
    /**
     * Chooses the PlayRecorder key and the PV type id; the auto-play PV is recorded only while
     * this stays PAGE_TYPE_FIRST.
     */
    private int pageType = VideoConstant.PageType.PAGE_TYPE_FIRST;
    /**
     * Passed to getPVPageName to pick the page name written into every played-time bean.
     */
    private int mpvType;
    /**
     * Armed by onPlay and cleared by pause, stop, completion or once the auto-play PV is sent, so
     * that PV fires at most once per play start.
     */
    private boolean needRecordAutoPv;

    /**
     * Set once the 95% mark has been reported and cleared when progress is back under 10%, so
     * onOneFinish fires once per pass.
     */
    private boolean isCurrentFinish;

    /**
     * Stays null until the first play, so pause, stop, completion and failure skip played-time
     * reporting before then.
     */
    private VideoPlayedTimeRecorder mVideoPlayedTimeRecorder;

    private OnSmallVideoPlayStateListener onSmallVideoPlayStateListener;

    public void setOnSmallVideoPlayStateListener(OnSmallVideoPlayStateListener onSmallVideoPlayStateListener) {
        this.onSmallVideoPlayStateListener = onSmallVideoPlayStateListener;
    }

    /**
     * Casts entity.data to CommonCardData without a check, so an entity whose data is another type
     * throws ClassCastException here.
     */
    public FirstVideoPlayStateListener(VideoBizCardView_V2 cardView, ArticleCardEntity entity) {
        this.entity = entity;
        this.cardView = cardView;
        this.sessionId = ((CommonCardData) entity.data).objinfo.session_id;
        this.vId = ((CommonCardData) entity.data).cardinfo.videoid;
    }

    @Override
    public void onPlay() {
        // Repeated play callbacks are ignored: while isPlaying is true, nothing is recorded and
        // the recorder is not replaced.
        if (!isPlaying) {
            needRecordAutoPv = true;
            // Counts as a first play only when the previous run finished or never started, the
            // view is not full screen (state 1) and progress is 0; any other start, such as a
            // resume after pause, takes the else branch.
            if (isFinish && getScreenState() == 1 && progress == 0) {
                // 从0点击播放的pv。
                isFinish = false;
                //车机号视频PV
                if (MediaType.UVIDEO == ((CommonCardData) entity.data).mediatype || MediaType.U_THIRD_VIDEO == ((CommonCardData) entity.data).mediatype) {
                    PVArticleVideoUtils.recordCheJiaHaoVideoFirstPlayClickPv(String.valueOf(((CommonCardData) entity.data).objinfo.id), sessionId, getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 0);
                } else {
                    PVArticleVideoUtils.recordFirstPlayClickPV(String.valueOf(((CommonCardData) entity.data).objinfo.id), sessionId, getPvTypeId(pageType), getScreenState(), 2, entity.pvid);
                }

                // Both branches start a new played-time recorder at the current wall-clock time,
                // discarding any previous one.
                mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(), 4, sessionId);

            } else {
                //车机号视频PV
                if (MediaType.UVIDEO == ((CommonCardData) entity.data).mediatype || MediaType.U_THIRD_VIDEO == ((CommonCardData) entity.data).mediatype) {
                    PVArticleVideoUtils.recordCheJiaHaoVideoPlayClickPv(String.valueOf(((CommonCardData) entity.data).objinfo.id), sessionId, getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 0);
                } else {
                    PVArticleVideoUtils.recordPlayClickPV(String.valueOf(((CommonCardData) entity.data).objinfo.id), sessionId, getPvTypeId(pageType), getScreenState(), 2, entity.pvid);
                }

                mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(), 4, sessionId);
            }

            // Set before notifying, so the listener receives true.
            isPlaying = true;
            if (onSmallVideoPlayStateListener != null)
                onSmallVideoPlayStateListener.onSmallVideoPlayStateListener(cardView.getVideoView(), isPlaying);
        }
    }

    @Override
    public void onPause() {
        // Resets the auto-play count, so a resume starts a fresh 3000-unit window from the next
        // progress update.
        needRecordAutoPv = false;
        startProgress = -1;

        isPlaying = false;

        // UVIDEO and U_THIRD_VIDEO cards use their own stop PV; other media types record a
        // play-status PV that also carries whether the view is in the small window.
        if (MediaType.UVIDEO == ((CommonCardData) entity.data).mediatype || MediaType.U_THIRD_VIDEO == ((CommonCardData) entity.data).mediatype) {
            PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(((CommonCardData) entity.data).objinfo.id), sessionId, getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 0, 0);
        } else {
            PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(((CommonCardData) entity.data).objinfo.id), sessionId, getPvTypeId(pageType), getScreenState(), 2, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
        }

        // The bean is stamped with the current time; its page name comes from mpvType and its type
        // id from obtainVideoPlayPvTypeId.
        if (mVideoPlayedTimeRecorder != null) {
            int typeid = obtainVideoPlayPvTypeId(((CommonCardData) entity.data).mediatype);
            String classId = ((CommonCardData) entity.data).objinfo.businesstype + "";
            String seriesids = ((CommonCardData) entity.data).objinfo.seriesids;
            VideoPlayedTimerPVBean videoPlayedTimerPVBean = new VideoPlayedTimerPVBean(4, getPVPageName(mpvType), String.valueOf(((CommonCardData) entity.data).objinfo.id),
                    sessionId, typeid, 1, System.currentTimeMillis(), classId,seriesids);
            mVideoPlayedTimeRecorder.onPause(videoPlayedTimerPVBean);
        }

        if (onSmallVideoPlayStateListener != null)
            onSmallVideoPlayStateListener.onSmallVideoPlayStateListener(cardView.getVideoView(), isPlaying);
    }

    @Override
    public void onStop() {
        needRecordAutoPv = false;
        startProgress = -1;

        // Saves the last progress under the page's record key even when not playing, so a later
        // play can resume from it; playComplete deletes this entry instead.
        PlayRecorder.getInstance().addProgress(getPlayRecordKey(pageType), vId, progress);

        // 当前视频结束
        isFinish = true;
        // 标记是否已经播放
        if (isPlaying) {

            // The stop PV and played-time stop are sent only if playback was active, so a stop
            // after a pause or after completion does not report a second time.
            if (MediaType.UVIDEO == ((CommonCardData) entity.data).mediatype || MediaType.U_THIRD_VIDEO == ((CommonCardData) entity.data).mediatype) {
                PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(((CommonCardData) entity.data).objinfo.id), sessionId, getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 0, 0);
            } else {
                PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(((CommonCardData) entity.data).objinfo.id), sessionId, getPvTypeId(pageType), getScreenState(), 2, entity.pvid, cardView.getViewHolder().getVideoView()
                        .isSmallWindow());
            }

            if (mVideoPlayedTimeRecorder != null) {
                int typeid = obtainVideoPlayPvTypeId(((CommonCardData) entity.data).mediatype);
                String classId = ((CommonCardData) entity.data).objinfo.businesstype + "";
                String seriesids = ((CommonCardData) entity.data).objinfo.seriesids;
                VideoPlayedTimerPVBean videoPlayedTimerPVBean = new VideoPlayedTimerPVBean(4, getPVPageName(mpvType), String.valueOf(((CommonCardData) entity.data).objinfo.id),
                        sessionId, typeid, 1, System.currentTimeMillis(), classId,seriesids);

                mVideoPlayedTimeRecorder.onStop(videoPlayedTimerPVBean);
            }
        }
        isPlaying = false;

        if (onSmallVideoPlayStateListener != null)
            onSmallVideoPlayStateListener.onSmallVideoPlayStateListener(cardView.getVideoView(), isPlaying);
        // The base handler runs last, after the local state has been cleared.
        super.onStop();
    }

    /**
     * Any media type without a case is returned unchanged as the type id.
     */
    private int obtainVideoPlayPvTypeId(int mediaType) {
        switch (mediaType) {
            case MediaType.UVIDEO:
            case MediaType.U_THIRD_VIDEO:
                mediaType = 1;
                break;
            case MediaType.VIDEO:
                mediaType = 0;
                break;
            case MediaType.TIEZI_VIDEO:
                mediaType = 2;
                break;
            case MediaType.SHORT_VIDEO:
                mediaType = 3;
                break;
            default:
                break;
        }

        return mediaType;
    }

    @Override
    public void onChangeProgressBarProgress(int progress) {
        this.progress = progress;
        // When the view is already playing but no play callback was seen, a progress update calls
        // onPlay; clearing isFinish first makes that an ordinary play click rather than a first
        // play.
        if (!isPlaying && ContinuedPlayUtils.isPlaying(cardView.getVideoView())) {
            isFinish = false;
            onPlay();
        }

        // The first progress update after onPlay becomes the baseline for the auto-play PV.
        if (needRecordAutoPv && startProgress == -1) {
            startProgress = progress;
        }

        // Example: with a baseline of 2000, the PV fires at the first update above 5000 and then
        // clears the flag, so it is not sent again until the next onPlay.
        if (entity != null && pageType == VideoConstant.PageType.PAGE_TYPE_FIRST && needRecordAutoPv && progress - startProgress > 3 * 1000) {
            needRecordAutoPv = false;
            startProgress = -1;
            PVArticleVideoUtils.recordAutoPlayClickPVNew((int) ((CommonCardData) entity.data).objinfo.id, isIntelligent, PVNewDataHomeUtil.getPVMediaType(entity), entity.pvid, PVHomeUtil.getPVBasicId(entity));
        }

        // Fraction of the progress bar that has played; with a max of 60000, a progress of 57000
        // gives 0.95.
        float precent = progress / (float) cardView.getVideoView().getProgressBarMax();
        // At 95% on cards of type 12800 with an active recorder, one finished view of vId is
        // reported; isCurrentFinish blocks repeats until progress falls under 10%, such as on a
        // replay from the start.
        if ((precent >= 0.95) && !isCurrentFinish && entity != null && entity.cardtype == 12800 && mVideoPlayedTimeRecorder != null) {
            isCurrentFinish = true;
            mVideoPlayedTimeRecorder.onOneFinish(String.valueOf(vId));
        } else if (isCurrentFinish && precent < 0.1) {
            isCurrentFinish = false;
        }

    }

    /**
     * 视频播放完成
     */
    public void playComplete() {
        // Same reset as pause and stop, but the saved progress is deleted, so the next play starts
        // from 0.
        needRecordAutoPv = false;
        startProgress = -1;

        PlayRecorder.getInstance().deleteProgress(getPlayRecordKey(pageType), vId);
        //车机号视频PV
        if (MediaType.UVIDEO == ((CommonCardData) entity.data).mediatype || MediaType.U_THIRD_VIDEO == ((CommonCardData) entity.data).mediatype) {
            // UVIDEO and U_THIRD_VIDEO cards send both an end-status PV and a stop PV.
            PVArticleVideoUtils.recordCheJiaHaoVideoEndStatusPv(String.valueOf(((CommonCardData) entity.data).objinfo.id), sessionId, getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 0, 0);
            PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(((CommonCardData) entity.data).objinfo.id), sessionId, getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 0, 0);
        } else {
            PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(((CommonCardData) entity.data).objinfo.id), sessionId, getPvTypeId(pageType), getScreenState(), 2, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
        }

        if (mVideoPlayedTimeRecorder != null) {
            int typeid = obtainVideoPlayPvTypeId(((CommonCardData) entity.data).mediatype);
            String classId = ((CommonCardData) entity.data).objinfo.businesstype + "";
            String seriesids = ((CommonCardData) entity.data).objinfo.seriesids;
            VideoPlayedTimerPVBean videoPlayedTimerPVBean = new VideoPlayedTimerPVBean(4, getPVPageName(mpvType), String.valueOf(((CommonCardData) entity.data).objinfo.id),
                    sessionId, typeid, 1, System.currentTimeMillis(), classId,seriesids);

            // Completion reaches the recorder through onPlayComplete, not onStop.
            mVideoPlayedTimeRecorder.onPlayComplete(videoPlayedTimerPVBean);
        }

        // Clears the player view through ArticlePlayManager and shows the duration label on the
        // card again.
        ArticlePlayManager.getInstance().clearVideoView(false, 0);
        cardView.showVideoDuration(true);

        // These values let the next onPlay take the first-play branch when the view is not full
        // screen.
        isFinish = true;
        isPlaying = false;
        progress = 0;


        cardView.getVideoView().trySwitchBigAndSmall(false);
        if (onSmallVideoPlayStateListener != null)
            onSmallVideoPlayStateListener.onSmallVideoPlayStateListener(cardView.getVideoView(), isPlaying);
    }

    @Override
    public void onChangeUiStateType(int stateType) {
        // When the holder allows the duration label, it is shown only in UI state 0 and hidden in
        // every other state.
        if (cardView.getViewHolder().getShowVideoDuration()) {
            cardView.showVideoDuration(stateType == 0);
        }
        // 视频播放失败后埋点
        if (stateType == -1 && mVideoPlayedTimeRecorder != null) {
            // On state -1 the played time so far is flushed through the recorder's onPause, while
            // isPlaying is left unchanged.
            int typeid = obtainVideoPlayPvTypeId(((CommonCardData) entity.data).mediatype);

            String classId = ((CommonCardData) entity.data).objinfo.businesstype + "";
            String seriesids = ((CommonCardData) entity.data).objinfo.seriesids;
            VideoPlayedTimerPVBean videoPlayedTimerPVBean = new VideoPlayedTimerPVBean(4, getPVPageName(mpvType), String.valueOf(((CommonCardData) entity.data).objinfo.id),
                    sessionId, typeid, 1, System.currentTimeMillis(), classId,seriesids);

            if (mVideoPlayedTimeRecorder != null) {
                mVideoPlayedTimeRecorder.onPause(videoPlayedTimerPVBean);
            }
        }
        super.onChangeUiStateType(stateType);
    }

    @Override
    public void onChangedScreenSizeBefore(boolean beforeIsFullScreen) {
        super.onChangedScreenSizeBefore(beforeIsFullScreen);
    }

    @Override
    public void onChangedScreenSizeAfter(boolean afterIsFullScreen) {
        super.onChangedScreenSizeAfter(afterIsFullScreen);
    }

    public void setIntelligent(boolean intelligent) {
        isIntelligent = intelligent;
    }

    // 全屏返回0，否则返回1
    private int getScreenState() {
        // A null cardView counts as not full screen and gives 1.
        return cardView != null && cardView.getViewHolder().getVideoView().isFullScreen() ? 0 : 1;
    }

    /**
     * Public and static; page types without a case fall back to 1, the same key as
     * PAGE_TYPE_FIRST.
     */
    public static int getPlayRecordKey(int pageType) {
        int recordKey = 1;
        switch (pageType) {
            case VideoConstant.PageType.PAGE_TYPE_FIRST:
                recordKey = 1;
                break;
            case VideoConstant.PageType.PAGE_TYPE_ORIGINAL_VIDEO:
                recordKey = 5;
                break;
            case VideoConstant.PageType.PAGE_TYPE_ORIGINAL:
                recordKey = 4;
                break;
            case VideoConstant.PageType.PAGE_VIDEO_LIST:
                recordKey = 3;
                break;
            case VideoConstant.PageType.PAGE_AUTO_SHOW:
                recordKey = 6;
                break;
        }
        return recordKey;
    }

    /**
     * Covers only three page types; every other one, including PAGE_VIDEO_LIST and PAGE_AUTO_SHOW,
     * yields "1", so this can differ from getPlayRecordKey.
     */
    private String getPvTypeId(int pageType) {
        String recordKey = "1";
        switch (pageType) {
            case VideoConstant.PageType.PAGE_TYPE_FIRST:
                recordKey = "1";
                break;
            case VideoConstant.PageType.PAGE_TYPE_ORIGINAL_VIDEO:
                recordKey = "5";
                break;
            case VideoConstant.PageType.PAGE_TYPE_ORIGINAL:
                recordKey = "4";
                break;
        }
        return recordKey;
    }

    /**
     * Called with mpvType, not pageType, despite the parameter name; codes without a case fall
     * back to the same name as 0 and 256.
     */
    private String getPVPageName(int pageType) {
        String recordKey = "aritlce_newest_article_list_pv";
        switch (pageType) {
            case 0:
            case 256:
                recordKey = "aritlce_newest_article_list_pv";
                break;
            case 262:
                recordKey = "aritlce_energy_article_list_pv";
                break;
            case 261:
                recordKey = "aritlce_energy_article_nav_list_pv";
                break;
            case 257:
                recordKey = "aritlce_originalVideo_list_pv";
                break;
            case 258:
                recordKey = "aritlce_originalchannel_list_pv";
                break;
            case 272:
                recordKey = "car_series_channel_series_video_list_pv";
                break;
            case 260:
                recordKey = "video_list_pv";
                break;
            case 273:
                recordKey = "article_car_show_list_pv";
                break;
            case 264:
                recordKey = "article_car_show_list_more_page_pv";
                break;
        }
        return recordKey;
    }


    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPvtype(int pvtype) {
        mpvType = pvtype;
    }

}
