/*
 * Tracks playback state for an advert card. onPlay hands the card's player to ArticlePlayManager.
 * Progress callbacks cache the latest position, and onStop saves it to PlayRecorder under a
 * page-type key. playComplete deletes that record and resets the card. Pause, stop and complete
 * each forward to an optional onVideoPauseListener. For resume to work, pageType must match the
 * one set on AdvertMuteOperateListener.
 */
package com.calbedor.main.article.play.listener;

import com.calbedor.main.article.play.VideoConstant;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.PlayRecorder;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;

/**
 * 广告卡片相关播放状态的监听
 */
public class AdvertMutePlayStateListener extends AbstractPlayStateListener{

	private VideoBizCardView_V2 cardView;
	private String vId;
	private int pageType = VideoConstant.PageType.PAGE_TYPE_FIRST;
	/**
	 * Holds the last progress-bar position; it stays 0 until the first callback, so an early stop
	 * saves 0.
	 */
	private int progress;
	
	/**
	 * Optional; while null, the pause notifications are dropped.
	 */
	private onVideoPauseListener mOnVideoPauseListener;
	
	
	public AdvertMutePlayStateListener(String vId, VideoBizCardView_V2 cardView){
		this.vId = vId;
		this.cardView = cardView;
	}

	public void setVideoListener(onVideoPauseListener onVideoPauseListener){
		this.mOnVideoPauseListener = onVideoPauseListener;
	}

	
	@Override
	public void onPlay() {// 开始播放
		ArticlePlayManager.getInstance().singlePlay(cardView.getVideoView(), 1);

	}

	@Override
	public void onPause() {
		if(mOnVideoPauseListener != null){
			mOnVideoPauseListener.onPause();
		}
	}

	@Override
	public void onStop() {
		//如果播放记录key不存在，就添加。如果存在，就更新记录进度
		PlayRecorder.getInstance().addProgress(getPlayRecordKey(pageType), vId, progress);
		super.onStop();
		// Stop is reported through the same onPause callback, so one handler covers pause, stop
		// and completion.
		if(mOnVideoPauseListener != null){
			mOnVideoPauseListener.onPause();
		}
	}

	@Override
	public void onChangeProgressBarProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Public rather than an override; it ends playback for good.
	 */
	public void playComplete() {// 播放完毕
		//如果播放记录key存在，就删除
		PlayRecorder.getInstance().deleteProgress(getPlayRecordKey(pageType), vId);
		ArticlePlayManager.getInstance().clearVideoView(false, 0);
		cardView.showVideoDuration(true);
		cardView.getVideoView().trySwitchBigAndSmall(false);
		if(mOnVideoPauseListener != null){
			mOnVideoPauseListener.onPause();
		}
	}

	@Override
	public void onChangeUiStateType(int stateType) {// 改变播放器ui状态
		// The duration label shows only for state type 0 and is hidden for any other.
		cardView.showVideoDuration(stateType == 0);
		super.onChangeUiStateType(stateType);
	}

	@Override
	public void onChangedScreenSizeBefore(boolean beforeIsFullScreen) {
		super.onChangedScreenSizeBefore(beforeIsFullScreen);
	}

	@Override
	public void onChangedScreenSizeAfter(boolean afterIsFullScreen) {
		super.onChangedScreenSizeAfter(afterIsFullScreen);
	}
	
	private static int getPlayRecordKey(int type){
		return FirstPlayStateListener.getPlayRecordKey(type);
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}
	public interface onVideoPauseListener{
		void onPause();
	}
}
