/*
 * Binds news-feed video entities to a video card view. bindData picks one of three process methods
 * by media type. Each one fills the card's holder text, registers playback listeners and sets
 * cover images through setVideoThumb, and bindData then marks the card read when a history record
 * exists. Callers set isIntelligent, isAutoshow and videoValue before binding; they change which
 * footer texts appear and what each play listener receives. inspectPlayStateLayout installs the
 * mute variants of the player's state layouts, and setVideoThumb detects those variants to push
 * the cover image into each one. obtainPosition picks a default clarity index from a quality list.
 */
package com.calbedor.main.article.play;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.factory.BindCardViewUtils;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.play.listener.VideoListPlayListener;
import com.calbedor.main.article.play.view.MuteVideoCompleteView;
import com.calbedor.main.article.play.view.MuteVideoErrorView;
import com.calbedor.main.article.play.view.MuteVideoInitialView;
import com.calbedor.main.article.pvpoint.VideoPlayedTimeRecorder;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.ImageDisplayUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.video.MuteVideoLoadingNewView;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.IVideoInfoListModifyListener;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.util.List;

public class VideoListCardPresenterImpl extends VideoCardPresenter {
	/**
	 * When true, the footer shows comment and play counts instead of the author icon, category and
	 * comment text; it is also passed to every VideoListPlayListener created here.
	 */
	private boolean isIntelligent=false;
	/**
	 * Auto-show mode hides the icon and category and shows play count, source and time; it is also
	 * forwarded to the play listener through isAutoShowPage.
	 */
	private boolean isAutoshow=false;
	/**
	 * Passed unchanged to each VideoListPlayListener; stays empty until setVideoValue is called.
	 */
	private String videoValue="";

	/**
	 * Used for drawables and tag backgrounds, and as the play listener context for ordinary
	 * videos; U videos use the player's host context instead.
	 */
	private Context context;

	public VideoListCardPresenterImpl(Context context) {
		this.context = context;
	}

	/**
	 * The entity's class must match its mediatype; when it does not, nothing is bound and readed
	 * stays false. The history table differs per branch: Video, PlatForm, or LiveVideo versus
	 * REPLAY_VIDEO chosen by the exact mediatype.
	 */
	@Override
	public void bindData(VideoBizCardView_V2 view, BaseNewsEntity baseEntity) {
		boolean readed = false;
		switch (baseEntity.mediatype) {
		case MediaType.VIDEO:// 普通视频
			if (baseEntity instanceof VideoEntity) {
				VideoEntity entity = (VideoEntity) baseEntity;
				processVideo(view, entity);
				readed = ProviderUtil.isHistoryExist(
						DBTypeEnum.Video.value(), baseEntity.id);
			}
			break;
		case MediaType.UVIDEO:// u视频
		case MediaType.U_THIRD_VIDEO:// u视频
			if (baseEntity instanceof UVideoEntity) {
				UVideoEntity entity = (UVideoEntity) baseEntity;
				processUVideo(view, entity);
				readed = ProviderUtil.isHistoryExist(
						DBTypeEnum.PlatForm.value(), baseEntity.id);
			}
			break;
		case MediaType.LIVE_VIDEO:// 直播
		case MediaType.REPLAY_VIDEO:// 重播
			if (baseEntity instanceof LiveVideoEntity) {
				LiveVideoEntity entity = (LiveVideoEntity) baseEntity;
				processLiveVideo(view, entity);
				readed = ProviderUtil.isHistoryExist(
						baseEntity.mediatype == MediaType.LIVE_VIDEO ? DBTypeEnum.LiveVideo
								.value() : DBTypeEnum.REPLAY_VIDEO.value(),
						baseEntity.id);
			}
			break;
		}

		// Applied even when no case matched, so an unknown mediatype renders as unread.
		view.getViewHolder().setReadedState(readed);
		view.getViewHolder().showBottomDivider(true);
		// 置顶
		if (view.getViewHolder() != null && baseEntity.isTopInfo) {
			// Top items get an icon added to the title view.
			BindCardViewUtils
					.addTopIcon(view.getVideoView().getHostContext(), view
							.getViewHolder().getTitle());
		}
	}
	/**
	 * Because isMuteMode returns a constant true, any non-null card gets the four mute layouts.
	 * This happens once per player: a card whose complete layout is already a
	 * MuteVideoCompleteView is left alone, and the other three layouts are not checked separately.
	 */
	@Override
	protected void inspectPlayStateLayout(VideoBizCardView_V2 cardView) {
		if (cardView != null && isMuteMode()) {
			AHVideoBizView ahVideoBizView = cardView.getVideoView();
			IVideoCompleteView completeView = ahVideoBizView
					.getCompleteLayout();
			if (completeView == null
					|| !(completeView instanceof MuteVideoCompleteView)) {
				/*
				 * ----------------为竖屏免流设定的布局----------------
				 */
				Context context = ahVideoBizView.getHostContext();
				ahVideoBizView.setCompleteLayout(new MuteVideoCompleteView(
						context));
				ahVideoBizView
						.setLoadFailLayout(new MuteVideoErrorView(context));
				ahVideoBizView
						.setLoadingLayout(new MuteVideoLoadingNewView(context));
				ahVideoBizView
						.setInitialLayout(new MuteVideoInitialView(context));
				/*
				 * ----------------为竖屏免流设定的布局----------------
				 */
			}
		}

	}

	/**
	 * 设置视频的endpic为传过来的图片
	 * 
	 * @param view
	 * @param imgUrl
	 * @param mediatype
	 * @param time
	 */
	private void setVideoThumb(VideoBizCardView_V2 view, String imgUrl,
			int mediatype, String time, ImageInfo imageInfo) {
		if (view == null) {
			return;
		}
		// Each layout below gets the thumbnail only when it is the matching mute variant, except
		// the complete and initial layouts, which fall back to the player's generic thumbnail
		// setters.
		AHVideoBizView ahVideoBizView = view.getVideoView();
		/* 封面图宽度按照标准16:9 */
		int[] widthAndHeight = ImageDisplayUtils.getCommonScreenImgWidthAndHeight(0.56f, 0);
		AHResizeOptions displayImageOptions = AHResizeOptions.forDimensions(
				widthAndHeight[0], widthAndHeight[1]);

		/* 这里处理结束播放时使用的页面 */
		if (ahVideoBizView.getCompleteLayout() != null
				&& ahVideoBizView.getCompleteLayout() instanceof MuteVideoCompleteView) {
			MuteVideoCompleteView muteVideoCompleteView = (MuteVideoCompleteView) ahVideoBizView
					.getCompleteLayout();
			muteVideoCompleteView.setThumbImage(imgUrl, imageInfo,
					displayImageOptions);
		} else {
			ahVideoBizView.setCompleteThumbImageUrl_V2(imgUrl, null,
					displayImageOptions);
		}
		/* 如果设置了MuteVideoErrorView，就按照这里的处理 */
		if (ahVideoBizView.getLoadFailLayout() != null
				&& ahVideoBizView.getLoadFailLayout() instanceof MuteVideoErrorView) {
			MuteVideoErrorView muteVideoErrorView = (MuteVideoErrorView) ahVideoBizView
					.getLoadFailLayout();
			// A default logo is set as the thumbnail view's background before the image is
			// requested.
			muteVideoErrorView.getThumbImageView().setBackgroundResource(
					R.drawable.logo_default_big);
			muteVideoErrorView.setThumbImage(imgUrl, time, imageInfo,
					displayImageOptions);
			// Live and replay items get the live icon; every other mediatype gets the plain play
			// icon. The initial layout repeats the same choice.
			muteVideoErrorView
					.setPlayIcon((mediatype == MediaType.LIVE_VIDEO || mediatype == MediaType.REPLAY_VIDEO) ? R.drawable.icon_video_live_selector
							: R.drawable.icon_video_play_selector);
		}
		/* 如果设置了MuteVideoInitialView，就按照这里的处理 */
		if (ahVideoBizView.getInitialLayout() != null
				&& ahVideoBizView.getInitialLayout() instanceof MuteVideoInitialView) {
			/* 处理播放按钮 */
			MuteVideoInitialView muteVideoInitialView = (MuteVideoInitialView) ahVideoBizView
					.getInitialLayout();
			muteVideoInitialView.getThumbImageView().setBackgroundResource(
					R.drawable.logo_default_big);
			muteVideoInitialView.setThumbImage(imgUrl, imageInfo,
					displayImageOptions);
			muteVideoInitialView
					.setPlayIcon((mediatype == MediaType.LIVE_VIDEO || mediatype == MediaType.REPLAY_VIDEO) ? R.drawable.icon_video_live_selector
							: R.drawable.icon_video_play_selector);
		} else {
			// Non-mute initial layout: the generic setter takes the URL, and the play button gets
			// the icon drawable directly when it is an ImageView.
			ahVideoBizView.setInitialThumbImageUrl_V2(imgUrl, null,
					displayImageOptions);
			View imgView = ahVideoBizView.getInitialLayout()
					.getPlayButtonView();
			Context context = ahVideoBizView.getHostContext();
			if (imgView instanceof ImageView && context != null) {
				((ImageView) imgView).setImageDrawable(context
						.getResources().getDrawable(
								(mediatype == MediaType.LIVE_VIDEO || mediatype == MediaType.REPLAY_VIDEO) ? R.drawable.icon_video_live_selector
										: R.drawable.icon_video_play_selector));
			}
		}
		if (ahVideoBizView.getLoadingLayout() != null
				&& ahVideoBizView.getLoadingLayout() instanceof MuteVideoLoadingNewView) {
			MuteVideoLoadingNewView muteVideoLoadingNewView = (MuteVideoLoadingNewView) ahVideoBizView
					.getLoadingLayout();
			muteVideoLoadingNewView.setThumbImage(imgUrl, imageInfo,
					displayImageOptions);
		}
	}

	/**
	 * 普通视频
	 * 
	 * @param view
	 * @param entity
	 */
	private void processVideo(VideoBizCardView_V2 view, VideoEntity entity) {
		final VideoBizCardView_V2.VideoCardViewHolder_V2 holder = view.getViewHolder();
		// Holder state is reset first so values from an earlier binding of this card do not carry
		// over.
		holder.resetAllViewState();
		String vid = entity.vid;
		// When the player already holds this vid, MediaInfo and thumbnails are left as they are.
		// An empty vid never compares equal, so thumbnails are still set but no MediaInfo is
		// attached.
		boolean isEqualData = isEqualData(vid, holder.getVideoView()
				.getContentMediaInfo());
		if (!isEqualData) {
			if (!TextUtils.isEmpty(vid)) {
				MediaInfo contentMediaInfo = new MediaInfo(
						"",
						vid,
						true,
						1,
						false,
						null);
				view.setVideoData(contentMediaInfo);
			}
			ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
			setVideoThumb(view, entity.imgurl, entity.mediatype, entity.playtime,imageInfo);
		}

		// Old progress listeners are cleared and a new VideoPlayedTimeRecorder is stored under
		// video_time_key on every bind, so each binding gets its own recorder.
		view.getVideoView().unregisterProgressChangeListenerAll();
		VideoPlayedTimeRecorder recorder = new VideoPlayedTimeRecorder();
		view.getVideoView().setTag(
				R.id.video_time_key, recorder);
		// One listener instance serves as both the biz-state listener and the play-operate
		// listener.
		VideoListPlayListener playListener = new VideoListPlayListener(
				context, entity, view, videoValue,isIntelligent);
		playListener.isAutoShowPage(isAutoshow);
		view.getVideoView().registerPlayBizStateListener(
				playListener);
		view.getVideoView().setVideoPlayOperateListener(playListener);
		if (view.getVideoView().getAHVideoViewNormalSetting() != null) {
			view.getVideoView().getAHVideoViewNormalSetting()
					.setIsShowAlongProgressBar(false);
		}

		holder.getTitle().setMaxLines(2);
		holder.getTitle().setText(entity.title);

		view.setShowVideoDuration(true);
		holder.getDurationLabelView().setText(entity.playtime);

		view.getViewHolder().getVideoView()
				.setVideoTitle(entity.title);

		// Counts are written without the zero check used below, so a replycount of "0" shows as
		// "0评论".
		if (isIntelligent) {// 智选视频
			String more = entity.replycount+"评论";
			holder.getCommentCount().setText(more);
			String source=entity.playcount+"播放";
			holder.getPlayNum().setText(source);
		} else {
			holder.getIconImageView().setBackground(
					context.getResources().getDrawable(
							R.drawable.icon_author_video_list));
			holder.getIconImageView().setImageBitmap(null);
			// The default author icon stays as the background until an image loads; onSuccess
			// clears it, and on failure it remains.
			holder.getIconImageView().setLoadCallback(
					new LoadCallback<ImageInfo, Animatable>() {

						@Override
						public void onSuccess(Uri imageUri,
								View imageView, ImageInfo imageInfo,
								Animatable animatable) {
							holder.getIconImageView().setBackground(
									null);
						}

						@Override
						public void onFailure(Uri imageUri,
								View imageView, Throwable throwable) {
						}
					});
			holder.getCategory().setText(entity.tabName);
			// A replycount of "0" shows just "评论"; "12" shows "12评论".
			String more = "0".equals(entity.replycount) ? "评论"
					: entity.replycount + "评论";
			holder.getMore().setText(more);
		}
		// Runs after the branch above, so in auto-show mode the time replaces the comment text
		// written to getMore.
		if(isAutoshow){
			holder.getIconImageView().setVisibility(View.GONE);
			holder.getCategory().setVisibility(View.GONE);
			String source=entity.playcount+"播放";
			holder.getPlayNum().setText(source);
			holder.getSource().setText(entity.thirdsource);
			holder.getMore().setText(entity.time);
		}
		// Called last so the footer reflects every text and visibility set above.
		holder.refreshFooterLayout();
		view.setShowVideoDuration(true);
	}

	/**
	 * U号视频
	 * 
	 * @param view
	 * @param entity
	 */
	private void processUVideo(VideoBizCardView_V2 view, UVideoEntity entity) {
		// Same flow as processVideo, except for three things: the play listener takes the player's
		// host context, the category shows the author name, and the icon loads the author's head
		// image.
		final VideoBizCardView_V2.VideoCardViewHolder_V2 holder = view.getViewHolder();
		holder.resetAllViewState();

		String vid = entity.vid;
		boolean isEqualData = isEqualData(vid, holder.getVideoView()
				.getContentMediaInfo());
		if (!isEqualData) {
			if (!TextUtils.isEmpty(vid)) {
				MediaInfo contentMediaInfo = new MediaInfo(
						"",
						vid,
						true,
						1,
						false,
						null);
				view.setVideoData(contentMediaInfo);
			}
			ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
			setVideoThumb(view, entity.imgurl, entity.mediatype, entity.playtime,imageInfo);
		}

		view.getVideoView().unregisterProgressChangeListenerAll();
		VideoPlayedTimeRecorder recorder = new VideoPlayedTimeRecorder();
		view.getVideoView().setTag(
				R.id.video_time_key, recorder);
		VideoListPlayListener playListener = new VideoListPlayListener(view
				.getVideoView().getHostContext(), entity, view, videoValue,isIntelligent);
		playListener.isAutoShowPage(isAutoshow);
		view.getVideoView().registerPlayBizStateListener(
				playListener);
		view.getVideoView().setVideoPlayOperateListener(playListener);
		if (view.getVideoView().getAHVideoViewNormalSetting() != null) {
			view.getVideoView().getAHVideoViewNormalSetting()
					.setIsShowAlongProgressBar(false);
		}

		holder.getTitle().setMaxLines(2);
		holder.getTitle().setText(entity.title);

		view.getViewHolder().getVideoView()
				.setVideoTitle(entity.title);

		view.setShowVideoDuration(true);
		holder.getDurationLabelView().setText(entity.playtime);
		holder.getCategory().setText(entity.authname);

		if (isIntelligent) {// 智选视频
			String more = entity.replycount+"评论";
			holder.getCommentCount().setText(more);
			String source=entity.playcount+"播放";
			holder.getPlayNum().setText(source);
		} else {
			holder.getIconImageView().setBackground(
					context.getResources().getDrawable(
							R.drawable.icon_author_video_list));
			holder.getIconImageView().setImageBitmap(null);
			// The image info generated for the cover is reused when loading the head image.
			ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
			holder.getIconImageView().setLoadCallback(
					new LoadCallback<ImageInfo, Animatable>() {

						@Override
						public void onSuccess(Uri imageUri,
								View imageView, ImageInfo imageInfo,
								Animatable animatable) {
							holder.getIconImageView().setBackground(
									null);
						}

						@Override
						public void onFailure(Uri imageUri,
								View imageView, Throwable throwable) {
						}
					});
			holder.getIconImageView().setPictureUrl(
					entity.headimg, imageInfo);
			String more = "0".equals(entity.replycount) ? "评论"
					: entity.replycount + "评论";
			holder.getMore().setText(more);
		}
		if(isAutoshow){
			holder.getIconImageView().setVisibility(View.GONE);
			holder.getCategory().setVisibility(View.GONE);
			String source=entity.playcount+"播放";
			holder.getPlayNum().setText(source);
			// In auto-show mode the source line shows the author name rather than a third-party
			// source.
			holder.getSource().setText(entity.authname);
			holder.getMore().setText(entity.time);
		}

		holder.refreshFooterLayout();
	}

	/**
	 * 直播、重播
	 * 
	 * @param view
	 * @param entity
	 */
	private void processLiveVideo(VideoBizCardView_V2 view,
			LiveVideoEntity entity) {
		VideoBizCardView_V2.VideoCardViewHolder_V2 holder = view.getViewHolder();
		holder.resetAllViewState();
		// Live and replay cards attach no MediaInfo. The player is reset and its media cleared, so
		// the card shows only the cover, tag and texts.
		view.getVideoView().resetVideoView();
		view.getVideoView().setContentMediaInfo(null);
		view.setVideoData(null);

		// The video view's click listener is removed and touch interception is enabled before
		// binding.
		holder.getVideoView().setOnClickListener(null);
		holder.getVideoView().setClickable(false);
		view.getVideoView().setInterceptTouchEvent(true);
		view.getVideoView().unregisterProgressChangeListenerAll();
		if (view.getVideoView().getAHVideoViewNormalSetting() != null) {
			view.getVideoView().getAHVideoViewNormalSetting()
					.setIsShowAlongProgressBar(false);
		}
		ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
		// An empty time is passed, so the error layout gets no duration text for live items.
		setVideoThumb(view, entity.imgurl, entity.mediatype, "",imageInfo);

		// State 0 is a preview, 1 and 3 show as live, and 2 as replay; any other value sets no tag
		// text.
		switch (entity.liveState) {
		case 0:// 预告
			BindCardViewUtils
					.setTagViewBgDefault(context,
							holder.getTag1().noFrameStyle()).setText("预告");
			break;
		case 1:// 直播
		case 3:// 预告转直
			BindCardViewUtils
					.setLiveTypeTagViewBg(context,
							holder.getTag1().noFrameStyle()).setText("直播中");
			break;
		case 2:// 重播
			BindCardViewUtils
					.setTagViewBgDefault(context,
							holder.getTag1().noFrameStyle()).setText("重播");
			break;
		}

		// Previews show the advance time. Live and replay show the play count with "位观众" appended
		// unless it already contains "观众": "120" becomes "120位观众". An empty count is written as
		// is.
		if (entity.liveState == 0) {
			holder.getCommentCount().setText(entity.advanceTime);
		} else if (entity.liveState == 1
				|| entity.liveState == 2
				|| entity.liveState == 3) {
			String more=entity.playcount;
			if(!TextUtils.isEmpty(more)&&!more.contains("观众")){
				more=more+"位观众";
			}
			holder.getCommentCount().setText(more);
		}

		holder.getTitle().setMaxLines(2);
		holder.getTitle().setText(entity.title);

		view.getViewHolder().getVideoView()
				.setVideoTitle(entity.title);

		if (!isIntelligent) {
			holder.getMore().setText(entity.time);
		}
		// Auto-show mode puts the third-party source into the category field.
		if(isAutoshow){
			view.getViewHolder().getCategory().setText(entity.thirdsource);
		}
		holder.refreshFooterLayout();
	}

	/**
	 * These setters only change fields; the new values take effect on the next bindData call, not
	 * on cards already bound.
	 */
	public void setIntelligent(boolean isIntelligent) {
		this.isIntelligent = isIntelligent;
	}
	
	public void setAutoShowPage(boolean isAutoShowPage){
		this.isAutoshow = isAutoShowPage;
	}
	
	public void setVideoValue(String value) {
		this.videoValue=value;
	}
	/**
	 * Returns a constant true, as do isMuteMode and isInterceptToucheEventInVideoLayout below.
	 */
	@Override
	public boolean onIntercept234GAlert() {
		// TODO 根据需要是否处理对象VideoBizCardView_V2
		return true;
	}

	/**
	 * Being constant true, this makes inspectPlayStateLayout install mute layouts for every
	 * non-null card and makes generateClarityListener never return null.
	 */
	@Override
	public boolean isMuteMode() {
		// TODO 根据需要是否免流
		return true;
	}

	@Override
	public boolean isInterceptToucheEventInVideoLayout() {
		// TODO 根据需要是否屏蔽事件
		return true;
	}

	/**
	 * 比较两个接口数据是否相等
	 * 
	 * @param originData
	 *            原始数据
	 * @param contentMediaInfo2
	 * 
	 * @return 是否相等，true 相同
	 */
	private boolean isEqualData(String originData,
			MediaInfo contentMediaInfo2) {
		// True only when originData is non-empty and equals the media info's mVId. A null media
		// info or an empty vid yields false, which makes the callers rebind media and thumbnails.
		boolean isEqual = false;
		if (!TextUtils.isEmpty(originData) && contentMediaInfo2 != null) {
			String contentMediaInfo2VId = contentMediaInfo2.mVId;
			isEqual = originData.equals(contentMediaInfo2VId);
		}
		return isEqual;
	}

	/**
	 * Returns a listener that delegates clarity selection to obtainPosition, or null outside mute
	 * mode.
	 */
	private IVideoInfoListModifyListener generateClarityListener() {
		if (isMuteMode()) {
			return new IVideoInfoListModifyListener() {
				@Override
				public int getVideoIndex(List<VideoInfo> videoInfos) {
					return obtainPosition(videoInfos);
				}
			};
		}
		return null;
	}

	/**
	 * Prefers quality 200, then 100, then 300, then 400; when a quality repeats, its last index
	 * wins. Null items count as quality 0 and are skipped. Examples: [100, 300, 200] gives 2 and
	 * [300, 400] gives 0. An empty or null list, or one with no known quality, gives 0.
	 */
	private int obtainPosition(List<VideoInfo> videoInfos) {
		int size = CollectionUtils.isEmpty(videoInfos) ? 0 : videoInfos.size();
		int position = 0;
		int positionSD = -1;
		int positionHDT = -1;
		int positionUHD = -1;
		int positionFHD = -1;
		for (int i = 0; i < size; i++) {
			VideoInfo item = videoInfos.get(i);
			int quality = item == null ? 0 : item.getQuality();
			switch (quality) {
			case 100:
				positionSD = i;
				break;
			case 200:
				positionHDT = i;
				break;
			case 300:
				positionUHD = i;
				break;
			case 400:
				positionFHD = i;
				break;
			}
		}

		if (positionHDT != -1) {
			position = positionHDT;
		} else if (positionSD != -1) {
			position = positionSD;
		} else if (positionUHD != -1) {
			position = positionUHD;
		} else if (positionFHD != -1) {
			position = positionFHD;
		}
		return position;
	}

	/**
	 * Width is the screen width from the application context, and height is width times
	 * proportion; both are truncated. A width of 1080 with 0.56 gives {1080, 604}.
	 */
	private int[] getCommonScreenImgWidthAndHeight(float proportion) {
		Context context = AHBaseApplication.getInstance();
		float screenWidth = ScreenUtils.getScreenWidth(context);
		int[] width_height = { (int) screenWidth,
				(int) (screenWidth * proportion) };
		return width_height;
	}
}
