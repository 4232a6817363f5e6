/*
 * Overlays a native video player on a WebView at the position the page reports, and moves it
 * between the page and a floating sticky window as the page scrolls. playVideo parses the page's
 * JSON into Params, tears down any earlier player, builds a fresh AHVideoBizView, places it in the
 * WebView with AbsoluteLayout params scaled by the WebView's zoom, and starts playback from a
 * saved progress. onScroll compares the video's pixel span with the visible window. When the video
 * leaves view, phones move the player into the sticky container, while tablets and the evaluation
 * list pause it instead. The host must forward onResume, onPause, onConfigurationChanged and
 * onDestroy, and a non-null params field marks an active video.
 */
package com.calbedor.main.article.activitys.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.AH100ScrollerDataEntity;
import com.calbedor.main.article.bean.VideoPlayedTimerPVBean;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.VideoPlayedTimeRecorder;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.video.PlayRecorder;
import com.calbedor.main.article.view.pairscrollview.AutoScrollView;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoBizViewData;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

import java.util.ArrayList;

import org.json.JSONObject;

public class WebVideoPlayHelper {
    /**
     * Captured at construction and refreshed in addVideoViewToWeb; every video height here is
     * screenWidth * ratio, so inline sizing assumes the video spans a width derived from the full
     * screen.
     */
    private float screenWidth = ScreenUtils.getScreenWidth(PluginContext.getInstance().getContext());
    private Activity activity;
    private String articleTitle = "";
    private String newsId = "";
    private String seriesId = ""; //车系id
    private String pagePV = ""; //正文页pv点
    private AHVideoBizView videoBizView;
    private WebView webView;
    private WebVideoPlayLayout stickyContainer;
    private AutoScrollView autoScrollView;
    private Params mParams;
    /**
     * 播放的视频信息
     */
    private Params params;
    /**
     * Last computed visibility; it starts true so the first scroll that finds the video off screen
     * counts as a change.
     */
    private boolean isVideoVisible = true;
    /**
     * Set by onPause only when full-screen playback was interrupted, and consumed by onResume to
     * restart it once.
     */
    private boolean isPlayVideo = false;
    private boolean isAhEvaluation;//是否为口碑列表
    /**
     * Keeps onScroll reacting after a scroll-out pause has made isPlay() false, so scrolling back
     * can resume playback.
     */
    private boolean mVideoOnScrollIsPlay;//滚动移出可视区域时视频是否在播放

    /**
     * All three views are required. Closing the sticky window detaches the player and clears
     * params, so later scrolls ignore it instead of putting it back on the page.
     */
    public WebVideoPlayHelper(Activity activity, WebView webView, WebVideoPlayLayout stickyContainer) {
        if (activity == null || webView == null || stickyContainer == null) {
            throw new IllegalArgumentException("参数非法");
        }
        this.activity = activity;
        this.webView = webView;
        this.stickyContainer = stickyContainer;

        this.stickyContainer.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeVideoViewFromStickyContainer();
                resetPlayHelper();
            }
        });
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setNewsId(String newsId) {
        if (newsId != null) {
            this.newsId = newsId;
        }
    }

    public void setSeriesId(String seriesId) {
        if (seriesId != null) {
            this.seriesId = seriesId;
        }
    }

    public void setPagePV(String pagePV) {
        if (pagePV != null) {
            this.pagePV = pagePV;
        }
    }

    public void setAutoScrollView(AutoScrollView autoScrollView) {
        this.autoScrollView = autoScrollView;
    }

    public void setAhEvaluation(boolean ahEvaluation) {
        isAhEvaluation = ahEvaluation;
    }

    /**
     * 网页播放视频
     */
    public void playVideo(JSONObject data) {
        // Debounces rapid taps so two close play requests cannot each build a player.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        // parseParams yields null when any required key is missing or has the wrong type, and an
        // empty source URL is treated the same way.
        Params tempParams = Params.parseParams(data);
        if (tempParams == null || TextUtils.isEmpty(tempParams.videoSrc)) {
            return;
        }
        // The teardown must run before params is assigned, because resetPlayHelper sets params to
        // null and would otherwise wipe the new value.
        removeVideoViewFromWebView();
        removeVideoViewFromStickyContainer();
        resetPlayHelper();
        params = tempParams;
        // A new AHVideoBizView is built on each call (when activity is non-null), so the earlier
        // instance is dropped rather than reused.
        ensureInitVideoView(activity);
        setVideoViewInfo(params);
        addVideoViewToWeb(tempParams);
        //直接播放
        postDelayPlayVideo();
    }

    /**
     * WebView滚动
     *
     * @param isLocationChange 判断页面是滚动还是切换操作
     */
    public void onScroll(int scrollY, boolean isLocationChange) {
        // The public entry never forces a layout; only responseVideoInfoChanged does.
        onScroll(scrollY, false, isLocationChange);
    }

    private void onScroll(int scrollY, boolean forceLayout, boolean isLocationChange) {
        // Nothing happens without an active video, in full screen, or when the video is neither
        // playing, paused by a scroll-out, nor being forced.
        if (params == null || videoBizView == null || !(videoBizView.isPlay() || forceLayout || mVideoOnScrollIsPlay) || videoBizView.isFullScreen()) {
            return;
        }
        boolean isVideoVisibleTemp = true;
        // Example: y=400 at scale 2 gives top 800; screenWidth 1080 and ratio 0.5625 give height
        // 607.5, so bottom 1407. With a 1920px WebView, scrollY 1500 exceeds 1407 and the video is
        // hidden, while scrollY 0 gives a window bottom of 1920, which is at least 800, so it is
        // visible.
        int containerHeight = webView.getHeight();
        double webVideoViewTop = params.y * webView.getScale();
        float webVideoViewHeight = screenWidth * params.ratio;
        double webVideoViewBottom = webVideoViewTop + webVideoViewHeight;
        int webVideoTop = (int) webVideoViewTop;
        int webVideoBottom = (int) webVideoViewBottom;
        double scrollTop = scrollY;
        double newsContainerBottom = scrollY + containerHeight;
        if (scrollTop > webVideoBottom) {
            isVideoVisibleTemp = false;
        } else if (newsContainerBottom < webVideoTop) {
            isVideoVisibleTemp = false;
        }
        // Reacts only to a change in visibility, or on every forced call even if visibility is
        // unchanged.
        if (isVideoVisible != isVideoVisibleTemp || forceLayout) {
            isVideoVisible = isVideoVisibleTemp;
            // A hidden video caused by a location change takes the else branch instead, so a jump
            // re-anchors the player on the page rather than floating it.
            if (!isVideoVisible && !isLocationChange) {
                //平板或口碑列表时暂停播放，手机添加小窗播放
                if (AHPadAdaptUtil.isPad(activity) || isAhEvaluation) {
                    // Pauses only a video that is actually playing, and remembers that fact so the
                    // visible branch later restarts it.
                    if (videoBizView != null && videoBizView.isPlay()) {
                        videoBizView.onPause();
                        videoBizView.stopPlay();
                        mVideoOnScrollIsPlay = true;
                    }
                } else {
                    // On phones the player keeps playing in the floating window.
                    addVideoViewToStickyContainer();
                }
            } else {
                // Re-anchors on the page, which also empties the sticky container.
                addVideoViewToWeb(params);
                //小屏视频滑动至可视区域，大屏视频播放
                if (AHPadAdaptUtil.isPad(activity) || isAhEvaluation) {
                    if (videoBizView != null) {
                        // The flag is cleared here, so the tablet path restarts a scroll-paused
                        // video at most once. A location change pauses it instead, because the
                        // page jumped rather than scrolled.
                        mVideoOnScrollIsPlay = false;
                        if (isLocationChange) {
                            videoBizView.onPause();
                            videoBizView.stopPlay();
                        } else {
                            videoBizView.startPlay();
                        }
                    }
                }
            }
        }
    }

    public void onResume() {
        if (videoBizView != null) {
            videoBizView.onResume();
            // Restarts full-screen playback that onPause stopped, then clears the request so it
            // runs only once.
            if (isPlayVideo) {
                isPlayVideo = false;
                videoBizView.startPlay();
            }
            // A player left in the floating window outside full screen is discarded on return
            // rather than restored.
            if (!videoBizView.isFullScreen() && stickyContainer != null && stickyContainer.hasVideoView(videoBizView)) {
                removeVideoViewFromStickyContainer();
                resetPlayHelper();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (videoBizView != null) {
            videoBizView.onConfigurationChanged(newConfig);
            //视频全屏播放时，记录展示PV
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape is taken as full-screen viewing, so each rotation to landscape records
                // one view event for this article.
                PVArticlePageUtils.recordArticleH5VideoFullClickPV(newsId);
            }
        }
    }

    public void onPause() {
        if (videoBizView != null) {
            // Only full-screen playback is remembered for restart; inline playback stays stopped
            // after the host resumes.
            if (videoBizView.isGuessTheStatePlay() && videoBizView.isFullScreen()) {
                isPlayVideo = true;
            }
            videoBizView.onPause();
            videoBizView.stopPlay();
        }
    }

    public void onDestroy() {
        // resetPlayHelper needs the view to reset it, so the reference is dropped only afterwards.
        resetPlayHelper();
        videoBizView = null;
    }

    public String getVid() {
        // Returns an empty string when no video is active.
        return params != null ? params.vid : "";
    }

    /**
     * Handles the page reporting that a video moved: reports for other vids are ignored, and a new
     * y forces a relayout at the scroll view's current offset. Without an AutoScrollView, only y
     * is stored.
     */
    public void responseVideoInfoChanged(JSONObject object, boolean isLocationChange) {
        if (params == null || object == null) {
            return;
        }
        String vid = object.optString("vid");
        if (TextUtils.isEmpty(vid) || !vid.equals(params.vid)) {
            return;
        }
        // -1 is the "absent" default, so a reported y of exactly -1 is also ignored.
        double y = object.optDouble("y", -1);
        if (y != -1) {
            params.y = y;
            if (autoScrollView != null) {
                onScroll(autoScrollView.getContentScrollY(), true, isLocationChange);
            }
        }
    }

    /**
     * 重置小视频播放
     */
    private void resetPlayHelper() {
        // The prohibited scroll region is removed before params is cleared, because
        // addOrRemoveScrollViewProhibited does nothing once params is null.
        tryResetVideoView();
        addOrRemoveScrollViewProhibited(false);
        params = null;
        isVideoVisible = true;
        mVideoOnScrollIsPlay = false;
    }

    /**
     * 设置视频信息
     */
    private void setVideoViewInfo(Params params) {
        // Skips re-initialising when ContinuedPlayUtils reports that the view already holds this
        // source, and wraps the single URL and vid in a one-item copies list otherwise.
        if (videoBizView != null && params != null && !ContinuedPlayUtils.isEqualData(params.videoSrc, videoBizView.getCurrentVideoInfo())) {
            VideoBizViewData videoBizViewData = new VideoBizViewData();
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setPlayurl(params.videoSrc);
            videoInfo.setId(params.vid);
            ArrayList<VideoInfo> videoInfoList = new ArrayList<>();
            videoInfoList.add(videoInfo);
            videoBizViewData.setCopieslist(videoInfoList);
            videoBizView.initVideoViewData(videoBizViewData, null, true);
        }
    }

    private void postDelayPlayVideo() {
        if (videoBizView != null) {
            String vid = null;
            if (params != null) {
                vid = params.vid;
            }
            // Resumes from the progress that onStop or onAudioFocusLoss saved under the same key 7
            // and vid; playComplete deletes it so finished videos restart.
            int progress = PlayRecorder.getInstance().getProgress(7, vid);
            videoBizView.startPlay(progress);
        }
    }

    /**
     * 添加视频View到WebView
     */
    private void addVideoViewToWeb(Params params) {
        mParams = params;
        // Re-read on every placement, so sizes follow the current screen width, for example after
        // a rotation.
        screenWidth = ScreenUtils.getScreenWidth(PluginContext.getInstance().getContext());
        if (webView != null && videoBizView != null && params != null) {
            removeVideoViewFromStickyContainer();

            // Example: screenWidth 1080, w 0.9 and ratio 0.5625 give 972x607; x 10 and y 400 at
            // scale 2 give position (20, 800).
            double width = screenWidth * params.w;
            float height = screenWidth * params.ratio;
            double x = params.x * webView.getScale();
            double y = params.y * webView.getScale();
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((int) width, (int) height, (int) x, (int) y);
            // An already attached player only gets new layout params. Otherwise it is first
            // detached from any other parent, since Android throws if a view with a parent is
            // added again.
            if (videoBizView.getParent() == webView) {
                videoBizView.setLayoutParams(layoutParams);
                videoBizView.requestLayout();
            } else {
                removeVideoViewFromParent(videoBizView);
                webView.addView(videoBizView, layoutParams);
                videoBizView.setVisibility(View.VISIBLE);
            }
            // Inline mode lets touches through, drops loading and failure overlays, and shows the
            // centre button and control bar; addVideoViewToStickyContainer sets the opposite.
            videoBizView.setInterceptTouchEvent(false);
            videoBizView.setLoadingLayout(null);
            videoBizView.setLoadFailLayout(null);
            AHVideoViewSetting videoViewSetting = videoBizView.getAHVideoViewNormalSetting();
            if (videoViewSetting != null) {
                videoViewSetting.setIsShowCenterStartButton(true);
                videoViewSetting.setIsShowBottomContainer(true);
            }
        }
    }

    /**
     * 添加视频View到StickyContainer
     */
    private void addVideoViewToStickyContainer() {
        // params is required because the floating height comes from params.ratio.
        if (stickyContainer != null && videoBizView != null && params != null) {
            removeVideoViewFromWebView();
            stickyContainer.addVideoView(videoBizView, params.ratio, articleTitle);
            // In the floating window the control bar is hidden and touches are intercepted, so a
            // tap reaches the layout's full-screen handler.
            videoBizView.hideOrShowBottomContainer(false);
            videoBizView.setInterceptTouchEvent(true);
            AHVideoViewSetting videoViewSetting = videoBizView.getAHVideoViewNormalSetting();
            if (videoViewSetting != null) {
                videoViewSetting.setIsShowCenterStartButton(false);
                videoViewSetting.setIsShowBottomContainer(false);
            }
        }
    }

    private void tryResetVideoView() {
        if (videoBizView != null) {
            videoBizView.resetVideoView(true, true);
        }
    }

    private void removeVideoViewFromWebView() {
        if (webView != null && videoBizView != null) {
            webView.removeView(videoBizView);
        }
    }

    /**
     * Empties the whole container and hides it, whichever player it held.
     */
    private void removeVideoViewFromStickyContainer() {
        if (stickyContainer != null) {
            stickyContainer.removeVideoView();
        }
    }

    private void removeVideoViewFromParent(AHVideoBizView videoBizView) {
        if (videoBizView != null && videoBizView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) videoBizView.getParent();
            parent.removeView(videoBizView);
        }
    }

    /**
     * 创建视频 View
     */
    private void ensureInitVideoView(Activity activity) {
        // The callbacks below read the fields videoBizView and params at call time, not their
        // values at creation.
        if (activity != null) {
            videoBizView = new AHVideoBizView(PluginContext.getInstance().getContext());
            videoBizView.setHostContext(activity);
            videoBizView.setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
                @Override
                public void cancel() {
                    // Cancelling the mobile-data alert closes only a floating player; an inline
                    // one is left in place.
                    if (stickyContainer != null && stickyContainer.hasVideoView(videoBizView)) {
                        removeVideoViewFromStickyContainer();
                        resetPlayHelper();
                    }
                }
            });
            videoBizView.setVideoPlayOperateListener(new AbstractOperateListener() {
                @Override
                public boolean onChangeBottomContainerDisplay(boolean isDisplay) {
                    // While the control bar is shown, the video's area is registered as a
                    // prohibited region on the AutoScrollView, and it is removed when the bar
                    // hides.
                    addOrRemoveScrollViewProhibited(isDisplay);
                    return super.onChangeBottomContainerDisplay(isDisplay);
                }
            });
            videoBizView.registerPlayBizStateListener(new AbstractPlayStateListener() {
                // Play-time reporting state for one session: created in onPlay, then closed and
                // nulled by pause, stop, completion or focus loss, so each session is reported
                // once.
                private VideoPlayedTimeRecorder playedTimeRecorder; //PV打点
                private VideoPlayedTimerPVBean pvBean;
                // Last progress-bar value, saved as the resume point on stop and focus loss.
                private int progress;

                @Override
                public void onPlay() {
                    String sessionid = "";
                    if (params != null) {
                        sessionid = params.sessionid;
                    }
                    // Each start opens a new timed session stamped with the current time and the
                    // page's sessionid, or "" without one.
                    playedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(), 78, sessionid);
                    pvBean = new VideoPlayedTimerPVBean(78, pagePV, newsId, sessionid, 0, 1, 0L, "", seriesId);
                    // The orientation sensor is registered only while playing, and unregistered on
                    // pause, stop, completion and focus loss.
                    enableScreenOrientation();
                }

                @Override
                public void onChangeProgressBarProgress(int progress) {
                    this.progress = progress;
                }

                @Override
                public void onPause() {
                    if (playedTimeRecorder != null && pvBean != null) {
                        pvBean.time = System.currentTimeMillis();
                        playedTimeRecorder.onPause(pvBean);
                        playedTimeRecorder = null;
                        pvBean = null;
                    }
                    disableScreenOrientation();
                }

                @Override
                public void onStop() {
                    // Saves the resume point so the next playVideo for this vid continues from it.
                    if (params != null) {
                        PlayRecorder.getInstance().addProgress(7, params.vid, progress);
                    }
                    if (playedTimeRecorder != null && pvBean != null) {
                        pvBean.time = System.currentTimeMillis();
                        playedTimeRecorder.onStop(pvBean);
                        playedTimeRecorder = null;
                        pvBean = null;
                    }
                    disableScreenOrientation();
                }

                /**
                 * 如果视频播放到结尾，则将上次播放记录清空
                 */
                public void playComplete() {
                    // Completion deletes the resume point, then leaves full screen and detaches
                    // and resets the player everywhere.
                    if (params != null) {
                        PlayRecorder.getInstance().deleteProgress(7, params.vid);
                    }
                    if (playedTimeRecorder != null && pvBean != null) {
                        pvBean.time = System.currentTimeMillis();
                        playedTimeRecorder.onPlayComplete(pvBean);
                        playedTimeRecorder = null;
                        pvBean = null;
                    }
                    if (videoBizView != null && videoBizView.isFullScreen()) {
                        videoBizView.trySwitchBigAndSmall(false);
                    }
                    removeVideoViewFromStickyContainer();
                    removeVideoViewFromWebView();
                    resetPlayHelper();
                    disableScreenOrientation();
                }

                @Override
                public void onChangeUiStateType(int uiStateType) {
                    /**
                     * 切换UI状态，播放时间暂停添加
                     */
                    if (uiStateType == -1) {
                        if (playedTimeRecorder != null && pvBean != null) {
                            pvBean.time = System.currentTimeMillis();
                            playedTimeRecorder.onPause(pvBean);
                        }
                    }

                }

                @Override
                public void onAudioFocusLoss() {
                    super.onAudioFocusLoss();
                    // Focus loss saves the resume point like a stop, but closes the session as
                    // completed and tears the player down like playComplete.
                    if (params != null) {
                        PlayRecorder.getInstance().addProgress(7, params.vid, progress);
                    }
                    if (playedTimeRecorder != null && pvBean != null) {
                        pvBean.time = System.currentTimeMillis();
                        playedTimeRecorder.onPlayComplete(pvBean);
                        playedTimeRecorder = null;
                        pvBean = null;
                    }
                    if (videoBizView != null && videoBizView.isFullScreen()) {
                        videoBizView.trySwitchBigAndSmall(false);
                    }
                    removeVideoViewFromStickyContainer();
                    removeVideoViewFromWebView();
                    resetPlayHelper();
                    disableScreenOrientation();
                }

                @Override
                public void onChangedScreenSizeAfter(boolean isFullScreen) {
                    super.onChangedScreenSizeAfter(isFullScreen);
                    // Entering full screen clears the inline overlays; leaving it while floating
                    // discards the player.
                    if (isFullScreen) {
                        if (videoBizView != null) {
                            videoBizView.setInterceptTouchEvent(false);
                            videoBizView.setLoadingLayout(null);
                            videoBizView.setLoadFailLayout(null);
                        }
                    } else {
                        if (stickyContainer != null && stickyContainer.hasVideoView(videoBizView)) {
                            removeVideoViewFromStickyContainer();
                            resetPlayHelper();
                        }
                    }
                }
            });
        }
        initVideoViewSetting();
    }

    /**
     * 设置是否禁止ScrollView滑动
     */
    private void addOrRemoveScrollViewProhibited(boolean value) {
        // The region uses page coordinates: top is params.y, and height is the measured pixels
        // divided by scale (607px at scale 2 gives 303.5). Key 222 ties each add to its later
        // removal.
        if (autoScrollView != null && params != null && videoBizView != null && webView != null) {
            if (value) {
                ArrayList<AH100ScrollerDataEntity> list = new ArrayList<>();
                AH100ScrollerDataEntity entity = new AH100ScrollerDataEntity();
                entity.top = (float) params.y;
                entity.height = videoBizView.getMeasuredHeight() / webView.getScale();
                list.add(entity);
                autoScrollView.addProhibitedCoordinate(222, list);
            } else {
                autoScrollView.removeProhibitedCoordinate(222);
            }
        }
    }

    /**
     * 初始化视频器显示与否设置
     */
    private void initVideoViewSetting() {
        if (videoBizView != null) {
            // Inline playback ignores device rotation; full screen follows gravity on phones only,
            // with lock-screen and the control bar enabled.
            videoBizView.initVideoViewSetting(new AHVideoViewSetting()
                            .setIsShowCenterStartButton(true)
                            .setIsShowTitleText(true)
                            .setIsShowBottomContainer(true)
                            .setIsShowAlongProgressBar(true)
                            .setIsGravityInduction(false),
                    AHVideoViewSetting.createFullScreenSetting()
                            .setIsGravityInduction(!AHPadAdaptUtil.isPad(activity))
                            .setIsLockScreen(true)
                            .setIsShowBottomContainer(true));
        }
    }

    private void disableScreenOrientation() {
        if (videoBizView != null) {
            videoBizView.unregisterOrientation();
        }
    }

    private void enableScreenOrientation() {
        if (videoBizView != null) {
            AHVideoViewSetting ahVideoViewSetting = videoBizView.getAHVideoViewNormalSetting();
            // Gravity rotation is allowed on phones and turned off on tablets before the
            // orientation listener is registered.
            ahVideoViewSetting.setIsGravityInduction(!AHPadAdaptUtil.isPad(activity));
            videoBizView.registerOrientation();
        }
    }

    /**
     * 当前是否是横屏状态
     */
    public boolean isFullScreen() {
        // Returns false when no player exists.
        if (videoBizView != null) {
            return videoBizView.isFullScreen();
        }
        return false;
    }

    /**
     * Video placement from the page's JSON: x and y are page coordinates that are multiplied by
     * the WebView scale, w is a fraction of screen width, and ratio is height over width.
     */
    public static class Params {
        /**
         * X坐标
         */
        private double x;
        /**
         * Y坐标
         */
        private double y;
        /**
         * 视频整个容器宽
         */
        private double w;
        /**
         * 播放地址
         */
        private String videoSrc;

        private float ratio;

        private String vid;

        public String sessionid;

        /**
         * Every key except sessionid is required: any missing or mistyped value is caught and
         * yields null, while an absent sessionid becomes "".
         */
        static Params parseParams(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            Params params = null;
            try {
                params = new Params();
                params.x = obj.getDouble("x");
                params.y = obj.getDouble("y");
                params.videoSrc = obj.getString("videoSrc");
                String ratioStr = obj.getString("ratio");
                float ratio = generateImageRatio(ratioStr);
                params.ratio = ratio;
                params.w = obj.getDouble("w");
                params.sessionid = obj.optString("sessionid");
                params.vid = obj.getString("vid");
            } catch (Exception ex) {
                ex.printStackTrace();
                params = null;
            }

            return params;
        }

        private static float generateImageRatio(String ratio) {
            // Example: "16:9" gives 9/16 = 0.5625 and "4:3" gives 0.75. A value without ':', a
            // zero width or a non-numeric part keeps the 0.5625 default.
            float ratioNum = 0.5625f;// 9/16
            try {
                String[] ratioList = null;
                if (!TextUtils.isEmpty(ratio)) {
                    ratioList = ratio.split(":");
                }
                if (ratioList != null && ratioList.length > 1) {
                    float w = Float.valueOf(ratioList[0]);
                    float h = Float.valueOf(ratioList[1]);
                    if (w != 0)
                        ratioNum = h / w;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return ratioNum;
        }

    }
}
