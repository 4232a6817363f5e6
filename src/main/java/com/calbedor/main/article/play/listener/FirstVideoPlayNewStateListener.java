/*
 * Turns a list-card video player's play, pause, stop, progress and completion callbacks into
 * page-view tracking calls and a saved resume position. Every event first branches on the card's
 * media type: UVIDEO and U_THIRD_VIDEO go to the dedicated tracking methods with the intelligent
 * flag, and all other types go to the generic methods keyed by the page's PV type id. isPlaying
 * blocks repeated onPlay calls, and isFinish decides whether a play counts as a first play. A
 * VideoPlayedTimeRecorder created on each onPlay collects watched time and receives pause, stop,
 * completion and 95% events. Progress updates also send a one-off auto-play PV after more than
 * 3000 units on the first page, and they re-enter onPlay when the player is playing but no onPlay
 * was seen.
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
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/**
 * 主要用于埋点
 *
 */
public class FirstVideoPlayNewStateListener extends AbstractPlayStateListener {

    private AHVideoBizView ahVideoBizView;
    private ArticleCardEntity entity;

    /**
     * Last position passed to onChangeProgressBarProgress. It is saved to PlayRecorder on stop and
     * reset to 0 on completion, and onPlay treats 0 as a start from the beginning.
     */
    private int progress;

    private boolean isIntelligent = false;

    private int pageType = VideoConstant.PageType.PAGE_TYPE_FIRST;
    /**
     * onPlay counts a first play only while this is true, the view is not full screen and progress
     * is 0. onStop and playComplete set it back to true.
     */
    private boolean isFinish = true;
    /**
     * Stops onPlay from recording twice, and decides whether onStop records any stop events.
     */
    private boolean isPlaying = false;

    //仅在文章首页列表中，播放超过3秒后记录一次自动播放PV
    private boolean needRecordAutoPv;
    /**
     * Progress at which the current auto-play window began. -1 means not yet captured, so the next
     * progress update fills it.
     */
    private int startProgress = -1;
    /**
     * 当前是否循环结束
     */
    private boolean isCurrentFinish;

    /**
     * PV需要
     */
    private String sessionId;
    private String vId;
    /**
     * Set by setPvtype and used only to choose the page name through getPVPageName.
     */
    private int mpvType;

    /**
     * Created anew on every onPlay and null until the first one, so pause, stop and completion
     * events before that skip watched-time recording.
     */
    private VideoPlayedTimeRecorder mVideoPlayedTimeRecorder;
    public FirstVideoPlayNewStateListener(AHVideoBizView ahVideoBizView, ArticleCardEntity entity) {
        this.entity = entity;
        this.ahVideoBizView = ahVideoBizView;
        // The cast requires entity.data to be a CommonCardData: other data types throw
        // ClassCastException, and a null objinfo or cardinfo throws NullPointerException.
        this.sessionId = ((CommonCardData)entity.data).objinfo.session_id;
        this.vId = ((CommonCardData)entity.data).cardinfo.videoid;
    }

    @Override
    public void onPlay() {
        // Progress updates can call onPlay while a play is already active; returning here keeps
        // the click PV from being recorded twice.
        if(isPlaying){
            return;
        }
        needRecordAutoPv = true;
        // Example: a new listener in the inline view at progress 0 records the first-play PV and
        // clears isFinish, so a resume before stop or completion takes the else branch as an
        // ordinary play click.
        if(isFinish && getScreenState()==1 && progress==0){
            isFinish = false;
            if(MediaType.UVIDEO != ((CommonCardData)entity.data).mediatype && MediaType.U_THIRD_VIDEO != ((CommonCardData)entity.data).mediatype){
                PVArticleVideoUtils.recordFirstPlayClickPV(((CommonCardData)entity.data).objinfo.id+"",sessionId,getPvTypeId(pageType),getScreenState(),2,entity.pvid);
            }else{
                PVArticleVideoUtils.recordCheJiaHaoVideoFirstPlayClickPv(((CommonCardData)entity.data).objinfo.id+"",sessionId,getScreenState(),isIntelligent?1:0,entity.pvid,0);
            }
            // Starts a new watched-time session at the current time, with the same first argument,
            // 4, as the beans built on pause, stop and completion.
            mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(),4,sessionId);
        }else{
            if(MediaType.UVIDEO != ((CommonCardData)entity.data).mediatype && MediaType.U_THIRD_VIDEO != ((CommonCardData)entity.data).mediatype){
                PVArticleVideoUtils.recordPlayClickPV(((CommonCardData)entity.data).objinfo.id+"",sessionId,getPvTypeId(pageType),getScreenState(),2,entity.pvid);
            }else{
                PVArticleVideoUtils.recordCheJiaHaoVideoPlayClickPv(((CommonCardData)entity.data).objinfo.id+"",sessionId,getScreenState(),isIntelligent?1:0,entity.pvid,0);
            }
            mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(),4,sessionId);
        }
        isPlaying = true;
    }

    @Override
    public void onPause() {
        // Closes the auto-play window; the next onPlay reopens it, and counting starts again from
        // a new startProgress.
        needRecordAutoPv = false;
        startProgress = -1;
        isPlaying = false;
        if(MediaType.UVIDEO != ((CommonCardData)entity.data).mediatype && MediaType.U_THIRD_VIDEO != ((CommonCardData)entity.data).mediatype){
            PVArticleVideoUtils.recordPlayStatusPV(((CommonCardData)entity.data).objinfo.id+"",sessionId,getPvTypeId(pageType),getScreenState(),2,entity.pvid,ahVideoBizView.isSmallWindow());
        }else{
            PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(((CommonCardData)entity.data).objinfo.id+"",sessionId,getScreenState(),isIntelligent?1:0,entity.pvid,0,0);
        }
        if(mVideoPlayedTimeRecorder != null){
            // Builds a watched-time bean from the card's id, business type and series ids plus the
            // current time, and passes it to the recorder.
            int typeid = obtainVideoPlayPvTypeId(((CommonCardData) entity.data).mediatype);
            String classId = "" +((CommonCardData)entity.data).objinfo.businesstype;
            String seriesids = ((CommonCardData) entity.data).objinfo.seriesids;
            VideoPlayedTimerPVBean mVideoPlayedTimerPVBean = new VideoPlayedTimerPVBean(4,getPVPageName(mpvType), String.valueOf(((CommonCardData)entity.data).objinfo.id),sessionId, typeid,1,System.currentTimeMillis(),classId,seriesids);
            mVideoPlayedTimeRecorder.onPause(mVideoPlayedTimerPVBean);
        }
    }

    @Override
    public void onStop() {
        needRecordAutoPv = false;
        startProgress = -1;
        // Saves the last progress under the page's record key and the video id; playComplete
        // deletes this entry instead.
        PlayRecorder.getInstance().addProgress(getPlayRecordKey(pageType),vId, progress);
        isFinish = true;
        // Stop events are recorded only while a play is active, so a stop after a pause, which
        // already cleared isPlaying, records nothing more.
        if(isPlaying){
            if(MediaType.UVIDEO != ((CommonCardData)entity.data).mediatype && MediaType.U_THIRD_VIDEO != ((CommonCardData)entity.data).mediatype){
                PVArticleVideoUtils.recordPlayStatusPV(((CommonCardData)entity.data).objinfo.id+"",sessionId,getPvTypeId(pageType),getScreenState(),2,entity.pvid,ahVideoBizView.isSmallWindow());
            }else{
                PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(((CommonCardData)entity.data).objinfo.id+"",sessionId,getScreenState(),isIntelligent?1:0,entity.pvid,0,0);
            }
            if(mVideoPlayedTimeRecorder != null){
                int typeid = obtainVideoPlayPvTypeId(((CommonCardData) entity.data).mediatype);
                String classId = "" +((CommonCardData)entity.data).objinfo.businesstype;
                String seriesids = ((CommonCardData) entity.data).objinfo.seriesids;
                VideoPlayedTimerPVBean mVideoPlayedTimerPVBean = new VideoPlayedTimerPVBean(4,getPVPageName(mpvType), String.valueOf(((CommonCardData)entity.data).objinfo.id),sessionId, typeid,1,System.currentTimeMillis(),classId,seriesids);
                mVideoPlayedTimeRecorder.onStop(mVideoPlayedTimerPVBean);
            }
        }
        isPlaying = false;
        super.onStop();
    }

    /**
     * Maps media type to the watched-time type id: both U video types give 1, TIEZI_VIDEO 2,
     * SHORT_VIDEO 3 and VIDEO 0; any other value is returned as it is.
     */
    private int obtainVideoPlayPvTypeId(int mediatype) {
        switch (mediatype) {
            case MediaType.U_THIRD_VIDEO:
            case MediaType.UVIDEO:
                mediatype = 1;
                break;
            case MediaType.TIEZI_VIDEO:
                mediatype = 2;
                break;
            case MediaType.SHORT_VIDEO:
                mediatype = 3;
                break;
            case MediaType.VIDEO:
                mediatype = 0;
                break;
            default:
                //其余类型原样返回
                break;
        }
        return mediatype;
    }

    @Override
    public void onChangeProgressBarProgress(int progress) {
        // Every progress update reaches the optional listener before any tracking logic runs.
        if(onProgressBarProgressListener!=null){
            onProgressBarProgressListener.setProgressBarProgress(progress);
        }

        this.progress = progress;
        // When the player is playing but isPlaying is false, this clears isFinish first, so onPlay
        // records an ordinary play click rather than a first play.
        if(!isPlaying && ContinuedPlayUtils.isPlaying(ahVideoBizView)){
            isFinish = false;
            onPlay();
        }
        if(needRecordAutoPv) {
            // Only the first update after onPlay fixes startProgress; later updates leave it
            // unchanged.
            if (startProgress == -1) {
                startProgress = progress;
            }
        }
        // Example: startProgress 1200 and progress 4300 give 3100, which is more than 3000, so the
        // auto-play PV is sent once and the window stays closed until the next onPlay. Only
        // PAGE_TYPE_FIRST sends it.
        if(entity!=null&&pageType == VideoConstant.PageType.PAGE_TYPE_FIRST&&needRecordAutoPv && progress -startProgress>3000){
            needRecordAutoPv = false;
            startProgress = -1;
            PVArticleVideoUtils.recordAutoPlayClickPVNew((int)((CommonCardData)entity.data).objinfo.id,isIntelligent,PVNewDataHomeUtil.getPVMediaType(entity),entity.pvid,PVHomeUtil.getPVBasicId(entity));
        }

        float precent = progress / (float) ahVideoBizView.getProgressBarMax();
        // Example: with a bar max of 10000, progress 9500 gives 0.95 and fires onOneFinish once.
        // isCurrentFinish then blocks further calls until progress falls below 10%, as when a
        // looping video restarts.
        if (precent >= 0.95 && !isCurrentFinish && entity != null
                && entity.data != null
                && ((CommonCardData)entity.data).objinfo != null
                && mVideoPlayedTimeRecorder != null) {
            //播放达到95%
            isCurrentFinish = true;
            mVideoPlayedTimeRecorder.onOneFinish(String.valueOf(((CommonCardData)entity.data).objinfo.id));
        } else if (isCurrentFinish && precent < 0.1) {
            isCurrentFinish = false;

        }
    }

    /**
     * Unlike onStop, this deletes the saved progress and records status whether or not a play is
     * active. It also clears the shared video view and resets progress to 0, so the next onPlay
     * can count as a first play.
     */
    public void playComplete() {
        needRecordAutoPv = false;
        startProgress = -1;
        PlayRecorder.getInstance().deleteProgress(getPlayRecordKey(pageType),vId);
        if(MediaType.UVIDEO != ((CommonCardData)entity.data).mediatype && MediaType.U_THIRD_VIDEO != ((CommonCardData)entity.data).mediatype){
            PVArticleVideoUtils.recordPlayStatusPV(((CommonCardData)entity.data).objinfo.id+"",sessionId,getPvTypeId(pageType),getScreenState(),2,entity.pvid,ahVideoBizView.isSmallWindow());
        }else{
            // The U video types record an end-status PV and then a stop PV.
            PVArticleVideoUtils.recordCheJiaHaoVideoEndStatusPv(((CommonCardData)entity.data).objinfo.id+"",sessionId,getScreenState(),isIntelligent?1:0,entity.pvid,0,0);
            PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(((CommonCardData)entity.data).objinfo.id+"",sessionId,getScreenState(),isIntelligent?1:0,entity.pvid,0,0);
        }
        if(mVideoPlayedTimeRecorder != null){
            int typeid = obtainVideoPlayPvTypeId(((CommonCardData) entity.data).mediatype);
            String classId = "" +((CommonCardData)entity.data).objinfo.businesstype;
            String seriesids = ((CommonCardData) entity.data).objinfo.seriesids;
            VideoPlayedTimerPVBean mVideoPlayedTimerPVBean = new VideoPlayedTimerPVBean(4,getPVPageName(mpvType), String.valueOf(((CommonCardData)entity.data).objinfo.id),sessionId, typeid,1,System.currentTimeMillis(),classId,seriesids);
            mVideoPlayedTimeRecorder.onPlayComplete(mVideoPlayedTimerPVBean);
        }
        ArticlePlayManager.getInstance().clearVideoView(false,0);
        isFinish = true;
        isPlaying = false;
        progress = 0;
        ahVideoBizView.trySwitchBigAndSmall(false);
    }

    @Override
    public void onChangeUiStateType(int uiStateType) {
        // A UI state of -1 sends only a watched-time pause: no pause click PV, and isPlaying stays
        // unchanged.
        if(uiStateType == -1){
            if (null != mVideoPlayedTimeRecorder) {
                int typeid = obtainVideoPlayPvTypeId(((CommonCardData) entity.data).mediatype);
                String classId = "" + ((CommonCardData) entity.data).objinfo.businesstype;
                String seriesids = ((CommonCardData) entity.data).objinfo.seriesids;
                VideoPlayedTimerPVBean mVideoPlayedTimerPVBean = new VideoPlayedTimerPVBean(4,getPVPageName(mpvType), String.valueOf(((CommonCardData) entity.data).objinfo.id),sessionId, typeid,1,System.currentTimeMillis(),classId,seriesids);
                if (mVideoPlayedTimeRecorder != null) {
                    mVideoPlayedTimeRecorder.onPause(mVideoPlayedTimerPVBean);
                }
            }
        }
        super.onChangeUiStateType(uiStateType);
    }

    @Override
    public void onChangedScreenSizeBefore(boolean isFullScreen) {
        super.onChangedScreenSizeBefore(isFullScreen);
    }

    @Override
    public void onChangedScreenSizeAfter(boolean isFullScreen) {
        super.onChangedScreenSizeAfter(isFullScreen);
    }

    public void setIntelligent(boolean isIntelligent) {
        this.isIntelligent = isIntelligent;
    }

    /**
     * 0 全屏播放
     * 1 非全屏
     */
    private int getScreenState() {
        // A null view counts as not full screen.
        return (null != ahVideoBizView && ahVideoBizView.isFullScreen()) ? 0 : 1;
    }

    /**
     * Page types not listed fall back to 1, the same key as the first page, so their saved
     * progress is stored under that key with the video id.
     */
    public static int getPlayRecordKey(int pageType) {
        int playRecordKey = 1;
        switch (pageType) {
            case VideoConstant.PageType.PAGE_TYPE_FIRST:
                playRecordKey = 1;
                break;
            case VideoConstant.PageType.PAGE_TYPE_ORIGINAL_VIDEO:
                playRecordKey = 5;
                break;
            case VideoConstant.PageType.PAGE_TYPE_ORIGINAL:
                playRecordKey = 4;
                break;
            case VideoConstant.PageType.PAGE_VIDEO_LIST:
                playRecordKey = 3;
                break;
            case VideoConstant.PageType.PAGE_AUTO_SHOW:
                playRecordKey = 6;
                break;
        }
        return playRecordKey;
    }

    /**
     * Only the first, original and original-video pages get their own ids; every other page type
     * reports "1".
     */
    private String getPvTypeId(int pageType) {
        String playRecordKey = "1";
        switch (pageType) {
            case VideoConstant.PageType.PAGE_TYPE_FIRST:
                playRecordKey = "1";
                break;
            case VideoConstant.PageType.PAGE_TYPE_ORIGINAL:
                playRecordKey = "4";
                break;
            case VideoConstant.PageType.PAGE_TYPE_ORIGINAL_VIDEO:
                playRecordKey = "5";
                break;
        }
        return playRecordKey;
    }

    /**
     * Called with mpvType. Values not listed, like 0 and 256, give the newest article list name.
     */
    private String getPVPageName(int pageType) {
        String playRecordKey = "aritlce_newest_article_list_pv";
        switch (pageType) {
            case 256:
            case 0:
                playRecordKey = "aritlce_newest_article_list_pv";
                break;
            case 257:
                playRecordKey = "aritlce_originalVideo_list_pv";
                break;
            case 258:
                playRecordKey = "aritlce_originalchannel_list_pv";
                break;
            case 264:
                playRecordKey = "article_car_show_list_more_page_pv";
                break;
            case 260:
                playRecordKey = "video_list_pv";
                break;
            case 273:
                playRecordKey = "article_car_show_list_pv";
                break;
            case 261:
                playRecordKey = "aritlce_energy_article_nav_list_pv";
                break;
            case 262:
                playRecordKey = "aritlce_energy_article_list_pv";
                break;
            case 272:
                playRecordKey = "car_series_channel_series_video_list_pv";
                break;
        }
        return playRecordKey;
    }

    /**
     * Read at each event, so it sets the record key, the PV type id and whether the auto-play PV
     * is sent. The default is PAGE_TYPE_FIRST.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPvtype(int pvtype) {
        mpvType = pvtype;
    }

    private OnProgressBarProgressListener onProgressBarProgressListener;
    public void setOnProgressBarProgressListener(OnProgressBarProgressListener onProgressBarProgressListener) {
        this.onProgressBarProgressListener = onProgressBarProgressListener;
    }
    /**
     * Receives every raw progress value that onChangeProgressBarProgress gets, before the
     * listener's own tracking runs.
     */
    public interface OnProgressBarProgressListener{
        void setProgressBarProgress(int progress);
    }
}
