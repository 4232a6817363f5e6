/*
 * A process-wide singleton that plays one audio stream at a time through a single MediaPlayer.
 * playById turns a media id into a play URL through ADVideoServant, and play() prepares that URL
 * asynchronously and then starts it. If the same id is passed again, it cancels, pauses or resumes
 * instead. mStatus and mCurrentMediaId are shared by every entry point and every player callback,
 * and they decide each branch. Listener callbacks report each change along with the current id.
 * Audio focus is requested before each prepare and given up only in release(); focus changes map
 * to resume, stop or pause.
 */
package com.calbedor.main.article.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.main.article.ArticleApplication;
import com.calbedor.main.article.bean.RealAddressVideo;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.servant.ADVideoServant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPlayerController {
	private static final String TAG = "AudioPlayerController";
	private MediaPlayer mMediaPlayer;
	private AudioPlayerListener mAudioPlayerListener;
	/**
	 * volatile is needed for the double-checked locking in getInstance, so another thread cannot
	 * see a half-built instance.
	 */
	private static volatile AudioPlayerController mController;
	private String mCurrentPlayUrl;
	//当前正在播放视频id
	private String mCurrentMediaId = "";
	private AudioManager mAudioManager;

	//等待（未准备好或者被停止）
	public static final int STATUS_PENDING = 0;
	public static final int STATUS_PLAYING = 1;
	public static final int STATUS_PAUSED = 2;
	public static final int STATUS_STOP = 3;
	public static final int STATUS_COMPLETION = 4;
	public static final int STATUS_ERRO = 5;
	public static final int STATUS_CANCELED = 6;
	/**
	 * Set back to STATUS_PENDING only by playById and release; every other transition happens in
	 * the play, pause, resume, stop and cancel paths or in player callbacks.
	 */
	private int mStatus = STATUS_PENDING;

	/**
	 * In the code shown it is only cleared, in release().
	 */
	public Map<String, View> audioTags = new HashMap<String, View>();


	/**
	 * GAIN calls resume(), which only acts when the status is PAUSED. After a full LOSS the status
	 * is STOP, so regaining focus does not restart playback. Ducking is ignored.
	 */
	private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				// 获得对音频的焦点
				LogUtil.d(TAG, "gain audio focus");
				resume();
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				LogUtil.d(TAG, "loss audio focus");
				stop();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				LogUtil.d(TAG, "loss audio focus transient");
				pause();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				LogUtil.d(TAG, "loss audio focus transient_can_duck");
				break;
			default:
				break;
			}
		}
	};

	private AudioPlayerController(){
		init();
	}

	public static AudioPlayerController getInstance(){
		if(mController == null){
			synchronized(AudioPlayerController.class){
				if(mController == null){
					mController = new AudioPlayerController();
				}
			}
		}
		return mController;
	}

	private void init(){
		initMediaPlayer();
		// If the application instance is null, mAudioManager stays null and both focus methods do
		// nothing.
		if(ArticleApplication.getInstance() != null){
			mAudioManager = (AudioManager) ArticleApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		}
	}

	private void initMediaPlayer(){
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setLooping(false);//禁止单集循环播放
	}

	/**
	 * 监听播放过程中的状态变化
	 * @param listener
	 */
	public void setAudioPlayerListener(AudioPlayerListener listener){
		mAudioPlayerListener = listener;
	}

	/**
	 * 当前播放url
	 * @return
	 */
	public String getCurrentPlayUrl(){
		return mCurrentPlayUrl;
	}

	/**
	 * 当前播放mediaid，可用来请求播放url
	 * @return
	 */
	public String getCurrentMediaId(){
		return mCurrentMediaId;
	}

	/**
	 * 当前播放状态
	 * @return
	 */
	public int getCurrentPlayStatus(){
		return mStatus;
	}

	/**
	 * 当前是否正在播放
	 * @return
	 */
	public boolean isPlaying(){
		boolean isPlay = false;
		if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
			isPlay = true;
		}
		return isPlay;
	}

	/**
	 * 根据播放地址播放媒体
	 * @param playUrl
	 */
	public void play(String playUrl){
		if(TextUtils.isEmpty(playUrl)){
			LogUtil.d(TAG, "invalid play url:" + playUrl);
			return;
		}

		// A cancel that arrived while the URL was being fetched ends here as a completion.
		// resetPlayParams runs first, so the listener receives an empty id.
		if(mStatus == STATUS_CANCELED){
			LogUtil.d(TAG, "play has been canceled, no need to play");
			mStatus = STATUS_COMPLETION;
			resetPlayParams();
			if(mAudioPlayerListener != null){
				mAudioPlayerListener.onCompletion(mCurrentMediaId);
			}
			return;
		}

		LogUtil.d(TAG, "be ready to play url:" + playUrl);
		if(mMediaPlayer == null){
			initMediaPlayer();
		}
		requestAudioFocus();//请求音频焦点
		mCurrentPlayUrl = playUrl;
		try {
			// reset() returns the player to the idle state, so setDataSource is allowed whatever
			// the previous state was.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(playUrl);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					LogUtil.d(TAG, "audio play prepared");
					if(mAudioPlayerListener != null){
						mAudioPlayerListener.onPrepared(mCurrentMediaId);
					}
					// cancel() may run between prepareAsync and this callback; the prepared stream
					// is then dropped without starting.
					if(mStatus == STATUS_CANCELED){
						LogUtil.d(TAG, "although has prepared, but play has been canceled, no need to play");
						mStatus = STATUS_COMPLETION;
						resetPlayParams();
						if(mAudioPlayerListener != null){
							mAudioPlayerListener.onCompletion(mCurrentMediaId);
						}
					}else{
						mMediaPlayer.start();
						mStatus = STATUS_PLAYING;
						LogUtil.d(TAG, "audio play start");
						if(mAudioPlayerListener != null){
							mAudioPlayerListener.onPlay(mCurrentMediaId);
						}
					}
				}
			});
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					LogUtil.d(TAG, "audio play completion");
					mStatus = STATUS_COMPLETION;
					resetPlayParams();//播放完毕后就销毁当前媒资信息
					if(mAudioPlayerListener != null){
						mAudioPlayerListener.onCompletion(mCurrentMediaId);
					}
				}
			});
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					LogUtil.d(TAG, "audio play error, onError");
					mStatus = STATUS_ERRO;
					if(mAudioPlayerListener != null){
						mAudioPlayerListener.onError(mCurrentMediaId, "mediaplayer load error");
					}
					// On Android, returning false also makes MediaPlayer call the completion
					// listener, so the status moves on from ERRO to COMPLETION and the current id
					// is cleared.
					return false;
				}
			});
			mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					if(mAudioPlayerListener != null){
						mAudioPlayerListener.onBufferingUpdate(mCurrentMediaId, percent);
					}
				}
			});
			// Returns at once; start() only happens in onPrepared above.
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.d(TAG, "audio play exception");
			mStatus = STATUS_ERRO;
			if(mAudioPlayerListener != null){
				mAudioPlayerListener.onError(mCurrentMediaId, "mediaplayer play error");
			}
		}
	}

	/**
	 * 根据媒资id进行播放
	 * 注意：两次调用，若mediaId一样，采取暂停或者恢复策略
	 * @param mediaId  视频id
	 */
	public void playById(String mediaId){
		if(TextUtils.isEmpty(mediaId)){
			if(mAudioPlayerListener != null){
				mAudioPlayerListener.onError(mCurrentMediaId, "null mediaId");
			}
			return;
		}
		//若上次输入oldVid和newVid一致，不重新拉取播放地址，只做取消、暂停、恢复切换
		if(!TextUtils.isEmpty(mCurrentMediaId) && mCurrentMediaId.equals(mediaId)){
			if(mStatus == STATUS_PENDING){//还未拿到播放地址的情况下
				cancel();
				return;
			}
			if(mStatus == STATUS_PLAYING){
				pause();
				return;
			}
			if(mStatus == STATUS_PAUSED){
				resume();
				return;
			}
		}

		synchronized (mCurrentMediaId) {
			// stop() runs while mCurrentMediaId still holds the old id, so onStop or onCancel
			// report the old one.
			stop();
			mStatus = STATUS_PENDING;
			mCurrentMediaId = mediaId;
			getVideoRealAddress(mediaId);
		}
	}

	/**
	 * 暂停当前播放
	 */
	public void pause() {
		// Only acts while the player is actually playing, so calling it twice, or while preparing,
		// does nothing.
		if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
			LogUtil.d(TAG, "pause executePlay:" + mCurrentMediaId);
			mMediaPlayer.pause();
			mStatus = STATUS_PAUSED;
			if(mAudioPlayerListener != null){
				mAudioPlayerListener.onPause(mCurrentMediaId);
			}
		}
	}

	/**
	 * 恢复当前播放
	 */
	public void resume() {
		// Needs both a non-playing player and STATUS_PAUSED, so it cannot restart a stopped or
		// completed stream.
		if (null != mMediaPlayer && !mMediaPlayer.isPlaying() && mStatus == STATUS_PAUSED) {
			LogUtil.d(TAG, "resume executePlay:" + mCurrentMediaId);
			mMediaPlayer.start();
			mStatus = STATUS_PLAYING;
			if(mAudioPlayerListener != null){
				mAudioPlayerListener.onResume(mCurrentMediaId);
			}
		}
	}

	/**
	 * 停止当前播放
	 */
	public void stop() {
		// There is nothing to stop once the id has been cleared by completion, release or a
		// cancelled play.
		if(TextUtils.isEmpty(mCurrentMediaId)){
			return;
		}
		// While PENDING the player has nothing loaded yet, so stopping only marks the fetch as
		// canceled. After a failed fetch or a cancel the player may still be idle, where stop()
		// throws, so it is left alone.
		if(mStatus == STATUS_PENDING){
			cancel();
		}else if(mMediaPlayer != null && mStatus != STATUS_ERRO && mStatus != STATUS_CANCELED){
			LogUtil.d(TAG, "stop executePlay:" + mCurrentMediaId);
			mMediaPlayer.stop();
			mStatus = STATUS_STOP;
			if(!TextUtils.isEmpty(mCurrentMediaId) && mAudioPlayerListener != null){
				mAudioPlayerListener.onStop(mCurrentMediaId);
			}
		}
	}

	/**
	 * 取消当前播放(会直接停止发起或等待请求)
	 */
	public void cancel(){
		LogUtil.d(TAG, "cancel play:" + mCurrentMediaId);
		// Only sets a flag and leaves the player alone. play() and onPrepared check the flag and
		// turn it into a completion.
		mStatus = STATUS_CANCELED;
		if(mAudioPlayerListener != null){
			mAudioPlayerListener.onCancel(mCurrentMediaId);
		}
	}

	/**
	 * 播放完毕一定要及时释放资源
	 */
	public void release(){
		LogUtil.d(TAG, "release audio controller");
		// Focus is given up even when the player has already been released.
		abandonAudioFocus();
		if(mMediaPlayer != null){
			mMediaPlayer.release();
			// After this, play() builds a new player through initMediaPlayer.
			mMediaPlayer = null;
			resetPlayParams();
			mStatus = STATUS_PENDING;
			audioTags.clear();
		}
	}

	/**
	 * 重置播放参数
	 */
	private void resetPlayParams(){
		mCurrentPlayUrl = null;
		mCurrentMediaId = "";
	}

	/**
	 * Takes the first result and its first copy. It plays only if the returned media id still
	 * equals mCurrentMediaId, so a late answer for an earlier id is dropped. Retries are off, so a
	 * single failure goes straight to onFailure.
	 */
	private void getVideoRealAddress(String vid){
		ADVideoServant adVideoServant = new ADVideoServant();
		//本次不开启网络请求重试（直接结束）
		adVideoServant.setRetryPolicyEnable(false);
		adVideoServant.getADVideo(vid, 2, new ResponseListener<Result<List<RealAddressVideo>>>(){

			@Override
			public void onReceiveData(
					Result<List<RealAddressVideo>> data,
					EDataFrom dataFrom, Object tag) {
				// A null or empty response sends no callback and leaves the status at PENDING.
				if(data != null){
					List<RealAddressVideo> realAddresses = data.getResult();
					if(realAddresses != null && !realAddresses.isEmpty()){
						RealAddressVideo realAddressVideo = realAddresses.get(0);
						if(realAddressVideo != null){
							List<RealAddressVideo.Copies> copies = realAddressVideo.getmLists();
							if(copies != null && !copies.isEmpty()){
								RealAddressVideo.Copies c = copies.get(0);
								if(c != null && !TextUtils.isEmpty(c.getPlayurl())){
									LogUtil.d(TAG, "have got real url:" + c.getPlayurl());
									if(!TextUtils.isEmpty(realAddressVideo.getMediaid()) 
											&& realAddressVideo.getMediaid().equals(mCurrentMediaId)){//防止播放的时候已经切换mediaid
										play(c.getPlayurl());
									}else{
										LogUtil.d(TAG, "mediaid has changed, no need play:" + realAddressVideo.getMediaid());
									}
								}
							}
						}
					}
				}
			}
			
			@Override
			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
				LogUtil.d(TAG, "get real url fail");
				// With ERRO set, stop() leaves the player alone, and a repeated playById with the
				// same id fetches the URL again.
				mStatus = STATUS_ERRO;
				if(mAudioPlayerListener != null){
					mAudioPlayerListener.onError(mCurrentMediaId, "get real url fail");
				}
			}
		});
	}

	/**
	 * 请求音频焦点
	 */
	private void requestAudioFocus(){
		if(mAudioManager != null){
			// The result is only logged; playback goes ahead even when focus is not granted.
			int result = mAudioManager.requestAudioFocus(audioFocusChangeListener,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			LogUtil.d(TAG, "get focus result:" + (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED));
		}
	}

	/**
	 * 放弃音频焦点
	 */
	private void abandonAudioFocus(){
		if(mAudioManager != null){
			mAudioManager.abandonAudioFocus(audioFocusChangeListener);
		}
	}

	public interface AudioPlayerListener{
		public void onPrepared(String mediaId);
		public void onPlay(String mediaId);
		public void onResume(String mediaId);
		public void onStop(String mediaId);
		public void onPause(String mediaId);
		public void onCancel(String mediaId);
		public boolean onError(String mediaId, String reason);
		public void onCompletion(String mediaId);
		public void onBufferingUpdate(String mediaId, int percent);
	}

}
