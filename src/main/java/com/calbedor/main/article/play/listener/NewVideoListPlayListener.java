/*
 * Turns the player's play-state and operate callbacks for one article-list video card into
 * analytics events. onPlay, onPause, onStop, playComplete and full-screen changes each pick a PV
 * call by media type: UVIDEO and U_THIRD_VIDEO go to the recordCheJiaHao* methods, every other
 * type to the generic ones. Most of them also pass a VideoPlayedTimerPVBean to the card's
 * VideoPlayedTimeRecorder, which is read from the video view's tag. The shared fields isPlaying,
 * isFinish and progress decide whether a play counts as first or repeated and whether stop events
 * are sent. sessionId and mPVID are read each time an event fires, so they should be set before
 * playback events arrive.
 */
package com.calbedor.main.article.play.listener;

import android.content.Context;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.VideoPlayedTimerPVBean;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.pvpoint.VideoPlayedTimeRecorder;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.video.ArticleNewPlayManager;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.PlayRecorder;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.IOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

/**
 * Desc:文章页视频列表播放监听
 */

//文章列表视频播放接口实现
public class NewVideoListPlayListener implements IPlayStateListener, IOperateListener {
    /**
     * The card's data is cast to CommonCardData throughout, starting in the constructor, so any
     * other data type throws ClassCastException there.
     */
    private ArticleCardEntity entity;

    private String job;

    private Context context;
    private VideoPlayedTimeRecorder videoPlayedTimeRecorder;
    /**
     * Set from outside and passed into every PV call and timer bean; it is null until assigned.
     */
    public String sessionId;
    private boolean isIntelligent;
    /**
     * This is the last position from onChangeProgressBarProgress. It stays zero until the first
     * report, and that zero is what lets onPlay treat a call as a first play. It is reset to zero
     * when playback completes.
     */
    private int progress;
    /**
     * Only isAutoShowPage assigns this, so timer beans carry null until that method has been
     * called.
     */
    private String mPVID;
    /**
     * Taken from cardinfo.videoid at construction; it is the key for PlayRecorder entries and the
     * clarity-switch PV.
     */
    public String vId;
    /**
     * Starts true and is set true again by onStop and playComplete; onPlay's first-play path and
     * progress-driven plays clear it, and full-screen changes read it to decide whether to resend
     * a play event.
     */
    private boolean isFinish = true;
    /**
     * Guards onPlay against duplicate play events; pause, stop and completion clear it.
     */
    private boolean isPlaying = false;
    private VideoBizCardView_V2 cardView;

    public NewVideoListPlayListener(Context context, ArticleCardEntity entity,
                                    VideoBizCardView_V2 cardView,
                                    String job,
                                    boolean isIntelligent) {
        this.context = context;
        this.job = job;
        this.entity = entity;
        this.cardView = cardView;
        this.isIntelligent = isIntelligent;
        vId = ((CommonCardData) entity.data).cardinfo.videoid;
        if (cardView != null && cardView.getVideoView() != null) {
            // The recorder stays null when there is no card view, no video view or no tag, and
            // every later use checks for that.
            videoPlayedTimeRecorder = (VideoPlayedTimeRecorder) cardView.getVideoView().getTag(R.id.video_time_key);
        }
    }

    @Override
    public void onPlay() {
        // A second onPlay while already playing records nothing.
        if (!isPlaying) {
            // A first play needs isFinish, a non-full-screen view (getScreenState returns 1) and
            // progress 0. For example, after playComplete resets everything, a small-screen play
            // is recorded as first; after onStop at progress 40, isFinish is true but progress is
            // 40, so the else branch records a plain play.
            if (isFinish && 1 == getScreenState() && progress == 0) { // 首次播放
                isFinish = false;
                if (MediaType.UVIDEO == ((CommonCardData) entity.data).mediatype
                        || MediaType.U_THIRD_VIDEO == ((CommonCardData) entity.data).mediatype) {
                    PVArticleVideoUtils.recordCheJiaHaoVideoFirstPlayClickPv(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 1);
                } else {
                    PVArticleVideoUtils.recordFirstPlayClickPV(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, "2", getScreenState(), 2, entity.pvid);
                }
                if (videoPlayedTimeRecorder != null) {
                    videoPlayedTimeRecorder.onPlay(System.currentTimeMillis());
                }
            } else {
                if (MediaType.UVIDEO == ((CommonCardData) entity.data).mediatype
                        || MediaType.U_THIRD_VIDEO == ((CommonCardData) entity.data).mediatype) {
                    PVArticleVideoUtils.recordCheJiaHaoVideoPlayClickPv(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 1);
                } else {
                    PVArticleVideoUtils.recordPlayClickPV(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, "2", getScreenState(), 2, entity.pvid);
                }
                if (videoPlayedTimeRecorder != null) {
                    videoPlayedTimeRecorder.onPlay(System.currentTimeMillis());
                }
            }

            // 记录播放标识
            isPlaying = true;
        }
    }

    //暂停播放
    public void onPause() {
        // Cleared first so the next onPlay is recorded again.
        isPlaying = false;
        if (MediaType.UVIDEO == ((CommonCardData) entity.data).mediatype
                || MediaType.U_THIRD_VIDEO == ((CommonCardData) entity.data).mediatype) {

            // Unlike getScreenState, this dereferences cardView directly, so the pause path
            // expects a non-null card view.
            PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, getScreenState(), isIntelligent ? 1 : 0, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);
        } else {
            PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId,
                    "2", getScreenState(), 2, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
        }

        // The value is 1 only for UVIDEO and 0 for every other type, including U_THIRD_VIDEO, even
        // though U_THIRD_VIDEO takes the same PV branch above.
        int mediaType = (((CommonCardData) entity.data).mediatype == MediaType.UVIDEO) ? 1 : 0;

        VideoPlayedTimerPVBean pvTimerBean = new VideoPlayedTimerPVBean(84, mPVID,
                String.valueOf(((CommonCardData) entity.data).cardinfo.videoid),
                sessionId,
                mediaType,
                1,

                System.currentTimeMillis(), "");

        if (videoPlayedTimeRecorder != null) {
            videoPlayedTimeRecorder.onPause(pvTimerBean);
        }
    }

    //停止播放
    @Override
    public void onStop() {
        // The current progress is saved under key 3 and vId on every stop, even when nothing was
        // playing.
        PlayRecorder.getInstance().addProgress(3, vId, progress);
        // isFinish is set before the check, so the next onPlay can count as first only if progress
        // is still 0.
        isFinish = true;
        // Stop PVs and the recorder's onStop fire only if a play was recorded, so a stop without a
        // prior play sends no events.
        if (isPlaying) {
            if (MediaType.UVIDEO == ((CommonCardData) entity.data).mediatype
                    || MediaType.U_THIRD_VIDEO == ((CommonCardData) entity.data).mediatype) {
                PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, getScreenState(), isIntelligent ? 1 : 0, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);
            } else {
                PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId,
                        "2", getScreenState(), 2, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
            }

            int mediaType = (((CommonCardData) entity.data).mediatype == MediaType.UVIDEO) ? 1 : 0;

            VideoPlayedTimerPVBean pvTimerBean = new VideoPlayedTimerPVBean(84, mPVID,
                    String.valueOf(((CommonCardData) entity.data).cardinfo.videoid),
                    sessionId,
                    mediaType,
                    1,
                    System.currentTimeMillis(), "");
            if (videoPlayedTimeRecorder != null) {
                videoPlayedTimeRecorder.onStop(pvTimerBean);
            }
        }
        isPlaying = false;

    }

    //播放进度变化
    public void onChangeProgressBarProgress(int progress) {
        // The value is stored before the check so that onPlay, when called from here, sees it.
        this.progress = progress;
        // This catches playback that the view reports while no onPlay was recorded. isFinish is
        // forced false first, so a play started this way always takes onPlay's non-first branch.
        if (!isPlaying && ContinuedPlayUtils.isPlaying(cardView.getVideoView())) {
            isFinish = false;
            onPlay();
        }
    }

    //播放结束
    public void playComplete() {
        // Removes the entry that onStop stores under the same key and id.
        PlayRecorder.getInstance().deleteProgress(3, vId);
        // For the two U types, completion sends an end-status PV followed by a stop PV; the other
        // types send one status PV.
        if (MediaType.UVIDEO == ((CommonCardData) entity.data).mediatype
                || MediaType.U_THIRD_VIDEO == ((CommonCardData) entity.data).mediatype) {
            PVArticleVideoUtils.recordCheJiaHaoVideoEndStatusPv(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, getScreenState(), isIntelligent ? 1 : 0, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);

            PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, getScreenState(), isIntelligent ? 1 : 0, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);
        } else {
            PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId,
                    "2", getScreenState(), 2, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
        }

        int mediaType = (((CommonCardData) entity.data).mediatype == MediaType.UVIDEO) ? 1 : 0;

        VideoPlayedTimerPVBean pvTimerBean = new VideoPlayedTimerPVBean(84, mPVID,
                String.valueOf(((CommonCardData) entity.data).cardinfo.videoid),
                sessionId,
                mediaType,
                1,

                System.currentTimeMillis(), "");

        if (videoPlayedTimeRecorder != null) {
            videoPlayedTimeRecorder.onPlayComplete(pvTimerBean);
        }

        // Releases the video view held by the ArticlePlayManager singleton before the card's
        // duration label is shown again.
        ArticlePlayManager.getInstance().clearVideoView(false, 0);
        cardView.showVideoDuration(true);

        // Both flags and progress are reset after completion, so the next onPlay on this card is
        // a first play.
        isFinish = true;
        isPlaying = false;
        progress = 0;
        cardView.getVideoView().trySwitchBigAndSmall(false);
    }

    //UI状态变化处理
    public void onChangeUiStateType(int type) {
        // The duration label is shown only for type 0 and hidden for every other type.
        cardView.showVideoDuration(type == 0);
        // For type -1 the recorder is read from the view's tag again instead of from the field,
        // and its onPause receives a new bean.
        if (type == -1) {
            // Here both UVIDEO and U_THIRD_VIDEO give 1.
            int mediaType = (MediaType.UVIDEO == ((CommonCardData) entity.data).mediatype || MediaType.U_THIRD_VIDEO == ((CommonCardData) entity.data).mediatype) ? 1 : 0;
            VideoPlayedTimerPVBean pvTimerBean = new VideoPlayedTimerPVBean(84, mPVID,
                    String.valueOf(((CommonCardData) entity.data).id),
                    sessionId,
                    mediaType,
                    1,
                    System.currentTimeMillis(), "");
            if (cardView != null && cardView.getVideoView() != null) {
                VideoPlayedTimeRecorder videoPlayedTimeRecorder = (VideoPlayedTimeRecorder) cardView.getVideoView().getTag(R.id.video_time_key);
                if (videoPlayedTimeRecorder != null) {
                    videoPlayedTimeRecorder.onPause(pvTimerBean);
                }
            }
        }
    }

    public void onAudioFocusLoss() {

    }

    //大小屏幕切换之前
    public void onChangedScreenSizeBefore(boolean isFullScreen) {
    }

    //大小屏幕切换之后
    public void onChangedScreenSizeAfter(boolean isFullScreen) {
        // Entering full screen ends the list PV. If playing, it sends a stop with screen state 1
        // and, while isFinish is false, a new play event; then it begins the video-page PV.
        if (isFullScreen) {
            PVArticleVideoUtils.pvVideoListEnd();
            // 视频 Stop
            if (isPlaying) {
                if (MediaType.UVIDEO == ((CommonCardData) entity.data).mediatype
                        || MediaType.U_THIRD_VIDEO == ((CommonCardData) entity.data).mediatype) {
                    // The stop passes a literal 1 as screen state, while the play event after it
                    // uses getScreenState().
                    PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, 1, isIntelligent ? 1 : 0, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);
                    if (!isFinish) {
                        PVArticleVideoUtils.recordCheJiaHaoVideoPlayClickPv(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 1);
                    }
                } else {
                    PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, "2", 1, 2, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
                    if (!isFinish) {
                        // The generic restart passes a literal 0 as screen state.
                        PVArticleVideoUtils.recordPlayClickPV(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, "2", 0, 2, entity.pvid);
                    }
                }
            }

            // 视频 Play
            int mediaType = (MediaType.TIEZI_VIDEO == ((CommonCardData) entity.data).mediatype) ? 1 : 0;

            // seriesids stays empty when objinfo is null, and
            // ContinuedPlayUtils.obtainFirstSeriesId then derives the id from it.
            String seriesids = "";
            if (((CommonCardData) entity.data).objinfo != null) {
                seriesids = ((CommonCardData) entity.data).objinfo.seriesids;
            }
            String seriesId = ContinuedPlayUtils.obtainFirstSeriesId(seriesids);
            PVArticleVideoUtils.beginVideoPagePv(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), 11, seriesId, entity.pvid, false, mediaType);
        } else {
            // Leaving full screen ends the "video_page" PV and restarts the list PV with job and
            // isIntelligent, sending the same stop and play pair with the literal screen states
            // swapped.
            UmsAnalytics.pvEnd("video_page");
            PVArticleVideoUtils.pvVideoListStart(job, isIntelligent ? 1 : 0);
            if (isPlaying) {
                if (MediaType.UVIDEO == ((CommonCardData) entity.data).mediatype ||
                        MediaType.U_THIRD_VIDEO == ((CommonCardData) entity.data).mediatype) {
                    PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, 0, isIntelligent ? 1 : 0, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);
                    if (!isFinish) {
                        PVArticleVideoUtils.recordCheJiaHaoVideoPlayClickPv(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 1);
                    }
                } else {
                    PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, "2", 0, 2, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
                    if (!isFinish) {
                        PVArticleVideoUtils.recordPlayClickPV(String.valueOf(((CommonCardData) entity.data).cardinfo.videoid), sessionId, "2", 1, 2, entity.pvid);
                    }
                }
            }
        }
    }

    public void onChangeProgressBar(int state) {

    }

    //返回事件监听
    public boolean onClickBack() {
        return false;
    }

    //键盘返回监听
    public boolean onKeyDownBack() {
        return false;
    }

    //全屏事件监听
    public boolean onClickFullScreen() {
        return false;
    }

    //item播放
    public boolean onClickPlay() {
        int stateType = 0;
        boolean isStop = stateType == 0;
        if (!isStop) {
            if (cardView != null && cardView.getVideoView() != null && cardView.getVideoView() != ArticlePlayManager.getInstance().getVideoView()) {
                ArticlePlayManager.getInstance().singlePlay(cardView.getVideoView());
            }
        }
        return isStop;
    }

    public void onChangeTopBottomLayoutVisibility(boolean isVisibility) {
    }

    /**
     * Starts playback through ArticleNewPlayManager with this card's entity and 0, then records
     * the list-item click; it returns false.
     */
    public boolean onFirstClickStartButton() {
        ArticleNewPlayManager.getInstance().singlePlay(cardView.getVideoView(), entity, 0);
        PVArticleVideoUtils.clickVideoListItemClick(entity);
        return false;
    }

    public void onClickClaritySwitch(VideoInfo offlineVideo) {
        // offlineVideo must be non-null; vId + "" turns a null id into the string "null".
        PVArticlePageUtils.pvAritlceVideoClearClick(offlineVideo.getQuality(), vId + "");
    }

    public boolean onChangeBottomContainerDisplay(boolean isDisplay) {
        return false;
    }

    public boolean onChangeTopContainerDisplay(boolean isDisplay) {
        return false;
    }

    public void onVideoVolumeChange(int progress) {

    }

    // 全屏返回0，否则返回1
    private int getScreenState() {
        // A null card view counts as non-full-screen (1); otherwise full screen gives 0.
        return (null == cardView) ? 1 :
                (cardView.getViewHolder().getVideoView().isFullScreen() ? 0 : 1);
    }


    public void isAutoShowPage(boolean isAutoShow) {
        // Chooses which PV id later timer beans carry.
        mPVID = isAutoShow ? "article_car_show_list" : "video_list_pv";
    }

}
