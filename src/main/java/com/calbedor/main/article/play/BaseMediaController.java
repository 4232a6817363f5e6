/*
 * Wraps an AutoHomePlayerControl from AutoHomeVideoViewBuilder and registers itself as every one
 * of its player listeners. When the player is prepared and playing, startPlayer schedules a
 * PlayerTimer once per second on one shared Timer. The timer posts message 1 to PlayerHandler,
 * which calls refreshPlaySeekBar with the cached duration, the current position and the buffer
 * percent. Subclasses react through the empty hooks refreshPlaySeekBar, bufferStateChanaged and
 * the listener methods. stopPlayBack releases the control and sets it to null, and initPlayer
 * builds a new one.
 */
package com.calbedor.main.article.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.main.article.util.LogUtil;
import com.letv.component.player.AutoHomePlayerControl;
import com.letv.component.player.AutoHomeVideoViewBuilder;

import java.lang.ref.SoftReference;
import java.util.Timer;

public class BaseMediaController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

	protected Context mContext;
	private static final String TAG = "BaseMediaController";
	private boolean mIsPrepared = false;
	private boolean isPaused = false;
	private PlayerTimer mPlayerTimer;
	private Handler mHandler;
	private Timer mSecondTimer;
	private AutoHomePlayerControl mPlayerControl;

	private int mVideoSzieType = 2;
	private int mDuration = 0;
	private int mBufferPercent = 0;
	private AutoHomeVideoViewBuilder.Type mCurrType = AutoHomeVideoViewBuilder.Type.MOBILE_H264_M3U8;

	public BaseMediaController(Context context) {
		mContext = context;
		mHandler = new PlayerHandler(this);
		mSecondTimer = new Timer();
		mPlayerControl = AutoHomeVideoViewBuilder.getInstants().build(
				mContext, mCurrType);
		setPlayerListener();
	}

	public int getmVideoSzieType() {
		return mVideoSzieType;
	}
	public void setmVideoSzieType(int mVideoSzieType) {
		this.mVideoSzieType = mVideoSzieType;
	}

	//type可为null
	public void initPlayer(AutoHomeVideoViewBuilder.Type type){
		// A new control is built when a type is given or when the old one was released. With a
		// null type and a live control, it keeps the control and only registers the listeners
		// again.
		if(type != null || mPlayerControl == null){//当type不为null(用于事前定制播放器内核)，或首次new的时候做定制
			mPlayerControl = AutoHomeVideoViewBuilder.getInstants().build(
					mContext.getApplicationContext(), type);
			mCurrType = type;
		}
		setPlayerListener();
	}

	private void setPlayerListener(){
		mPlayerControl.setOnPreparedListener(this);
		mPlayerControl.setOnCompletionListener(this);
		mPlayerControl.setOnInfoListener(this);
		mPlayerControl.setOnBufferingUpdateListener(this);
		mPlayerControl.setOnErrorListener(this);
		mPlayerControl.setOnSeekCompleteListener(this);
		mPlayerControl.setOnVideoSizeChangedListener(this);
	}

	protected void setVideoPath(String path) {
		LogUtil.i(TAG, "!!!!!!!当前播放的视频URL!!!!!!!" + path);
		if (!TextUtils.isEmpty(path)) {
			mPlayerControl.setVideoPath(path);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		mIsPrepared = true;

		if (mPlayerControl != null) {
			// The duration is cached once here; getDuration returns 0 until preparation finishes.
			mDuration = mPlayerControl.getDuration();
		}
	}

	public long getDuration() {
		return mDuration;
	}

	public void startPlayer() {
		if (mPlayerControl != null) {
			mPlayerControl.start();
			// pausePlayer does not set this flag back; callers use setPaused.
			isPaused = false;
			startPlayerTimer();
		}
	}

	public void pausePlayer() {
		if (mPlayerControl != null && mPlayerControl.canPause()) {
			mPlayerControl.pause();
			stopPlayerTimer();
		}
	}

	public boolean isPlaying() {
		// isPlaying, getVideoView and adJustVideoSize dereference the control without a check, so
		// they need a live control, which after stopPlayBack means calling initPlayer first.
		return mPlayerControl.isPlaying();
	}

	public void stopPlayBack() {
		if (mPlayerControl != null) {
			stopPlayerTimer();
			mPlayerControl.stopPlayback();
			mPlayerControl.release();
			LogUtil.e(TAG, "!!!!!!!!!!!!!播放器资源释放!!!!!!!!!stopPlayBack!!!!!!!!!!!!!!!");
			mPlayerControl = null;
			releasePlayerData();
		}
	}

	public void releasePlayerData() {
		mIsPrepared = false;
	}

	public View getVideoView() {
		return mPlayerControl.getView();
	}

	public AutoHomePlayerControl getPlayMediaControl() {
		return mPlayerControl;
	}

	public void adJustVideoSize(int type) {
		mPlayerControl.adjust(type);
	}

	public void seekTo(int pos) {
		if (mPlayerControl != null) {
			mPlayerControl.seekTo(pos);
		}
	}

	protected void startPlayerTimer() {
		// Only starts when the control reports playing and onPrepared has run; otherwise no ticks
		// are scheduled until it is called again. Any earlier task is cancelled first, so only one
		// tick task runs, with no delay and a 1000 ms period.
		if (mPlayerControl.isPlaying() && mIsPrepared) {
			stopPlayerTimer();
			mPlayerTimer = new PlayerTimer(mHandler, 1);
			mSecondTimer.schedule(mPlayerTimer, 0, 1000);
		}
	}

	protected void stopPlayerTimer() {
		try {
			if (mPlayerTimer != null && mSecondTimer != null) {
				mPlayerTimer.cancel();
				// cancel() stops this task, and purge() removes cancelled tasks from the queue;
				// the Timer itself is kept for reuse.
				mSecondTimer.purge();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int getCurrPosition() {
		// Returns 0 before preparation and after stopPlayBack or an error.
		return (mIsPrepared && mPlayerControl != null) ? mPlayerControl
				.getCurrentPosition() : 0;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		mBufferPercent = percent;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.e(TAG, "!!!!!!!!!!onError!!!!!!!!!!!!!视频播放出错了!!!!!!");
		// Ticks stop only if the player had been prepared, because the timer can run only after
		// preparation.
		if (mIsPrepared) {
			mIsPrepared = false;
			stopPlayerTimer();
		}
		if (mPlayerControl != null) {
			mPlayerControl.stopPlayback();
		}
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		// Buffering start and end are passed to the hook, for example to show or hide a loading
		// indicator.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// 播放器开始缓冲数据，此时应该显示加载动画
			bufferStateChanaged(true);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// 播放器缓存数据结束
			bufferStateChanaged(false);
			break;
		}
		return false;
	}

	protected void refreshPlaySeekBar(int duration, int currentPosition, int bufferPercent) {
		
	}

	protected void bufferStateChanaged(boolean isBufferStart) {
		
	}

	public boolean ismIsPrepared() {
		return mIsPrepared;
	}

	public boolean isPaused() {
		return isPaused;
	}

	public void setPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}

	/**
	 * Holds the controller through a SoftReference, so pending ticks do not keep it alive; ticks
	 * that arrive after it is collected are ignored. Built with no Looper argument, it runs on the
	 * thread that created the controller.
	 */
	public static class PlayerHandler extends Handler {

		private SoftReference<BaseMediaController> controllerRef = null;

		public PlayerHandler(BaseMediaController controller) {
			controllerRef = new SoftReference<BaseMediaController>(controller);
		}
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Code 1 matches the message passed to PlayerTimer in startPlayerTimer.
			case 1:
				BaseMediaController tmpC;
				if(controllerRef!=null && (tmpC=controllerRef.get())!=null){
					tmpC.refreshPlaySeekBar();
				}
				break;

			default:
				break;
			}
		}
	}

	private void refreshPlaySeekBar() {
		refreshPlaySeekBar(mDuration, getCurrPosition(), mBufferPercent);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		
	}

}
