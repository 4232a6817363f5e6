/*
 * Wraps one AHVideoBizView player for an article page. The constructor either takes over a player
 * already held by ArticlePlayManager or SinglePlayManage for continued play, or builds a new one.
 * It then detaches the player from any old parent, applies the normal and full-screen settings and
 * installs OperateListener. The owner places obtain() in its layout, loads a video with setData,
 * attaches listeners with setOnLayoutListener and setPlayListener, and drives playback through the
 * remaining methods, most of which null-check the view and forward to it. continueType decides
 * both where the player comes from and whether release() resets it.
 */
package com.calbedor.main.article.play;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.bean.VideoPlayerEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.fragment.VideoDetailFragment;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoBizViewData;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.NetUtil;

import java.util.ArrayList;

public class PlayVideoPresenterImpl implements PlayPresenter<VideoPlayerEntity> {

    /**
     * Set true only in the continued-play branch of init, when the view's isGuessTheStatePlay
     * reports playing; a newly built player leaves it false.
     */
    public boolean isContinuedPlaySuccess;
    private AHVideoBizView mADVideoLayout;
    private BaseFragment context;
    /**
     * Only the value 15 changes behaviour here: it lets init keep quiet play mode, and it makes
     * OperateListener end quiet mode on a volume change.
     */
    private int videoFrom;
    private IPlayStateListener mIPlayStateListener;
    private IOperateListener mIOperateListener;

    // 续播类型：0 取 ArticlePlayManager 中的播放器，1 同上并停止其正在播放的视频，2 取 SinglePlayManage 中的播放器
    private String continueType = "";
    private boolean isPlayingWithHide = false;// 纯净模式是否点击播放;

    /**
     * When true, setData runs AHVideoBizViewUtils.commonInit on the view before setting the
     * thumbnail; owners call setInitThumbImage(false) before setData to skip that step.
     */
    private boolean isInitThumbImage = true;

    public PlayVideoPresenterImpl(BaseFragment context, int videoFrom,
            String continueType) {
        this.context = context;
        this.videoFrom = videoFrom;
        this.continueType = continueType;
        // init runs inside the constructor, so a configured view is ready for obtain() as soon as
        // construction returns.
        this.init();

    }

    public void setInitThumbImage(boolean isInitThumbImage) {
        this.isInitThumbImage = isInitThumbImage;
    }

    public boolean isPlayingWithHide() {
        return isPlayingWithHide;
    }

    public void setPlayingWithHide(boolean isPlayingWithHide) {
        this.isPlayingWithHide = isPlayingWithHide;
    }

    /**
     * The continued-play branch runs only when continueType is non-empty. A value other than 0, 1
     * or 2, or a manager with no cached player, leaves mADVideoLayout null, and the fallback below
     * then builds a fresh player.
     */
    private void init() {
        if (!TextUtils.isEmpty(continueType)) {

            if ("0".equals(continueType)
                    && ArticlePlayManager.getInstance().getVideoView() != null) {

                // 主内容页推荐的续播条件是在ArticlePlayManager中有缓存

                mADVideoLayout = ArticlePlayManager.getInstance().getVideoView();
                // 更换全屏按钮的Parent避免已经加过Parent
                ContinuedPlayUtils.replacePlayerView(mADVideoLayout, null);
                ContinuedPlayUtils.updateContext(mADVideoLayout, context.getContext());

                if (NetUtil.isMobile()
                        && AHVideoViewSetting.isOnlyWifiPlay()) {
                    // 移动网络且仅WiFi播放时重新开始播放
                    mADVideoLayout.stopPlay();
                    mADVideoLayout.startPlay();
                }
            } else if ("1".equals(continueType)) {
                // Takes the cached player and, if it is still playing, calls onStop on the state
                // listener its previous owner registered. Playback itself is not stopped, so the
                // auto-start check below finds it playing and does nothing.
                mADVideoLayout = ArticlePlayManager.getInstance().getVideoView();
                // 更换全屏按钮的Parent避免已经加过Parent
                ContinuedPlayUtils.replacePlayerView(mADVideoLayout, null);
                ContinuedPlayUtils.updateContext(mADVideoLayout, context.getContext());

                IPlayStateListener stateListener = null;
                if (mADVideoLayout != null) {
                    stateListener = mADVideoLayout
                            .getAHVideoPlayBizStateListener();
                }

                if (stateListener != null && ContinuedPlayUtils.isPlaying(mADVideoLayout)) {
                    // 通知原监听者停止
                    stateListener.onStop();
                }
            } else if ("2".equals(continueType)
                    && SinglePlayManage.getInstance().getSingleAHVideoBizView() != null) {
                mADVideoLayout = SinglePlayManage.getInstance().getSingleAHVideoBizView();
                // 更换全屏按钮的Parent避免已经加过Parent
                ContinuedPlayUtils.replacePlayerView(mADVideoLayout, null);
                ContinuedPlayUtils.updateContext(mADVideoLayout, context.getContext());

                if (NetUtil.isMobile()
                        && AHVideoViewSetting.isOnlyWifiPlay()) {
                    // 移动网络且仅WiFi播放时重新开始播放
                    mADVideoLayout.stopPlay();
                    mADVideoLayout.startPlay();
                }

            }

            // 未在播放且允许自动播放时开始播放
            if (mADVideoLayout != null
                    && !ContinuedPlayUtils.isPlaying(mADVideoLayout) &&
                    ContinuedPlayUtils.isAutoPlay(context.getContext())) {
                mADVideoLayout.startPlay();
            }
            // Checked after the auto-start above, so a player that was just started here can also
            // count as continued.
            if (mADVideoLayout != null
                    && mADVideoLayout.isGuessTheStatePlay()) {
                isContinuedPlaySuccess = true;
            }

            Log.d("init", "续播");
        } else {
            // A fresh player is built on the plugin's context, while the host activity is passed
            // to it separately through setHostContext.
            mADVideoLayout = new AHVideoBizView(PluginContext.getInstance()
                    .getContext());
            mADVideoLayout.setHostContext(context.getActivity());
        }

        // 没有可续播的播放器时新建一个
        if (mADVideoLayout == null) {
            mADVideoLayout = new AHVideoBizView(PluginContext.getInstance()
                    .getContext());
            mADVideoLayout.setHostContext(context.getActivity());
        }

        // Clears any views a previous owner left in the reserve layout.
        if (mADVideoLayout.getReserveLayout() != null) {
            mADVideoLayout.getReserveLayout().removeAllViews();
        }

        // A player taken from a manager may still sit in another page's layout; Android throws
        // when a view that already has a parent is added again, so it is detached first.
        if (mADVideoLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) mADVideoLayout.getParent())
                    .removeView(mADVideoLayout);
        }

        // In the normal setting, gravity-driven rotation is on only for a continued player. The
        // full-screen setting always has rotation and screen lock enabled.
        VideoViewConfig config = new VideoViewConfig();
        config.normalSetting = new AHVideoViewSetting()
                .setIsShowAlongProgressBar(false)
                .setIsSupportDoubleTouch(true)
                .setIsFastForwardAndRewind(true)
                .setIsShowBottomPlayButton(true)
                .setIsShowBottomContainer(true)
                .setIsResetBrightness(false)
                .setIsGravityInduction(!TextUtils.isEmpty(continueType));

        config.fullScreenSetting = AHVideoViewSetting.createFullScreenSetting()
                .setIsGravityInduction(true)
                .setIsLockScreen(true)
                .setIsShowBottomContainer(true);

        // Quiet mode survives only when videoFrom is 15 and the view was already in quiet mode;
        // any other source plays with sound.
        config.isQuietPlayMode = ((videoFrom == 15) && mADVideoLayout
                .isQuietPlayMode());

        ContinuedPlayUtils.setPlayerViewConfig(mADVideoLayout, config);

        mADVideoLayout.setSmallWindow(false);
        // Drops progress listeners registered by a previous owner; setPlayListener clears them
        // again before registering its own.
        mADVideoLayout.unregisterProgressChangeListenerAll();
        mADVideoLayout.setBackgroundColor(context.getResources().getColor(
                R.color.textcolor001));
        // This default listener stays in place until setOnLayoutListener replaces it on the view.
        mADVideoLayout.setVideoPlayOperateListener(new OperateListener());
        mADVideoLayout.setRatio(9, 16);
        // Starts the orientation handling that disablScreenOrientation and enableScreenOrientation
        // later turn off and on again.
        mADVideoLayout.registerOrientation();
    }

    /**
     * 切换全屏 参数为true时全屏，false时为切换为小窗
     */
    public void switchBigAndSmall(boolean isFullScreen) {
        if (mADVideoLayout != null) {
            mADVideoLayout.trySwitchBigAndSmall(isFullScreen);
        }
    }

    /**
     * [全屏状态|小屏状态]
     * 0 代表全屏状态 1代表小屏状态
     */
    public int getScreenState() {
        return mADVideoLayout.isFullScreen() ? 0 : 1;
    }

    @Override
    public View obtain() {
        return mADVideoLayout;
    }

    @Override
    public void setData(VideoPlayerEntity data) {
        // Does nothing when either the view or the data is null.
        if (mADVideoLayout != null && data != null) {
            // 与上次播放的视频不同时先停止旧视频
            String preVid = ContinuedPlayUtils.obtainVid(mADVideoLayout);

            // An empty preVid means nothing was loaded yet, so no stop is sent. An equal vid means
            // the same video continues, as in continued play, and its listener is left alone.
            if (!TextUtils.isEmpty(preVid) && !preVid.equals(data.VId)) {
                IPlayStateListener oldPlayStateListener = mADVideoLayout
                        .getAHVideoPlayBizStateListener();
                if (oldPlayStateListener != null && ContinuedPlayUtils.isPlaying(mADVideoLayout)) {
                    oldPlayStateListener.onStop();
                }
            }

            VideoBizViewData videoData = new VideoBizViewData();
            final VideoInfo videoInfo = new VideoInfo();
            videoInfo.setPlayurl(data.getVideoUrl());
            ArrayList<VideoInfo> copieslist = new ArrayList<VideoInfo>() {
            };
            videoData.setCopieslist(copieslist);

            mADVideoLayout.setVideoTitle(data.title);
            if (isInitThumbImage) {
                AHVideoBizViewUtils.commonInit(mADVideoLayout);
            }
            String ImageUrl = data.getImgUrl();
            // The ImageInfo is derived from sourceUrl, while the thumbnail image itself comes from
            // getImgUrl.
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(data.sourceUrl);
            mADVideoLayout.setThumbImageUrl(ImageUrl, imageInfo);
            MediaInfo mediaInfo = new MediaInfo(data.getVideoUrl(), data.VId, true);

            mADVideoLayout.setContentMediaInfo(mediaInfo);

        }
    }

    @Override
    public void play() {
        if (mADVideoLayout != null) {
            mADVideoLayout.startPlay();
        }
    }

    @Override
    public void setOnLayoutListener(IOperateListener listener) {
        // Stores the listener and sets it on the view in place of the OperateListener installed by
        // init, so the clarity, container and volume handling there no longer applies.
        mIOperateListener = listener;
        if (mADVideoLayout != null) {
            mADVideoLayout.setVideoPlayOperateListener(listener);
        }
    }

    @Override
    public void setPlayListener(IPlayStateListener listener) {
        // Clears progress listeners and registers the new state listener. If the player is already
        // playing, as a continued player may be, onPlay is called at once so the listener starts
        // in the right state rather than waiting for an event that has already passed.
        mIPlayStateListener = listener;
        if (mADVideoLayout != null) {
            mADVideoLayout.unregisterProgressChangeListenerAll();
            mADVideoLayout.registerPlayBizStateListener(mIPlayStateListener);
            if (ContinuedPlayUtils.isPlaying(mADVideoLayout)) {
                mIPlayStateListener.onPlay();
            }
        }
    }

    @Override
    public void release() {
        // A continued player came from a manager and is left as it is; only a player built by this
        // presenter is reset here.
        if (mADVideoLayout != null && TextUtils.isEmpty(continueType)) {
            // 非续播的播放器才在这里重置
            mADVideoLayout.resetVideoView();
        }
    }

    @Override
    public void onResume() {
        if (mADVideoLayout != null) {
            mADVideoLayout.onResume();
        }
    }

    @Override
    public void stop() {
        if (mADVideoLayout != null) {
            mADVideoLayout.stopPlay();
        }
    }

    @Override
    public void startPlayNoMatter234G() {
        if (mADVideoLayout != null) {
            mADVideoLayout.startPlayNoMatter234G();
        }
    }

    @Override
    public void pause() {
        if (mADVideoLayout != null) {
            mADVideoLayout.onPause();
        }
    }

    @Override
    public boolean isPlay() {
        // Returns false once the view is gone, for example after onDestory.
        return mADVideoLayout != null ? mADVideoLayout.isPlay() : false;
    }

    @Override
    public boolean isPause() {
        return mADVideoLayout != null ? mADVideoLayout.isPause() : false;
    }

    @Override
    public void hideOrShowTopContainer() {
        if (mADVideoLayout != null) {
            mADVideoLayout.hideOrShowTopContainer(false);
        }
    }

    @Override
    public void hideOrShowBottomContainer() {
        if (mADVideoLayout != null) {
            mADVideoLayout.hideOrShowBottomContainer(false);
        }
    }

    @Override
    public void hideOrShowClock() {
        if (mADVideoLayout != null) {
            mADVideoLayout.hideOrShowLookView(false);
        }
    }

    /**
     * This calls the view's switchBigAndSmall, while switchBigAndSmall above calls the view's
     * trySwitchBigAndSmall.
     */
    public void trySwitchBigAndSmall(boolean isFullScreen) {
        if (mADVideoLayout != null) {
            mADVideoLayout.switchBigAndSmall(isFullScreen);
        }
    }

    public LinearLayout getTopButtonLayout() {
        return mADVideoLayout != null ? mADVideoLayout.getTopRightCorner()
                : null;
    }

    /**
     * Returns null when either the view or its top bar is missing.
     */
    public LinearLayout getTopLeftButtonLayout() {
        return mADVideoLayout != null
                && mADVideoLayout.getTopBar() != null ? mADVideoLayout
                .getTopBar().getTopLeftCorner() : null;
    }

    public void goBack() {
        if (mADVideoLayout != null) {
            mADVideoLayout.goBack();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mADVideoLayout != null) {
            mADVideoLayout.onConfigurationChanged(newConfig);
        }
    }

    public void disablScreenOrientation() {
        if (mADVideoLayout != null) {
            mADVideoLayout.unregisterOrientation();
        }
    }

    public void enableScreenOrientation() {
        if (mADVideoLayout != null) {
            mADVideoLayout.registerOrientation();
        }
    }

    public boolean isTheStatePlaying() {
        return mADVideoLayout != null ? mADVideoLayout.isGuessTheStatePlay() : false;
    }

    /**
     * Drops both references. Afterwards the null-checked methods do nothing, and obtain and
     * getVideoView return null. The view is neither stopped nor reset here, so any stop or release
     * has to happen before this call.
     */
    public void onDestory() {
        mADVideoLayout = null;
        context = null;
    }


    public AHVideoBizView getVideoView() {
        return mADVideoLayout;
    }

    /**
     * Default operate listener installed by init; it reads the enclosing presenter's view,
     * fragment and videoFrom.
     */
    public class OperateListener extends AbstractOperateListener {
        public String vId;

        @Override
        public boolean onClickPlay() {
            return super.onClickPlay();
        }


        public void onClickClaritySwitch(VideoInfo videoInfo) {
            LogUtil.d("erlin", "pv Quality = " + videoInfo.getQuality()
                    + " , Desp = " + videoInfo.getDesp());
            // vId is reported with the chosen quality; it is whatever the owner assigned to this
            // listener, or the vid loaded in the view when none was assigned.
            PVArticlePageUtils.pvAritlceVideoClearClick(videoInfo.getQuality(),
                    vId != null || mADVideoLayout == null ? vId : ContinuedPlayUtils.obtainVid(mADVideoLayout));
        }

        @Override
        public boolean onChangeBottomContainerDisplay(boolean isShow) {
            // While the host is a VideoDetailFragment whose landscape play bill is visible, a
            // request to show the container returns true and skips the default handling. Hide
            // requests always go to the default handling.
            if (isShow && context instanceof VideoDetailFragment) {
                if (((VideoDetailFragment) context).getLandscapePlayBill() != null &&
                        ((VideoDetailFragment) context).getLandscapePlayBill().getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
            return super.onChangeBottomContainerDisplay(isShow);
        }

        @Override
        public boolean onChangeTopContainerDisplay(boolean isShow) {
            // Same rule as for the bottom container: a visible landscape play bill blocks showing
            // the top container.
            if (isShow && context instanceof VideoDetailFragment) {
                if (((VideoDetailFragment) context).getLandscapePlayBill() != null &&
                        ((VideoDetailFragment) context).getLandscapePlayBill().getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
            return super.onChangeTopContainerDisplay(isShow);
        }

        @Override
        public void onVideoVolumeChange(int currentVolume) {
            super.onVideoVolumeChange(currentVolume);
            // For source 15, any volume change ends muted playback by turning off both the stored
            // mute preference and the view's quiet mode.
            if (mADVideoLayout != null && videoFrom == 15) {
                SPUtil.setVideoMute(false);
                mADVideoLayout.setQuietPlayMode(false);
            }
        }
    }
}
