/*
 * Controls the one article video view held by ArticlePlayManager and records watch history.
 * pauseVideo saves whether the view was playing into a shared flag, and restartVideo reads it to
 * resume playback, so pause must come before restart. Releasing or scrolling the view's row out of
 * sight clears the view and the flag. The history methods build a CarNewsEntity from an entity or
 * card, serialize it with Gson and store it through ProviderUtil, or pass other entries to
 * HistoryCache.
 */
package com.calbedor.main.article.video;

import android.text.TextUtils;
import android.widget.ListView;

import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.inteface.ResumeView;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.storage.bean.HistoriesDBEntity;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.google.gson.Gson;

/**
 * 视频操作相关类
 */
public class VideoUtils {

	/**
	 * Set only by pauseVideo and cleared by both release paths; false means restartVideo resumes
	 * the view without starting playback.
	 */
	private static boolean isPlaying = false;

	/**
	 * 视频回复播放
	 */
	public static void restartVideo() {
		AHVideoBizView vaahvideobizview = ArticlePlayManager.getInstance()
				.getVideoView();
		if (vaahvideobizview != null) {
			// onResume runs every time; startPlay runs only if the view was playing at the last
			// pause.
			vaahvideobizview.onResume();
			if (isPlaying) {
				vaahvideobizview.startPlay();
			}
		}
	}

	/**
	 * 视频暂停*
	 */
	public static void pauseVideo() {
		AHVideoBizView vaahvideobizview = ArticlePlayManager.getInstance()
				.getVideoView();
		if (vaahvideobizview != null) {
			// Read before onPause and stopPlay so it reflects the state before pausing.
			isPlaying = vaahvideobizview.isGuessTheStatePlay();
			vaahvideobizview.onPause();
			vaahvideobizview.stopPlay();
		}
	}

	/**
	 * 释放视频播放
	 */
	public static void releaseVideo() {
		releaseVideo(false);
	}

	public static void releaseVideo(boolean isOnlyAd) {
		// isOnlyAd is passed on as 1 or 0; the flag is cleared either way.
		ArticlePlayManager.getInstance().clearVideoView(true,
				isOnlyAd ? 1 : 0);
		isPlaying = false;
	}

	/**
	 * 滚出屏幕释放视频
	 * 
	 * @param list
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 */
	public static void relaseVideoWhenScrollOut(ListView list,
			int firstVisibleItem, int visibleItemCount) {
		ResumeView resumeView = null;
		// A context that is not a ResumeView still allows the check below; a ResumeView that is
		// not resumed skips it.
		if (list != null && list.getContext() instanceof ResumeView) {
			resumeView = (ResumeView) list.getContext();
		}

		if (resumeView == null || resumeView.isOnResumed()) {
			AHVideoBizView vaahvideobizview = ArticlePlayManager.getInstance()
					.getVideoView();
			if (vaahvideobizview != null) {
				// The player's position plus the header count gives the row's list position. With
				// firstVisibleItem 3 and visibleItemCount 5 the visible range is 3 to 7, so
				// position 9 clears the view and position 5 keeps it.
				int position = ContinuedPlayUtils.getSinglePosition(vaahvideobizview, -1)
						+ (list == null ? 0 : list.getHeaderViewsCount());
				// Position 0 or lower, or a full-screen view, keeps the video playing.
				if (position > 0
						&& (position < firstVisibleItem || position
								> (firstVisibleItem + visibleItemCount - 1))
								&& !vaahvideobizview.isFullScreen()) {
					isPlaying = false;
					ArticlePlayManager.getInstance().clearVideoView(true, false, 0);
				}
			}
		}
	}

	public static void insertHistory(BaseNewsEntity cell) {
		// Both the class and the media type must match; a VideoEntity with any other media type
		// falls through to HistoryCache.
		if (cell instanceof VideoEntity
				&& cell.mediatype == MediaType.VIDEO) {
			insertVideoHistory((VideoEntity) cell);
		} else if (cell instanceof UVideoEntity
				&& cell.mediatype == MediaType.UVIDEO) {
			insertUVideoHistory((UVideoEntity) cell);
		} else {
			HistoryCache.getInstance().addHistory(cell);
		}
	}

	public static void insertHistory(AbsCardEntity cell) {
		// For ArticleCardEntity inputs, data must be a CommonCardData, or the cast throws.
		if (cell instanceof ArticleCardEntity
				&& ((CommonCardData)((ArticleCardEntity)cell).data).mediatype == MediaType.VIDEO) {
			insertVideoHistory((ArticleCardEntity) cell);
		} else if (cell instanceof ArticleCardEntity
				&& ((CommonCardData)((ArticleCardEntity)cell).data).mediatype == MediaType.UVIDEO) {
			insertUVideoHistory((ArticleCardEntity) cell);
		}else {
			HistoryCache.getInstance().addHistory(cell);
		}
	}

	private static void insertVideoHistory(VideoEntity cell) {
		if (cell != null) {
			DBTypeEnum typeEnum = DBTypeEnum.Video;
			Gson gson = new Gson();
			CarNewsEntity newsContent = new CarNewsEntity();
			newsContent.setTypeId(3);
			newsContent.setId(cell.id);
			newsContent.setTitle(cell.title);
			// Prefers the 4:3 image and falls back to imgurl only when it is null.
			newsContent.setImgURL(cell.imgurl4x3 == null ? cell.imgurl : cell.imgurl4x3);
			newsContent.setPublishtime(cell.time);
			newsContent.setTime(String.valueOf(System.currentTimeMillis()));
			// The reply count field carries the play count, and the time field records when
			// history was written.
			newsContent.setReplyCount(cell.playcount);
			newsContent.setDuration(cell.playtime);
			ProviderUtil.insertHistoryDataAsync(typeEnum.value() + "",
					String.valueOf(cell.id), gson.toJson(newsContent), null);
		}
	}

	private static void insertVideoHistory(ArticleCardEntity cell) {
		if (cell != null) {
			DBTypeEnum typeEnum = DBTypeEnum.Video;
			Gson gson = new Gson();
			CarNewsEntity newsContent = new CarNewsEntity();
			newsContent.setTypeId(3);
			// The id is narrowed to int for the entity, while the storage key below uses the full
			// id.
			newsContent.setId((int)((CommonCardData)cell.data).objinfo.id);
			newsContent.setTitle(((CommonCardData)cell.data).cardinfo.title);
			// Expects at least one image on the card; an empty list makes get(0) throw.
			String vImgUrl = ((CommonCardData)cell.data).cardinfo.img.get(0).url;
			newsContent.setImgURL(vImgUrl);
			newsContent.setPublishtime(((CommonCardData)cell.data).objinfo.lastupdatetime);
			newsContent.setTime(String.valueOf(System.currentTimeMillis()));
			newsContent.setReplyCount(((CommonCardData)cell.data).objinfo.playcount);
			newsContent.setDuration(((CommonCardData)cell.data).cardinfo.playtime);
			ProviderUtil.insertHistoryDataAsync(typeEnum.value() + "",
					String.valueOf(((CommonCardData)cell.data).objinfo.id), gson.toJson(newsContent), null);
		}
	}
	private static void insertUVideoHistory(UVideoEntity cell){
		// A video with an empty praise count is not written to history.
		if (cell != null && !TextUtils.isEmpty(cell.praiseNum)) {
			CarNewsEntity entity = new CarNewsEntity();
			entity.setAuthor((cell.authname));
			entity.setAuthorhead((cell.headimg));
			entity.setDuration((cell.playtime));
			entity.setId(cell.id);
			entity.setImgURL(cell.imgurl);
			entity.setNotallowcomment(cell.notallowcomment);
			entity.setPraiseNum(cell.praiseNum);
			entity.setPublishtime(cell.time);
			entity.setReplyCount(cell.playcount);
			entity.setTime(String.valueOf(System.currentTimeMillis()));
			entity.setTitle((cell.title));
			entity.setTypeId(3);
			HistoriesDBEntity newHistory = new HistoriesDBEntity();
			// Stored under the PlatForm history type with isHide 0, unlike plain videos, which use
			// DBTypeEnum.Video.
			newHistory.setTypeId(DBTypeEnum.PlatForm.value());
			newHistory.setContentId(entity.getId());
			Gson gson = new Gson();
			String json = gson.toJson(entity);
			newHistory.setContent(json);
			newHistory.setIsHide(0);
			ProviderUtil.insertCheJiaHaoHistory(newHistory);
		}
	}
	private static void insertUVideoHistory(ArticleCardEntity cell){
		if (cell != null) {
			CarNewsEntity entity = new CarNewsEntity();
			entity.setAuthor((((CommonCardData)cell.data).cardinfo.authorname));
			entity.setAuthorhead((((CommonCardData)cell.data).cardinfo.authorheadimg));
			entity.setDuration(((CommonCardData)cell.data).cardinfo.playtime);
			entity.setId((int)((CommonCardData)cell.data).objinfo.id);
			entity.setImgURL(((CommonCardData)cell.data).cardinfo.img.get(0).url);
			entity.setPublishtime(((CommonCardData)cell.data).objinfo.lastupdatetime);
			// Play count is taken from cardinfo here, while the video card path reads it from
			// objinfo.
			entity.setReplyCount(((CommonCardData)cell.data).cardinfo.playcount);
			entity.setTime(String.valueOf(System.currentTimeMillis()));
			entity.setTitle((((CommonCardData)cell.data).cardinfo.title));
			entity.setTypeId(3);
			HistoriesDBEntity newHistory = new HistoriesDBEntity();
			newHistory.setTypeId(DBTypeEnum.PlatForm.value());
			newHistory.setContentId(entity.getId());
			Gson gson = new Gson();
			String json = gson.toJson(entity);
			newHistory.setContent(json);
			newHistory.setIsHide(0);
			ProviderUtil.insertCheJiaHaoHistory(newHistory);
		}
	}
}
