/*
 * Builds and binds list-feed cards, and only video entries currently produce a card. The first
 * generateCardView overload sends media type 3 to generateVideoPlayCardView. That method reuses or
 * creates a VideoBizCardView, reloads its media only when the entity's video differs from what the
 * card holds, and fills the text fields. It then attaches a fresh PlayStateListener, which reports
 * play and screen-size analytics, and an OperateListener, which routes play clicks. A wrapper tag
 * lets the adapter pass the item's real position so the card knows its list index.
 */
package com.calbedor.main.article.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.video.CommonVideoListFragment;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.mainlib.common.view.BaseFragment;

public class ArticleCardFactory {

	/**
	 * Created lazily by getInstance; every later call returns this same factory.
	 */
	private static ArticleCardFactory INSTANCE;

	private final String TAG = getClass().getSimpleName();

	/**
	 * The only media type value that produces a card; any other value makes the first overload
	 * return null.
	 */
	private final int TYPE_ARTICLE_VIDEO = 3;

	public static enum CardType {
		CARD_TEXT_ONLY, CARD_TEXT_PIC, CARD_MULTI_IMAGE
	}

	private ArticleCardFactory() {

	}

	/**
	 * The first call creates the factory and stores it in INSTANCE, so later calls return the same
	 * object.
	 */
	public static ArticleCardFactory getInstance() {
		if (null == INSTANCE) {
			INSTANCE = new ArticleCardFactory();
		}
		return INSTANCE;
	}

	/**
	 * 信息流视频卡片生成器
	 */
	public BaseCardView generateCardView(BaseFragment fragment,
			Context context, View convertView, NewsEntity entity, int headers) {
		VideoBizCardView view = null;
		// Yields null when context or entity is null, when mediaType is Integer.MIN_VALUE, or when
		// it is not the video type, so callers must handle a null card.
		if (null != context && null != entity) {
			int mediaType = entity.getMediaType();
			if (mediaType != Integer.MIN_VALUE) {
				switch (mediaType) {
				case TYPE_ARTICLE_VIDEO: {// 视频
					view = generateVideoPlayCardView(fragment, context,
							convertView, entity, headers);
					// Keeps the card's child views from taking focus, so focus stays on the card
					// itself.
					view.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					// Looks up the video history by entity id so an already-viewed card is shown
					// in its read state.
					boolean isHistoryExist = ProviderUtil.isHistoryExist(
							DBTypeEnum.Video.value(), entity.getId());
					view.getViewHolder().setReadedState(
							isHistoryExist);
					break;
				}
				default:
					break;
				}
			}

		}
		return view;
	}

	public BaseCardView generateCardView(Context context, View convertView,
			NewsEntity entity, CardType type) {
		BaseCardView view = null;
		if (null != context && null != entity && null != type) {
			switch (type) {
			case CARD_TEXT_ONLY:
				break;
			case CARD_TEXT_PIC:
				break;
			case CARD_MULTI_IMAGE:
				break;

			default:
				break;
			}
		}
		return view;
	}
 	
	private VideoBizCardView generateVideoPlayCardView(BaseFragment fragment,
			Context context, View convertView, final NewsEntity entity,
			final int headers) {
		final VideoBizCardView view;
		final VideoBizCardView.VideoCardViewHolder holder;
		// The instanceof check also excludes null; a recycled card is reset so state from its
		// previous entity does not carry over.
		if (null != convertView && convertView instanceof VideoBizCardView) {
			view = (VideoBizCardView) convertView;
			holder = view.getViewHolder();
			holder.resetAllViewState();
		} else {
			view = new VideoBizCardView(context);
			holder = view.getViewHolder();
		}

		// Media is replaced only when the card holds a different video, so rebinding the same
		// entity keeps its loaded media.
		boolean isEqualData = isEqualData(entity, view.getViewHolder()
				.getVideoView().getContentMediaInfo());
		if (!isEqualData) {
			String vId = entity.getVideoId();
			entity.getVideoAddress();
			// The new media is built around the entity's video id.
			MediaInfo mediaInfo = new MediaInfo("", vId, true, 1, false, null);
			view.setVideoData(mediaInfo);
		}
		// Clears progress listeners left from an earlier binding of a recycled card.
		view.getVideoView().unregisterProgressChangeListenerAll();
		String source = "";
		// Only a CommonVideoListFragment supplies a source value; otherwise it stays empty.
		// PlayStateListener passes it to pvVideoListStart when leaving full screen.
		if (fragment instanceof CommonVideoListFragment) {
			source = ((CommonVideoListFragment) fragment).getmValue();
		}
		PlayStateListener playStateListener = new PlayStateListener(entity,
				view, source);
		setPlayListener(context, entity, view, playStateListener);
		holder.getDurationLabelView().setText(entity.getPlaytime());
		view.setShowVideoDuration(true);
		view.getVideoView().setThumbImageUrl(entity.getSmallpic());
		view.getVideoView().setVideoTitle(entity.getTitle());
		// Counts get a label suffix, e.g. a reply count of 12 becomes "12评论".
		String replyCount = entity.getReplycount() + "评论";
		holder.getCommentCount().setText(replyCount);
		String playcount = entity.getPlaycount() + "播放";
		holder.getPlayNum().setText(playcount);
		holder.getIntroduction().setMaxLines(2);
		holder.getIntroduction().setText(entity.getIndexdetail());
		holder.getMore().setText(entity.getTime());
		holder.getTitle().setText(entity.getTitle());

		holder.getSource().setText(entity.getVideoTag());

		// The adapter calls setRealPosition; -1 is ignored, otherwise header rows are added, e.g.
		// headers 2 and position 5 give list position 7.
		view.setTag(R.id.mainlib_common_wrapper_tag_key,
				new WrapperAdapter.WrappedView() {
					@Override
					public void setRealPosition(int position) {
						if (-1 != position) {
							view.setListPosition(headers + position);
						}
					}
				});
		return view;
	}

	/**
	 * True when the entity's video id, normal url or high url matches the card's media. Empty
	 * entity values never match, and a null entity or media gives false. Example: an empty id but
	 * an address equal to the card url gives true.
	 */
	private boolean isEqualData(NewsEntity entity, MediaInfo mediaInfo) {
		boolean result = false;
		if (null != entity && null != mediaInfo) {
			String currentVid = entity.getVideoId();
			String cardVid = mediaInfo.mVId;

			String currentVideoUrl = entity.getVideoAddress();
			String currentVideoHighUrl = entity.getVideoHighAddress();
			// Both entity urls are compared against this single card url.
			String cardVideoUrl = mediaInfo.getUrl();

			boolean isEqualVideoId = false;
			if (!TextUtils.isEmpty(currentVid) && currentVid.equals(cardVid)) {
				isEqualVideoId = true;
			}

			boolean isEqualVideoUrl = false;
			if (!TextUtils.isEmpty(currentVideoUrl)
					&& currentVideoUrl.equals(cardVideoUrl)) {
				isEqualVideoUrl = true;
			}

			boolean isEqualVideoHighUrl = false;
			if (!TextUtils.isEmpty(currentVideoHighUrl)
					&& currentVideoHighUrl.equals(cardVideoUrl)) {
				isEqualVideoHighUrl = true;
			}

			result = isEqualVideoId || isEqualVideoHighUrl || isEqualVideoUrl;
		}
		return result;
	}

	private void setPlayListener(Context context, NewsEntity entity,
			VideoBizCardView view, PlayStateListener playStateListener) {
		// Each binding registers a new state listener and sets a new operate listener on the video
		// view.
		view.getVideoView().registerPlayBizStateListener(playStateListener);
		view.getVideoView().setVideoPlayOperateListener(
				new OperateListener(context, entity, view));
	}

	/**
	 * Created per binding; tracks whether playback is active and whether a new play should count
	 * as a first play.
	 */
	public class PlayStateListener extends AbstractPlayStateListener {

		private NewsEntity entity;

		private VideoBizCardView cardView;

		private String mVideoValue = "";
		private boolean isSmallScreen = true;
		/**
		 * Starts true so the first onPlay is reported as a first play.
		 */
		private boolean mIsFinish = true;
		private boolean mIsPlaying = false;

		public PlayStateListener(NewsEntity entity, VideoBizCardView view,
				String value) {
			this.mVideoValue = value;
			this.entity = entity;
			this.cardView = view;
		}

		/**
		 * 1 means small screen, 0 means full screen.
		 */
		private int getScreenState() {
			return isSmallScreen ? 1 : 0;
		}

		public void onPlay() {
			// The first play since creation, stop or completion is logged as a first play; a
			// resume after pause is logged as an ordinary play click.
			if (mIsFinish) {
				mIsFinish = false;
				PVArticleVideoUtils.recordFirstPlayClickPV(entity.getId() + "",
						entity.getSessionid(),
						"2", getScreenState(),
						2);
			} else {
				PVArticleVideoUtils.recordPlayClickPV(entity.getId() + "",
						entity.getSessionid(),
						"2", getScreenState(),
						2);
			}
			mIsPlaying = true;
		}

		public void onChangeProgressBarProgress(int progress) {

		}

		public void onPause() {
			mIsPlaying = false;
			PVArticleVideoUtils.recordPlayStatusPV(entity.getId() + "",
					entity.getSessionid(),
					"2", getScreenState(),
					2);
		}

		@Override
		public void onStop() {
			mIsFinish = true;

			// Status is logged only while playing, so a stop after a pause does not log the status
			// a second time.
			if (mIsPlaying) {
				PVArticleVideoUtils.recordPlayStatusPV(entity.getId() + "",
						entity.getSessionid(),
						"2", getScreenState(),
						2);
			}
			mIsPlaying = false;
			super.onStop();
		}

		/**
		 * On completion the duration label is shown again, both flags reset,
		 * trySwitchBigAndSmall(false) is called, and the final status is logged.
		 */
		public void playComplete() {
			cardView.getViewHolder().getDurationLabelView()
					.setVisibility(View.VISIBLE);
			mIsFinish = true;
			mIsPlaying = false;
			cardView.getVideoView().trySwitchBigAndSmall(false);
			PVArticleVideoUtils.recordPlayStatusPV(entity.getId() + "",
					entity.getSessionid(),
					"2", getScreenState(),
					2);
		}

		@Override
		public void onChangeUiStateType(int uiStateType) {
			// The duration label is visible only when uiStateType is 0.
			cardView.getViewHolder()
					.getDurationLabelView()
					.setVisibility(
							uiStateType == 0 ? View.VISIBLE
									: View.GONE);
			super.onChangeUiStateType(uiStateType);
		}

		@Override
		public void onChangedScreenSizeBefore(boolean beforeIsFullScreen) {
			super.onChangedScreenSizeBefore(beforeIsFullScreen);
		}

		@Override
		public void onChangedScreenSizeAfter(boolean afterIsFullScreen) {
			// Updated first so later getScreenState calls reflect the new size; the logging below
			// passes explicit 1 and 0 in getScreenState's encoding instead.
			if (afterIsFullScreen) {
				isSmallScreen = false;
			} else {
				isSmallScreen = true;
			}
			// Entering full screen ends the list page view. If playing, it logs the status for the
			// small screen being left and a play click for full screen, then starts the video page
			// view.
			if (afterIsFullScreen) { // 变成全屏
				PVHomeUtil.pvVideoListEnd();
				if (mIsPlaying) {
					PVArticleVideoUtils.recordPlayStatusPV(entity.getId() + "",
							entity.getSessionid(),
							"2",
							1,
							2);
					if (!mIsFinish) {
						PVArticleVideoUtils.recordPlayClickPV(
								entity.getId() + "", entity.getSessionid(),
								"2",
								0,
								2);
					}
				}
				PVArticleVideoUtils.beginVideoPagePv(entity.getId() + "",
						11,
						0, "", false);
			} else {// 变小了
				// Leaving full screen ends the video page view, restarts the list view with the
				// fragment's source, and logs the status for full screen and a play click for
				// small screen.
				UmsAnalytics.pvEnd("video_page");
				PVHomeUtil.pvVideoListStart(mVideoValue);
				if (mIsPlaying) {
					PVArticleVideoUtils.recordPlayStatusPV(entity.getId() + "",
							entity.getSessionid(),
							"2",
							0,
							2);
					if (!mIsFinish) {
						PVArticleVideoUtils.recordPlayClickPV(
								entity.getId() + "", entity.getSessionid(),
								"2",
								1,
								2);
					}
				}
			}
			super.onChangedScreenSizeAfter(afterIsFullScreen);
		}

	}

	public class OperateListener extends AbstractOperateListener {

		private NewsEntity entity;

		public int vId;

		private Context context;

		private VideoBizCardView cardView;

		public OperateListener(Context context, NewsEntity entity,
				VideoBizCardView view) {
			// Holds the entity id, not its video id; it is used by the clarity-switch report.
			this.vId = entity.getId();
			this.cardView = view;
			this.entity = entity;
			this.context = context;
		}

		@Override
		public boolean onClickPlay() {
			boolean isHandle = false;
			// Entities not marked play-now open the video page instead of playing inline, and the
			// click counts as handled.
			if (!entity.isPlayNow()) {
				ActivityUtils.startVideoPageActivity(context, entity,
						11, false);
				isHandle = true;
			} else {
				isHandle = super.onClickPlay();
			}
			return isHandle;
		}

		@Override
		public boolean onFirstClickStartButton() {
			// The video view's tag must hold an Integer, otherwise the cast fails before
			// singlePlay runs.
			SinglePlayManage.getInstance().singlePlay(
					cardView.getViewHolder().getVideoView(),
					(Integer) cardView.getViewHolder().getVideoView().getTag());
			return super.onFirstClickStartButton();
		}

		public void onClickClaritySwitch(VideoInfo videoInfo) {
			// Logs the chosen quality and description, then reports the clarity click with the
			// entity id as a string.
			LogUtil.d("erlin", "pv Quality = " + videoInfo.getQuality()
					+ " , Desp = " + videoInfo.getDesp());
			PVArticlePageUtils.pvAritlceVideoClearClick(videoInfo.getQuality(),
					vId + "");
		}

	}

}
