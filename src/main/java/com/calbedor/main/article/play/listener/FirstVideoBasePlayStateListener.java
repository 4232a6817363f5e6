/*
 * Turns the playback events of one video view into page-view statistics and saved resume
 * positions. The constructor takes a session id and a video id from whichever of three entity
 * types it is given. onPlay, onPause, onStop, playComplete and progress updates share the flags
 * isPlaying, isFinish and needRecordAutoPv, plus startProgress and progress, to decide which
 * record to send. onPlay creates the played-time recorder, and the later pause, stop, completion
 * and UI-state handlers feed it a bean built from the entity. onStop saves the last progress under
 * a key derived from pageType, and playComplete deletes that progress and clears the shared video
 * view.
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
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class FirstVideoBasePlayStateListener extends AbstractPlayStateListener  {

	private AHVideoBizView videoBizView;
	private String sessionId;
	private BaseNewsEntity entity;
	private boolean isIntelligent = false;
	/**
	 * Starts true, and onStop and playComplete set it back to true, so the next onPlay at progress
	 * 0 outside full screen counts as a first play.
	 */
	private boolean isFinish = true;
	private boolean isPlaying = false;
	private int progress;
	/**
	 * -1 means there is no baseline yet. The first progress seen after a play becomes the baseline
	 * for measuring auto-play.
	 */
	private int startProgress = -1;
	/**
	 * pageType picks the record key, the pv type id and whether auto-play is tracked. The page
	 * name comes from mpvType instead.
	 */
	private int pageType = VideoConstant.PageType.PAGE_TYPE_FIRST;
	private int mpvType;
	private boolean needRecordAutoPv;
	private VideoPlayedTimeRecorder mVideoPlayedTimeRecorder;
	/**
	 * For small videos this is derived from the video URL. For other matched types it is the
	 * entity's vid.
	 */
	private String vId;

	public FirstVideoBasePlayStateListener(AHVideoBizView videoBizView, BaseNewsEntity entity) {
		this.entity = entity;
		this.videoBizView = videoBizView;
		// If the entity matches none of these types, sessionId and vId stay null.
		if (entity instanceof UVideoEntity) {
			sessionId = ((UVideoEntity) entity).sessionid;
			vId = ((UVideoEntity) entity).vid;
		} else if (entity instanceof SmallVideoEntity) {
			sessionId = ((SmallVideoEntity) entity).sessionid;
			vId = VideoPreloadUtils.generateVideoId(((SmallVideoEntity) entity).videourl);
		} else if (entity instanceof VideoEntity) {
			sessionId = ((VideoEntity) entity).sessionid;
			vId = ((VideoEntity) entity).vid;
		}
	}

	@Override
	public void onPlay() {
		// Guards against repeated onPlay calls while playing, which would duplicate the click
		// record and restart the timer.
		if(!isPlaying){
			needRecordAutoPv = true;
			// A first-play record needs isFinish, the non-full-screen state (1) and progress 0.
			// For example, resuming at progress 5000 after onStop takes the else branch and
			// records an ordinary play click.
			if (isFinish && getScreenState() == 1 && progress == 0){
				isFinish = false;
				if (MediaType.UVIDEO != entity.mediatype && MediaType.U_THIRD_VIDEO != entity.mediatype) {
					PVArticleVideoUtils.recordFirstPlayClickPV(String.valueOf(entity.id), sessionId, getPvTypeId(pageType),
							getScreenState(), 2, entity.pvid);
				} else {
					PVArticleVideoUtils.recordCheJiaHaoVideoFirstPlayClickPv(String.valueOf(entity.id), sessionId, getScreenState(),
							(isIntelligent ? 1 : 0), entity.pvid, 0);
				}
				// A new recorder is created on every play start and replaces the previous one,
				// with its start time set to now.
				mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(), 4, sessionId);
			}else {
				if (MediaType.UVIDEO != entity.mediatype && MediaType.U_THIRD_VIDEO != entity.mediatype) {
					PVArticleVideoUtils.recordPlayClickPV(String.valueOf(entity.id), sessionId, getPvTypeId(pageType),
							getScreenState(), 2, entity.pvid);
				} else {
					PVArticleVideoUtils.recordCheJiaHaoVideoPlayClickPv(String.valueOf(entity.id), sessionId, getScreenState(),
							(isIntelligent ? 1 : 0), entity.pvid, 0);
				}
				mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(), 4, sessionId);
			}
			isPlaying = true;
		}
	}

	@Override
	public void onPause() {
		// Clears auto-play tracking, so a resume needs a fresh baseline and must advance more than
		// 3000 from it again.
		needRecordAutoPv = false;
		startProgress = -1;
		isPlaying = false;
		if (MediaType.UVIDEO != entity.mediatype && MediaType.U_THIRD_VIDEO != entity.mediatype) {
			PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionId, getPvTypeId(pageType),
					getScreenState(), 2, entity.pvid, videoBizView.isSmallWindow());
		} else{
			PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionId, getScreenState(),
					(isIntelligent ? 1 : 0), entity.pvid, 0, 0);
		}

		// The recorder is null until the first onPlay, so a pause before any play sends only the
		// status record.
		if (mVideoPlayedTimeRecorder != null) {
			int typeid = obtainVideoPlayPvTypeId(entity.mediatype);
			String classId = "";
			if (entity instanceof SmallVideoEntity) {
				classId =  ((SmallVideoEntity) entity).type;
			}

			String seriesids = "";
			if (entity instanceof VideoEntity) {
				seriesids =  ((VideoEntity) entity).seriesids;
			}else if (entity instanceof UVideoEntity) {
				seriesids =  ((UVideoEntity) entity).seriesids;
			}

			// classId is set only for SmallVideoEntity and seriesids only for VideoEntity or
			// UVideoEntity. Both stay empty strings otherwise.
			VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(4, getPVPageName(mpvType), String.valueOf(entity.id), sessionId, typeid, 1, System.currentTimeMillis(), classId, seriesids);
			mVideoPlayedTimeRecorder.onPause(bean);
		}
	}

	@Override
	public void onStop() {
		needRecordAutoPv = false;
		startProgress = -1;
		// Saves the current progress before the flags reset. The key comes from getPlayRecordKey;
		// for example, pageType 258 gives key 4.
		PlayRecorder.getInstance().addProgress(getPlayRecordKey(pageType), vId, progress);
		isFinish = true;
		// The stop record and recorder.onStop are sent only while playing, so a stop right after a
		// pause is not counted twice.
		if (isPlaying){
			if (MediaType.UVIDEO != entity.mediatype && MediaType.U_THIRD_VIDEO != entity.mediatype) {
				PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionId, getPvTypeId(pageType),
						getScreenState(), 2, entity.pvid, videoBizView.isSmallWindow());
			} else{
				PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionId, getScreenState(),
						(isIntelligent ? 1 : 0), entity.pvid, 0, 0);
			}
			if (mVideoPlayedTimeRecorder != null) {
				int typeid = obtainVideoPlayPvTypeId(entity.mediatype);
				String classId = "";
				if (entity instanceof SmallVideoEntity) {
					classId =  ((SmallVideoEntity) entity).type;
				}

				String seriesids = "";
				if (entity instanceof VideoEntity) {
					seriesids =  ((VideoEntity) entity).seriesids;
				}else if (entity instanceof UVideoEntity) {
					seriesids =  ((UVideoEntity) entity).seriesids;
				}

				VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(4, getPVPageName(mpvType), String.valueOf(entity.id), sessionId, typeid, 1, System.currentTimeMillis(), classId, seriesids);
				mVideoPlayedTimeRecorder.onStop(bean);
			}
		}
		isPlaying = false;
		super.onStop();
	}

	/**
	 * 获取视频的播放类型的id
	 */
	private int obtainVideoPlayPvTypeId(int mediaType) {
		// Media types not listed fall through and are returned unchanged as their own value.
		int typeid = mediaType;
		switch (mediaType) {
			case MediaType.VIDEO:
				typeid = 0;
				break;
			case MediaType.UVIDEO:
			case MediaType.U_THIRD_VIDEO:
				typeid = 1; // 车家号
				break;
			case MediaType.TIEZI_VIDEO:
				typeid = 2;
				break;
			case MediaType.SMALL_VIDEO_SLIDE:
				typeid = 10021;
				break;
			case MediaType.SHORT_VIDEO:
				typeid = 3;
				break;
			default:
				break;
		}
		return typeid;
	}

	private boolean isCurrentFinish;

	@Override
	public void onChangeProgressBarProgress(int progress) {
		this.progress = progress;
		// Playback can start without an onPlay call when ContinuedPlayUtils reports the view as
		// playing. Setting isFinish false first forces onPlay into its plain play-click branch.
		if (!isPlaying && ContinuedPlayUtils.isPlaying(videoBizView)){
			isFinish = false;
			onPlay();
		}
		if (needRecordAutoPv && startProgress == -1){
			startProgress = progress;
		}
		// Auto-play is recorded only on the first page type. For example, a baseline of 1000 and
		// progress 4200 give 3200 > 3000, so one record is sent and the baseline resets.
		if (entity != null && pageType == VideoConstant.PageType.PAGE_TYPE_FIRST && needRecordAutoPv && progress - startProgress > 3000){
			needRecordAutoPv = false;
			startProgress = -1;
			if(entity.cardtype != 12700 ){
				PVArticleVideoUtils.recordAutoPlayClickPV(entity.id, isIntelligent, PVHomeUtil.getPVMediaType(entity), entity.pvid);
			}
		}

		// Progress as a fraction of the bar maximum. For example, 190000 of 200000 gives 0.95 and
		// triggers onOneFinish.
		float precent = (float) progress / (float) videoBizView.getProgressBarMax();
		// isCurrentFinish is set here and cleared once progress is back under 10%, so onOneFinish
		// fires once per pass.
		if (precent >= 0.95 && !isCurrentFinish && mVideoPlayedTimeRecorder != null) {
			isCurrentFinish = true;
			mVideoPlayedTimeRecorder.onOneFinish(vId);
		} else if (isCurrentFinish && precent < 0.1) {
			isCurrentFinish = false;
		}
	}

	public void playComplete(){
		needRecordAutoPv = false;
		startProgress = -1;
		// Deletes the saved progress, so the next play of this video starts from the beginning.
		PlayRecorder.getInstance().deleteProgress(getPlayRecordKey(pageType), vId);
		if (MediaType.UVIDEO != entity.mediatype && MediaType.U_THIRD_VIDEO != entity.mediatype) {
			PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionId, getPvTypeId(pageType),
					getScreenState(), 2, entity.pvid, videoBizView.isSmallWindow());
		} else{
			// For these two media types, both an end-status record and a stop-click record are
			// sent.
			PVArticleVideoUtils.recordCheJiaHaoVideoEndStatusPv(String.valueOf(entity.id), sessionId, getScreenState(),
					(isIntelligent ? 1 : 0), entity.pvid, 0, 0);
			PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionId, getScreenState(),
					(isIntelligent ? 1 : 0), entity.pvid, 0, 0);
		}

		if (mVideoPlayedTimeRecorder != null) {
			int typeid = obtainVideoPlayPvTypeId(entity.mediatype);
			String classId = "";
			if (entity instanceof SmallVideoEntity) {
				classId =  ((SmallVideoEntity) entity).type;
			}

			String seriesids = "";
			if (entity instanceof VideoEntity) {
				seriesids =  ((VideoEntity) entity).seriesids;
			}else if (entity instanceof UVideoEntity) {
				seriesids =  ((UVideoEntity) entity).seriesids;
			}


			VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(4, getPVPageName(mpvType), String.valueOf(entity.id), sessionId, typeid, 1, System.currentTimeMillis(), classId, seriesids);
			mVideoPlayedTimeRecorder.onPlayComplete(bean);
		}
		// After the view is cleared, isFinish, isPlaying and progress are reset, so the next
		// onPlay at progress 0 counts as a first play.
		ArticlePlayManager.getInstance().clearVideoView(false, 0);
		isFinish = true;
		isPlaying = false;
		progress = 0;
		videoBizView.trySwitchBigAndSmall(false);
	}

	@Override
	public void onChangeUiStateType(int stateType) {
		// For state -1, only the recorder is told to pause. No status record is sent and isPlaying
		// is left unchanged.
		if (stateType == -1) {
			if (mVideoPlayedTimeRecorder != null) {
				int typeid = obtainVideoPlayPvTypeId(entity.mediatype);
				String classId = "";
				if (entity instanceof SmallVideoEntity) {
					classId =  ((SmallVideoEntity) entity).type;
				}

				String seriesids = "";
				if (entity instanceof VideoEntity) {
					seriesids =  ((VideoEntity) entity).seriesids;
				}else if (entity instanceof UVideoEntity) {
					seriesids =  ((UVideoEntity) entity).seriesids;
				}

				VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(4, getPVPageName(mpvType), String.valueOf(entity.id), sessionId, typeid, 1, System.currentTimeMillis(), classId, seriesids);
				if (mVideoPlayedTimeRecorder != null) {
					mVideoPlayedTimeRecorder.onPause(bean);
				}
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

	private int getScreenState(){
		// Returns 0 for full screen and 1 otherwise, including when there is no view.
		return videoBizView != null && videoBizView.isFullScreen() ? 0 : 1;
	}

	/**
	 * For example, 257 maps to 5 and 273 maps to 6. Both 256 and any unlisted value map to 1.
	 */
	public static int getPlayRecordKey(int pageType){
		int recordKey;
		switch (pageType){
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
			case 256:
			default:
				recordKey = 1;
				break;
		}
		return recordKey;
	}

	/**
	 * Only 257 and 258 get their own ids. Values 260 and 273 fall to "1" here, although
	 * getPlayRecordKey gives them distinct keys.
	 */
	private String getPvTypeId(int pageType){
		String recordKey;
		switch (pageType){
			case 257:
				recordKey = "5";
				break;
			case 258:
				recordKey = "4";
				break;
			case 256:
			default:
				recordKey = "1";
				break;
		}
		return recordKey;
	}

	/**
	 * Called with mpvType. The values 0, 256 and any unlisted value share one page name.
	 */
	private String getPVPageName(int pageType) {
		String recordKey;
		switch (pageType) {
			case 0:
				recordKey = "aritlce_newest_article_list_pv";
				break;
			case 257:
				recordKey = "aritlce_originalVideo_list_pv";
				break;
			case 258:
				recordKey = "aritlce_originalchannel_list_pv";
				break;
			case 260:
				recordKey = "video_list_pv";
				break;
			case 261:
				recordKey = "aritlce_energy_article_nav_list_pv";
				break;
			case 262:
				recordKey = "aritlce_energy_article_list_pv";
				break;
			case 273:
				recordKey = "article_car_show_list_pv";
				break;
			case 272:
				recordKey = "car_series_channel_series_video_list_pv";
				break;
			case 264:
				recordKey = "article_car_show_list_more_page_pv";
				break;
			case 256:
			default:
				recordKey = "aritlce_newest_article_list_pv";
				break;
		}
		return recordKey;
	}

	/**
	 * Takes effect on later events. Auto-play records are sent only while this equals
	 * PAGE_TYPE_FIRST.
	 */
	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public void setPvtype(int pvtype){
		this.mpvType = pvtype;
	}
}
