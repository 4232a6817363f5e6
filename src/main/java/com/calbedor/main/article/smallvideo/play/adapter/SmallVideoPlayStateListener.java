/*
 * Tracks playback of one small-video entity on one video view and reports its played time. onPlay
 * starts a VideoPlayedTimeRecorder stamped with the current time and the entity's session id.
 * Pause, stop, audio-focus loss and a UI state of -1 each send it a page-view bean. The progress
 * callback reports near-end playback once per pass and starts a fresh recorder when playback wraps
 * to the start. playComplete either restarts a looping video or hands off to the
 * PlayCompleteToNext callback.
 */
package com.calbedor.main.article.smallvideo.play.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.VideoPlayedTimerPVBean;
import com.calbedor.main.article.fragment.SmallVideoFuWrapper;
import com.calbedor.main.article.pvpoint.VideoPlayedTimeRecorder;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class SmallVideoPlayStateListener extends AbstractPlayStateListener {
    private AHVideoBizView videoBizView;
    private SmallVideoEntity entity;
    private VideoPlayedTimeRecorder mVideoPlayedTimeRecorder;
    /**
     * Passed to every bean, but each bean's pvid is then overwritten from the entity's
     * businessname.
     */
    private String pagePvId = "video_s_play_page_pv";
    /**
     * -1 until setSource runs; copied into every bean.
     */
    private int source = -1;
    private Activity activity;
    private StartupRecordAssist startupRecordAssist;
    /**
     * Set by onPlay and on a progress wrap, cleared at the first UI state 1, so the guide callback
     * fires at most once per play start.
     */
    private boolean isPlaying = false;
    private GuideAnimationListener guideAnimationListener;
    private SmallVideoFuWrapper smallVideoFuWrapper;

    /**
     * The view supplies loop state, restart and the progress maximum; the entity supplies the ids
     * for every bean.
     */
    public SmallVideoPlayStateListener(AHVideoBizView videoBizView, SmallVideoEntity entity) {
        this.videoBizView = videoBizView;
        this.entity = entity;
    }

    private PlayCompleteToNext playCompleteToNext;

    public interface PlayCompleteToNext {
        void playCompleteToNext();
    }

    public void setPlayCompleteToNext(PlayCompleteToNext playCompleteToNext) {
        this.playCompleteToNext = playCompleteToNext;
    }

    private PlayProgressBar playProgressBar;

    /**
     * Called on every progress tick with the current progress and the bar's maximum, whatever the
     * method name suggests.
     */
    public interface PlayProgressBar {
        void playCompleteToNext(int currentPosition, int totalPosition);
    }

    public void setPlayProgressBar(PlayProgressBar playProgressBar) {
        this.playProgressBar = playProgressBar;
    }


    public void setSource(int source) {
        this.source = source;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setGuideAnimationListener(GuideAnimationListener guideAnimationListener) {
        this.guideAnimationListener = guideAnimationListener;
    }

    public interface StartupRecordAssist {
        boolean isNeedRecordT8();
        void resetNeedRecordT8();
        void resetNeedRecordT80();
    }

    public void setStartupRecordAssist(StartupRecordAssist startupRecordAssist) {
        this.startupRecordAssist = startupRecordAssist;
    }

    public interface GuideAnimationListener {
        void tryPerformGuideAnimationIfNeed();
    }

    public void setSmallVideoFuWrapper(SmallVideoFuWrapper wrapper) {
        smallVideoFuWrapper = wrapper;
    }

    /**
     * Records completion only when looping, then restarts playback, or when not looping calls
     * playCompleteToNext if set. Without a recorder or entity it still restarts or hands off.
     */
    public void playComplete() {
        if (mVideoPlayedTimeRecorder != null && entity != null) {
            String objectId = String.valueOf(entity.id);
            String sessionId = entity.sessionid;
            String classId = entity.type;
            String seriesids = entity.seriesids + "";
            VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(68, pagePvId, objectId, sessionId, 3, 1, System.currentTimeMillis(), classId, seriesids, source);

            // Example: businessname abc gives video_s_abc_page_pv, while an empty or null name
            // gives the other-page id.
            if (TextUtils.isEmpty(entity.businessname)) {
                bean.pvid = "video_s_other_page_pv";
            } else {
                bean.pvid = "video_s_" + entity.businessname + "_page_pv";
            }

            if (videoBizView.isLoopPlay()) {
                mVideoPlayedTimeRecorder.onPlayComplete(bean);
            }
        }

        if (videoBizView.isLoopPlay()) {
            videoBizView.startPlay();
        } else {
            if (playCompleteToNext != null) {
                playCompleteToNext.playCompleteToNext();
            }
        }
    }

    @Override
    public void onPlay() {
        super.onPlay();
        // The t8 startup event is recorded only while the assist asks for it; the flag is reset
        // before posting, so later plays skip this block.
        if (startupRecordAssist != null && startupRecordAssist.isNeedRecordT8()) {
            startupRecordAssist.resetNeedRecordT8();
            StartupRecordHelper.recordUserDefined(182003, "pageType", "0xB1");
            StartupRecordHelper.recordTimestamp(182003, "t8");
            StartupRecordHelper.postEvent(182003);
        }
        String s = entity != null ? entity.sessionid : "";
        // Each play replaces the recorder, so time is measured from the latest play start; a null
        // entity gives an empty session id.
        mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(), 68, s);
        isPlaying = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayedTimeRecorder != null) {
            String objectId = entity != null ? String.valueOf(entity.id) : "";
            String sessionId = entity != null ? entity.sessionid : "";
            String classId = entity != null ? entity.type : "";
            String seriesids = entity != null ? entity.seriesids : "";
            VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(68, pagePvId, objectId, sessionId, 3, 1, System.currentTimeMillis(), classId, seriesids, source);

            if (TextUtils.isEmpty(entity.businessname)) {
                bean.pvid = "video_s_other_page_pv";
            } else {
                bean.pvid = "video_s_" + entity.businessname + "_page_pv";
            }
            mVideoPlayedTimeRecorder.onPause(bean);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mVideoPlayedTimeRecorder != null) {
            String objectId = entity != null ? String.valueOf(entity.id) : "";
            String sessionId = entity != null ? entity.sessionid : "";
            String classId = entity != null ? entity.type : "";
            String seriesids = entity != null ? entity.seriesids : "";
            VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(68, pagePvId, objectId, sessionId, 3, 1, System.currentTimeMillis(), classId, seriesids, source);

            if (TextUtils.isEmpty(entity.businessname)) {
                bean.pvid = "video_s_other_page_pv";
            } else {
                bean.pvid = "video_s_" + entity.businessname + "_page_pv";
            }
            mVideoPlayedTimeRecorder.onStop(bean);
        }
    }

    @Override
    public void onChangeUiStateType(int stateType) {
        super.onChangeUiStateType(stateType);
        // Fires the guide callback on the first UI state 1 after a play start.
        if (isPlaying && stateType == 1) {
            isPlaying = false;
            if (guideAnimationListener != null) {
                guideAnimationListener.tryPerformGuideAnimationIfNeed();
            }
        }

        // A UI state of -1 ends the recording the same way as onStop.
        if (mVideoPlayedTimeRecorder != null && stateType == -1) {
            String objectId = entity != null ? String.valueOf(entity.id) : "";
            String sessionId = entity != null ? entity.sessionid : "";
            String classId = entity != null ? entity.type : "";
            String seriesid = entity != null ? entity.seriesids : "";
            VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(68, pagePvId, objectId, sessionId, 3, 1, System.currentTimeMillis(), classId, seriesid, source);

            if (TextUtils.isEmpty(entity.businessname)) {
                bean.pvid = "video_s_other_page_pv";
            } else {
                bean.pvid = "video_s_" + entity.businessname + "_page_pv";
            }
            mVideoPlayedTimeRecorder.onStop(bean);
        }
    }

    @Override
    public void onAudioFocusLoss() {
        super.onAudioFocusLoss();
        if (mVideoPlayedTimeRecorder != null) {
            String objectId = entity != null ? String.valueOf(entity.id) : "";
            String sessionId = entity != null ? entity.sessionid : "";
            String classId = entity != null ? entity.type : "";
            String seriesid = entity != null ? entity.seriesids : "";
            VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(68, pagePvId, objectId, sessionId, 3, 1, System.currentTimeMillis(), classId, seriesid, source);

            if (TextUtils.isEmpty(entity.businessname)) {
                bean.pvid = "video_s_other_page_pv";
            } else {
                bean.pvid = "video_s_" + entity.businessname + "_page_pv";
            }
            mVideoPlayedTimeRecorder.onStop(bean);
        }
    }

    /**
     * True after the near-end report for the current pass; reset when progress wraps below 10%.
     */
    private boolean isCurrentInfo;
    private boolean isCurrentFinish;

    @Override
    public void onChangeProgressBarProgress(int progress) {
        super.onChangeProgressBarProgress(progress);
        // Any exception during progress handling is swallowed, so a throwing callback only skips
        // this tick.
        try {
            if (videoBizView != null) {
                if (playProgressBar != null) {
                    playProgressBar.playCompleteToNext(progress, videoBizView.getProgressBarMax());
                }

                // Example: max 1000 and progress 995 give 0.995, above 0.99; a later progress of
                // 50 gives 0.05, below 0.1. Float division by a max of 0 yields NaN or infinity
                // rather than throwing.
                float precent = progress * 1.0f / videoBizView.getProgressBarMax();
                // Near the end of the video: report the played time once per pass
                if (precent > 0.99 && !isCurrentInfo) {
                    // The flag is set before the recorder check, so a pass counts as reported even
                    // with no recorder or when not looping.
                    isCurrentInfo = true;
                    if (mVideoPlayedTimeRecorder != null) {
                        String objectId = entity != null ? String.valueOf(entity.id) : "";
                        String sessionId = entity != null ? entity.sessionid : "";
                        String classId = entity != null ? entity.type : "";
                        String seriesid = entity != null ? entity.seriesids : "";
                        VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(68, pagePvId, objectId, sessionId, 3, 1, System.currentTimeMillis(), classId, seriesid, source);

                        if (TextUtils.isEmpty(entity.businessname)) {
                            bean.pvid = "video_s_other_page_pv";
                        } else {
                            bean.pvid = "video_s_" + entity.businessname + "_page_pv";
                        }

                        // Played time is reported here only when looping.
                        if (videoBizView.isLoopPlay()) {
                            mVideoPlayedTimeRecorder.onStop(bean);
                        }
                    }
                }
                // Playback restarted from the beginning: start a new recording
                else if (isCurrentInfo && precent < 0.1) {
                    // A new recorder times the next loop, and isPlaying is set again so the guide
                    // check can fire once more.
                    String sessionId = entity != null ? entity.sessionid : "";
                    mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(), 68, sessionId);
                    isPlaying = true;
                    isCurrentInfo = false;
                }
            }
        } catch (Exception e) {
        }
    }

    public void setCurrentFinish(boolean currentFinish) {
        isCurrentFinish = currentFinish;
    }

}
