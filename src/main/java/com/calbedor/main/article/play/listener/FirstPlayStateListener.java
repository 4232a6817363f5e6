/*
 * Reports playback statistics for a news video card and keeps resume progress per page type. The
 * constructor takes the session and video ids by entity class. onPlay sends a first-play or
 * repeat-play event and starts a VideoPlayedTimeRecorder. Pause, stop, completion and UI state -1
 * close the timing interval with a bean built from the entity. isPlaying keeps each start to one
 * report, isFinish picks the first-play branch, and progress callbacks can trigger a catch-up
 * onPlay and a one-time auto-play event.
 */
package com.calbedor.main.article.play.listener;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.VideoPlayedTimerPVBean;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.VideoConstant;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.VideoPlayedTimeRecorder;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.PlayRecorder;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;

/**
 * 卡片相关播放状态的监听
 */
public class FirstPlayStateListener extends AbstractPlayStateListener {
	
	/**
	 * Set through setIntelligent; sent as 1 or 0 in the UVIDEO-type events and passed to the
	 * auto-play event.
	 */
	private boolean isIntelligent = false;
	/**
	 * True lets the next onPlay count as a first play. A first play or a catch-up from a progress
	 * callback clears it, and onStop and playComplete set it again.
	 */
	private boolean isFinish = true;
	private boolean isPlaying = false;
	/**
	 * Set by onPlay and cleared by pause, stop, completion or once the auto-play event fires.
	 */
	private boolean needRecordAutoPv;// 是否需要记录自动播放的pv

	private int progress;
	/**
	 * Picks the timing page name; the default 0 gives the same name as 256.
	 */
	private int mpvType;
	/**
	 * -1 means no baseline yet; the first progress after onPlay becomes the baseline.
	 */
	private int startProgress = -1;// 在onpause的时候重置
	private int pageType = VideoConstant.PageType.PAGE_TYPE_FIRST;
	private String vId;

	private String sessionId;
	private BaseNewsEntity entity;
	private VideoBizCardView_V2 cardView;

	// 统计视频播放时长相关信息
	private VideoPlayedTimeRecorder mVideoPlayedTimeRecorder;
	
	public FirstPlayStateListener(VideoBizCardView_V2 cardView,
			BaseNewsEntity entity) {
		this.entity = entity;
		this.cardView = cardView;
		// Any other entity class leaves sessionId and vId null.
		if (entity instanceof UVideoEntity) {
			sessionId = ((UVideoEntity) entity).sessionid;
			vId = ((UVideoEntity) entity).vid;
			
		} else if (entity instanceof SmallVideoEntity) {
			sessionId = ((SmallVideoEntity) entity).sessionid;
			// The id is generated from the video URL, so saved progress follows the URL.
			vId = VideoPreloadUtils
					.generateVideoId(((SmallVideoEntity) entity).videourl);
		} else if (entity instanceof VideoEntity){
			sessionId = ((VideoEntity) entity).sessionid;
			vId = ((VideoEntity) entity).vid;
		}
	}

	@Override
	public void onPlay() {// 开始播放
		// The guard makes repeated calls, including the catch-up from onChangeProgressBarProgress,
		// report once per start.
		if(!isPlaying){
			needRecordAutoPv = true;
			// A first play needs isFinish, non-full-screen (state 1) and progress 0; resuming at
			// 5000 takes the repeat branch.
			if (isFinish && getScreenState() == 1
					&& progress == 0) {
				isFinish = false;
				if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
					//车家号 上报首次播放统计
					PVArticleVideoUtils.recordCheJiaHaoVideoFirstPlayClickPv(String.valueOf(entity.id), sessionId,
							getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 0);
				}else {
					PVArticleVideoUtils.recordFirstPlayClickPV(String.valueOf(entity.id), sessionId,
							getPvTypeId(pageType), getScreenState(), 2, entity.pvid);
				}
				// Both branches start a fresh timer at the current time; pause, stop, completion
				// or UI state -1 close it.
				mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(), 4, sessionId);
			} else {
				if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
					//车家号 上报播放第二次以上的统计
					PVArticleVideoUtils.recordCheJiaHaoVideoPlayClickPv(String.valueOf(entity.id), sessionId,
							getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 0);
				}else {
					PVArticleVideoUtils.recordPlayClickPV(String.valueOf(entity.id), sessionId, getPvTypeId(pageType), getScreenState(), 2, entity.pvid);
				}
				
				mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(), 4, sessionId);
			}
			isPlaying = true;
		}
	}
	
	@Override
	public void onPause() {
		// Pausing before the auto-play threshold cancels that event until the next onPlay re-arms
		// it.
		needRecordAutoPv = false;
		startProgress = -1;
		isPlaying = false;
		if (MediaType.UVIDEO == entity.mediatype
				|| MediaType.U_THIRD_VIDEO == entity.mediatype) {
			PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionId,
					getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 0, 0);
		}else {
			PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id),
					sessionId, getPvTypeId(pageType), getScreenState(), 2,
					entity.pvid, cardView.getViewHolder().getVideoView()
							.isSmallWindow());
		}
		// Null until the first onPlay, so a pause before any play sends the status event but no
		// timing.
		if (mVideoPlayedTimeRecorder != null) {
			int typeid = obtainVideoPlayPvTypeId(entity.mediatype);
			// Left blank unless the entity class carries the field.
			String classId = "";
			if (entity instanceof SmallVideoEntity) {
				classId = ((SmallVideoEntity) entity).type;
			}
			String seriesids = "";
			if (entity instanceof VideoEntity) {
				seriesids = ((VideoEntity) entity).seriesids;
			} else if (entity instanceof UVideoEntity) {
				seriesids = ((UVideoEntity) entity).seriesids;
			}
			VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(4,
					getPVPageName(mpvType),
					String.valueOf(entity.id),
					sessionId,
					typeid, 1,
					System.currentTimeMillis(), classId,seriesids);
			mVideoPlayedTimeRecorder.onPause(bean);
		}
		
	}

	@Override
	public void onStop() {
		needRecordAutoPv = false;
		startProgress = -1;
		//如果播放记录key不存在，就添加。如果存在，就更新记录进度
		PlayRecorder.getInstance().addProgress(getPlayRecordKey(pageType), vId, progress);

		// The next onPlay at progress 0 counts as a first play again.
		isFinish = true;
		// The stop event and timing go out only if a start was reported since the last pause or
		// stop.
		if(isPlaying){
			if (MediaType.UVIDEO == entity.mediatype
					|| MediaType.U_THIRD_VIDEO == entity.mediatype) {
				PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionId,
						getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 0, 0);
			}else {
				PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionId,
						getPvTypeId(pageType), getScreenState(), 2, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
			}
			if (mVideoPlayedTimeRecorder != null) {
				int typeid = obtainVideoPlayPvTypeId(entity.mediatype);
				String classId = "";
				if (entity instanceof SmallVideoEntity) {
					classId = ((SmallVideoEntity) entity).type;
				}
				String seriesids = "";
				if (entity instanceof VideoEntity) {
					seriesids = ((VideoEntity) entity).seriesids;
				} else if (entity instanceof UVideoEntity) {
					seriesids = ((UVideoEntity) entity).seriesids;
				}
				VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(4,
						getPVPageName(mpvType),
						String.valueOf(entity.id),
						sessionId,
						typeid, 1,
						System.currentTimeMillis(), classId,seriesids);
				mVideoPlayedTimeRecorder.onStop(bean);
			}
		}
		isPlaying = false;
		super.onStop();
	}

	// 由媒体类型得到播放时长统计的视频类型
	private int obtainVideoPlayPvTypeId(int mediaType) {
		// For example, SHORT_VIDEO gives 3, and any unlisted type gives 0, like VIDEO.
		int typeid = 0;
		switch (mediaType) {
		case MediaType.VIDEO:
			typeid = 0;
			break;
		case MediaType.UVIDEO:
			typeid = 1;
			break;
		case MediaType.U_THIRD_VIDEO:
			typeid = 1;
			break;
		case MediaType.TIEZI_VIDEO:
			typeid = 2;
			break;
		case MediaType.SHORT_VIDEO:
			typeid = 3;
			break;
		default:
			typeid = 0;
			break;
		}
		return typeid;
	}

	@Override
	public void onChangeProgressBarProgress(int progress) {
		this.progress = progress;
		// Playback found running without onPlay clears isFinish first, so the catch-up call takes
		// the repeat branch.
		if(!isPlaying && ContinuedPlayUtils.isPlaying(cardView.getVideoView())){
			isFinish = false;
			onPlay();
		}
		
		if (needRecordAutoPv && startProgress == -1) {
			startProgress = progress;
		}
		if (entity != null
				&& pageType == VideoConstant.PageType.PAGE_TYPE_FIRST) {
			// With a baseline of 2000, the event fires once progress reaches 5001, once per arming
			// and only on PAGE_TYPE_FIRST.
			if (needRecordAutoPv && progress - startProgress > 3000) {
				needRecordAutoPv = false;
				startProgress = -1;
				PVArticleVideoUtils.recordAutoPlayClickPV(
						entity.id, isIntelligent, PVHomeUtil.getPVMediaType(entity), entity.pvid);
			}
			
		}
	
	}

	public void playComplete() {
		needRecordAutoPv = false;
		startProgress = -1;
		//如果播放记录key存在，就删除
		PlayRecorder.getInstance().deleteProgress(getPlayRecordKey(pageType), vId);
		// UVIDEO types send both an end-status and a stop event; others send one status event.
		if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
			
			PVArticleVideoUtils
			.recordCheJiaHaoVideoEndStatusPv(String
					.valueOf(entity.id), sessionId,
					getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 0, 0);

			PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionId,
					getScreenState(), isIntelligent ? 1 : 0, entity.pvid, 0, 0);
		}else {
			
			PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionId,
					getPvTypeId(pageType), getScreenState(), 2, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
		}
		if (mVideoPlayedTimeRecorder != null) {
			int typeid = obtainVideoPlayPvTypeId(entity.mediatype);
			String classId = "";
			if (entity instanceof SmallVideoEntity) {
				classId = ((SmallVideoEntity) entity).type;
			}
			String seriesids = "";
			if (entity instanceof VideoEntity) {
				seriesids = ((VideoEntity) entity).seriesids;
			} else if (entity instanceof UVideoEntity) {
				seriesids = ((UVideoEntity) entity).seriesids;
			}
			VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(4,
					getPVPageName(mpvType),
					String.valueOf(entity.id),
					sessionId,
					typeid, 1,
					System.currentTimeMillis(), classId,seriesids);
			mVideoPlayedTimeRecorder.onPlayComplete(bean);
		}
		
		ArticlePlayManager.getInstance().clearVideoView(false, 0);
		cardView.showVideoDuration(true);
		// Resetting both flags makes the next play at progress 0 a first play.
		isFinish = true;
		isPlaying = false;
		cardView.getVideoView().trySwitchBigAndSmall(false);
	}

	@Override
	public void onChangeUiStateType(int stateType) {
		//只有显示时长，才更新样式
		if (cardView.getViewHolder().getShowVideoDuration()) {
			cardView.showVideoDuration(stateType == 0);
		}

		// UI state -1 with the duration shown pauses the timing interval with the onPause bean,
		// but sends no status event.
		if ((stateType == -1)
				&& mVideoPlayedTimeRecorder != null
				&& cardView.getViewHolder().getShowVideoDuration()) {
			int typeid = obtainVideoPlayPvTypeId(entity.mediatype);
			String classId = "";
			if (entity instanceof SmallVideoEntity) {
				classId = ((SmallVideoEntity) entity).type;
			}
			String seriesids = "";
			if (entity instanceof VideoEntity) {
				seriesids = ((VideoEntity) entity).seriesids;
			} else if (entity instanceof UVideoEntity) {
				seriesids = ((UVideoEntity) entity).seriesids;
			}
			VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(4,
					getPVPageName(mpvType),
					String.valueOf(entity.id),
					sessionId,
					typeid, 1,
					System.currentTimeMillis(), classId,seriesids);
			if (mVideoPlayedTimeRecorder != null) {
				mVideoPlayedTimeRecorder.onPause(bean);
			}
		}
		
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
	
	public void setIntelligent(boolean intelligent) {
		isIntelligent = intelligent;
	}

	private int getScreenState() {
		// Returns 0 in full screen and 1 otherwise, including when cardView is null.
		return (cardView != null && cardView.getViewHolder().getVideoView().isFullScreen()) ? 0 : 1;
	}
	
	/**
	 * Shared by the advert listeners so all of them save and read the same keys. For example 257
	 * gives 5, and 259 or any unlisted type gives 1, like 256.
	 */
	public static int getPlayRecordKey(int type){			
		int recordKey = 1;
		switch (type) {
			case 256:
				recordKey = 1;
				break;
			case 257:
				recordKey = 5;
				break;
			case 258:
				recordKey = 4;
				break;
			case 260:
				recordKey = 3;
				break;
			case 273:
				recordKey = 6;
				break;

			default:
				recordKey = 1;
				break;
		}
		return recordKey;
	}
	
	/**
	 * 获取PV统计埋点的typeid
	 * @param reqPvTypeId 页面类型
	 * @return
	 */
	private String getPvTypeId(int reqPvTypeId) {
		// Only 257 and 258 differ from "1", so 260 gets record key 3 but type id "1".
		String typeId = "1";
		switch (reqPvTypeId) {
			case 256:
				typeId = "1";
				break;
			case 257:
				typeId = "5";
				break;
			case 258:
				typeId = "4";
				break;
			default:
				break;
		}
		return typeId;
	}
	
	/**
	 * 获取PV统计埋点的页面名称
	 * @return
	 */
	private String getPVPageName(int reqPvTypeId) {

		// Keyed by mpvType, not pageType; 0 and unlisted values give the 256 name.
		String pageId = "aritlce_newest_article_list_pv";
		switch (reqPvTypeId) {
			case 0:
				pageId = "aritlce_newest_article_list_pv";
				break;
			case 256:
				pageId = "aritlce_newest_article_list_pv";
				break;
			case 257:
				pageId = "aritlce_originalVideo_list_pv";
				break;
			case 258:
				pageId = "aritlce_originalchannel_list_pv";
				break;
			case 260:
				pageId = "video_list_pv";
				break;
			case 261:
				pageId = "aritlce_energy_article_nav_list_pv";
				break;
			case 262:
				pageId = "aritlce_energy_article_list_pv";
				break;
			case 264:
				//车展更多
				pageId = "article_car_show_list_more_page_pv";
				break;
			case 272:
				//车系内部视频列表
				pageId = "car_series_channel_series_video_list_pv";
				break;
			case 273:
				pageId = "article_car_show_list_pv";
				break;
			default:
				break;
		}
		return pageId;
	}
	
	/**
	 * Changes the record key, the pv type id and whether the auto-play event can fire.
	 */
	public void setPageType(int pageType) {
		this.pageType = pageType;
	}
	
	public void setPvtype(int pvtype) {
		mpvType = pvtype;
	}
	
}
