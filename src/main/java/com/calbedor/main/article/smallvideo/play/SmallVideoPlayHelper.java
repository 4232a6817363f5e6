/*
 * Provides the single AHVideoBizView used by the small-video play screen, either reusing a player
 * from elsewhere or creating a new one, then detaching it and applying a fixed configuration.
 * continueType chooses the source: "0" and "1" take ArticlePlayManager's view, "2" takes
 * SinglePlayManage's view, and an empty value builds a fresh view with startup timestamps around
 * its construction. Any path that ends without a view falls back to a new one, so obtain() returns
 * a non-null view after construction. The other public methods forward play, stop, resume, reset
 * and state queries to that view, each guarding against null.
 */
package com.calbedor.main.article.smallvideo.play;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.VideoViewConfig;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.utils.NetUtil;

public class SmallVideoPlayHelper {

    private AHVideoBizView mADVideoLayout;
    private Activity activity;
    private String continueType;


    /**
     * init() runs inside the constructor, so the view is ready as soon as the helper exists.
     */
    public SmallVideoPlayHelper(Activity context, String continueType) {
        this.activity = context;
        this.continueType = continueType;
        init();

    }


    private void init() {
        IPlayStateListener mSurfaceListener = null;
        if (!TextUtils.isEmpty(continueType)) {
            // "0" reuses the manager's view only when one exists; otherwise it falls through to
            // the fallback below.
            if ("0".equals(continueType) && ArticlePlayManager.getInstance().getVideoView() != null) {
                mADVideoLayout = ArticlePlayManager.getInstance().getVideoView();
                ContinuedPlayUtils.replacePlayerView(mADVideoLayout, null);
                ContinuedPlayUtils.updateContext(mADVideoLayout, activity);
                // On mobile data with the Wi-Fi-only playback setting on, the reused player is
                // stopped and then started again.
                if (NetUtil.isMobile() && AHVideoViewSetting.isOnlyWifiPlay()) {
                    mADVideoLayout.stopPlay();
                    mADVideoLayout.startPlay();
                }
            } else if ("1".equals(continueType)) {
                // Unlike "0", this case does not restart the player; if the view is playing, it
                // calls onStop on the view's state listener.
                mADVideoLayout = ArticlePlayManager.getInstance().getVideoView();
                ContinuedPlayUtils.replacePlayerView(mADVideoLayout, null);
                ContinuedPlayUtils.updateContext(mADVideoLayout, activity);
                if (mADVideoLayout != null) {
                    mSurfaceListener = mADVideoLayout.getAHVideoPlayBizStateListener();
                }
                if (mSurfaceListener != null && ContinuedPlayUtils.isPlaying(mADVideoLayout)) {
                    mSurfaceListener.onStop();
                }
            } else if ("2".equals(continueType) && SinglePlayManage.getInstance().getSingleAHVideoBizView() != null) {//单页面
                mADVideoLayout = SinglePlayManage.getInstance().getSingleAHVideoBizView();
                ContinuedPlayUtils.replacePlayerView(mADVideoLayout, null);
                ContinuedPlayUtils.updateContext(mADVideoLayout, activity);
                if (NetUtil.isMobile() && AHVideoViewSetting.isOnlyWifiPlay()) {
                    mADVideoLayout.stopPlay();
                    mADVideoLayout.startPlay();
                }
            }

            // This applies to any reused view: playback starts when the view is not already
            // playing and auto-play is allowed for this activity.
            if (mADVideoLayout != null && !ContinuedPlayUtils.isPlaying(mADVideoLayout) && ContinuedPlayUtils.isAutoPlay(activity)) {
                mADVideoLayout.startPlay();
            }

            Log.d("init", "续播");
        } else {
            // The two timestamps under id 182003 bracket only the construction of the new view.
            StartupRecordHelper.recordTimestamp(182003,"ac_videoinitstart");
            // The view is built with the plugin context and gets the activity separately as its
            // host context.
            mADVideoLayout = new AHVideoBizView(PluginContext.getInstance().getContext());
            StartupRecordHelper.recordTimestamp(182003, "ac_videoinitend");
            mADVideoLayout.setHostContext(activity);
        }

        // Covers a continueType matching no case, and a manager that had no view to give.
        if (mADVideoLayout == null) {
            mADVideoLayout = new AHVideoBizView(PluginContext.getInstance().getContext());
            mADVideoLayout.setHostContext(activity);
        }

        if (mADVideoLayout.getReserveLayout() != null) {
            // Clears whatever was left in the reserve layout from earlier use of a reused view.
            mADVideoLayout.getReserveLayout().removeAllViews();
        }

        // A view that still has a parent cannot be added to another ViewGroup, so it is detached
        // here before the caller places it.
        if (mADVideoLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) mADVideoLayout.getParent()).removeView(mADVideoLayout);
        }

        VideoViewConfig videoViewConfig = new VideoViewConfig();
        videoViewConfig.normalSetting = new AHVideoViewSetting()
                .setIsShowAlongProgressBar(false)
                .setIsSupportDoubleTouch(true)
                .setIsFastForwardAndRewind(true)
                .setIsShowBottomPlayButton(true)
                .setIsShowBottomContainer(true)
                .setIsResetBrightness(false)
                .setIsGravityInduction(!TextUtils.isEmpty(continueType) ? true : false);

        videoViewConfig.fullScreenSetting = AHVideoViewSetting.createFullScreenSetting()
                .setIsGravityInduction(true)
                .setIsLockScreen(true)
                .setIsShowBottomContainer(true);

        ContinuedPlayUtils.setPlayerViewConfig(mADVideoLayout, videoViewConfig);





        // Removes every progress listener, so none stays attached from earlier use of the view.
        mADVideoLayout.unregisterProgressChangeListenerAll();
    }


    public AHVideoBizView obtain() {
        return mADVideoLayout;
    }


    public void play() {
        if (mADVideoLayout != null) {
            mADVideoLayout.startPlay();

        }
    }

    public void release() {
        // Resets the view but keeps the same instance, so obtain() still returns it afterwards.
        if (mADVideoLayout != null) mADVideoLayout.resetVideoView(true, false);
    }

    public void onResume() {
        if (mADVideoLayout != null)

            mADVideoLayout.onResume();
    }

    public void stop() {
        if (mADVideoLayout != null) mADVideoLayout.stopPlay();
    }

    public boolean isPlay() {
        // Reports false when there is no view.
        return mADVideoLayout != null ? mADVideoLayout.isPlay() : false;
    }


}
