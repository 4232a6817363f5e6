/*
 * Tracks one immersive-feed card's video player and turns its play, pause, stop, completion and UI
 * callbacks into watch history, saved progress and page-view records, and starts the next item
 * when a video finishes. isPlaying keeps repeated onPlay callbacks from recording twice, while
 * isFinish and progress decide whether a play is reported as a first play or a later one. Each
 * recorded play creates a fresh VideoPlayedTimeRecorder. onPause, onStop, playComplete and the -1
 * UI state then close it out with a bean built from the entity. On completion the listener clears
 * state, leaves full screen if needed and asks ImmersivePlayController for the following position.
 */
package com.calbedor.main.article.video.immersive.listener;

import com.calbedor.main.article.bean.VideoPlayedTimerPVBean;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.VideoPlayedTimeRecorder;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.PlayRecorder;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.video.immersive.ImmersivePlayController;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListFragment;
import com.calbedor.main.article.video.immersive.view.ImmersiveVideoCardView;
import com.calbedor.mainlib.business.view.videoplayer.listener.IOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;

/**
 * One instance serves one card and its entity, so all the state below describes that single video,
 * not the whole list.
 */
public class ImmersivePlayListener implements IPlayStateListener, IOperateListener {

	/**
	 * Starts true so the card's first recorded play can count as a first play. It is set false
	 * once that play is recorded, and set back to true by onStop and playComplete.
	 */
	private boolean isFinish = true;
	private BaseNewsEntity entity;
	private ImmersiveVideoCardView cardView;
	public String	sessionId;
	private String vId;
	/**
	 * Last progress reported by the player. onStop saves it under vId, and only playComplete
	 * resets it to 0.
	 */
	private int progress;
	private boolean isPlaying = false;
	/**
	 * Applies to the next play page-view only; onPlay clears it after use, and UI state -1 clears
	 * it too.
	 */
	private boolean isAutoPlay = false;
	/**
	 * Holds the player's load-fail view while it is detached in full screen, so it can be put back
	 * on exit.
	 */
	private IVideoErrorView tempErrorView;

	/**
	 * Replaced on every recorded play. It stays null until the first one, so the pause, stop and
	 * complete paths skip timing before that.
	 */
	private VideoPlayedTimeRecorder mVideoPlayedTimeRecorder;

	public ImmersivePlayListener(ImmersiveVideoCardView cardView, BaseNewsEntity entity){
		this.entity = entity; this.cardView = cardView;
		// sessionId and vId stay null when the entity is neither a UVideoEntity nor a VideoEntity.
		if (entity instanceof UVideoEntity){
			sessionId = ((UVideoEntity) entity).sessionid;
			vId = ((UVideoEntity) entity).vid;
		} else 	if (entity instanceof VideoEntity){
			sessionId = ((VideoEntity) entity).sessionid;
			vId = ((VideoEntity) entity).vid;
		}
		// History is written here if the player is already playing. onPlay still writes it again
		// on its first callback, because isPlaying starts false.
		if (cardView != null && cardView.getVideoView() != null && cardView.getVideoView().isPlay()){
			VideoUtils.insertHistory(entity);
		}
	}

	public void setAutoPlay(boolean autoPlay) {
		isAutoPlay = autoPlay;
	}

	@Override
	public void onPlay() {
		// The flag is static on the fragment and is cleared first, so the startup timestamp is
		// recorded once for all cards. The event is posted only if t6 was already recorded.
		if (ImmersiveVideoListFragment.isNeedRecordT8) {
			ImmersiveVideoListFragment.isNeedRecordT8 = false;
			StartupRecordHelper.recordUserDefined(182002, "pageType", "0xB1");
			StartupRecordHelper.recordTimestamp(182002, "t8");
			if (StartupRecordHelper.isRecordEvent(182002, "t6")){
				StartupRecordHelper.postEvent(182002);
			}
		}

		// Repeated play callbacks while already playing skip history, page-view and timer work.
		if (!isPlaying){
			VideoUtils.insertHistory(entity);
			boolean isFullScreen = false;
			if (cardView.getVideoView() != null){
				isFullScreen = cardView.getVideoView().isFullScreen();
			}
			boolean isUVideo;
			if (MediaType.UVIDEO == entity.mediatype||MediaType.U_THIRD_VIDEO== entity.mediatype )
				isUVideo = true;
			else
				isUVideo = false;
			// A first play needs isFinish, small screen and progress 0. Example: after a stop at
			// progress 40, isFinish is true but progress is still 40, so the later-play page-view
			// is sent.
			if(isFinish&&getScreenState() == 1&&progress == 0){
				isFinish = false;
				PVArticleVideoUtils.recordFirstPlayImmerVideoClickPV(String.valueOf(entity.id), sessionId, isUVideo, isFullScreen,isAutoPlay ,obtainPvSource());
				mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(), 8, sessionId);
			} else {
				PVArticleVideoUtils.recordPlayImmerVideoClickPV(String.valueOf(entity.id), sessionId, isUVideo,isFullScreen,isAutoPlay, obtainPvSource());
				mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(), 8, sessionId);
			}
			isPlaying = true;
			// Auto-play is reported on one play only; later resumes count as manual.
			isAutoPlay = false;
		}
	}

	public void onPause() {
		// The status page-view is sent even if the video was not marked playing. The bean shape
		// matches onStop and playComplete.
		isPlaying = false;
		recordStatusPv();
		if (null != mVideoPlayedTimeRecorder) {
			int typeId = obtainTypeId(entity);
			String seriesids = "";
			if (entity instanceof VideoEntity){
				seriesids = ((VideoEntity) entity).seriesids;
			} else if (entity instanceof UVideoEntity) {
				seriesids = ((UVideoEntity) entity).seriesids;
			}
			VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(8, "immersive_page_pv", String.valueOf(entity.id), sessionId, typeId, 1,
					System.currentTimeMillis(), "", seriesids);
			mVideoPlayedTimeRecorder.onPause(bean);
		}
	}

	private void recordStatusPv(){
		boolean isFullScreen = false;
		if (cardView.getVideoView() != null){
			isFullScreen = cardView.getVideoView().isFullScreen();
		}
		boolean isUVideo;
		if (MediaType.UVIDEO == entity.mediatype||MediaType.U_THIRD_VIDEO== entity.mediatype )
			isUVideo = true;
		else
			isUVideo = false;
		PVArticleVideoUtils.recordPlayImmerVideoStatusPV(String.valueOf(entity.id),sessionId, isUVideo, isFullScreen,obtainPvSource());
	}

	@Override
	public void onStop() {
		// Progress is saved before the playing check, so a stop after a pause still stores the
		// position.
		PlayRecorder.getInstance().addProgress(2, vId, progress);

		isFinish = true;
		// After onPause has cleared isPlaying, a following stop does not report status or timer
		// data a second time.
		if (isPlaying) {
			recordStatusPv();
			if (null != mVideoPlayedTimeRecorder) {
				int typeId = obtainTypeId(entity);
				String seriesids = "";
				if (entity instanceof VideoEntity){
					seriesids = ((VideoEntity) entity).seriesids;
				} else if (entity instanceof UVideoEntity) {
					seriesids = ((UVideoEntity) entity).seriesids;
				}
				VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(8, "immersive_page_pv", String.valueOf(entity.id), sessionId, typeId, 1,
						System.currentTimeMillis(), "", seriesids);
				mVideoPlayedTimeRecorder.onStop(bean);
			}
		}
		isPlaying = false;
	}

	public void onAudioFocusLoss() {

	}

	public void onChangeProgressBarProgress(int progress) {
		this.progress = progress;
		if (!isPlaying){
			// 连播逻辑
			if (ContinuedPlayUtils.isPlaying(cardView.getVideoView())){
				// Progress arriving while the player reports playing is treated as a play.
				// isFinish is cleared first so onPlay takes the later-play branch.
				isFinish = false;
				onPlay();
			}
		}

	}

	public void playComplete() {
		// The saved progress is dropped so the video is not resumed at its end. State is reset
		// before tryPlay so the next card starts clean.
		PlayRecorder.getInstance().deleteProgress(2, vId);
		recordStatusPv();
		ArticlePlayManager.getInstance().clearVideoView(false, 0);
		cardView.showVideoDuration(true);
		isFinish = true;
		isPlaying = false;
		progress = 0;

		// 进行横竖屏切换和下滑连播逻辑
		if (cardView.getVideoView().isFullScreen()){
			// 全屏状态先转小屏
			cardView.getVideoView().trySwitchBigAndSmall(false);
			// 延迟100ms播放下滑连播
			cardView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs after the 100 ms delay with isNext true, which asks for the position
					// after this card.
					tryPlay(true, false);
				}
			}, 100);
		} else {
			tryPlay(true, false);
		}

		// The timer is closed after the next play is requested, and still with this card's entity
		// and session.
		if (null != mVideoPlayedTimeRecorder) {
			int typeId = obtainTypeId(entity);
			String seriesids = "";
			if (entity instanceof VideoEntity){
				seriesids = ((VideoEntity) entity).seriesids;
			} else if (entity instanceof UVideoEntity) {
				seriesids = ((UVideoEntity) entity).seriesids;
			}
			VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(8, "immersive_page_pv", String.valueOf(entity.id), sessionId, typeId, 1,
					System.currentTimeMillis(), "", seriesids);
			mVideoPlayedTimeRecorder.onPlayComplete(bean);
		}
	}

	public void onChangeUiStateType(int uiStateType) {
		// The duration is shown only in state 0. Info brightness gets a second argument of true
		// only in state 2 while the player is playing.
		cardView.showVideoDuration(uiStateType == 0);
		if(uiStateType == -1){
			isAutoPlay = false;
		}
		if (uiStateType == 2 && cardView.getVideoView().isPlay()){
			cardView.updateInfoBrightness(true,true);
		} else {
			cardView.updateInfoBrightness(true,false);
		}

		// State -1 closes the timer as a pause but passes 0 as the sixth bean argument, where the
		// other paths pass 1.
		if (uiStateType == -1&& null != mVideoPlayedTimeRecorder){
			int typeId = obtainTypeId(entity);
			String seriesids = "";
			if (entity instanceof VideoEntity){
				seriesids = ((VideoEntity) entity).seriesids;
			} else if (entity instanceof UVideoEntity) {
				seriesids = ((UVideoEntity) entity).seriesids;
			}
			VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(8, "immersive_page_pv", String.valueOf(entity.id), sessionId, typeId, 0,
					System.currentTimeMillis(), "", seriesids);
			if (null != mVideoPlayedTimeRecorder) {
				mVideoPlayedTimeRecorder.onPause(bean);
			}
		}
	}

	public void onChangedScreenSizeBefore(boolean isFullScreenBefore) {

	}

	public void onChangedScreenSizeAfter(boolean isFullScreenAfter) {
		// The U-video test here is instanceof, while recordStatusPv tests the media type. It picks
		// both the flag and the source mapping below.
		boolean isUVideo = entity instanceof UVideoEntity;
		PVArticleVideoUtils.videoImmerSwitchScreenClickPv(String.valueOf(entity.id), isFullScreenAfter, !isUVideo);
		if (isPlaying) {
			// Status uses the screen mode before the switch (!isFullScreenAfter), and the click
			// uses the mode after it. The page-view is then ended and restarted.
			PVArticleVideoUtils.recordPlayImmerVideoStatusPV(String.valueOf(entity.id), sessionId, isUVideo, !isFullScreenAfter,obtainPvSource());
			PVArticleVideoUtils.recordPlayImmerVideoClickPV(String.valueOf(entity.id), sessionId, isUVideo,isFullScreenAfter,isAutoPlay,obtainPvSource());
		}
		PVArticleVideoUtils.pvImmerVideoEnd();
		int bbsid;
		if (entity instanceof VideoEntity) {
			// Only a VideoEntity has a bbsid; every other entity reports 0.
			bbsid = ((VideoEntity) entity).bbsid;
		} else {
			bbsid = 0;
		}
		PVArticleVideoUtils.pvImmerVideoStart(entity.id,
				isUVideo?obtainUVideoPvSource():obtainPvSource(),
				obtainPvKey(entity),
				bbsid,
				null==entity?"":entity.pvid,
				PVHomeUtil.getPVMediaType(entity));
	}

	private String obtainUVideoPvSource() {
		// Controller sources not listed in the switch report "0".
		String source = "0";
		int immersiveSource = ImmersivePlayController.getInstance().getSource();
		switch (immersiveSource) {
			case ImmersivePlayController.PAGE_FROM_FIRST:
				source = "20005";
				break;
			case ImmersivePlayController.PAGE_FROM_VIDEO:
				source = "20002";
				break;
			case ImmersivePlayController.PAGE_FROM_CAR_VIDEO_LIST:
			case ImmersivePlayController.PAGE_FROM_CAR_VIDEO:
				source = "20013";
				break;
			case ImmersivePlayController.PAGE_FROM_INTELL_VIDEO:
				source = "20001";
				break;
			case ImmersivePlayController.PAGE_FROM_AUTO_SHOW:
				source = "20025";
				break;
			case ImmersivePlayController.PAGE_FROM_CAR_OWNER_DESC:
				source = "20034";
				break;
		}
		return source;
	}

	private String obtainPvKey(BaseNewsEntity newsEntity) {
		// Media types outside the switch give an empty key.
		String pvkey = "";
		switch (newsEntity.mediatype) {
			case MediaType.VIDEO:
				pvkey = "video_immer_page";
				break;
			case MediaType.UVIDEO:
			case MediaType.U_THIRD_VIDEO:
				pvkey = "chejiahao_video_immer_page";
				break;
			case MediaType.TIEZI_VIDEO:
				pvkey = "club_video_immer_page";
				break;
		}
		return pvkey;
	}

	public void onChangeTopBottomLayoutVisibility(boolean visibility) {
		// Brightness follows the bars only while playing; in other states onChangeUiStateType sets
		// it.
		if(cardView.getVideoView().isPlay()){
			cardView.updateInfoBrightness(visibility,false);
		}
	}

	public boolean onFirstClickStartButton() {
		// isNext false retries the card's own position. Returning true tells the caller the click
		// was handled.
		tryPlay(false, true);
		return true;
	}

	public boolean onClickPlay() {
		// Makes this card's player the one ArticlePlayManager plays, unless it already is.
		// Returning false leaves the default click handling in place.
		if(cardView != null && cardView.getVideoView() != null && cardView.getVideoView() != ArticlePlayManager.getInstance().getVideoView()){
			ArticlePlayManager.getInstance().singlePlay(cardView.getVideoView());
		}
		return false;
	}

	public void onChangeProgressBar(int currentPercent) {

	}

	public boolean onClickBack() {
		return false;
	}

	public boolean onKeyDownBack() {
		return false;
	}

	public boolean onClickFullScreen() {
		// The mode is read before the switch happens, so false here means the player is entering
		// full screen.
		boolean isFullScreen = cardView.getVideoView().isFullScreen();
		// 进入全屏时暂存并移除加载失败视图，退出全屏时恢复
		if (!isFullScreen) {
			tempErrorView = cardView.getVideoView().getLoadFailLayout();
			cardView.getVideoView().setLoadFailLayout(null);
		} else {
			cardView.getVideoView().setLoadFailLayout(tempErrorView);
			// Cleared after restoring, so a later entry stores the current view instead of an old
			// one.
			tempErrorView = null;
		}
		return false;
	}

	public void onClickClaritySwitch(VideoInfo item) {

	}

	public boolean onChangeBottomContainerDisplay(boolean isDisplay) {
		return false;
	}

	public boolean onChangeTopContainerDisplay(boolean isDisplay) {
		return false;
	}

	public void onVideoVolumeChange(int volume) {
		cardView.onVideoVolumeChange(volume);
	}

	private boolean tryPlay(boolean isNext, boolean isClickStartBtn) {
		// 获取当前视频位置
		int position = ContinuedPlayUtils.getSinglePosition(cardView.getVideoView(), -1);
		boolean tryPlay = false;
		if (-1 != position) {
			// 计算下一个视频索引
			int nextPosition = isNext ? position + 1 : position;

			// 尝试播放该位置的视频
			tryPlay = ImmersivePlayController.getInstance().tryPlay4RealPosition(nextPosition, isClickStartBtn);
		}
		return tryPlay;
	}

	private int getScreenState() {
		// Returns 0 for full screen and 1 otherwise; a null cardView also gives 1.
		return cardView != null &&cardView.getViewHolder().getVideoView().isFullScreen() ? 0 : 1;
	}

	public int obtainTypeId(BaseNewsEntity entity) {
		// Unlisted media types give -1, and the timer bean carries that value.
		int typeId = -1;
		switch (entity.mediatype) {
			case MediaType.VIDEO:
				typeId = 0;
				break;
			case MediaType.UVIDEO:
			case MediaType.U_THIRD_VIDEO:
				typeId = 1;
				break;
			case MediaType.TIEZI_VIDEO:
				typeId = 2;
				break;
		}
		return typeId;
	}

	private String obtainPvSource() {
		String source = "0";
		int immersiveSource = ImmersivePlayController.getInstance().getSource();
		switch (immersiveSource) {
			case ImmersivePlayController.PAGE_FROM_FIRST:
				// This case sets "0" explicitly, the same as the default for unlisted sources.
				source = "0";
				break;
			case ImmersivePlayController.PAGE_FROM_VIDEO:
			case ImmersivePlayController.PAGE_FROM_INTELL_VIDEO:
			case ImmersivePlayController.PAGE_FROM_AUTO_SHOW:
				source = "1";
				break;
			case ImmersivePlayController.PAGE_FROM_ORIGINAL_VIDEO:
				source = "2";
				break;
			case ImmersivePlayController.PAGE_FROM_ORIGINAL_LIST:
				source = "4";
				break;
			case ImmersivePlayController.PAGE_FROM_GAME:
				source = "3";
				break;
			case ImmersivePlayController.PAGE_FROM_CAR_VIDEO_LIST:
				source = "5";
				break;
			case ImmersivePlayController.PAGE_FROM_CAR_VIDEO:
				source = "6";
				break;
			case ImmersivePlayController.PAGE_FROM_CAR_OWNER_DESC:
				source = "18";
				break;
		}
		return source;
	}
	
}
