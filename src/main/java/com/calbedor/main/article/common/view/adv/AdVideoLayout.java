/*
 * Wraps an AdSmallMediaController in a FrameLayout that inflates the ad video layout, so a list
 * item can play an ad video or audio clip. setData must run first: it builds the controller and
 * registers this layout as the controller's play-state, play-operation and layout listener, and
 * later control calls are skipped while the controller is null. Controller state callbacks are
 * forwarded to an optional external observer and to the audio thumbnail. Starting playback
 * registers this view for UI lifecycle and list-scroll events, and ending playback unregisters it.
 * Playback stops when the view scrolls out of range, and also on screen-off or a stop broadcast
 * once registerBroadcastReceiver has been called.
 */
package com.calbedor.main.article.common.view.adv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.common.bean.VideoPlayerEntity;
import com.calbedor.main.article.listener.ScrollStateObserable;
import com.calbedor.main.article.listener.ScrollStateObserver;
import com.calbedor.main.article.listener.UIStateObserable;
import com.calbedor.main.article.listener.UIStateObserver;
import com.calbedor.main.article.play.AdAudioThumbnailView;
import com.calbedor.main.article.play.AdSmallMediaController;
import com.calbedor.main.article.play.MediaThumbnailView;

/**
 * 广告视频播放专用控件
 */
public class AdVideoLayout extends FrameLayout implements
		AdSmallMediaController.PlayStateObServe, UIStateObserver, ScrollStateObserver,AdSmallMediaController.OnVideoPlayOperateListener,AdSmallMediaController.OnLayoutListener{
	
	private static final String TAG = "AdVideoLayout";
	private View mAdVideoView;
	private AdSmallMediaController mSmallMediaController;
	private MediaThumbnailView mMediaThumbnailView;
	private AdSmallMediaController.PlayStateObServe mPlayStateObServe;
	private AdSmallMediaController.OnVideoPlayOperateListener mOnVideoPlayOperateListener;
	private AdSmallMediaController.OnLayoutListener mOnLayoutListener;
	private String Vid;
	private boolean isAdVideo = true;
	/**
	 * Custom broadcast action that, together with screen-off, makes the receiver stop playback.
	 */
	private static final String ACTION_VIDEO_STOP = "com.cublic.autohome.action.video.stop";
	private Context context;
	/**
	 * Buffer reused on every scroll callback for getLocationInWindow; index 1 holds the top edge
	 * in window coordinates.
	 */
	private int[] location = new int[] { 0, 0 };
	private int realAxesY;
	/**
	 * Read lazily on the first scroll event; 0 means it has not been read yet.
	 */
	private int screenHeight;
	/**
	 * Set by registerBroadcastReceiver so that unregisterBroadcastReceiver acts only after a
	 * registration.
	 */
	private boolean mReceiverRegistered;

	public AdVideoLayout(Context context) {
		this(context, null);
	}

	public AdVideoLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdVideoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		mAdVideoView = LayoutInflater.from(context).inflate(
				R.layout.ad_video_model, this);
	}
	
	public void setPlayStateObServe(AdSmallMediaController.PlayStateObServe playStateObServe){
		mPlayStateObServe = playStateObServe;
	}
	/**
	 * 设置视频操作监听事件，比如开始播放和停止暂停等
	 * @param videoPlayOperateListener
	 */
	public void setVideoPlayOperateListener(AdSmallMediaController.OnVideoPlayOperateListener videoPlayOperateListener){
		mOnVideoPlayOperateListener = videoPlayOperateListener;
	}

	/**
	 * 设置视频播放VPEntity
	 * @param adEntity
	 */
	public void setData(final VideoPlayerEntity adEntity) {
		setData(adEntity, false);
	}
	
	/**
	 * 设置视频播放数据 显示控制主题
	 * @param adEntity
	 * @param haveTheme 
	 */
	public void setData(final VideoPlayerEntity adEntity,boolean haveTheme) {
		setData(adEntity,haveTheme,null);
	}
	
	public void setData(final VideoPlayerEntity adEntity, boolean haveTheme,View titleView) {
		// Kept for autoPlayVideo, which asks the controller to resolve the real play address from
		// this id and flag.
		Vid = adEntity.VId;
		isAdVideo = adEntity.isAdVideo();
		//音频：使用音频缩略图
		if (haveTheme && isAudio(adEntity)) {
			// mMediaThumbnailView is assigned only in this branch. Otherwise it keeps its earlier
			// value, which is null on a fresh view, and the state callbacks below skip it.
			mMediaThumbnailView = new AdAudioThumbnailView(context);
			mSmallMediaController = new AdSmallMediaController(getContext(),
					mAdVideoView, adEntity, mMediaThumbnailView);
		}else{
			mSmallMediaController = new AdSmallMediaController(getContext(),
					mAdVideoView, adEntity);
		}
		// Registering this layout as the controller's listeners makes controller events pass
		// through the forwarding methods below, which also manage observer registration.
		mSmallMediaController.setTitleBar(titleView);
		mSmallMediaController.setVideoPlayOperateListener(this);
		mSmallMediaController.setPlayStateObserve(this);
		mSmallMediaController.setOnLayoutListener(this);
	}
	
	//设置视频尺寸类型
	public void setVideoSzieType(int mVideoSzieType) {
		if(mSmallMediaController != null){
			mSmallMediaController.setmVideoSzieType(mVideoSzieType);
		}
	}

	/**
	 * Returns true when ".m4a" appears anywhere in the URL, so "clip.m4a?x=1" counts. A null
	 * entity or an empty URL gives false.
	 */
	private boolean isAudio(VideoPlayerEntity adEntity) {
		String url = "";
		if (adEntity != null) {
			url = adEntity.getVideoUrl();
			return (!TextUtils.isEmpty(url) && url.contains(".m4a"));
		}
		return false;
	}

	public void setHideTitle(boolean hideTitle) {
		if (mSmallMediaController != null) {
			mSmallMediaController.setHideTitle(hideTitle);
		}
	}
	
	/**
	 * 监听播放状态
	 * @param playstateObserve
	 */
	public void setPlayStateObserve(AdSmallMediaController.PlayStateObServe playstateObserve) {
		// Unlike setPlayStateObServe, which stores the observer for forwarding from this layout,
		// this passes it straight to the controller. It does nothing before setData.
		if (mSmallMediaController != null) {
			mSmallMediaController.setPlayStateObserve(playstateObserve);
		}
	}
	
	/**
	 * 控制条隐藏或显示
	 * @param listener
	 */
	public void setOnLayoutListener(AdSmallMediaController.OnLayoutListener listener){
		mOnLayoutListener = listener;
		
	}
	
	/** 确认播放的视频 ***/
	public void confirmPlayVideo() {
		if (mSmallMediaController != null)
			mSmallMediaController.confirmPlayVideo();
	}

	/**
	 * 直接在此videolayout通过Vid播放视频
	 */
	public void autoPlayVideo() {
		if (mSmallMediaController != null) {
			// Resolves the stored Vid through the controller. By contrast, autoPlayVideoByUrl
			// hands a whole entity to executePlayLogic.
			mSmallMediaController.getVideoRealAddress(Vid,isAdVideo);
		}
	}
	
	public void autoPlayVideoByUrl(VideoPlayerEntity mVPEntity){
		if(mSmallMediaController != null){
			mSmallMediaController.executePlayLogic(mVPEntity);
		}
	}

	/** 停止播放的视频 **/
	public void stopPlayVideo() {
		if (mSmallMediaController != null)
			mSmallMediaController.stopPlayVideo();
	}

	/** 释放掉播放对象 **/
	public void releasePlayVideo() {
		if (mSmallMediaController != null)
			mSmallMediaController.releasePlayVideo();
	}

	@Override
	public void startPlayState() {
		if (mPlayStateObServe != null) {
			mPlayStateObServe.startPlayState();
		}
		if (mMediaThumbnailView != null) {
			mMediaThumbnailView.startPlayState();
		}

		// Lifecycle and scroll events reach this view only between startPlayState and
		// endPlayState, because registration happens here and is undone in endPlayState.
		registerObserver();
		pauseRadio();
	}
	
	public void pauseRadio(){
		String uriPauseAuth = "content://com.calbedor.main.radio.data.messages/pausemessage";
		Uri uri = Uri.parse(uriPauseAuth).buildUpon().build();
		// The returned MIME type is discarded, so the call matters only for what the content
		// provider does when it answers the query.
		getContext().getContentResolver().getType(uri);
	}

	@Override
	public void pauseState() {
		if (mPlayStateObServe != null) {
			mPlayStateObServe.pauseState();
		}
		if (mMediaThumbnailView != null) {
			mMediaThumbnailView.pauseState();
		}
	}

	@Override
	public void endPlayState() {
		if (mPlayStateObServe != null) {
			mPlayStateObServe.endPlayState();
		}
		if (mMediaThumbnailView != null) {
			mMediaThumbnailView.endPlayState();
		}

		unregisterObserver();
	}

	@Override
	public void openLargeScreen() {
		if (mPlayStateObServe != null) {
			mPlayStateObServe.openLargeScreen();
		}
		if (mMediaThumbnailView != null) {
			mMediaThumbnailView.openLargeScreen();
		}

	}
	
	@Override
	public void UIStateChanage(UIStateObserver.UIStateType stateType) {
		switch (stateType) {
		// Resume and pause go to the controller. Destroy unregisters the observers and then stops
		// playback.
		case ONRESUMR:
			if (mSmallMediaController != null) {
				mSmallMediaController.onResume();
			}
			break;
		case ONPAUSE:
			if (mSmallMediaController != null) {
				mSmallMediaController.onPause();
			}
			break;
		case ONDESTORY:
			unregisterObserver();
			stopPlayVideo();
			break;
		}

	}

	public void registerObserver() {
		UIStateObserable.getInstance().registered(this);
		
		ScrollStateObserable.getInstance().registerObserve(this);
	}

	public void unregisterObserver() {
		UIStateObserable.getInstance().unregistered(this);

		ScrollStateObserable.getInstance().unRegisterObserve();
	}
	
	public void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(ACTION_VIDEO_STOP);
		context.registerReceiver(broadcastReceiver, filter);
		mReceiverRegistered = true;
	}

	/**
	 * Both filtered actions lead to the same result: playback stops.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(mSmallMediaController != null){
				mSmallMediaController.stopPlayVideo();	
			}
			
		}
	};
	

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregisters the broadcast receiver on detach, so a registration made through
		// registerBroadcastReceiver does not outlive the view in the window.
		unregisterBroadcastReceiver();
	}

	// 释放广播
	public void unregisterBroadcastReceiver() {
		if (mReceiverRegistered) {
			// Context.unregisterReceiver throws if the receiver was never registered, so the
			// exception is swallowed. The flag is then cleared, which makes a repeated call a
			// no-op.
			try {
				context.unregisterReceiver(broadcastReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mReceiverRegistered = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if(screenHeight == 0){
			screenHeight = ScreenUtils.getScreenHeight(getContext());
		}
		
		getLocationInWindow(location);

		realAxesY = location[1];

		// Playback continues while the top is below the window's top edge, or at least 100 px of
		// the view remain visible, and the top is within screenHeight. Example: top -50 with
		// height 200 gives a bottom at 150, so playback continues. Top -150 with height 200 gives
		// a bottom at 50, so playback stops.
		if ((realAxesY > 0 || realAxesY + getHeight() >= 100)
				&& realAxesY <= screenHeight) {
		} else {
			// Dropping the scroll observer first stops further checks until startPlayState
			// registers it again.
			ScrollStateObserable.getInstance().unRegisterObserve();
			stopPlayVideo();
		}
		
	}

	/** 设置位置并清除缩略图，需要时自动播放 **/
	public void startVideo(boolean isInit, int pos) {
		if (mSmallMediaController != null) {
			// Position and bitmap are updated even when isInit is false. Only isInit starts
			// playback.
			mSmallMediaController.setPos(pos);
			mSmallMediaController.clearBitmap();
			if (isInit) {
				autoPlayVideo();
			}
		}

	}

	@Override
	public boolean onHandleClickStartPlay(View v) {
		if(mOnVideoPlayOperateListener != null){
			// Returns the external listener's answer, or false when no listener is set.
			return mOnVideoPlayOperateListener.onHandleClickStartPlay(v);
		}
		return false;
	}

	@Override
	public void onBottomLayoutChange(int visibility) {
		if(mOnLayoutListener != null){
			mOnLayoutListener.onBottomLayoutChange(visibility);
		}
		
	}

}
