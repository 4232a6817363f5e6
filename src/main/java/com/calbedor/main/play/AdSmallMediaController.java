/*
 * Drives an inline video player over a thumbnail: a tap on the cover either plays the entity's
 * direct URL or first fetches a playable address by VId, then builds the player, attaches its view
 * and starts loading. Playback callbacks from BaseMediaController update the per-mille seek bar,
 * the time labels and the loading spinner. Completion, errors and failed address lookups all
 * return to the thumbnail state through stopPlayVideo. Click and view statistics are reported
 * along the way. A PlayStateObServe must be set before playback, because executePlayLogic and
 * stopPlayVideo call it without a null check.
 */
package com.calbedor.main.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.RealAddressVideo;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.servant.ADVideoServant;
import com.calbedor.main.article.servant.AdvertStatisticsRequest;
import com.calbedor.main.article.play.BaseMediaController;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.PhoneHelper;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.main.article.common.bean.VideoPlayerEntity;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.main.article.common.util.PlayUtils;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.common.view.adv.EqualRatioImageView;
import com.calbedor.main.article.view.EqualRatioRelativeLayout;
import com.letv.component.player.AutoHomeVideoViewBuilder;

import java.util.List;

/**
 * 视频播放界面controller
 * 
 */
public class AdSmallMediaController extends BaseMediaController {

	private static final String TAG = "AdSmallMediaController";
	/**
	 * Substring that PhoneHelper.getDeviceMode() is checked for before the limited seek in
	 * onStopTrackingTouch.
	 */
	private static final String MI = "MI";

	// 视频View
	private View mPlayerView;

	private TextView mCurrTime;
	private TextView mDuration;
	private ImageView mPlayBtn;
	private ImageView mToLargeScreen;

	private ImageView mAdVideoPlay;

	private AdvertStatisticsRequest statisticsRequest;

	private View mLoadingProgress;
	private View mAdVideoView;
	private boolean isAdVideo = true;

	private EqualRatioRelativeLayout mEqualRatioLayout;
	private RelativeLayout mThumbnailLayout;
	private EqualRatioImageView mAd_video_thumbnail_ig;

	// 视频控制部分的父布局
	private RelativeLayout mVideoControl;

	/**
	 * The progress scale is 0..MAX_PROGRESS, meaning thousandths of the duration, not
	 * milliseconds.
	 */
	private SeekBar mSeekbar;
	// 进度条最大值
	private static final int MAX_PROGRESS = 1000;
	// 最近的播放进度
	private int prePlayPosition = 0;
	// 空闲状态
	private static final int SEEKBAR_IDEL = 0;
	private Fragment mFragment = null;

	// 准备完成后的起始播放位置
	private int mPos = 0;
	private final static int TYPE_VIDEO_SIZE = 2;
	public interface PlayStateObServe {
		void startPlayState();

		void endPlayState();

		void pauseState();

		void openLargeScreen();
	}

	private PlayStateObServe mPlaystateObserve;

	private VideoPlayerEntity mVPEntity;

	/**
	 * This form leaves mVPEntity null and isAdVideo true, and it neither loads the cover nor
	 * registers any listener; only the three-argument form runs initUI and setListener.
	 */
	public AdSmallMediaController(Context context, View view) {
		super(context);
		initView(view);
	}

	public AdSmallMediaController(Context context, View view, VideoPlayerEntity vpEntity) {
		super(context);
		mVPEntity = vpEntity;
		// Must be set before initView, which reads isAdVideo to choose the thumbnail background.
		isAdVideo = vpEntity.isAdVideo();
		initView(view);
		initUI();
		setListener();
	}

	public void setFragment(Fragment fragment) {
		this.mFragment = fragment;
	}

	private void initView(View view) {
		mEqualRatioLayout = (EqualRatioRelativeLayout) view.findViewById(R.id.video_parent_layout);

		mThumbnailLayout = (RelativeLayout) view.findViewById(R.id.ad_video_thumbnail_layout);
		mAd_video_thumbnail_ig = (EqualRatioImageView) view.findViewById(R.id.ad_video_thumbnail_ig);

		mVideoControl = (RelativeLayout) view.findViewById(R.id.ad_video_controller);

		mAdVideoPlay = (ImageView) view.findViewById(R.id.ad_video_play);

		mSeekbar = (SeekBar) view.findViewById(R.id.ad_play_seekbar);
		mCurrTime = (TextView) view.findViewById(R.id.ad_curr_play_time);

		mDuration = ((TextView) view.findViewById(R.id.ad_duration));
		mPlayBtn = (ImageView) view.findViewById(R.id.ad_playbtn);

		mToLargeScreen = (ImageView) view.findViewById(R.id.ad_to_largescreen);

		mLoadingProgress = (ProgressBar) view.findViewById(R.id.ad_loading_progressBar);

		if (!isAdVideo) {
			mThumbnailLayout.setBackgroundColor(ResUtil.getColor(mContext, "ahlib_bgcolor35"));
		}
		// Attaches the base class's current video view now; executePlayLogic swaps it for a fresh
		// one after initPlayer.
		addVideoView();
		initSeekBar();
	}

	private void initSeekBar() {
		mSeekbar.setProgress(SEEKBAR_IDEL);
		mSeekbar.setSecondaryProgress(SEEKBAR_IDEL);
		mSeekbar.setMax(MAX_PROGRESS);
		mSeekbar.setEnabled(true);
	}

	private void setListener() {
		MyOnClickListener listener = new MyOnClickListener();
		mEqualRatioLayout.setOnClickListener(listener);
		mToLargeScreen.setOnClickListener(listener);
		mPlayBtn.setOnClickListener(listener);
		mSeekbar.setOnSeekBarChangeListener(mPlaySeekBarChangeListener);
	}

	private void initUI() {
		/** 视频封面处理 */
		String thumbnaiPic = mVPEntity.getImgUrl();
		if (!TextUtils.isEmpty(thumbnaiPic)) {
			mAd_video_thumbnail_ig.setImageUrl(thumbnaiPic);
		}
	}

	public void releasePlayVideo() {
		// Pauses and marks paused only when prepared; stopPlayBack runs in every case.
		if (ismIsPrepared()) {
			this.pausePlayer();
			this.setPaused(true);
		}

		stopPlayBack();
	}

	/**
	 * 播放暂停点击后，相关改变 显示 UI
	 */
	private void togglePause() {
		// Only resumes from pause and never pauses. Whatever the playback state, it then flips the
		// control bar's visibility and refreshes the play button.
		if (isPaused()) {
			startPlayer();
			reportClickVideo();
			if (null != mPlaystateObserve) {
				mPlaystateObserve.startPlayState();
			}

		}

		int isVis = mVideoControl.getVisibility();

		// 控制条显示隐藏切换
		if (isVis == View.VISIBLE) {
			mVideoControl.setVisibility(View.GONE);
		} else {
			mVideoControl.setVisibility(View.VISIBLE);
		}
		// 修改播放暂停按钮状态
		updatePlayBtn();
	}

	/**
	 * 修改播放暂停按钮状态
	 * 
	 */
	private void updatePlayBtn() {
		// The button's selected state tracks isPaused. Pausing shows the big play overlay, and
		// playing hides the thumbnail layer.
		if (isPaused()) {
			mPlayBtn.setSelected(true);
			ViewUtils.setViewVisible(mAdVideoPlay);
		} else {
			mPlayBtn.setSelected(false);
			ViewUtils.setViewGone(mThumbnailLayout);
		}
	}

	public void executePlayLogic(String playUrl) {
		ViewUtils.setViewGone(mThumbnailLayout);

		LogUtil.e(TAG, "!!!!!!!!!!!!!!playUrl!!!!!!!!!!!!!!!" + playUrl);
		// Stream type comes only from the URL text: "clip.mp4" gives MP4, and anything without
		// ".mp4" is treated as M3U8.
		AutoHomeVideoViewBuilder.Type t = playUrl.contains(".mp4") ? AutoHomeVideoViewBuilder.Type.MOBILE_H264_MP4
				: AutoHomeVideoViewBuilder.Type.MOBILE_H264_M3U8;

		// Order matters: the player is created before addVideoView, so the view attached is the
		// new player's, and it is sized before the path is set.
		initPlayer(t);
		addVideoView();
		// 绘制
		adJustVideoSize(TYPE_VIDEO_SIZE);
		// 设置播放地址
		setVideoPath(playUrl);
		ViewUtils.setViewVisible(mLoadingProgress);
		// 通知开始播放
		mPlaystateObserve.startPlayState();
		reportClickVideo();
	}

	public void clearBitmap() {
		if (mAd_video_thumbnail_ig != null) {
			mAd_video_thumbnail_ig.setBackgroundColor(0xFF000000);
			mAd_video_thumbnail_ig.setImageBitmap(null);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// onPrepared may fire more than once; only the first call starts playback and seeks to
		// mPos.
		if (ismIsPrepared()) {
			return;// 防止重复调用
		}
		super.onPrepared(mediaPlayer);
		startPlayer();
		mCurrTime.setText(PlayUtils.toStringTime(getCurrPosition()));
		mDuration.setText(PlayUtils.toStringTime(getDuration()));
		ViewUtils.setViewVisible(mVideoControl);
		ViewUtils.setViewGone(mAd_video_thumbnail_ig);

		// 修改播放暂停按钮状态
		updatePlayBtn();

		// 设置起始播放点，其他视频可以不调用此方法
		seekTo(mPos);
	}

	/**
	 * 刷新seekbar状态
	 * 
	 */
	@Override
	protected void refreshPlaySeekBar(int duration, int currentPosition, int bufferPercent) {

		// After the base refresh, the time label is updated. If the position has not moved since
		// the last tick and the network check fails, only the spinner is shown; otherwise the bar
		// is redrawn and the spinner hidden.
		super.refreshPlaySeekBar(duration, currentPosition, bufferPercent);

		// 刷新界面，修改播放时间
		mCurrTime.setText(PlayUtils.toStringTime(currentPosition));

		/**
		 * 判断在播放的时候,但是播放进度却没有增加,
		 * 
		 */
		if (prePlayPosition == currentPosition && !NetUtil.CheckNetState()) {
			/** 加载框显示 */
			ViewUtils.setViewVisible(mLoadingProgress);
		} else {
			refreshSeekBar(duration, currentPosition, bufferPercent);
		}

		/** 保存这一刻播放的时间位置 */
		prePlayPosition = currentPosition;

	}

	private void refreshSeekBar(int duration, int currentPosition, int bufferPercent) {
		// Converts to per-mille using long maths: duration 200000 ms with position 50000 gives
		// 250. A duration of zero or less gives 0. A bufferPercent of 40 gives a secondary
		// progress of 400.
		long progress = duration <= 0 ? 0 : (currentPosition * 1000L) / duration;
		mSeekbar.setProgress((int) progress);
		mSeekbar.setSecondaryProgress(bufferPercent * 1000 / 100);
		/** 加载框不显示 */
		ViewUtils.setViewGone(mLoadingProgress);
	}

	/**
	 * 播放完成
	 * 
	 */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		super.onCompletion(mediaPlayer);
		stopPlayVideo();
	}

	/**
	 * 播放结束清理工作
	 */
	public void stopPlayVideo() {
		// Resets to the cover state: spinner hidden, thumbnail and play overlay shown, controls
		// hidden, bar cleared and playback stopped.
		LogUtil.e(TAG, "!!!!!!!!!!!!!stopPlayVideo!!!!!!!!!!!!!!!!!");
		mPlaystateObserve.endPlayState();

		ViewUtils.setViewGone(mLoadingProgress);
		ViewUtils.setViewVisible(mAd_video_thumbnail_ig);
		ViewUtils.setViewVisible(mAdVideoPlay);
		ViewUtils.setViewVisible(mThumbnailLayout);

		ViewUtils.setViewGone(mVideoControl);
		initSeekBar();
		stopPlayBack();
	}

	@Override
	public void onSeekComplete(MediaPlayer mediaPlayer) {
		// After a seek, playback resumes only if the user had not paused.
		if (!isPaused()) {
			startPlayer();
		}
	}

	public void setPlayStateObserve(PlayStateObServe playstateObserve) {
		this.mPlaystateObserve = playstateObserve;
	}

	/**
	 * 生命周期resume回调
	 * 
	 */
	public void onResume() {
		// Restarts only when the screen is unlocked, the player is prepared and it is not marked
		// paused.
		if (!PlayUtils.getScreenLockStatus()) {
			if (ismIsPrepared() && !isPaused()) {
				startPlayer();
			}
		}
	}

	/**
	 * 生命周期pause回调
	 * 
	 */
	public void onPause() {
		// Only a playing video is paused, and it is also marked paused so the button shows the
		// play state.
		if (isPlaying()) {
			pausePlayer();
			setPaused(true);

			/** 修改播放暂停按钮状态 */
			updatePlayBtn();

		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int bufPos) {
		LogUtil.e(TAG, "!!!!!!!!!!!!!!!!onError!!!!!!!!!!!视频播放出错!!!!!!!!!!!!!!!!!!");
		stopPlayVideo();
		return false;
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// An unprepared player with the cover showing starts playback, directly when VId is
			// empty or through an address lookup otherwise. A prepared player gets togglePause.
			// Any other state, such as still loading, ignores the tap.
			case R.id.video_parent_layout: {
				LogUtil.e(TAG, "!!!!!!!!!!!!用户点击了播放页面父布局!!!!!!!!!!!!!");

				if (TextUtils.isEmpty(mVPEntity.VId)) {
					if (!ismIsPrepared() && mThumbnailLayout.isShown()) {
						executePlayLogic(mVPEntity.getVideoUrl());
					} else {
						if (ismIsPrepared()) {
							togglePause();
						}
					}
				} else {
					if (!ismIsPrepared() && mThumbnailLayout.isShown()) {
						getVideoRealAddress(mVPEntity.VId, isAdVideo);
					} else {
						if (ismIsPrepared()) {
							togglePause();
						}
					}
				}

				break;
			}
			case R.id.ad_playbtn: {
				// 播放/暂停切换
				if (isPaused()) {
					startPlayer();
					reportClickVideo();
					if (null != mPlaystateObserve) {
						mPlaystateObserve.startPlayState();
					}

				} else {
					// The paused flag is set before pausePlayer, so the updatePlayBtn call below
					// already sees the paused state.
					setPaused(true);
					pausePlayer();
					// 通知暂停状态
					if (null != mPlaystateObserve) {
						mPlaystateObserve.pauseState();
					}
				}

				// 修改播放暂停按钮状态
				updatePlayBtn();

				break;
			}
			case R.id.ad_to_largescreen: {
				// 进入全屏模式
				if (null != mContext) {
					// Ad videos hand off to a separate player through a schema call, passing the
					// current position, then release and reset this one. Other videos leave
					// fullscreen to the observer.
					if (isAdVideo) {
						// A null or empty VId is passed as "".
						String VId = TextUtils.isEmpty(mVPEntity.VId) ? "" : mVPEntity.VId;
						SchemaInvokeUtil.invokeVideoPlayer(mContext, VId, mVPEntity.getImgUrl(),
								"", "", String.valueOf(getCurrPosition()), VId);

						releasePlayVideo();
						stopPlayVideo();
					} else {
						if (null != mPlaystateObserve) {
							mPlaystateObserve.openLargeScreen();
						}
					}
				}
				break;
			}
			default:
				break;
			}

		}
	}

	/**
	 * 进度条拖动监听器
	 */
	private SeekBar.OnSeekBarChangeListener mPlaySeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Maps per-mille progress to milliseconds: duration 120000 with progress 500 targets
			// 60000.
			int vwidth = seekBar.getProgress();

			if (getDuration() > 0 && null != mCurrTime) {
				// 调整到制定时间
				long position = ((long) getDuration() * vwidth) / 1000;
				long secondPosition = (long) getDuration() * seekBar.getSecondaryProgress() / 1000;

				String deviceModle = PhoneHelper.getDeviceMode();
				// On models whose name contains "MI", a target past the buffered point is pulled
				// back to 2 s before that point, floored at 0. With a secondary progress of 300,
				// the buffer ends at 36000, so the seek goes to 34000.
				if (!TextUtils.isEmpty(deviceModle) && deviceModle.contains(MI) && position > secondPosition) {
					LogUtil.e(TAG, "!!!!!!!!!!!!!!TextUtils.isEmpty(deviceModle)!!!!!!!!!"
							+ (!TextUtils.isEmpty(deviceModle) && deviceModle.contains(MI) && position > secondPosition));
					int seekPosition = 0;
					if (secondPosition - 2000 >= 0) {
						seekPosition = (int) (secondPosition - 2000);
					}
					seekTo(seekPosition);
					LogUtil.e(TAG, "!!!!!!!!!!!!!!seekPosition!!!!!!!!!" + seekPosition);
				} else {
					seekTo((int) position);
				}
			}
		}

		// Stops the base class's player timer while the thumb is being dragged.
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// 停止播放计时器
			stopPlayerTimer();
		}

		// 当进度条发生变化时自动调用
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			int mUserDragTime;
			if (fromUser) {
				// While the user drags, the label previews the target time, and the spinner
				// appears unless playback is paused.
				mUserDragTime = (int) ((getDuration() * seekBar.getProgress()) / 1000);

				String dragTime = PlayUtils.toStringTime(mUserDragTime);
				// 刷新UI
				mCurrTime.setText(dragTime);

				// 加载框显示
				if (!isPaused()) {
					ViewUtils.setViewVisible(mLoadingProgress);
				}
			}
		}
	};

	/**
	 * 统计视频播放点击次数
	 */
	private void reportClickVideo() {
		// Nothing is sent when the entity has no click-report URL.
		String videoUrl = mVPEntity.getClickVideoUrl();
		if (!TextUtils.isEmpty(videoUrl)) {
			executeReport(videoUrl);
		}
	}

	private void addVideoView() {
		// Removes the previous player view first, so the layout holds only the newest one.
		if (null != mPlayerView) {
			mEqualRatioLayout.removeView(mPlayerView);
		}
		mPlayerView = getVideoView();
		mEqualRatioLayout.addView(mPlayerView);
	}

	public void setPos(int mPos) {
		this.mPos = mPos;
	}

	@Override
	protected void bufferStateChanaged(boolean bufferFlag) {
		if (bufferFlag) {
			ViewUtils.setViewVisible(mLoadingProgress);
		} else {
			ViewUtils.setViewGone(mLoadingProgress);
		}
	}

	private void executeReport(final String url) {
		new AdvertStatisticsRequest().executeReport(url);
	}

	/**
	 * 获取视频真实播放地址并播放
	 */
	public void getVideoRealAddress(String id, final boolean isAdVideo) {
		ADVideoServant adVideoServant = new ADVideoServant();
		// Retries are disabled. On success, only the first video's first copy is used, and any
		// missing list, entry or empty playurl returns silently, leaving the cover shown. On
		// failure, the view is reset through stopPlayVideo.
		adVideoServant.setRetryPolicyEnable(false);

		adVideoServant.getADVideo(id, 1, new ResponseListener<Result<List<RealAddressVideo>>>() {
			@Override
			public void onReceiveData(Result<List<RealAddressVideo>> result, EDataFrom dataFrom, Object tag) {
				if (result != null) {
					List<RealAddressVideo> model = result.getResult();
					if (model != null && !model.isEmpty()) {
						RealAddressVideo videoModel = model.get(0);
						if (videoModel == null) {
							return;
						}
						List<RealAddressVideo.Copies> copies = videoModel.getmLists();
						if (copies == null || copies.isEmpty()) {
							return;
						}
						RealAddressVideo.Copies copy = copies.get(0);
						if (copy == null) {
							return;
						}
						String url = copy.getPlayurl();
						if (TextUtils.isEmpty(url)) {
							return;
						}
						executePlayLogic(url);
						// The view event is posted only for ad videos and only after playback has
						// been started.
						if (isAdVideo) {
							createAD_TOP_PV(mVPEntity.id + "", url);
						}
					}
				}
			}

			@Override
			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
				stopPlayVideo();
			}
		});
	}

	/**
	 * 创建贴片广告播放量的统计
	 * 
	 * @param id
	 * @param videoId
	 */
	private void createAD_TOP_PV(String id, String videoId) {
		// Each field is put with an explicit index from 1 to 7, which fixes the parameter order;
		// typeid and objecttypeid are constants, and url and pvid are sent empty.
		UmsParams params = new ArticleUmsParam();
		// 统计视频所在资讯类别
		params.put("typeid", "10", 1);
		// 广告ID
		params.put("objectid", id, 2);
		// 用户ID
		params.put("userid", UmsAnalytics.getUserId() + "", 3);
		// 列表中的位置
		params.put("position", mVPEntity.position + "", 4);
		// 视频地址
		params.put("url", "", 5);
		// 对象类型
		params.put("objecttypeid", "1", 6);
		params.put("pvid", "", 7);

		UmsAnalytics.postEventWithParams("article_list_item", params);
	}

}
