/*
 * Turns player and control callbacks from one list card's video view into analytics events, saved
 * playback positions and played-time records. onPlay, onPause, onStop and playComplete share the
 * flags isPlaying and isFinish plus the last seen progress. isPlaying keeps repeated onPlay calls
 * from logging twice, and isFinish together with progress 0 marks the next onPlay as a first play.
 * Progress arrives through onChangeProgressBarProgress; it is saved in PlayRecorder on stop and
 * deleted on completion. Entities whose mediatype is UVIDEO or U_THIRD_VIDEO get the
 * recordCheJiaHao events, and all others get the generic PV calls. mPVID, used in every
 * played-time bean, stays null until isAutoShowPage sets it.
 */
package com.calbedor.main.article.play.listener;

import android.content.Context;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.VideoPlayedTimerPVBean;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.pvpoint.VideoPlayedTimeRecorder;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.PlayRecorder;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.IOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

/**
 * 全屏播放器 列表播放回调
 * <p>
 * 视频列表信息流使用
 */
public class VideoListPlayListener implements IPlayStateListener, IOperateListener {
    /**
     * True between a stop or completion and the next first play. It starts true so that the first
     * onPlay at progress 0 can count as a first play.
     */
    private boolean isFinish = true;
    /**
     * Set by onPlay and cleared by pause, stop and completion, so that one play is never logged
     * twice.
     */
    private boolean isPlaying = false;
    private String videoValue;
    private Context context;
    private VideoBizCardView_V2 cardView;
    private BaseNewsEntity entity;
    /**
     * Last position reported by onChangeProgressBarProgress. It is saved on stop and reset to 0 on
     * completion.
     */
    private int progress;
    /**
     * Taken from the entity in the constructor, and left null for entity types other than
     * UVideoEntity and VideoEntity.
     */
    public String sessionId;
    public String vId;
    /**
     * Page id passed into every VideoPlayedTimerPVBean; it is null until isAutoShowPage is called.
     */
    private  String mPVID;
    private boolean isIntelligent=false;

    private VideoPlayedTimeRecorder videoPlayedTimeRecorder;

    public VideoListPlayListener(Context ctx, BaseNewsEntity entity, VideoBizCardView_V2 cardView, String videoValue,boolean bIntelligent) {
        this.context = ctx;
        this.videoValue = videoValue;
        this.entity = entity;
        this.cardView = cardView;
		this.isIntelligent=bIntelligent;
        if (entity instanceof UVideoEntity) {
            this.sessionId = ((UVideoEntity) entity).sessionid;
            this.vId = ((UVideoEntity) entity).vid;
        } else if (entity instanceof VideoEntity) {
            this.sessionId = ((VideoEntity) entity).sessionid;
            this.vId = ((VideoEntity) entity).vid;
        }

        if (cardView != null && cardView.getVideoView() != null) {
            // The played-time recorder is shared through the video view's tag, so every listener
            // on the same view reports to the same recorder. It is null if the tag was never set.
            videoPlayedTimeRecorder = (VideoPlayedTimeRecorder) cardView.getVideoView().getTag(R.id.video_time_key);
        }
    }

    @Override
    public void onPlay() {
        if (!isPlaying) {
            // A first-play event needs three things: no play since the last stop or completion, a
            // player that is not full screen (getScreenState 1), and progress 0. Anything else,
            // such as resuming after a pause, logs an ordinary play event.
            if (isFinish && getScreenState() == 1 && progress == 0) {//视频播放过程中又回到0
                isFinish = false;

                if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
                    //车家号
                    PVArticleVideoUtils.recordCheJiaHaoVideoFirstPlayClickPv(String.valueOf(entity.id), sessionId, getScreenState(), isIntelligent ? 1 : 0, ((BaseNewsEntity) entity).pvid, 1);
                } else {
                    PVArticleVideoUtils.recordFirstPlayClickPV(String.valueOf(entity.id), sessionId, "2", getScreenState(), 2, ((BaseNewsEntity) entity).pvid);
                }

                if (videoPlayedTimeRecorder != null) {
                    videoPlayedTimeRecorder.onPlay(System.currentTimeMillis());
                }
            } else {

                if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
                    //车家号
                    PVArticleVideoUtils.recordCheJiaHaoVideoPlayClickPv(String.valueOf(entity.id), sessionId, getScreenState(), isIntelligent ? 1 : 0, ((BaseNewsEntity) entity).pvid, 1);
                } else {
                    PVArticleVideoUtils.recordPlayClickPV(String.valueOf(entity.id), sessionId, "2", getScreenState(), 2, ((BaseNewsEntity) entity).pvid);
                }

                if (videoPlayedTimeRecorder != null) {
                    videoPlayedTimeRecorder.onPlay(System.currentTimeMillis());
                }
            }

            isPlaying = true;
        }
    }

    @Override
    public void onPause() {
        isPlaying = false;

        if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
            //车家号
            PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionId, getScreenState(), isIntelligent ? 1 : 0, ((BaseNewsEntity) entity).pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);

        } else {
            PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionId, "2", getScreenState(), 2, ((BaseNewsEntity) entity).pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
        }


        // Only UVIDEO counts as 1 here, while onChangeUiStateType also counts U_THIRD_VIDEO.
        int isvideo = (entity.mediatype == MediaType.UVIDEO) ? 1 : 0;
        String seriesid = "";
        if (this.entity instanceof VideoEntity) {
            seriesid = ((VideoEntity) entity).seriesids;
        } else if (this.entity instanceof UVideoEntity) {
            seriesid = ((UVideoEntity) entity).seriesids;
        }
        VideoPlayedTimerPVBean videoPlayedTimerPVBean = new VideoPlayedTimerPVBean(84, mPVID,
                String.valueOf(entity.id), sessionId, isvideo, 1,
                System.currentTimeMillis(), "", seriesid);

        if (videoPlayedTimeRecorder != null) {
            videoPlayedTimeRecorder.onPause(videoPlayedTimerPVBean);
        }
    }

    @Override
    public void onStop() {
        // Progress is saved before the isPlaying check, so a stop while paused still records the
        // position under vId.
        PlayRecorder.getInstance().addProgress(3, vId, progress);

        // Resetting isFinish makes the next onPlay eligible to log as a first play if progress is
        // 0 by then.
        isFinish = true;//拖动到视频最后isFinish状态未变化
        // Stop events and the timer stop are logged only when the stop interrupts playback; a stop
        // after a pause was already reported by onPause.
        if (isPlaying) {

            if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
                //车家号
                PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionId, getScreenState(), isIntelligent ? 1 : 0, ((BaseNewsEntity) entity).pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);

            } else {
                PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionId, "2", getScreenState(), 2, ((BaseNewsEntity) entity).pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
            }


            int isvideo = (entity.mediatype == MediaType.UVIDEO) ? 1 : 0;
            String seriesid = "";
            if (this.entity instanceof VideoEntity) {
                seriesid = ((VideoEntity) entity).seriesids;
            } else if (this.entity instanceof UVideoEntity) {
                seriesid = ((UVideoEntity) entity).seriesids;
            }
            VideoPlayedTimerPVBean videoPlayedTimerPVBean = new VideoPlayedTimerPVBean(84, mPVID,
                    String.valueOf(entity.id), sessionId, isvideo, 1,
                    System.currentTimeMillis(), "", seriesid);

            if (videoPlayedTimeRecorder != null) {
                videoPlayedTimeRecorder.onStop(videoPlayedTimerPVBean);
            }

        }
        isPlaying = false;
    }

    @Override
    public void onChangeProgressBar(int currentTime) {

    }

    public void onChangeProgressBarProgress(int progress) {
        this.progress = progress;

        //在上下滑动的情况下 不应该保持播放状态，但是播放器也有可能一直保持播放状态，会导致播放器在上下滑动的时候播放了。这里做一下容错
        if (!isPlaying && ContinuedPlayUtils.isPlaying(cardView.getVideoView())) {
            isFinish = false;//因为是进度条
            onPlay();
        }
    }

    @Override
    public void playComplete() {
        // Removing the saved progress makes the next play of this video start from the beginning
        // instead of resuming.
        PlayRecorder.getInstance().deleteProgress(3, vId);

        //播放完成 更新PV统计
        if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
            //车家号
            PVArticleVideoUtils.recordCheJiaHaoVideoEndStatusPv(String.valueOf(entity.id), sessionId, getScreenState(), isIntelligent ? 1 : 0, ((BaseNewsEntity) entity).pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);
            // The UVIDEO branch logs both an end event and a stop event; the generic branch logs a
            // single status event.
            PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionId, getScreenState(), isIntelligent ? 1 : 0, ((BaseNewsEntity) entity).pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);

        } else {
            PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionId, "2", getScreenState(), 2, ((BaseNewsEntity) entity).pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
        }

        int isvideo = (entity.mediatype == MediaType.UVIDEO) ? 1 : 0;
        String seriesid = "";
        if (this.entity instanceof VideoEntity) {
            seriesid = ((VideoEntity) entity).seriesids;
        } else if (this.entity instanceof UVideoEntity) {
            seriesid = ((UVideoEntity) entity).seriesids;
        }
        VideoPlayedTimerPVBean videoPlayedTimerPVBean = new VideoPlayedTimerPVBean(84, mPVID,
                String.valueOf(entity.id), sessionId, isvideo, 1,
                System.currentTimeMillis(), "", seriesid);

        if (videoPlayedTimeRecorder != null) {
            videoPlayedTimeRecorder.onPlayComplete(videoPlayedTimerPVBean);
        }

        // Releases the managed video view before the card state is reset below.
        ArticlePlayManager.getInstance().clearVideoView(false, 0);

        //播放完成
        cardView.showVideoDuration(true);
        // Resets to the state a fresh listener has, so the next onPlay at progress 0 logs a first
        // play.
        isFinish = true;
        isPlaying = false;
        progress = 0;
        cardView.getVideoView().trySwitchBigAndSmall(false);
    }

    @Override
    public void onAudioFocusLoss() {

    }

    @Override
    public void onChangedScreenSizeBefore(boolean isFullScreen) {

    }

    @Override
    public void onChangedScreenSizeAfter(boolean isFullScreen) {
        // Entering full screen ends the list page PV and begins the video page PV, and leaving
        // does the reverse. An active play session is split across the change: a stop is logged
        // for the screen state being left and, unless the video has finished, a play is logged for
        // the state entered.
        if (isFullScreen) {

            PVArticleVideoUtils.pvVideoListEnd();

            if (isPlaying) {
                if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
                    //车家号
                    PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionId, 1, isIntelligent ? 1 : 0, ((BaseNewsEntity) entity).pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);

                    if (!isFinish) {
                        PVArticleVideoUtils.recordCheJiaHaoVideoPlayClickPv(String.valueOf(entity.id), sessionId, getScreenState(), isIntelligent ? 1 : 0, ((BaseNewsEntity) entity).pvid, 1);
                    }

                } else {
                    // The generic branch hard-codes the screen values: the stop uses 1 for the
                    // list state being left, and the play uses 0 for full screen. The UVIDEO
                    // branch uses getScreenState() for the new play instead.
                    PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionId, "2", 1, 2, ((BaseNewsEntity) entity).pvid, cardView.getViewHolder().getVideoView().isSmallWindow());

                    if (!isFinish) {
                        PVArticleVideoUtils.recordPlayClickPV(String.valueOf(entity.id), sessionId, "2", 0, 2, ((BaseNewsEntity) entity).pvid);
                    }
                }
            }

            // typeid is 1 only for TIEZI_VIDEO entities.
            int typeid = (entity.mediatype == MediaType.TIEZI_VIDEO) ? 1 : 0;
            String seriesid = "";

            if (this.entity instanceof VideoEntity) {
                seriesid = ((VideoEntity) entity).seriesids;
            } else if (this.entity instanceof UVideoEntity) {
                seriesid = ((UVideoEntity) entity).seriesids;
            }

            // Only the first series id from the entity's list is passed to the video page PV.
            String strSeriesid = ContinuedPlayUtils.obtainFirstSeriesId(seriesid);

            PVArticleVideoUtils.beginVideoPagePv(String.valueOf(entity.id), 11, strSeriesid, ((BaseNewsEntity) entity).pvid, false, typeid);
        } else {
            UmsAnalytics.pvEnd("video_page");

            PVArticleVideoUtils.pvVideoListStart(videoValue,isIntelligent ? 1 : 0);

            if (isPlaying) {


                if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
                    //车家号
                    PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionId, 0, isIntelligent ? 1 : 0, ((BaseNewsEntity) entity).pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);

                    if (!isFinish) {
                        PVArticleVideoUtils.recordCheJiaHaoVideoPlayClickPv(String.valueOf(entity.id), sessionId, getScreenState(), isIntelligent ? 1 : 0, ((BaseNewsEntity) entity).pvid, 1);
                    }

                } else {
                    // Mirrors the full-screen case: the stop uses 0 for full screen and the play
                    // uses 1 for the list.
                    PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionId, "2", 0, 2, ((BaseNewsEntity) entity).pvid, cardView.getViewHolder().getVideoView().isSmallWindow());

                    if (!isFinish) {
                        PVArticleVideoUtils.recordPlayClickPV(String.valueOf(entity.id), sessionId, "2", 1, 2, ((BaseNewsEntity) entity).pvid);
                    }
                }
            }
        }
    }

    @Override
    public boolean onClickBack() {
        return false;
    }

    @Override
    public boolean onKeyDownBack() {
        return false;
    }

    @Override
    public boolean onClickFullScreen() {
        return false;
    }

    @Override
    public void onChangeTopBottomLayoutVisibility(boolean isVisibility) {

    }

    @Override
    public boolean onFirstClickStartButton() {
        // Registers this card's video view, together with its entity, with the play manager before
        // the first start.
        ArticlePlayManager.getInstance().singlePlay(cardView.getVideoView(), entity, 0);
        return false;
    }

    @Override
    public boolean onClickPlay() {

        // iscurplay stays 0 for entity types other than VideoEntity and UVideoEntity, so those
        // entities always open the video detail page.
        int iscurplay = 0;
        if (entity instanceof VideoEntity) iscurplay = ((VideoEntity) entity).iscurplay;
        else if (entity instanceof UVideoEntity) iscurplay = ((UVideoEntity) entity).iscurplay;

        // With iscurplay 0 the tap opens the video detail page with source 11 and returns true.
        // Otherwise the card plays in place and false is returned.
        if (iscurplay == 0) {//跳转到视频详情页

            ActivityUtils.startVideoPageActivity(context, this.entity, 11, false);
            return true;
        }

        // Switches the manager to this card's video view only when the manager currently holds a
        // different one.
        if (cardView != null && cardView.getVideoView() != null && cardView.getVideoView() != ArticlePlayManager.getInstance().getVideoView()) {
            ArticlePlayManager.getInstance().singlePlay(cardView.getVideoView());
        }
        return false;
    }

    @Override
    public void onClickClaritySwitch(VideoInfo info) {
        PVArticlePageUtils.pvAritlceVideoClearClick(info.getQuality(), "" + vId);
    }

    @Override
    public boolean onChangeBottomContainerDisplay(boolean isVisibility) {
        return false;
    }

    @Override
    public boolean onChangeTopContainerDisplay(boolean isVisibility) {
        return false;
    }

    @Override
    public void onVideoVolumeChange(int volume) {

    }

    /**
     * @return 0:全屏
     * 1:竖屏
     */
    private int getScreenState() {
        // Returns 0 when full screen and 1 otherwise; a null cardView also gives 1.
        return cardView != null && cardView.getViewHolder().getVideoView().isFullScreen() ? 0 : 1;
    }
    
    @Override
    public void onChangeUiStateType(int type) {
        // The duration is shown only for UI state type 0.
        cardView.showVideoDuration((type == 0));
        // For type -1 the played-time recorder is told the video paused. The recorder is read
        // again from the view tag here instead of using the field set in the constructor.
        if(type == -1){
            int isvideo = (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) ? 1 : 0;
            String seriesid = "";
            if (this.entity instanceof VideoEntity) {
                seriesid = ((VideoEntity) entity).seriesids;
            } else if (this.entity instanceof UVideoEntity) {
                seriesid = ((UVideoEntity) entity).seriesids;
            }
            VideoPlayedTimerPVBean videoPlayedTimerPVBean = new VideoPlayedTimerPVBean(84, mPVID,
                    String.valueOf(entity.id), sessionId, isvideo, 1,
                    System.currentTimeMillis(), "", seriesid);

            if(cardView != null && cardView.getVideoView() != null){
                VideoPlayedTimeRecorder videoPlayedTimeRecorder = (VideoPlayedTimeRecorder) cardView.getVideoView().getTag(R.id.video_time_key);
                if (videoPlayedTimeRecorder != null) {
                    videoPlayedTimeRecorder.onPause(videoPlayedTimerPVBean);
                }
            }
        }
    }
    public void isAutoShowPage(boolean isIntelligent){
      // Picks one of two fixed page ids depending on the flag.
      this.mPVID=isIntelligent?  "article_car_show_list":"video_list_pv";
    }
}
