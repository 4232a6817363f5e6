// Stand-in for the maker's mainlib video player AHVideoBizView (a native/ExoPlayer view on the phone): a plain
// FrameLayout that moves through the player's UI states on a fake clock and fires the callbacks the app listens to.
// States (getCurrentUIState): -1 error, 0 initial, 1 loading, 2 playing (also while paused), 4 complete.
// startPlay: mobile-data check (IShowVideo234GAlertCallback / an AlertDialog), then 0 -> 1 -> (prepared) 2,
// progress ticks every PROGRESS_TICK_MS until the clip length (system property video.duration.ms, default
// 15000 ms) is reached -> 4 and playComplete (or from the start again when looping). A media with neither a url
// nor a video id fails to load -> -1. Where the caller set no view for the initial, complete or error state, it draws
// a plain start control (播放 / 重播 / 重试, centre or bottom bar as AHVideoViewSetting asks) that calls clickPlay.
// While it plays with a bottom bar it shows a plain 全屏 control (clickFullScreen); in full screen its top bar starts
// with 返回 (clickBack) and the title, and it takes the back key (goBack) to return to the inline player.
package com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.mainlib.business.view.videoplayer.callback.IShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.callback.IVideoInfoListModifyListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.PlayStateObservable;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoBizViewData;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play.IVideoPlayView;
import com.calbedor.mainlib.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class AHVideoBizView extends FrameLayout {
    public static final int UI_STATE_ERROR = -1;
    public static final int UI_STATE_INITIAL = 0;
    public static final int UI_STATE_LOADING = 1;
    public static final int UI_STATE_PLAYING = 2;
    public static final int UI_STATE_COMPLETE = 4;

    public static final long PREPARE_MS = 200;
    public static final long PROGRESS_TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayStateObservable stateListeners = new PlayStateObservable();
    private IPlayStateListener bizStateListener;
    private IOperateListener operateListener;
    private IShowVideo234GAlertCallback alertCallback;
    private IVideoInfoListModifyListener videoInfoListModifyListener;

    private Context hostContext;
    private MediaInfo contentMediaInfo;
    private VideoBizViewData viewData;
    private VideoInfo currentVideoInfo;
    private ImageInfo imageInfo;
    private AHVideoViewSetting normalSetting = new AHVideoViewSetting();
    private AHVideoViewSetting fullScreenSetting = AHVideoViewSetting.createFullScreenSetting();

    private IVideoInitialView initialLayout;
    private IVideoLoadingView loadingLayout;
    private IVideoCompleteView completeLayout;
    private IVideoErrorView loadFailLayout;
    private IVideoPlayView playLayout;
    private final FrameLayout videoLayer;
    private final FrameLayout stateContainer;
    private final FrameLayout reserveLayout;
    private final AHPictureView thumbView;
    private final TextView titleView;
    private final TextView fullScreenButton;

    private int uiState = UI_STATE_INITIAL;
    private boolean playing;
    private boolean paused;
    private boolean alertShowing;
    private boolean firstClick = true;
    private int position;
    /**
     * The clip length here is the same for every video: the system property video.duration.ms, or
     * 15000 ms without it. A player that decodes the stream takes the length from the media
     * instead. Progress, seeking and completion in this stub follow only this number.
     */
    private int duration = Integer.getInteger("video.duration.ms", 15000);
    private boolean fullScreen;
    private boolean smallWindow;
    private boolean loopPlay;
    private boolean cacheVideo;
    private boolean quietPlayMode;
    private boolean autoGainFocus = true;
    private boolean interceptTouchEvent;
    private int videoType;
    private String thumbUrl;
    private String title;
    private Bitmap screenshot;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            if (uiState != UI_STATE_LOADING) return;
            playing = true;
            paused = false;
            changeUiState(UI_STATE_PLAYING);
            stateListeners.onPlay();
            handler.postDelayed(tick, PROGRESS_TICK_MS);
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            position = Math.min(duration, position + (int) PROGRESS_TICK_MS);
            stateListeners.onChangeProgressBar(position);
            stateListeners.onChangeProgressBarProgress(position);
            if (position >= duration) {
                if (loopPlay) {
                    position = 0;
                    handler.postDelayed(this, PROGRESS_TICK_MS);
                } else {
                    playing = false;
                    changeUiState(UI_STATE_COMPLETE);
                    stateListeners.playComplete();
                }
            } else {
                handler.postDelayed(this, PROGRESS_TICK_MS);
            }
        }
    };

    public AHVideoBizView(Context context) {
        this(context, null);
    }

    public AHVideoBizView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHVideoBizView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
        videoLayer = new FrameLayout(context);
        videoLayer.setBackgroundColor(0xFF000000); // the video picture's black (callers clear it where they want none)
        addView(videoLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbView = new AHPictureView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        stateContainer = new FrameLayout(context);
        addView(stateContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        reserveLayout = new FrameLayout(context);
        addView(reserveLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullScreenButton = plainControl("全屏", new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFullScreen();
            }
        });
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.END));
        View back = plainControl("返回", new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickBack();
            }
        });
        topBar = new TopBar(context, back, titleView);
        topBar.setVisibility(GONE); // the top bar (返回, title, 播单, 识别) shows in full screen only, over the host's own bars otherwise
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showStateView();
    }

    // ---- data ----
    public void setHostContext(Context context) { this.hostContext = context; }
    public Context getHostContext() { return hostContext; }
    public void setContentMediaInfo(MediaInfo mediaInfo) { this.contentMediaInfo = mediaInfo; }
    public MediaInfo getContentMediaInfo() { return contentMediaInfo; }
    public VideoInfo getCurrentVideoInfo() { return currentVideoInfo; }
    public void setVideoType(int type) { this.videoType = type; }
    public void setContentVideoType(int type) { this.videoType = type; }

    public void initVideoViewData(VideoBizViewData data, ImageInfo imageInfo, boolean autoPlay) {
        this.viewData = data;
        this.imageInfo = imageInfo;
        List<VideoInfo> list = data == null ? null : data.getCopieslist();
        if (list != null && !list.isEmpty()) {
            int index = videoInfoListModifyListener == null ? 0 : videoInfoListModifyListener.getVideoIndex(list);
            currentVideoInfo = list.get(index >= 0 && index < list.size() ? index : 0);
        }
        if (autoPlay) startPlay();
    }

    public void initVideoViewSetting(AHVideoViewSetting normal) {
        if (normal != null) normalSetting = normal;
        showStateView();
    }

    public void initVideoViewSetting(AHVideoViewSetting normal, AHVideoViewSetting full) {
        initVideoViewSetting(normal);
        if (full != null) fullScreenSetting = full;
    }

    public AHVideoViewSetting getAHVideoViewNormalSetting() { return normalSetting; }
    public AHVideoViewSetting getAHVideoViewFullScreenSetting() { return fullScreenSetting; }

    // ---- state layouts ----
    public void setInitialLayout(IVideoInitialView v) { initialLayout = v; showStateView(); }
    public IVideoInitialView getInitialLayout() { return initialLayout; }
    public void setLoadingLayout(IVideoLoadingView v) { loadingLayout = v; showStateView(); }
    public IVideoLoadingView getLoadingLayout() { return loadingLayout; }
    public void setCompleteLayout(IVideoCompleteView v) { completeLayout = v; showStateView(); }
    public IVideoCompleteView getCompleteLayout() { return completeLayout; }
    public void setLoadFailLayout(IVideoErrorView v) { loadFailLayout = v; showStateView(); }
    public IVideoErrorView getLoadFailLayout() { return loadFailLayout; }
    public void setPlayLayout(IVideoPlayView v) { playLayout = v; showStateView(); }
    public IVideoPlayView getPlayLayout() { return playLayout; }
    public FrameLayout getReserveLayout() { return reserveLayout; }

    private IVideoStateView stateView(int state) {
        switch (state) {
            case UI_STATE_ERROR: return loadFailLayout;
            case UI_STATE_LOADING: return loadingLayout;
            case UI_STATE_PLAYING: return playLayout;
            case UI_STATE_COMPLETE: return completeLayout;
            default: return initialLayout;
        }
    }

    /** Shows the overlay of the current state and wires its play / replay button to startPlay. */
    private void showStateView() {
        if (stateContainer == null) return;
        stateContainer.removeAllViews();
        IVideoStateView sv = stateView(uiState);
        View v = sv == null ? null : sv.getView();
        if (v != null) {
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            stateContainer.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            v.setVisibility(VISIBLE);
        }
        View button = null;
        if (sv instanceof IVideoInitialView) button = ((IVideoInitialView) sv).getPlayButtonView();
        else if (sv instanceof IVideoCompleteView) button = ((IVideoCompleteView) sv).getPlayButtonView();
        else if (sv instanceof IVideoErrorView) button = ((IVideoErrorView) sv).getReplayView();
        if (button != null) {
            button.setOnClickListener(playOnClick);
        }
        if (sv == null && uiState != UI_STATE_LOADING && uiState != UI_STATE_PLAYING) {
            addStartControl(uiState == UI_STATE_INITIAL ? "播放" : uiState == UI_STATE_COMPLETE ? "重播" : "重试");
        }
        if (sv instanceof IVideoLoadingView) {
            if (position > 0) ((IVideoLoadingView) sv).bufferLoadingStyle();
            else ((IVideoLoadingView) sv).initialLoadingStyle();
        }
        if (sv instanceof IVideoPlayView) {
            if (paused) ((IVideoPlayView) sv).stopStyle();
            else ((IVideoPlayView) sv).playingStyle();
        }
        thumbView.setVisibility(uiState == UI_STATE_PLAYING ? GONE : VISIBLE);
        showFullScreenButton();
    }

    /** 全屏 shows inline while playing (or paused), where the setting in force has a bottom bar. */
    private void showFullScreenButton() {
        if (fullScreenButton == null) return;
        boolean show = !fullScreen && uiState == UI_STATE_PLAYING && getVideoViewSetting().isShowBottomContainer;
        fullScreenButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** A plain control: a word, white on dark grey. */
    private TextView plainControl(String word, OnClickListener click) {
        TextView control = new TextView(getContext());
        control.setText(word);
        control.setTextColor(0xFFFFFFFF);
        control.setBackgroundColor(0xCC333333);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        control.setPadding(2 * pad, pad, 2 * pad, pad);
        control.setOnClickListener(click);
        return control;
    }

    private final OnClickListener playOnClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            clickPlay();
        }
    };

    /** The player's own plain start control where the caller set no state view: in the centre, or on a bottom bar, as
     *  the setting in force asks (none when it asks for neither). */
    private void addStartControl(String word) {
        AHVideoViewSetting s = getVideoViewSetting();
        if (!s.isShowCenterStartButton && !s.isShowBottomPlayButton) return;
        TextView control = plainControl(word, playOnClick);
        if (s.isShowCenterStartButton) {
            stateContainer.addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        } else {
            FrameLayout bar = new FrameLayout(getContext());
            bar.setBackgroundColor(0x99000000);
            bar.addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            stateContainer.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        }
    }

    /** A tap on the play button: the first tap asks the operate listener's onFirstClickStartButton only, later taps its
     *  onClickPlay; a true answer keeps the player from acting on the tap, as the real control bar does. */
    public void clickPlay() {
        boolean first = firstClick;
        firstClick = false;
        if (operateListener != null && (first ? operateListener.onFirstClickStartButton() : operateListener.onClickPlay())) {
            return;
        }
        if (playing) pausePlay();
        else if (paused) resumePlay();
        else startPlay();
    }

    private void changeUiState(int state) {
        uiState = state;
        showStateView();
        stateListeners.onChangeUiStateType(state);
        if (state == UI_STATE_PLAYING && showVideoPoints && videoPointVisibleListener != null && currentVideoInfo != null
                && currentVideoInfo.getVideoPointList() != null && !currentVideoInfo.getVideoPointList().isEmpty()) {
            videoPointVisibleListener.onVideoPointVisible(true, fullScreen, currentVideoInfo);
        }
    }

    // ---- cue points on the progress bar ----
    private boolean showVideoPoints;
    private com.calbedor.mainlib.business.view.videoplayer.widget.videopoint.OnVideoPointItemClickListener videoPointItemClickListener;
    private com.calbedor.mainlib.business.view.videoplayer.widget.videopoint.OnVideoPointVisibleListener videoPointVisibleListener;

    public void showVideoPointView(boolean show) { this.showVideoPoints = show; }
    public void setVideoPointItemClickListener(com.calbedor.mainlib.business.view.videoplayer.widget.videopoint.OnVideoPointItemClickListener l) { this.videoPointItemClickListener = l; }
    public void setVideoPointVisibleListener(com.calbedor.mainlib.business.view.videoplayer.widget.videopoint.OnVideoPointVisibleListener l) { this.videoPointVisibleListener = l; }

    /** A tap on the index-th cue point of the current video: the listener may consume it, else the player seeks there. */
    @SuppressWarnings("unchecked")
    public void clickVideoPoint(int index) {
        if (!showVideoPoints || currentVideoInfo == null || currentVideoInfo.getVideoPointList() == null
                || index < 0 || index >= currentVideoInfo.getVideoPointList().size()) return;
        com.calbedor.mainlib.business.view.videoplayer.widget.videopoint.VideoPointEntity point = currentVideoInfo.getVideoPointList().get(index);
        if (videoPointItemClickListener != null && videoPointItemClickListener.onVideoPointItemClick(point, index, this)) return;
        position = Math.max(0, Math.min(point.getTimePointMills(), duration));
        stateListeners.onChangeProgressBar(position);
    }

    // ---- top bar ----
    /** The player's top bar: a row of the back control, a left corner where pages add their buttons, the title and a
     *  right corner for more buttons. */
    public static class TopBar extends android.widget.LinearLayout {
        private final android.widget.LinearLayout left;
        private final android.widget.LinearLayout right;

        public TopBar(Context context, View back, View title) {
            super(context);
            left = new android.widget.LinearLayout(context);
            right = new android.widget.LinearLayout(context);
            addView(back, new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(left, new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(title, new android.widget.LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(right, new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        public android.widget.LinearLayout getTopLeftCorner() { return left; }
        public android.widget.LinearLayout getTopRightCorner() { return right; }
    }

    private final TopBar topBar;
    private boolean lookViewShown = true;

    public TopBar getTopBar() { return topBar; }

    public android.widget.LinearLayout getTopRightCorner() { return getTopBar().getTopRightCorner(); }

    /** Shows or hides the play-count ("look") label of the player. */
    public void hideOrShowLookView(boolean show) { this.lookViewShown = show; }
    public boolean isLookViewShown() { return lookViewShown; }

    public void switchBigAndSmall(boolean toFull) { trySwitchBigAndSmall(toFull); }

    /** Starts at the current position without asking about mobile data. */
    public void startPlayNoMatter234G() { doStart(position); }

    // ---- playing ----
    public void startPlay() {
        startPlay(0);
    }

    public void startPlay(int ms) {
        if (playing && uiState == UI_STATE_PLAYING) return;
        if (NetUtil.isMobile(getContext()) && AHVideoViewSetting.isOnlyWifiPlay()) {
            boolean intercept = alertCallback != null && alertCallback.onInterceptAlert();
            if (!intercept) {
                show234GAlert(ms);
                return;
            }
        }
        doStart(ms);
    }

    private void doStart(int ms) {
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(tick);
        position = Math.max(0, Math.min(ms, duration));
        playing = false;
        paused = false;
        if (currentVideoInfo == null && viewData != null && viewData.getCopieslist() != null
                && !viewData.getCopieslist().isEmpty()) {
            currentVideoInfo = viewData.getCopieslist().get(0);
        }
        String url = currentVideoInfo != null ? currentVideoInfo.getPlayurl() : null;
        if (TextUtils.isEmpty(url) && contentMediaInfo != null) url = contentMediaInfo.mVideoUrl;
        boolean hasVid = contentMediaInfo != null && !TextUtils.isEmpty(contentMediaInfo.mVId);
        changeUiState(UI_STATE_LOADING);
        if (TextUtils.isEmpty(url) && !hasVid) {
            changeUiState(UI_STATE_ERROR);
            return;
        }
        if (currentVideoInfo == null) {
            currentVideoInfo = new VideoInfo();
            currentVideoInfo.setPlayurl(url);
            currentVideoInfo.setId(hasVid ? contentMediaInfo.mVId : null);
        }
        // Nothing is fetched: any non-empty url or video id reaches the playing state after the
        // fixed PREPARE_MS delay. A real player would fail during loading on a stream it cannot
        // open; here a bad url leads to state -1 only through notifyLoadError.
        handler.postDelayed(prepared, PREPARE_MS);
    }

    private void show234GAlert(final int ms) {
        Context ctx = hostContext instanceof Activity ? hostContext : getContext();
        if (!(ctx instanceof Activity)) {
            return;
        }
        alertShowing = true;
        new AlertDialog.Builder(ctx)
                .setMessage("正在使用非WiFi网络，播放将产生流量费用")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertShowing = false;
                        AHVideoViewSetting.setOnlyWifiPlay(false);
                        if (alertCallback != null) alertCallback.confirm();
                        doStart(ms);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertShowing = false;
                        if (alertCallback != null) alertCallback.cancel();
                    }
                })
                .show();
    }

    public boolean isPlayShowVideo234GAlert() { return alertShowing; }

    public void pausePlay() {
        if (!playing) return;
        handler.removeCallbacks(tick);
        playing = false;
        paused = true;
        showStateView();
        stateListeners.onPause();
    }

    public void resumePlay() {
        if (!paused) return;
        paused = false;
        playing = true;
        showStateView();
        stateListeners.onPlay();
        handler.postDelayed(tick, PROGRESS_TICK_MS);
    }

    public void stopPlay() {
        boolean wasActive = playing || paused || uiState == UI_STATE_LOADING;
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(tick);
        playing = false;
        paused = false;
        if (wasActive) stateListeners.onStop();
    }

    public void resetVideoView() {
        resetVideoView(true, true);
    }

    /** Back to the initial look (stopping first if asked), where the next tap is a first tap again; clearVideoInfo also
     *  forgets the chosen copy of the video. */
    public void resetVideoView(boolean stop, boolean clearVideoInfo) {
        if (stop) stopPlay();
        position = 0;
        firstClick = true;
        changeUiToInitial();
        if (clearVideoInfo) currentVideoInfo = null;
    }

    public void changeUiToInitial() {
        if (uiState != UI_STATE_INITIAL) changeUiState(UI_STATE_INITIAL);
        else showStateView();
    }

    /** Makes the current load fail, as a broken stream would: state -1. */
    public void notifyLoadError() {
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(tick);
        boolean wasPlaying = playing;
        playing = false;
        paused = false;
        if (wasPlaying) stateListeners.onStop();
        changeUiState(UI_STATE_ERROR);
    }

    public void onPause() {
        if (playing) pausePlay();
    }

    public void onResume() {
        if (paused) resumePlay();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onAudioFocusLoss() {
        if (autoGainFocus) {
            pausePlay();
            stateListeners.onAudioFocusLoss();
        }
    }

    public boolean isPlay() { return playing; }
    public boolean isPause() { return paused; }
    /** Playing, or loading on its way to play. */
    public boolean isGuessTheStatePlay() { return playing || uiState == UI_STATE_LOADING; }
    public int getCurrentUIState() { return uiState; }
    public int getProgressBarProgress() { return position; }
    public int getProgressBarMax() { return duration; }

    // ---- screen ----
    public boolean isFullScreen() { return fullScreen; }
    public boolean isSmallWindow() { return smallWindow; }
    public void setSmallWindow(boolean smallWindow) { this.smallWindow = smallWindow; }

    /** Hides (true) or shows (false) the host window's status bar. */
    public void full(boolean full) {
        Context ctx = hostContext instanceof Activity ? hostContext : getContext();
        if (ctx instanceof Activity) {
            if (full) {
                ((Activity) ctx).getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) ctx).getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /** Switches between the inline view and full screen (moved onto the activity's content view; back in its place and
     *  size inline). */
    public void trySwitchBigAndSmall(boolean toFull) {
        if (toFull == fullScreen) return;
        stateListeners.onChangedScreenSizeBefore(fullScreen);
        Context ctx = hostContext instanceof Activity ? hostContext : getContext();
        if (toFull) {
            if (ctx instanceof Activity && getParent() instanceof ViewGroup) {
                normalParent = (ViewGroup) getParent();
                normalIndex = normalParent.indexOfChild(this);
                normalParams = getLayoutParams();
                normalParent.removeView(this);
                ViewGroup content = ((Activity) ctx).findViewById(android.R.id.content);
                content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else if (normalParent != null) {
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
            normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalParams);
            normalParent = null;
        }
        fullScreen = toFull;
        topBar.setVisibility(toFull ? VISIBLE : GONE);
        showFullScreenButton();
        // in full screen the player has the focus, so the back key comes to it first (dispatchKeyEvent)
        setFocusable(toFull);
        setFocusableInTouchMode(toFull);
        if (toFull) requestFocus();
        stateListeners.onChangedScreenSizeAfter(fullScreen);
    }

    /** Back inside the player: leaves full screen first. @return true when it was handled */
    public boolean goBack() {
        if (operateListener != null && operateListener.onKeyDownBack()) return true;
        if (fullScreen) {
            trySwitchBigAndSmall(false);
            return true;
        }
        return false;
    }

    /** The full-screen top bar's 返回: the operate listener may consume the tap, else back to the inline player. */
    public void clickBack() {
        if (operateListener != null && operateListener.onClickBack()) return;
        if (fullScreen) trySwitchBigAndSmall(false);
    }

    /** The back key in full screen goes to goBack (the operate listener's onKeyDownBack, else the inline player). */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (fullScreen && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) goBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** The bottom bar's full-screen button: a click switches between full screen and the normal size. */
    public View getFullScreenButton() { return fullScreenButton; }

    public void clickFullScreen() {
        if (operateListener != null && operateListener.onClickFullScreen()) return;
        trySwitchBigAndSmall(!fullScreen);
    }

    public void setRatio(int height, int width) {
        requestLayout();
    }

    public void setVideoAspectRatio(int ratio) {
    }

    public void registerOrientation() {
    }

    public void unregisterOrientation() {
    }

    public void keepScreenOn(Activity activity, boolean on) {
        if (activity == null) return;
        if (on) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void hideOrShowTopContainer() {
        if (operateListener != null) operateListener.onChangeTopContainerDisplay(true);
    }

    public void hideOrShowBottomContainer() {
        if (operateListener != null) operateListener.onChangeBottomContainerDisplay(true);
    }

    /** Hides or shows the full-screen top bar, unless the operate listener takes the request (returns true). */
    public void hideOrShowTopContainer(boolean show) {
        if (operateListener != null && operateListener.onChangeTopContainerDisplay(show)) return;
        topBar.setVisibility(show && fullScreen ? VISIBLE : GONE);
    }

    public void hideOrShowBottomContainer(boolean show) {
        if (operateListener != null) operateListener.onChangeBottomContainerDisplay(show);
    }

    public void hideOrShowBottomContainer(boolean show, boolean animate) {
        hideOrShowBottomContainer(show);
    }

    public void setInitialThumbImageUrl_V2(String url, ImageInfo info, AHResizeOptions resizeOptions) { setThumbImageUrl(url, info); }

    public void setRatio(float height, float width) {
        setRatio((int) height, (int) width);
    }

    /** A picture of the current frame at the view's own size. */
    public Bitmap saveScreenshot() {
        return saveScreenshot(getWidth(), getHeight());
    }

    /**
     * This stub gives a new, blank ARGB_8888 bitmap of the requested size, or null when either
     * side is zero or less. No frame is drawn into it, because this stub decodes no video to copy
     * from.
     */
    public Bitmap saveScreenshot(int width, int height) {
        if (width <= 0 || height <= 0) return null;
        screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return screenshot;
    }

    // ---- look ----
    public void setVideoTitle(String title) { this.title = title; titleView.setText(title); }
    public String getVideoTitle() { return title; }

    public void setThumbImageUrl(String url, ImageInfo info) { setThumbImageUrl(url); this.imageInfo = info; }
    /** The cover, loaded from the content server as pictures are, shown while not playing. */
    public void setThumbImageUrl(String url) { this.thumbUrl = url; thumbView.setPictureUrl(url); }
    public void setThumbImageUrl_V2(String url, ImageInfo info, AHResizeOptions resizeOptions) { setThumbImageUrl(url, info); }
    public void setInitialThumbImageUrl(String url) { setThumbImageUrl(url); }
    public void setCompleteThumbImageUrl_V2(String url, ImageInfo info, AHResizeOptions resizeOptions) { setThumbImageUrl(url); }
    public void setFirstFrame(String url) { setThumbImageUrl(url); }
    public void setFirstFrame(String url, ImageInfo info) { setThumbImageUrl(url, info); }
    /** The setting in force: the full-screen one while full screen, else the normal one. */
    public AHVideoViewSetting getVideoViewSetting() { return fullScreen ? fullScreenSetting : normalSetting; }
    public void setInitialThumbImageUrl(String url, ImageInfo info) { setThumbImageUrl(url, info); }
    public void setInitialThumbImageUrl_V2(String url, ImageInfo info) { setThumbImageUrl(url, info); }
    public void setCompleteThumbImageUrl_V2(String url, ImageInfo info) { setThumbImageUrl(url); }
    public void setThumbImageUrl_V2(String url, ImageInfo info) { setThumbImageUrl(url, info); }
    public void setFirstFrame_V2(String url, ImageInfo info) { setThumbImageUrl(url); }
    public void setFirstFrame_V2(String url, ImageInfo info, AHResizeOptions resizeOptions) { setThumbImageUrl(url); }
    public void setFirstFrameImageViewScaleType(ImageView.ScaleType scaleType) { thumbView.setScaleType(scaleType); }
    /** The layer the picture is drawn on. */
    public View getVideoViewContainer() { return videoLayer; }
    public void setGaussBackground(String url) { }
    public String getThumbImageUrl() { return thumbUrl; }
    public ImageView getThumbImageView() { return thumbView; }

    // ---- switches ----
    public void setLoopPlay(boolean loop) { this.loopPlay = loop; }
    public boolean isLoopPlay() { return loopPlay; }
    public void setCacheVideo(boolean cache) { this.cacheVideo = cache; }
    public boolean isCacheVideo() { return cacheVideo; }
    public void setQuietPlayMode(boolean quiet) {
        this.quietPlayMode = quiet;
        if (operateListener != null) operateListener.onVideoVolumeChange(quiet ? 0 : 100);
    }
    public boolean isQuietPlayMode() { return quietPlayMode; }
    public void setAutoGainFocusEnabled(boolean enabled) { this.autoGainFocus = enabled; }
    public boolean isAutoGainFocusEnabled() { return autoGainFocus; }
    public void setInterceptTouchEvent(boolean intercept) { this.interceptTouchEvent = intercept; }
    public boolean isInterceptTouchEvent() { return interceptTouchEvent; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouchEvent || super.onInterceptTouchEvent(ev);
    }

    /** In full screen the player lies over the page and takes the taps on its picture; a tap shows its top bar. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!fullScreen) return super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) hideOrShowTopContainer(true);
        return true;
    }

    // ---- listeners ----
    public void setShowVideo234GAlertCallback(IShowVideo234GAlertCallback cb) { this.alertCallback = cb; }
    public IShowVideo234GAlertCallback getShowVideo234GAlertCallback() { return alertCallback; }

    /** The single business listener; a later call replaces the earlier one. */
    public void registerAHVideoPlayBizStateListener(IPlayStateListener l) {
        replaceAHVideoPlayBizStateListener(l);
    }

    public void replaceAHVideoPlayBizStateListener(IPlayStateListener l) {
        if (bizStateListener != null) stateListeners.unregisterObserver(bizStateListener);
        bizStateListener = l;
        if (l != null) stateListeners.registerObserver(l);
    }

    public IPlayStateListener getAHVideoPlayBizStateListener() { return bizStateListener; }

    /** Adds one more state listener (kept until unregistered). */
    public void registerPlayBizStateListener(IPlayStateListener l) { stateListeners.registerObserver(l); }

    public void unregisterProgressChangeListener(IPlayStateListener l) {
        stateListeners.unregisterObserver(l);
        if (l == bizStateListener) bizStateListener = null;
    }

    public void unregisterProgressChangeListenerAll() {
        stateListeners.unregisterAll();
        bizStateListener = null;
    }

    public void setVideoPlayOperateListener(IOperateListener l) { this.operateListener = l; }
    public IOperateListener getVideoPlayOperateListener() { return operateListener; }
    public void setVideoInfoListModifyListener(IVideoInfoListModifyListener l) { this.videoInfoListModifyListener = l; }
    public IVideoInfoListModifyListener getVideoInfoListModifyListener() { return videoInfoListModifyListener; }

    public List<IPlayStateListener> getPlayStateListeners() { return new ArrayList<>(stateListeners.getObservers()); }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
