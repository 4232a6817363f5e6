/*
 * Binds a feed entity to a video card view. bindData picks a routine by media type, checks read
 * history, and then applies the steps every card shares. Each routine either resets the player or
 * leaves a matching video running, then fills the thumbnails into the card's state layouts and
 * sets the title, counts, source and time text. The pageType field, set through setPageType,
 * controls several things: mute mode, the swap to mute state layouts, which text fields appear,
 * and whether a play-state listener is built. Each bind reads pageType, the intelligent flag and
 * pvType at that moment, so callers set them before binding.
 */
package com.calbedor.main.article.play;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.factory.BindCardViewUtils;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.play.listener.FirstPlayStateListener;
import com.calbedor.main.article.play.view.MuteVideoCompleteView;
import com.calbedor.main.article.play.view.MuteVideoErrorView;
import com.calbedor.main.article.play.view.MuteVideoInitialView;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.ImageDisplayUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.video.MuteVideoLoadingNewView;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.IVideoInfoListModifyListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoBizViewData;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter whose behaviour is switched by three fields set from outside (page type, intelligent
 * flag, pv type) plus the car-show flag, all read again on every bind.
 */
public class VideoCardPresenterImpl extends VideoCardPresenter {

    /**
     * When true, the source text is shown for normal, live and short videos whatever the page
     * type, and the time text in the "more" slot is left unset; it is also passed to the feedback
     * icon and the play-state listener.
     */
    private boolean isIntelligent = false;
    /**
     * The default 256 equals PAGE_TYPE_FIRST, so a presenter that never receives setPageType
     * already behaves in mute mode.
     */
    private int pageType = 256;
    /**
     * Only forwarded to the FirstPlayStateListener built in generatePlayStateListener.
     */
    private int pvType = 256;
    /**
     * Only forwarded to BindCardViewUtils.showNegativeFeedbackIcon at the end of bindData.
     */
    private boolean fromCarShowCard = false;

    public void setFromCarShowCard(boolean fromCarShowCard) {
        this.fromCarShowCard = fromCarShowCard;
    }

    /**
     * Each media type must arrive as its matching entity class; otherwise the routine and the
     * history lookup are skipped and isRead stays false. The shared steps after the switch still
     * run in that case, e.g. a LIVE_VIDEO carried by a VideoEntity leaves the card's old content
     * in place but still gets the cache and read-state settings.
     */
    @Override
    protected void bindData(VideoBizCardView_V2 videoCardContainer, BaseNewsEntity baseNewsEntity) {
        boolean isRead = false;
        switch (baseNewsEntity.mediatype) {
            case MediaType.VIDEO:
            case MediaType.TIEZI_VIDEO:
                if (baseNewsEntity instanceof VideoEntity) {
                    processVideo(videoCardContainer, (VideoEntity) baseNewsEntity);
                    // Normal and U videos check history through HistoryCache with the whole
                    // entity; live, replay and short videos query ProviderUtil by a DB type and
                    // the entity id.
                    isRead = HistoryCache.getInstance().isHistory(baseNewsEntity);
                }
                break;
            case MediaType.LIVE_VIDEO:
            case MediaType.REPLAY_VIDEO:
                if (baseNewsEntity instanceof LiveVideoEntity) {
                    processLiveVideo(videoCardContainer, (LiveVideoEntity) baseNewsEntity);
                    // LIVE_VIDEO is looked up under DBTypeEnum.LiveVideo and REPLAY_VIDEO under
                    // DBTypeEnum.REPLAY_VIDEO.
                    int type = DBTypeEnum.DEFAULT.value();
                    if (baseNewsEntity.mediatype == MediaType.LIVE_VIDEO) {
                        type = DBTypeEnum.LiveVideo.value();
                    } else if (baseNewsEntity.mediatype == MediaType.REPLAY_VIDEO) {
                        type = DBTypeEnum.REPLAY_VIDEO.value();
                    }
                    isRead = ProviderUtil.isHistoryExist(type, baseNewsEntity.id);
                }
                break;
            case MediaType.UVIDEO:
            case MediaType.U_THIRD_VIDEO:
                if (baseNewsEntity instanceof UVideoEntity) {
                    processUVideo(videoCardContainer, (UVideoEntity) baseNewsEntity);
                    isRead = HistoryCache.getInstance().isHistory(baseNewsEntity);
                }
                break;
            case MediaType.SHORT_VIDEO:
                if (baseNewsEntity instanceof SmallVideoEntity) {
                    processSmallVideo(videoCardContainer, (SmallVideoEntity) baseNewsEntity);
                    if (!TextUtils.isEmpty(baseNewsEntity.imgurl)) {
                        // Requests the cover bitmap with no listener, so nothing here waits for or
                        // uses the result.
                        AHPictureHelper.getInstance().loadBitmap(baseNewsEntity.imgurl, null);
                    }
                    isRead = ProviderUtil.isHistoryExist(DBTypeEnum.DEFAULT.value(), baseNewsEntity.id);
                }
                break;
            default:
                // Every other media type lands here without a class check, and isRead stays false.
                processDefaultVideo(videoCardContainer, baseNewsEntity);
                break;
        }

        // Runs after the per-type routine so the live badge goes onto whatever initial layout is
        // installed at this point.
        setPlayState(videoCardContainer, baseNewsEntity);

        //1、设置到[模式二: (缓存)预加载 + (缓存)播放]
        videoCardContainer.getVideoView().setCacheVideo(true);
        //2、设置已读
        videoCardContainer.getViewHolder().setReadedState(isRead);
        //3、置顶图标
        if (videoCardContainer.getViewHolder() != null && baseNewsEntity.isTopInfo) {
            // The pinned icon is added to the title only when the entity is flagged isTopInfo.
            BindCardViewUtils.addTopIcon(videoCardContainer.getVideoView().getHostContext(), videoCardContainer.getViewHolder().getTitle());
        }
        BindCardViewUtils.showNegativeFeedbackIcon(videoCardContainer.getViewHolder(), baseNewsEntity, isIntelligent, fromCarShowCard);
    }

    /**
     * 设置播放状态
     */
    private void setPlayState(VideoBizCardView_V2 videoCardContainer, BaseNewsEntity baseNewsEntity) {
        // The badge is only touched when the initial layout is a MuteVideoInitialView; with the
        // default initial layout this method changes nothing.
        IVideoInitialView iVideoInitialView = videoCardContainer.getVideoView().getInitialLayout();
        if (iVideoInitialView != null && iVideoInitialView instanceof MuteVideoInitialView) {
            MuteVideoInitialView muteVideoInitialView = (MuteVideoInitialView) iVideoInitialView;
            if ((baseNewsEntity.mediatype == MediaType.LIVE_VIDEO || baseNewsEntity.mediatype == MediaType.REPLAY_VIDEO) && baseNewsEntity instanceof LiveVideoEntity) {
                LiveVideoEntity liveVideoEntity = (LiveVideoEntity) baseNewsEntity;
                // liveState 1 or 3 shows an active "直播中" (live) badge, 0 an inactive "预告"
                // (preview), and 2 an inactive "重播" (replay). Any other value hides the badge; for
                // example liveState 3 calls showPlayState(true, "直播中").
                switch (liveVideoEntity.liveState) {
                    case 1:
                    case 3:
                        muteVideoInitialView.showPlayState(true, "直播中");
                        break;
                    case 0:
                        muteVideoInitialView.showPlayState(false, "预告");
                        break;
                    case 2:
                        muteVideoInitialView.showPlayState(false, "重播");
                        break;
                    default:
                        muteVideoInitialView.hidePlayState();
                        break;
                }
            } else {
                // Non-live entities hide the badge, so a recycled card does not keep the badge of
                // a live item it showed earlier.
                muteVideoInitialView.hidePlayState();
            }
        }
    }

    @Override
    protected void inspectPlayStateLayout(VideoBizCardView_V2 videoCardContainer) {
        // A null container is ignored.
        if (videoCardContainer != null) {
            AHVideoBizView videoBizView = videoCardContainer.getVideoView();
            IVideoCompleteView completeView = videoBizView.getCompleteLayout();
            // The same six page types that make isMuteMode true. All four state layouts are
            // replaced together, and only when the complete layout is not already a
            // MuteVideoCompleteView, so that one check stands for all four. Other page types keep
            // the player's own layouts.
            if (pageType == VideoConstant.PageType.PAGE_TYPE_FIRST ||
                    pageType == VideoConstant.PageType.PAGE_TYPE_ORIGINAL || pageType == VideoConstant.PageType.PAGE_NEW_ENERGY
                    || pageType == VideoConstant.PageType.PAGE_AUTO_SHOW || pageType == VideoConstant.PageType.PAGE_TYPE_ORIGINAL_VIDEO
                    || pageType == VideoConstant.PageType.PAGE_CAR_VIDEO) {

                if (completeView == null || !(completeView instanceof MuteVideoCompleteView)) {
                    Context context = videoBizView.getHostContext();
                    videoBizView.setCompleteLayout(new MuteVideoCompleteView(context));
                    videoBizView.setLoadFailLayout(new MuteVideoErrorView(context));
                    videoBizView.setLoadingLayout(new MuteVideoLoadingNewView(context));
                    videoBizView.setInitialLayout(new MuteVideoInitialView(context));
                }

            }
        }
    }

    @Override
    protected boolean isMuteMode() {
        // True for the six page types 256, 257, 258, 261, 272 and 273; for example PAGE_VIDEO_LIST
        // (260) gives false, and the default pageType 256 gives true.
        return pageType == VideoConstant.PageType.PAGE_TYPE_FIRST ||
                pageType == VideoConstant.PageType.PAGE_TYPE_ORIGINAL ||
                pageType == VideoConstant.PageType.PAGE_NEW_ENERGY ||
                pageType == VideoConstant.PageType.PAGE_AUTO_SHOW ||
                pageType == VideoConstant.PageType.PAGE_TYPE_ORIGINAL_VIDEO
                || pageType == VideoConstant.PageType.PAGE_CAR_VIDEO;
    }

    @Override
    protected boolean onIntercept234GAlert() {
        // Same six page types as isMuteMode, listed in a different order.
        return pageType == VideoConstant.PageType.PAGE_TYPE_FIRST ||
                pageType == VideoConstant.PageType.PAGE_TYPE_ORIGINAL ||
                pageType == VideoConstant.PageType.PAGE_TYPE_ORIGINAL_VIDEO
                || pageType == VideoConstant.PageType.PAGE_CAR_VIDEO ||
                pageType == VideoConstant.PageType.PAGE_NEW_ENERGY
                || pageType == VideoConstant.PageType.PAGE_AUTO_SHOW;
    }

    @Override
    protected boolean isInterceptToucheEventInVideoLayout() {
        // Same six page types as isMuteMode again; any other page type returns false.
        return pageType == VideoConstant.PageType.PAGE_TYPE_FIRST
                || pageType == VideoConstant.PageType.PAGE_TYPE_ORIGINAL
                || pageType == VideoConstant.PageType.PAGE_TYPE_ORIGINAL_VIDEO
                || pageType == VideoConstant.PageType.PAGE_CAR_VIDEO
                || pageType == VideoConstant.PageType.PAGE_NEW_ENERGY
                || pageType == VideoConstant.PageType.PAGE_AUTO_SHOW;
    }


    /**
     * Pushes one thumbnail URL into each state layout. Mute layouts get their own setters. The
     * complete and initial layouts fall back to the player's own thumbnail setters, while the
     * error and loading layouts are only filled when they are the mute variants. A null container
     * does nothing.
     */
    private void setVideoThumb(VideoBizCardView_V2 videoCardContainer, String videoThumbImgUrl, int mediatype, String duration, ImageInfo imageInfo) {
        if (videoCardContainer != null) {
            AHVideoBizView videoBizView = videoCardContainer.getVideoView();
            // The returned array is read as width at index 0 and height at index 1, and both
            // become the resize options shared by the complete, error and loading layouts.
            int[] resizeSize = ImageDisplayUtils.getCommonScreenImgWidthAndHeight(0.56f, 40);
            AHResizeOptions resizeOptions = AHResizeOptions.forDimensions(resizeSize[0], resizeSize[1]);
            if (videoBizView.getCompleteLayout() != null && videoBizView.getCompleteLayout() instanceof MuteVideoCompleteView) {
                MuteVideoCompleteView completeView = (MuteVideoCompleteView) videoBizView.getCompleteLayout();
                completeView.setThumbImage(videoThumbImgUrl, imageInfo, resizeOptions);
            } else {
                videoBizView.setCompleteThumbImageUrl_V2(videoThumbImgUrl, imageInfo, resizeOptions);
            }

            if (videoBizView.getLoadFailLayout() != null && videoBizView.getLoadFailLayout() instanceof MuteVideoErrorView) {
                MuteVideoErrorView errorView = (MuteVideoErrorView) videoBizView.getLoadFailLayout();
                errorView.setThumbImage(videoThumbImgUrl, duration, imageInfo, resizeOptions);
                // Live and replay media get the live play icon and all other media the plain play
                // icon; the initial layout below applies the same rule.
                int resId = R.drawable.icon_video_play_selector;
                if (mediatype == MediaType.LIVE_VIDEO || mediatype == MediaType.REPLAY_VIDEO) {
                    resId = R.drawable.icon_video_live_selector;
                }
                errorView.setPlayIcon(resId);
            }

            if (videoBizView.getInitialLayout() != null && videoBizView.getInitialLayout() instanceof MuteVideoInitialView) {
                MuteVideoInitialView muteVideoInitialView = (MuteVideoInitialView) videoBizView.getInitialLayout();
                int resId = R.drawable.icon_video_play_selector;
                if (mediatype == MediaType.LIVE_VIDEO || mediatype == MediaType.REPLAY_VIDEO) {
                    resId = R.drawable.icon_video_live_selector;
                }
                // The icon resource is passed both into setThumbImage and to setPlayIcon.
                muteVideoInitialView.setThumbImage(videoThumbImgUrl, imageInfo, resId);
                muteVideoInitialView.setPlayIcon(resId);
            } else {
                // With a non-mute initial layout only the URL and image info are set; no icon is
                // chosen.
                videoBizView.setInitialThumbImageUrl(videoThumbImgUrl, imageInfo);
            }

            // The loading layout has no fallback setter; a non-mute loading layout keeps whatever
            // thumbnail it had.
            if (videoBizView.getLoadingLayout() != null && videoBizView.getLoadingLayout() instanceof MuteVideoLoadingNewView) {
                MuteVideoLoadingNewView loadingView = (MuteVideoLoadingNewView) videoBizView.getLoadingLayout();
                loadingView.setThumbImage(videoThumbImgUrl, imageInfo, resizeOptions);
            }
        }
    }

    /**
     * When ContinuedPlayUtils.isEqualData reports that the player already holds this vid, the
     * player reset and thumbnail setup are skipped, so a video that keeps playing across a rebind
     * is not interrupted. The text fields are still refreshed on every bind.
     */
    private void processVideo(VideoBizCardView_V2 videoCardContainer, VideoEntity video) {
        VideoBizCardView_V2.VideoCardViewHolder_V2 viewHolder = videoCardContainer.getViewHolder();
        // Clears the recycled card's earlier text and tags before this entity's values are set.
        viewHolder.resetAllViewState();
        String videoId = video.vid;
        boolean curIsSmashVideoData = ContinuedPlayUtils.isEqualData(videoId, viewHolder.getVideoView().getContentMediaInfo());
        if (!curIsSmashVideoData) {
            //重置播放器的状态
            videoCardContainer.getVideoView().resetVideoView();
            // The order is reset, loop off, then clear the content media info, so the new
            // MediaInfo below starts from an empty player.
            videoCardContainer.getVideoView().setLoopPlay(false);
            videoCardContainer.getVideoView().setContentMediaInfo(null);

            // With an empty vid no MediaInfo is set, and the player is left without content after
            // the reset.
            if(!TextUtils.isEmpty(videoId)){
                MediaInfo mediaInfo = new MediaInfo("", videoId, true, 1, false, null);
                videoCardContainer.setVideoData(mediaInfo);
            }
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(video);
            setVideoThumb(videoCardContainer, video.imgurl, video.mediatype, video.playtime, imageInfo);
            // The two-line title limit is set only on the reset path.
            viewHolder.getTitle().setMaxLines(2);
        }

        videoCardContainer.setShowVideoDuration(true);
        if (videoCardContainer.getVideoView().getAHVideoViewNormalSetting() != null) {
            videoCardContainer.getVideoView().getAHVideoViewNormalSetting().setIsShowAlongProgressBar(false);
        }

        // A new loading layout is built and installed on every bind, including the continued-play
        // path, so the loading thumbnail always matches this entity.
        MuteVideoLoadingNewView muteVideoLoadingNewView = new MuteVideoLoadingNewView(videoCardContainer.getVideoView().getHostContext());
        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(video);
        int[] resizeSize = ImageDisplayUtils.getCommonScreenImgWidthAndHeight(0.56f, 40);
        AHResizeOptions resizeOptions = AHResizeOptions.forDimensions(resizeSize[0], resizeSize[1]);
        muteVideoLoadingNewView.setThumbImage(video.imgurl, imageInfo, resizeOptions);
        videoCardContainer.getVideoView().setLoadingLayout(muteVideoLoadingNewView);

        //需要放置VideoCardContainer视频的绑定处
        videoCardContainer.getVideoView().unregisterProgressChangeListenerAll();
        // generatePlayStateListener yields a FirstPlayStateListener only for the six mute page
        // types and null otherwise.
        videoCardContainer.getVideoView().registerPlayBizStateListener(generatePlayStateListener(videoCardContainer, video));

        // The comment count is hidden on FIRST, ORIGINAL, CAR_VIDEO and NEW_ENERGY; on AUTO_SHOW,
        // for example, a replycount of 12 shows "12评论".
        if (pageType != VideoConstant.PageType.PAGE_TYPE_FIRST && pageType != VideoConstant.PageType.PAGE_TYPE_ORIGINAL
                && pageType != VideoConstant.PageType.PAGE_CAR_VIDEO && pageType != VideoConstant.PageType.PAGE_NEW_ENERGY) {
            String commontText = video.replycount + "评论";
            viewHolder.getCommentCount().setText(commontText);
        }
        // The source appears when intelligent, or on the ORIGINAL, NEW_ENERGY and AUTO_SHOW pages.
        if (isIntelligent || pageType == VideoConstant.PageType.PAGE_TYPE_ORIGINAL
                || pageType == VideoConstant.PageType.PAGE_NEW_ENERGY || pageType == VideoConstant.PageType.PAGE_AUTO_SHOW) {
            viewHolder.getSource().setText(video.thirdsource);
        }

        // A playcount of 3000 gives "3000播放".
        String texTPlayCount = video.playcount + "播放";
        viewHolder.getPlayNum().setText(texTPlayCount);
        viewHolder.getDurationLabelView().setText(video.playtime);
        viewHolder.getTitle().setText(video.title);

        videoCardContainer.getViewHolder().getVideoView().setVideoTitle(video.title);
        // Intelligent cards leave the "more" slot as resetAllViewState left it.
        if (!isIntelligent) {
            viewHolder.getMore().setText(video.time);
        }
        // Only the exact tag "置顶" (pinned) sets tag1, in a fixed color; other tags are not shown.
        if (video.tag != null && video.tag.equals("置顶")) {
            viewHolder.getTag1().setText("置顶");
            viewHolder.getTag1().setTextColor(Color.parseColor("#2873ff"));
        }
    }

    /**
     * Live and replay cards always reset the player: there is no continued-play check, no media
     * info, no play-state listener and no duration flag. The video area is also made
     * non-clickable.
     */
    private void processLiveVideo(VideoBizCardView_V2 videoCardContainer, LiveVideoEntity liveData) {
        VideoBizCardView_V2.VideoCardViewHolder_V2 viewHolder = videoCardContainer.getViewHolder();
        viewHolder.resetAllViewState();

        //重置播放器的状态
        videoCardContainer.getVideoView().resetVideoView();
        videoCardContainer.getVideoView().setLoopPlay(false);
        videoCardContainer.getVideoView().setContentMediaInfo(null);

        // Removes any click listener the recycled card had and disables clicks on the video area.
        viewHolder.getVideoView().setOnClickListener(null);
        viewHolder.getVideoView().setClickable(false);

        if (videoCardContainer.getVideoView().getAHVideoViewNormalSetting() != null) {
            videoCardContainer.getVideoView().getAHVideoViewNormalSetting().setIsShowAlongProgressBar(false);
        }

        videoCardContainer.getVideoView().unregisterProgressChangeListenerAll();
        //开始加载图片数据
        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(liveData);
        setVideoThumb(videoCardContainer, liveData.imgurl, liveData.mediatype, "", imageInfo);
        // liveState 0 puts advanceTime in the comment slot and states 1 to 3 put the viewer count
        // there; any other state leaves the slot as reset.
        if (liveData.liveState == 0) {
            //预约
            viewHolder.getCommentCount().setText(liveData.advanceTime);
        } else if (liveData.liveState == 1 || liveData.liveState == 2 || liveData.liveState == 3) {
            //直播 直播完
            String playcount = liveData.playcount;
            // Appends "位观众" (viewers) unless the text already contains "观众", so "1200" becomes
            // "1200位观众" while "1200观众" and an empty count stay as they are.
            if (!TextUtils.isEmpty(playcount) && playcount.contains("观众") == false) {
                playcount = playcount + "位观众";
            }
            viewHolder.getCommentCount().setText(playcount);
        }
        // Same source rule as normal videos: intelligent, or the ORIGINAL, NEW_ENERGY or AUTO_SHOW
        // page.
        if (isIntelligent || pageType == VideoConstant.PageType.PAGE_TYPE_ORIGINAL ||
                pageType == VideoConstant.PageType.PAGE_NEW_ENERGY || pageType == VideoConstant.PageType.PAGE_AUTO_SHOW) {
            viewHolder.getSource().setText(liveData.thirdsource);
        }
        viewHolder.getTitle().setText(liveData.title);
        videoCardContainer.getViewHolder().getVideoView().setVideoTitle(liveData.title);
        if (!isIntelligent) {
            viewHolder.getMore().setText(liveData.time);
        }
        if (liveData.tag != null && liveData.tag.equals("置顶")) {
            viewHolder.getTag1().setText("置顶");
            viewHolder.getTag1().setTextColor(Color.parseColor("#2873ff"));
        }
    }

    /**
     * 处理U视频
     */
    private void processUVideo(VideoBizCardView_V2 videoCardContainer, UVideoEntity video) {
        // Follows processVideo with some differences. The source is always authname, the title
        // limit is set on every bind, and tags are ignored. The loading layout is not replaced.
        VideoBizCardView_V2.VideoCardViewHolder_V2 viewHolder = videoCardContainer.getViewHolder();
        viewHolder.resetAllViewState();
        String videoId = video.vid;
        boolean curIsSmashVideoData = ContinuedPlayUtils.isEqualData(videoId, viewHolder.getVideoView().getContentMediaInfo());
        if (!curIsSmashVideoData) {
            //重置播放器的状态
            videoCardContainer.getVideoView().resetVideoView();
            videoCardContainer.getVideoView().setLoopPlay(false);
            videoCardContainer.getVideoView().setContentMediaInfo(null);

            if(!TextUtils.isEmpty(videoId)){
                MediaInfo mediaInfo = new MediaInfo("", videoId, true, 1, false, null);
                videoCardContainer.setVideoData(mediaInfo);
            }
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(video);
            setVideoThumb(videoCardContainer, video.imgurl, video.mediatype, video.playtime, imageInfo);
        }
        videoCardContainer.setShowVideoDuration(true);
        if (videoCardContainer.getVideoView().getAHVideoViewNormalSetting() != null) {
            videoCardContainer.getVideoView().getAHVideoViewNormalSetting().setIsShowAlongProgressBar(false);
        }

        videoCardContainer.getVideoView().unregisterProgressChangeListenerAll();
        videoCardContainer.getVideoView().registerPlayBizStateListener(generatePlayStateListener(videoCardContainer, video));
        // Unlike normal videos, NEW_ENERGY also shows the comment count here; only FIRST, ORIGINAL
        // and CAR_VIDEO hide it.
        if (pageType != VideoConstant.PageType.PAGE_TYPE_FIRST && pageType != VideoConstant.PageType.PAGE_TYPE_ORIGINAL
                && pageType != VideoConstant.PageType.PAGE_CAR_VIDEO) {
            String commontText = video.replycount + "评论";
            viewHolder.getCommentCount().setText(commontText);
        }
        String texTPlayCount = video.playcount + "播放";
        viewHolder.getDurationLabelView().setText(video.playtime);
        // Set whatever the page type or intelligent flag.
        viewHolder.getSource().setText(video.authname);
        viewHolder.getPlayNum().setText(texTPlayCount);
        viewHolder.getTitle().setMaxLines(2);

        viewHolder.getTitle().setText(video.title);
        videoCardContainer.getViewHolder().getVideoView().setVideoTitle(video.title);
        if (!isIntelligent) {
            viewHolder.getMore().setText(video.time);
        }
    }

    /**
     * 小视频处理
     *
     * @param videoCardContainer
     * @param smashVideoData
     */
    private void processSmallVideo(VideoBizCardView_V2 videoCardContainer, SmallVideoEntity smashVideoData) {

        // Short videos compare their videourl with the player's current VideoInfo, not its content
        // media info. They play from a one-item VideoBizViewData built from the URL, loop, and use
        // the 4:3 image for the background, loading and thumbnails. Duration is hidden.
        VideoBizCardView_V2.VideoCardViewHolder_V2 viewHolder = videoCardContainer.getViewHolder();
        viewHolder.resetAllViewState();

        boolean curIsSmashVideoData = ContinuedPlayUtils.isEqualData(smashVideoData.videourl, viewHolder.getVideoView().getCurrentVideoInfo());
        //同一视频连续播放时无需重新设置播放器
        if (!curIsSmashVideoData) {
            //重置播放器的状态
            videoCardContainer.getVideoView().resetVideoView();
            // Loop play is not switched off here; it is set to true below only when a URL exists.
            videoCardContainer.getVideoView().setContentMediaInfo(null);

            if (!TextUtils.isEmpty(smashVideoData.videourl)) {
                VideoBizViewData videoBizViewData = new VideoBizViewData();
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setPlayurl(smashVideoData.videourl);
                // The VideoInfo id is derived from the URL by VideoPreloadUtils rather than taken
                // from an entity id.
                String videoId = VideoPreloadUtils.generateVideoId(smashVideoData.videourl);
                videoInfo.setId(videoId);
                ArrayList<VideoInfo> videoInfoList = new ArrayList<>();
                videoInfoList.add(videoInfo);
                videoBizViewData.setCopieslist(videoInfoList);

                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(smashVideoData);
                videoCardContainer.getVideoView().initVideoViewData(videoBizViewData, imageInfo, true);
                //模糊化背景
                videoCardContainer.getVideoView().setGaussBackground(smashVideoData.imgurl4x3);
                // Short videos replay continuously, unlike the other types, which set loop off.
                videoCardContainer.getVideoView().setLoopPlay(true);

                //开始加载图片数据
                MuteVideoLoadingNewView muteVideoLoadingNewView = new MuteVideoLoadingNewView(videoCardContainer.getVideoView().getHostContext());
                int[] resizeSize = ImageDisplayUtils.getCommonScreenImgWidthAndHeight(0.56f, 40);
                AHResizeOptions resizeOptions = AHResizeOptions.forDimensions(resizeSize[0], resizeSize[1]);
                muteVideoLoadingNewView.setThumbImage(smashVideoData.imgurl4x3, imageInfo, resizeOptions);
                videoCardContainer.getVideoView().setLoadingLayout(muteVideoLoadingNewView);

                // Short videos get their own setting: center start button, title and bottom
                // container shown, along-progress bar off.
                videoCardContainer.getVideoView().initVideoViewSetting(new AHVideoViewSetting()
                        .setIsShowCenterStartButton(true)
                        .setIsShowTitleText(true)
                        .setIsShowBottomContainer(true)
                        .setIsShowAlongProgressBar(false));

                //默认数据处理
                AHVideoBizViewUtils.commonInit(videoCardContainer.getVideoView());
            }


            // Thumbnails are filled even when videourl is empty, using the 4:3 image and playtime.
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(smashVideoData);
            setVideoThumb(videoCardContainer, smashVideoData.imgurl4x3, smashVideoData.mediatype, smashVideoData.playtime, imageInfo);
            viewHolder.getTitle().setMaxLines(2);
        }

        // The duration overlay is turned off, and the duration label below is filled and then set
        // to GONE.
        videoCardContainer.setShowVideoDuration(false);
        //需要放置VideoCardContainer视频的绑定处
        videoCardContainer.getVideoView().unregisterProgressChangeListenerAll();
        videoCardContainer.getVideoView().registerPlayBizStateListener(generatePlayStateListener(videoCardContainer, smashVideoData));


        // Hidden on FIRST, ORIGINAL, CAR_VIDEO and AUTO_SHOW; unlike normal videos, NEW_ENERGY
        // shows the count here.
        if (pageType != VideoConstant.PageType.PAGE_TYPE_FIRST && pageType != VideoConstant.PageType.PAGE_TYPE_ORIGINAL
                && pageType != VideoConstant.PageType.PAGE_CAR_VIDEO && pageType != VideoConstant.PageType.PAGE_AUTO_SHOW) {
            String commontText = smashVideoData.replycount + "评论";
            viewHolder.getCommentCount().setText(commontText);
        }
        // Unlike normal videos, AUTO_SHOW does not show the source here; only intelligent,
        // ORIGINAL or NEW_ENERGY do.
        if (isIntelligent || pageType == VideoConstant.PageType.PAGE_TYPE_ORIGINAL
                || pageType == VideoConstant.PageType.PAGE_NEW_ENERGY) {
            viewHolder.getSource().setText(smashVideoData.thirdsource);
        }
        String texTPlayCount = smashVideoData.playcount + "播放";
        viewHolder.getPlayNum().setText(texTPlayCount);
        viewHolder.getDurationLabelView().setText(smashVideoData.playtime);
        viewHolder.getDurationLabelView().setVisibility(View.GONE);

        viewHolder.getTitle().setText(smashVideoData.title);

        videoCardContainer.getViewHolder().getVideoView().setVideoTitle(smashVideoData.title);
        if (!isIntelligent) {
            viewHolder.getMore().setText(smashVideoData.time);
        }
    }

    /**
     * 默认视频处理
     *
     * @param videoCardContainer
     * @param smashVideoData
     */
    private void processDefaultVideo(VideoBizCardView_V2 videoCardContainer, BaseNewsEntity smashVideoData) {
        // Covers every media type bindData does not list. It always resets the player, and sets
        // MediaInfo only when vid is non-empty. No play-state listener is registered and the video
        // area is made non-clickable. It shows the playcount in the comment slot, an ad label or
        // the tag, and always the source.
        VideoBizCardView_V2.VideoCardViewHolder_V2 viewHolder = videoCardContainer.getViewHolder();
        viewHolder.resetAllViewState();

        //重置播放器的状态
        videoCardContainer.getVideoView().resetVideoView();
        videoCardContainer.getVideoView().setLoopPlay(false);
        videoCardContainer.getVideoView().setContentMediaInfo(null);

        if(!TextUtils.isEmpty(smashVideoData.vid)){
            MediaInfo mediaInfo = new MediaInfo("", smashVideoData.vid, true, 1, false, null);
            videoCardContainer.setVideoData(mediaInfo);
        }

        viewHolder.getVideoView().setOnClickListener(null);
        viewHolder.getVideoView().setClickable(false);

        videoCardContainer.getVideoView().unregisterProgressChangeListenerAll();
        //开始加载图片数据
        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(smashVideoData);
        setVideoThumb(videoCardContainer, smashVideoData.imgurl, smashVideoData.mediatype, "", imageInfo);
        // An empty playcount is written as "" explicitly, so a recycled card does not show an
        // earlier count.
        if (!TextUtils.isEmpty(smashVideoData.playcount)) {
            viewHolder.getCommentCount().setText(smashVideoData.playcount);
        } else {
            viewHolder.getCommentCount().setText("");
        }
        // 广告标识
        if ("广告".equals(smashVideoData.medianame)) {
            // A medianame of "广告" (ad) sets the bottom tag, the left footer tag and an ad-styled
            // tag1, all reading "广告"; in this branch the entity's own tag is not shown.
            viewHolder.setBottomTag1("广告", Color.WHITE);
            viewHolder.setLeftFooterTag("广告", Color.WHITE);
            BindCardViewUtils.setAdvertLabelBg(viewHolder.getTag1(), videoCardContainer.getVideoView().getHostContext()).setText("广告");
        } else {
            // Non-ad items show their tag in the default no-frame style only when the tag is
            // non-empty.
            if (!TextUtils.isEmpty(smashVideoData.tag)) {
                BindCardViewUtils.setTagViewBgDefault(videoCardContainer.mContext, viewHolder.getTag1().noFrameStyle()).setText(smashVideoData.tag);
            }
        }
        viewHolder.getSource().setText(smashVideoData.thirdsource);
        viewHolder.getTitle().setMaxLines(2);
        // The title is limited to two lines with an ellipsis at the end.
        viewHolder.getTitle().setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.getTitle().setText(smashVideoData.title);
        if (!isIntelligent) {
            viewHolder.getMore().setText(smashVideoData.time);
        }
    }

    /**
     * Read on each bind and when the play-state listener is built, so a change only affects cards
     * bound afterwards.
     */
    public void setIntelligent(boolean intelligent) {
        isIntelligent = intelligent;
    }

    /**
     * Read at call time by bindData and the mode checks. A value outside the six mute page types
     * turns off the mute layouts, the play-state listener and the mobile-network alert
     * interception.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Stored only so generatePlayStateListener can forward it to FirstPlayStateListener.
     */
    public void setPVType(int pvType) {
        this.pvType = pvType;
    }

    /**
     * A FirstPlayStateListener is always built and given pvType, but it is returned only for the
     * six mute page types; for example pageType 260 returns null.
     */
    private AbstractPlayStateListener generatePlayStateListener(VideoBizCardView_V2 videoCardContainer, BaseNewsEntity video) {
        AbstractPlayStateListener playStateListener = null;
        FirstPlayStateListener firstPlayStateListener = new FirstPlayStateListener(videoCardContainer, video);

        switch (pageType) {
            case VideoConstant.PageType.PAGE_TYPE_FIRST:
            case VideoConstant.PageType.PAGE_TYPE_ORIGINAL:
            case VideoConstant.PageType.PAGE_TYPE_ORIGINAL_VIDEO:
            case VideoConstant.PageType.PAGE_CAR_VIDEO:
            case VideoConstant.PageType.PAGE_NEW_ENERGY:
            case VideoConstant.PageType.PAGE_AUTO_SHOW:
                // The intelligent flag and page type are copied in at build time, so a later
                // setter call does not reach an already-registered listener.
                firstPlayStateListener.setIntelligent(isIntelligent);
                firstPlayStateListener.setPageType(pageType);
                playStateListener = firstPlayStateListener;
        }
        firstPlayStateListener.setPvtype(pvType);
        return playStateListener;
    }

    /**
     * Only in mute mode does this return a listener, and it makes the player start from the
     * position VideoPreloadUtils.obtainLowQualityPosition picks in the list. Otherwise it returns
     * null.
     */
    private IVideoInfoListModifyListener generateClarityListener() {
        IVideoInfoListModifyListener listener = null;
        if (isMuteMode()) {
            listener = new IVideoInfoListModifyListener() {
                @Override
                public int getVideoIndex(List<VideoInfo> videoList) {//播放器回调:返回视频播放地址起播的位置
                    //返回流畅的视频地址
                    return VideoPreloadUtils.obtainLowQualityPosition(videoList);
                }
            };
        }
        return listener;
    }

}
