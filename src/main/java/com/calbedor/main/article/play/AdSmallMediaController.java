/*
 * Drives a small in-page player for ad or article videos, and audio whose URL contains ".m4a",
 * using a layout handed in by the caller. A tap on the video area, retry, or confirmPlayVideo
 * resolves a play URL, either directly from the entity or by fetching a real address from the
 * video id. executePlayLogic then builds the player, swaps in its view and starts it. Player
 * callbacks (prepared, buffering, progress, completion, error) update the seek bar, time labels,
 * loading spinner, thumbnail and error layout. A weak-reference handler hides the controller and
 * title bar five seconds after they are shown, and a PlayStateObServe must be set before playback
 * starts because several paths call it without a null check.
 */
package com.calbedor.main.article.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.RealAddressVideo;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.common.bean.VideoPlayerEntity;
import com.calbedor.main.article.common.util.PlayUtils;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.EqualRatioRelativeLayout;
import com.calbedor.main.article.platform.view.AutoScrollSeekBar;
import com.calbedor.main.article.servant.ADVideoServant;
import com.calbedor.main.article.servant.AdvertStatisticsRequest;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.PhoneHelper;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.letv.component.player.AutoHomeVideoViewBuilder;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 广告小屏播放控制器
 */
public class AdSmallMediaController extends BaseMediaController {

    private static final String TAG = "AdSmallMediaController";
  	/**
  	 * Parent container that hosts the player view; taps on it start playback or toggle the
  	 * controls.
  	 */
  	private EqualRatioRelativeLayout mEqualRatioLayout;
    private FrameLayout mThumbnailImageLayout;

    private ImageView mAdVideoPlay;
    private AutoScrollSeekBar mSeekbar;
  	private TextView mCurrTime;
    private TextView mDuration;
  	private ImageView mPlayBtn;
    private ImageView mToLargeScreen;
    private View mPlayerView;
    private View vTitleBar;
    private View mLoadingProgress;

    private RelativeLayout mVideoControl;

    private View mAdLoadErrorLayout;
    private TextView mAdRetry;

    /**
     * Position seen on the previous progress tick, compared with the current one to detect a
     * stall.
     */
    private int prePlayPosition = 0;
    /**
     * Resolved URL that is actually played; null or empty means it must be taken from the entity
     * or fetched again.
     */
    private String realPalyUrl;
    private static final int SEEKBAR_IDEL = 0;
    private PlayStateObServe mPlaystateObserve;
    /**
     * Copied from the entity once; selects the full-screen path in the click handler.
     */
    private boolean isAdVideo = true;
    private OnLayoutListener mOnLayoutListener;
    private OnVideoPlayOperateListener mOnVideoPlayOperateListener;
    private VideoPlayerEntity mVPEntity;
    /**
     * The seek bar works in percent, so positions are converted as duration * progress / 100.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * When true the title bar stays hidden no matter which visibility the controller asks for.
     */
    private boolean isHideTitle = false;
    /**
     * Resume position in milliseconds, applied once on the first prepare and then reset to 0.
     */
    private int mPos = 0;
    private AutoHideHandler mAutoHideHandler = null;

    private MediaThumbnailView mMediaThumbnailView;

    public AdSmallMediaController(Context context, View view, VideoPlayerEntity entity){
     	this(context,view, entity, new AdSmallMediaThumbnailView(context));
    }

    /**
     * Views must be bound in initView before initUI and setListener use them, so the call order
     * here matters.
     */
    public AdSmallMediaController(Context context, View view, VideoPlayerEntity entity, MediaThumbnailView mediaThumbnailView){
        super(context);

        mVPEntity = entity;
        isAdVideo = entity.isAdVideo();
        mMediaThumbnailView = mediaThumbnailView;

        initView(view);
        initUI();
        setListener();
    }

    /**
     * Binds the views from the given layout, lets the thumbnail view bind its own frame, then
     * inserts the current player view and resets the seek bar to 0 of 100.
     */
    private void initView(View view){
    	mEqualRatioLayout = (EqualRatioRelativeLayout)view.findViewById(R.id.video_parent_layout);
        mThumbnailImageLayout = (FrameLayout)view.findViewById(R.id.fl_thumbnail);
        mMediaThumbnailView.initView(mThumbnailImageLayout);

    	mVideoControl = (RelativeLayout)view.findViewById(R.id.ad_video_controller);
    	mAutoHideHandler = new AutoHideHandler(mVideoControl);

    	mAdVideoPlay = (ImageView)view.findViewById(R.id.ad_video_play);

    	mSeekbar = (AutoScrollSeekBar)view.findViewById(R.id.ad_play_seekbar);
        mCurrTime = (TextView)view.findViewById(R.id.ad_curr_play_time);
        mDuration = (TextView)view.findViewById(R.id.ad_duration);
      	mPlayBtn = (ImageView)view.findViewById(R.id.ad_playbtn);
      	mToLargeScreen = (ImageView) view.findViewById(R.id.ad_to_largescreen);

      	mLoadingProgress = view.findViewById(R.id.ad_loading_progress_layout);

      	mAdLoadErrorLayout = view.findViewById(R.id.ad_load_fail_layout);
        mAdRetry = (TextView) view.findViewById(R.id.ad_btn_retry);

        // Only entities flagged for a gray background tint the thumbnail frame.
        if (mVPEntity.isBackgroundGray()) {
            mThumbnailImageLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bgcolor28));
        }

        addVideoView();

        initSeekBar();
    }

    /**
     * Returns the seek bar to an empty, enabled 0..100 state; also used after stop and error.
     */
    private void initSeekBar(){
        mSeekbar.setProgress(SEEKBAR_IDEL);
        mSeekbar.setSecondaryProgress(SEEKBAR_IDEL);
        mSeekbar.setMax(MAX_PROGRESS);//100
        mSeekbar.setEnabled(true);
    }

    private void setListener() {
        MyOnClickListener onClickListener = new MyOnClickListener();
        mEqualRatioLayout.setOnClickListener(onClickListener);
        mToLargeScreen.setOnClickListener(onClickListener);
        mPlayBtn.setOnClickListener(onClickListener);
        mAdRetry.setOnClickListener(onClickListener);
        mSeekbar.setOnSeekBarChangeListener(mPlaySeekBarChangeListener);
    }

    /**
     * For audio the full-screen button is removed and the duration label is pinned to the right
     * edge with a 15dp margin in its space.
     */
    private void initUI() {
    	boolean isAudio = isAudio();
        mMediaThumbnailView.initUI(mVPEntity, isAudio);
    	if(isAudio) {
    		mToLargeScreen.setVisibility(View.GONE);
    		ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mp.setMargins(0, 0, ScreenUtils.dpToPxInt(mContext, 15), 0);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mp);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mDuration.setLayoutParams(lp);
    	}
    }

    /**
     * Audio is recognised only by ".m4a" appearing in the entity's video URL.
     */
    private boolean isAudio() {
        String videoUrl = mVPEntity.getVideoUrl();
    	return mVPEntity != null && !TextUtils.isEmpty(videoUrl) && videoUrl.contains(".m4a");
    }

    /**
     * Pauses and marks paused only when the player has prepared, then stops playback in every
     * case.
     */
    public void releasePlayVideo() {
        if (ismIsPrepared()) {
            pausePlayer();
            setPaused(true);
        }
        stopPlayBack();
    }

    /**
     * 控制器仅在点击播放按钮或者播放器控制其的时候需要处理状态,
     * 其他时候仅仅只需要在播放完成的时候对该状态进行重置
     */
    private void togglePause() {
        // Tapping while paused resumes and reports the click; in every case the tap then flips the
        // controller, and showing it starts a new five second auto-hide.
        if (isPaused()) {
            startPlayer();
            reportClickVideo();
            if(mPlaystateObserve != null){
                mPlaystateObserve.startPlayState();
            }
        }

        int isVis = mVideoControl.getVisibility();
        if (isVis == View.VISIBLE) {
            mVideoControl.setVisibility(View.GONE);
            onPlayControlChange(mVideoControl.getVisibility());
            setTitleBarVisibility(View.GONE);
        } else {
            mVideoControl.setVisibility(View.VISIBLE);
            onPlayControlChange(mVideoControl.getVisibility());
            setTitleBarVisibility(View.VISIBLE);
            autoHideVideoController();
        }
        updatePlayBtn();
    }

    /**
     * A null title bar is ignored.
     */
    private void setTitleBarVisibility(int visibility) {
        if(vTitleBar != null) {
            vTitleBar.setVisibility(isHideTitle ? View.GONE : visibility);
        }
    }

    /**
     * Play button is selected while paused. Audio keeps its thumbnail visible as artwork in both
     * states and only toggles the play overlay; video hides the thumbnail and shows the overlay
     * only when paused.
     */
    private void updatePlayBtn(){
        if(isPaused()){
            mPlayBtn.setSelected(true);
            if(isAudio()) {
                ViewUtils.setViewVisible(mThumbnailImageLayout);
                ViewUtils.setViewVisible(mAdVideoPlay);
            }else {
                ViewUtils.setViewGone(mThumbnailImageLayout);
                ViewUtils.setViewVisible(mAdVideoPlay);
            }
        } else {
            mPlayBtn.setSelected(false);
            if(isAudio()) {
                ViewUtils.setViewGone(mAdVideoPlay);
                ViewUtils.setViewVisible(mThumbnailImageLayout);
            }else {
                ViewUtils.setViewGone(mThumbnailImageLayout);
                ViewUtils.setViewGone(mAdVideoPlay);
            }
        }
    }

    public void executePlayLogic(){
        // A visible loading spinner means a start is already in progress, so a second call is
        // ignored; an empty URL also does nothing.
        if (!TextUtils.isEmpty(realPalyUrl) && mLoadingProgress.getVisibility() != View.VISIBLE) {
            ViewUtils.setViewGone(mThumbnailImageLayout);
            ViewUtils.setViewGone(mAdVideoPlay);
            ViewUtils.setViewGone(mAdLoadErrorLayout);
            ViewUtils.setViewVisible(mLoadingProgress);
            LogUtil.e(TAG, "!!!!!!!!!!!!!!playUrl!!!!!!!!!!!!!!!" + realPalyUrl);
            // URLs containing ".mp4" or ".m4a" use the MP4 player type; any other URL, for example
            // a playlist URL, uses the M3U8 type.
            initPlayer(realPalyUrl.contains(".mp4") | realPalyUrl.contains(".m4a") ? AutoHomeVideoViewBuilder.Type.MOBILE_H264_MP4 : AutoHomeVideoViewBuilder.Type.MOBILE_H264_M3U8);
            // Called after initPlayer so the view of the newly built player replaces the previous
            // one in the container.
            addVideoView();
            setVideoPath(realPalyUrl);
            mPlaystateObserve.startPlayState();
            reportClickVideo();
        }
    }

    /**
     * Overrides the resolved URL with the entity's video URL before starting; a null entity or
     * empty URL is ignored.
     */
    public void executePlayLogic(VideoPlayerEntity entity) {
        if(entity != null && !TextUtils.isEmpty(entity.getVideoUrl())) {
            realPalyUrl = entity.getVideoUrl();
            executePlayLogic();
        }
    }

    public void clearBitmap() {
        if(mMediaThumbnailView != null) {
            mMediaThumbnailView.clearBitmap();
        }
    }

    /**
     * Sends the click tracking URL only when the entity has one.
     */
    private void reportClickVideo(){
        String clickVideoUrl = mVPEntity.getClickVideoUrl();
        if(!TextUtils.isEmpty(clickVideoUrl)){
            executeReport(clickVideoUrl);
        }
    }

    /**
     * Removes the previously inserted player view first, so the container never holds more than
     * one.
     */
    private void addVideoView(){
        if( mPlayerView != null){
            mEqualRatioLayout.removeView(mPlayerView);
        }
        mPlayerView = getVideoView();
        mEqualRatioLayout.addView(mPlayerView);
    }

    /**
     * Stored until the next first prepare, where onPrepared seeks to it.
     */
    public void setPos(int pos ){
        mPos = pos;
    }

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Guard so a repeated prepared callback does not restart playback or reapply the seek.
		if(!ismIsPrepared()) {
			super.onPrepared(mp);
			startPlayer();
			mCurrTime.setText(PlayUtils.toStringTime(getCurrPosition()));
			mDuration.setText(PlayUtils.toStringTime(getDuration()));
			ViewUtils.setViewVisible(mVideoControl);
			onPlayControlChange(mVideoControl.getVisibility());
			ViewUtils.setViewGone(mThumbnailImageLayout);
			autoHideVideoController();
			updatePlayBtn();
			// Example: setPos(30000) before playing makes the first prepare seek to 30 s, then
			// mPos returns to 0 so later prepares start from the beginning.
			if( mPos > 0){
                seekTo(mPos);
                mPos = 0;
            }
		}
	}

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        super.onVideoSizeChanged(mp, width, height);

        // Fits the video inside the parent keeping its aspect ratio by adding equal margins on the
        // axis with spare room.
        final float parentViewWidth = mEqualRatioLayout.getMeasuredWidth();
        final float parentViewHeight = mEqualRatioLayout.getMeasuredHeight();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Example: parent 1000x500, video 1280x480 gives 1.28 > 0.96, so height becomes
        // 480*1000/1280 = 375 and each vertical margin (500-375)/2 = 62.
        if(width/parentViewWidth > height/parentViewHeight){ // 此处修正视频大小，比较长宽比
            float videoFinalHeight = (height* parentViewWidth/width);
            int verticalMargin = (int) ((parentViewHeight - videoFinalHeight)/2);
            params.topMargin = verticalMargin;
            params.bottomMargin = verticalMargin;
        }else {
            // Example: parent 1000x500, video 1920x1080 gives 1.92 <= 2.16, so width becomes
            // 1920*500/1080 ≈ 889 and each horizontal margin is about 55.
            float videoFinalWidth = width * parentViewHeight/height;
            int horizontalMargin = (int) ((parentViewWidth - videoFinalWidth)/2);
            params.leftMargin = horizontalMargin;
            params.rightMargin = horizontalMargin;
        }

        if(mPlayerView != null) {
            mPlayerView.setLayoutParams(params);
        }

    }

    /**
     * 刷新播放seekbar
     * @param duration
     * @param currentPosition
     * @param bufferPercent
     */
    @Override
    protected void refreshPlaySeekBar(int duration, int currentPosition, int bufferPercent) {
        super.refreshPlaySeekBar(duration, currentPosition, bufferPercent);
        mCurrTime.setText(PlayUtils.toStringTime(currentPosition));

        /**
         * 如果播放视频卡顿刷新当前播放时间.如果播放时间不等这continue执行
         */
        if (prePlayPosition == currentPosition && !NetUtil.CheckNetState()) {
            ViewUtils.setViewVisible(mLoadingProgress);
        }else{
            refreshSeekBar(duration,currentPosition,bufferPercent);
        }
        // Updated on every tick, so a stall is judged only against the immediately previous
        // position.
        prePlayPosition = currentPosition;
    }

    private void refreshSeekBar(int duration, int currentPosition, int bufferPercent) {
        // Example: 30000 ms into a 120000 ms video gives 25; a zero or negative duration gives 0
        // instead of dividing by zero.
        long progress = duration <= 0 ? 0 :  ((currentPosition * 100)/duration);
        mSeekbar.setProgress((int) progress);
        // With MAX_PROGRESS at 100 the buffer percent is used unchanged as secondary progress.
        mSeekbar.setSecondaryProgress(bufferPercent * 100/MAX_PROGRESS);
        // Progress moving again means loading is over, so the spinner is hidden and the thumbnail
        // view is told once that the seek finished.
        if(mLoadingProgress.getVisibility() != View.GONE) {
            ViewUtils.setViewGone(mLoadingProgress);
            if(mMediaThumbnailView != null) {
                mMediaThumbnailView.onSeekComplete();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        super.onCompletion(mp);
        // Completion resets the UI the same way as an explicit stop.
        stopPlayVideo();
    }

    /**
     * Returns the UI to its idle look, with thumbnail and play overlay visible and no controller,
     * cancels any pending auto-hide, and stops the player.
     */
    public void stopPlayVideo() {
        LogUtil.e(TAG, "!!!!!!!!!!!!!stopPlayVideo!!!!!!!!!!!!!!!!!");
        mPlaystateObserve.endPlayState();
        ViewUtils.setViewGone(mLoadingProgress);
        ViewUtils.setViewVisible(mThumbnailImageLayout);
        ViewUtils.setViewVisible(mAdVideoPlay);
        cancelAutoHideVideoController();
        ViewUtils.setViewGone(mVideoControl);
        setTitleBarVisibility(View.VISIBLE);
        initSeekBar();
        stopPlayBack();
    }

    /**
     * Clearing the URL makes the next retry resolve the address again instead of replaying the
     * failed one.
     */
    public void showErrorLayout() {
        realPalyUrl = null;
        LogUtil.e(TAG, "!!!!!!!!!!!!!play error!!!!!!!!!!!!!!!!!");
        mPlaystateObserve.endPlayState();
        ViewUtils.setViewGone(mLoadingProgress);
        ViewUtils.setViewGone(mThumbnailImageLayout);
        ViewUtils.setViewGone(mVideoControl);
        ViewUtils.setViewVisible(mAdLoadErrorLayout);
        initSeekBar();
        stopPlayBack();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // After a seek, playback restarts only if the user had not paused.
        if (!isPaused()) {
            startPlayer();
        }
    }

    public void setPlayStateObserve(PlayStateObServe observe){
        mPlaystateObserve = observe;
    }

    /**
     * Nothing restarts while the screen is locked, or before the player has prepared.
     */
    public void onResume() {
        if (!PlayUtils.getScreenLockStatus()) {
            if (ismIsPrepared() && !isPaused()) {
                startPlayer();
            }
        }
    }

    /**
     * Marking paused here means onResume will not restart playback; the user has to press play.
     */
    public void onPause() {
        if (isPlaying()) {
            pausePlayer();
            setPaused(true);
            updatePlayBtn();
        }
    }

    /**
     * Callbacks the host gets on start, pause and end of playback, and when full screen is
     * requested for a non-local, non-ad video.
     */
    public interface PlayStateObServe {
        void startPlayState();
        void pauseState();
        void endPlayState();
        void openLargeScreen();
    }

    @Override
    protected void bufferStateChanaged(boolean isBufferStart) {
        // The loading spinner tracks the player's buffering start and end.
        if (isBufferStart) {
            ViewUtils.setViewVisible(mLoadingProgress);
        } else {
            ViewUtils.setViewGone(mLoadingProgress);
        }
    }

    /**
     * Lets the thumbnail view react to every seek, including the one applied from mPos.
     */
    @Override
    public void seekTo(int pos) {
        super.seekTo(pos);
        if(mMediaThumbnailView != null) {
            mMediaThumbnailView.seekTo();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.e(TAG, "!!!!!!!!!!!!!!!!onError!!!!!!!!!!!视频播放出错!!!!!!!!!!!!!!!!!!");
        // Every player error ends in the error layout with the URL cleared.
        showErrorLayout();
        return false;
    }

    /**
     * A new statistics request is built for each report.
     */
    private void executeReport(String url) {
        AdvertStatisticsRequest statisticsRequest = new AdvertStatisticsRequest();
        statisticsRequest.executeReport(url);
    }

    /**
     * Requests the real address of the given id with retries disabled; only the first play URL of
     * the first copy of the first result is used.
     */
    public void getVideoRealAddress(String vid, boolean isAdVideo) {
        ADVideoServant adVideoServant = new ADVideoServant();
        adVideoServant.setRetryPolicyEnable(false);
        adVideoServant.getADVideo(vid, 1, new ResponseListener<Result<List<RealAddressVideo>>>() {
            @Override
            public void onReceiveData(Result<List<RealAddressVideo>> data, EDataFrom dataFrom, Object tag) {
                // A null or empty response, or an entry without a play URL, leaves the view
                // unchanged and shows no error.
                if (data != null) {
                    List<RealAddressVideo> realAddresses = data.getResult();
                    if (realAddresses != null && !realAddresses.isEmpty()) {
                        RealAddressVideo realAddressVideo = realAddresses.get(0);
                        if (realAddressVideo != null) {
                            List<RealAddressVideo.Copies> copies = realAddressVideo.getmLists();
                            if (copies != null && !copies.isEmpty()) {
                                RealAddressVideo.Copies c = copies.get(0);
                                if (c != null && !TextUtils.isEmpty(c.getPlayurl())) {
                                    realPalyUrl = c.getPlayurl();
                                    executePlayLogic();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // Network failure shows the retry layout.
                showErrorLayout();
            }
        });
    }

    /**
     * Entities with an id use the cached URL or fetch one; entities with only a video URL play it;
     * an entity with neither does nothing.
     */
    public void confirmPlayVideo() {
        if(mVPEntity != null) {
            if(!TextUtils.isEmpty(mVPEntity.VId)) {
                if (TextUtils.isEmpty(realPalyUrl)) {
                    getVideoRealAddress(mVPEntity.VId, isAdVideo);
                } else {
                    executePlayLogic();
                }
            }else if(!TextUtils.isEmpty(mVPEntity.getVideoUrl())) {
                executePlayLogic();
            }
        }
    }

    /**
     * Told the controller's new visibility whenever it is shown or hidden, including by the
     * auto-hide.
     */
    public interface OnLayoutListener{
        void onBottomLayoutChange(int visibility);
    }

    /**
     * Returning true consumes the start-play tap, so the controller does not start playback
     * itself.
     */
    public interface OnVideoPlayOperateListener {
        // 播放控制器开始操作播放
        boolean onHandleClickStartPlay(View view);
    }

    /**
     * Static and holding only weak references, so a pending delayed hide message keeps no strong
     * reference to the views or listener it touches.
     */
    private static class AutoHideHandler extends Handler {
        private WeakReference<View> controllerRef = null;
        private WeakReference<View> titleBarRef = null;
        private WeakReference<OnLayoutListener> listenerRef = null;

        public AutoHideHandler(View controller) {
            controllerRef = new WeakReference<>(controller);
        }

        public void setTitleBarRef(View titleBar) {
            titleBarRef = new WeakReference<>(titleBar);
        }

        public void setOnLayoutListener(OnLayoutListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            if (controllerRef != null) {
                View controller = controllerRef.get();
                if (controller != null) {
                    ViewUtils.setViewGone(controller);
                    onPlayControlChange(controller.getVisibility());
                }
            }

            if (titleBarRef != null) {
                View titleBar = titleBarRef.get();
                if (titleBar != null) {
                    ViewUtils.setViewGone(titleBar);
                }
            }
        }

        private void onPlayControlChange(int visibility) {
            if(listenerRef != null) {
                OnLayoutListener listener = listenerRef.get();
                if(listener != null) {
                    listener.onBottomLayoutChange(visibility);
                }
            }
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.video_parent_layout:
                case R.id.ad_btn_retry:
                    LogUtil.e(TAG,"!!!!!!!!!!!!用户点击了播放页面父布局!!!!!!!!!!!!!");
                    // With no network and no prepared player there is nothing to play, so the
                    // error layout is shown at once.
                    if (!NetUtil.CheckNetState() && !ismIsPrepared()) {
                        showErrorLayout();
                        return;
                    }

                    // Id-based entities: before prepare the host may take over the tap, otherwise
                    // the real address is fetched or the cached URL played; once prepared the tap
                    // toggles pause and controls.
                    if(!TextUtils.isEmpty(mVPEntity.VId)) {
                        if (!ismIsPrepared()) {
                            if(mOnVideoPlayOperateListener != null) {
                                if(mOnVideoPlayOperateListener.onHandleClickStartPlay(v)){
                                    return;
                                }
                            }
                            // 此处对于真实地址策略进行兼容处理
                            if(TextUtils.isEmpty(realPalyUrl)) {
                                getVideoRealAddress(mVPEntity.VId, isAdVideo);
                            }else {
                                executePlayLogic();
                            }
                        } else if (ismIsPrepared()) {
                            togglePause();
                        }
                    }else if(!TextUtils.isEmpty(mVPEntity.getVideoUrl())) {
                        if (!ismIsPrepared()) {
                            if (TextUtils.isEmpty(realPalyUrl)) {
                                // URL-based entities seed the resolved URL from the entity before
                                // the host listener runs, so a later executePlayLogic has
                                // something to play.
                                realPalyUrl = mVPEntity.getVideoUrl();
                            }

                            if(mOnVideoPlayOperateListener != null) {
                                if(mOnVideoPlayOperateListener.onHandleClickStartPlay(v)){
                                    return;
                                }
                            }

                            executePlayLogic();
                        } else if (ismIsPrepared()) {
                            togglePause();
                        }
                    }
                    break;
                case R.id.ad_playbtn:
                    if (isPaused()) {
                        startPlayer();
                        reportClickVideo();
                        if (mPlaystateObserve != null) {
                            mPlaystateObserve.startPlayState();
                        }
                    } else {
                        // Paused is set before pausing so state checks made during the pause
                        // already see it.
                        setPaused(true);
                        pausePlayer();
                        if (mPlaystateObserve != null) {
                            mPlaystateObserve.pauseState();
                        }
                    }

                    updatePlayBtn();
                    break;
                case R.id.ad_to_largescreen:
                    if (mContext ==  null) {
                        return;
                    }
                    // Ads and big-screen entities open the external player with the id, image and
                    // current position, then stop the small player.
                    if (isAdVideo || mVPEntity.isBigScreen()) {
                        String vid = TextUtils.isEmpty(mVPEntity.VId) ? "" : mVPEntity.VId;
                        SchemaInvokeUtil.invokeVideoPlayer(mContext, vid, mVPEntity.getImgUrl(), "", "", String.valueOf(getCurrPosition()), vid);
                        releasePlayVideo();
                        stopPlayVideo();
                        break;
                    }

                    // Local videos pass their URL in place of an id; any other video leaves full
                    // screen to the host observer.
                    if (mVPEntity.isLocalVideo()) {
                        SchemaInvokeUtil.invokeVideoPlayer(mContext, mVPEntity.getVideoUrl(), mVPEntity.getVideoUrl(), "", "", String.valueOf(getCurrPosition()), "");
                        releasePlayVideo();
                        stopPlayVideo();
                    } else if (mPlaystateObserve != null) {
                        mPlaystateObserve.openLargeScreen();
                    }
                    break;
            }
        }
    }

    public void setVideoPlayOperateListener(OnVideoPlayOperateListener videoPlayOperateListener) {
        mOnVideoPlayOperateListener = videoPlayOperateListener;
    }

    /**
     * Also given to the auto-hide handler so the delayed hide covers the title bar.
     */
    public void setTitleBar(View titleBar) {
        vTitleBar = titleBar;
        if(mAutoHideHandler != null) {
            mAutoHideHandler.setTitleBarRef(vTitleBar);
        }
    }

    public void setHideTitle(boolean hideTitle) {
        isHideTitle = hideTitle;
    }

    private void onPlayControlChange(int visibility) {
        if(mOnLayoutListener != null) {
            mOnLayoutListener.onBottomLayoutChange(visibility);
        }
    }

    /**
     * Also given to the handler so an automatic hide reports visibility to the same listener.
     */
    public void setOnLayoutListener(OnLayoutListener listener) {
        mOnLayoutListener = listener;
        if(mAutoHideHandler != null) {
            mAutoHideHandler.setOnLayoutListener(mOnLayoutListener);
        }
    }

    /**
     * Any pending hide is cancelled first so only one is queued; a new one is posted for five
     * seconds only if the controller is visible.
     */
    private void autoHideVideoController() {
        cancelAutoHideVideoController();
        if(mVideoControl.getVisibility() == View.VISIBLE && mAutoHideHandler != null) {
            mAutoHideHandler.sendEmptyMessageDelayed(0, 5000L);
        }
    }

    private void cancelAutoHideVideoController() {
        if(mAutoHideHandler != null) {
            mAutoHideHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Matched against the device model to choose the seek adjustment below.
     */
    private static final String MI = "MI";

    /**
     * 播放seekbar进度改变
     */
    private SeekBar.OnSeekBarChangeListener mPlaySeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Converts the released percent to a position, seeking only when the duration is
            // known.
            int seekBarProgress = seekBar.getProgress();
            if (AdSmallMediaController.this.getDuration() > 0L) {
                if (mCurrTime != null) {
                    long position = AdSmallMediaController.this.getDuration() * seekBarProgress / MAX_PROGRESS;
                    long secondPosition = AdSmallMediaController.this.getDuration() * seekBar.getSecondaryProgress() / MAX_PROGRESS;

                    //处理拖动异常
                    String deviceModle = PhoneHelper.getDeviceMode();
                    // On matching devices a drag past the buffered point seeks 2 s before it.
                    // Example: duration 200000 ms, progress 40 and buffer 30 give 80000 > 60000,
                    // so the seek goes to 58000, floored at 0.
                    if (!TextUtils.isEmpty(deviceModle) && deviceModle.contains(MI) && position > secondPosition) {
                        int i = secondPosition - 2000 >= 0 ? (int) (secondPosition - 2000) : 0;
                        AdSmallMediaController.this.seekTo(i);
                    } else {
                        AdSmallMediaController.this.seekTo((int) position);
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the player timer while the finger is down, before any seek happens.
            AdSmallMediaController.this.stopPlayerTimer();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // User drags only: the time label follows the finger, and the spinner appears if
            // playing, until progress resumes.
            if (fromUser) {
                //更新进度
                int mUserDragTime = (int) (AdSmallMediaController.this.getDuration() * seekBar.getProgress() / MAX_PROGRESS);
                String dragTime = PlayUtils.toStringTime(mUserDragTime);
                mCurrTime.setText(dragTime);

                //显示加载
                if (!isPaused()){
                    ViewUtils.setViewVisible(AdSmallMediaController.this.mLoadingProgress);
                }
            }
        }
    };
}
