/*
 * Handles a play click on an advert video card. Rapid repeat clicks are swallowed. Otherwise quiet
 * mode is switched off and a mobile-network alert callback is installed. If nothing is playing,
 * the video starts from the progress saved in PlayRecorder under a page-type key, and an
 * already-playing video is left to the base class. The key comes from FirstPlayStateListener, so
 * it matches the one AdvertMutePlayStateListener writes on stop.
 */
package com.calbedor.main.article.play.listener;

import com.calbedor.main.article.advert.holder.AdvertVideoCardHolder;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.VideoConstant;
import com.calbedor.main.article.video.PlayRecorder;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;

/**
 * 广告卡片相关点击事件的监听
 */
public class AdvertMuteOperateListener extends AbstractOperateListener{
	private VideoBizCardView_V2 cardView;
	private String vId;
	/**
	 * Call setPageType before a click on another page, or the lookup uses the first-page record
	 * key.
	 */
	private int pageType = VideoConstant.PageType.PAGE_TYPE_FIRST;

	public AdvertMuteOperateListener(String vId, VideoBizCardView_V2 cardView){
		this.vId = vId;
		this.cardView = cardView;
	}
	
	@Override
	public boolean onClickPlay() {
		// Returning true consumes the click without touching the player.
		if(AdvertVideoCardHolder.isFastClick(cardView.getVideoView())){
			return true;
		}
		cardView.getVideoView().setQuietPlayMode(false);
		//设置4G开始播放提示
		cardView.getVideoView().setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback(){
			
			@Override
			public void cancel() {
					// Cancelling the alert before playback began resets the player view to its
					// initial UI, then the base handling runs.
					if(!ContinuedPlayUtils.isPlaying(cardView.getVideoView())){
						cardView.getVideoView().changeUiToInitial();
					}
					super.cancel();
			}
		});
		
		if(!ContinuedPlayUtils.isPlaying(cardView.getVideoView())){
			// Reads the same key and vId pair that AdvertMutePlayStateListener.onStop saves, so a
			// stopped advert resumes there.
			int progress = PlayRecorder.getInstance().getProgress(getPlayRecordKey(pageType),vId);
			cardView.getVideoView().startPlay(progress);
			return true;
		}
		return super.onClickPlay();
	}
	
	private static int getPlayRecordKey(int type){
		return FirstPlayStateListener.getPlayRecordKey(type);
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}
}
