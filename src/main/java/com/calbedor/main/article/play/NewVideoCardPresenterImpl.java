/*
 * Binds an ArticleCardEntity to a VideoBizCardView_V2 feed card. bindData picks a process method
 * by the entity's mediatype, and by cardtype when no media type matches. Each process method
 * resets the holder and video view, loads media info or a video URL, and pushes the thumbnail
 * through setVideoThumb. setVideoThumb writes to the mute-style state views when they are
 * installed and otherwise to the video view's own setters. After that, bindData applies steps
 * shared by all cards: the play-state badge, tag rows, read state, negative-feedback icon and the
 * extend container. pageType, pvType, isIntelligent and mContext are read only while a card is
 * being bound, so a setter affects only cards bound after it is called.
 */
package com.calbedor.main.article.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.bind.BaseCardViewBinder;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.entity.card.property.view.TagElement;
import com.calbedor.main.article.factory.NewCardEntityFactory;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.play.listener.FirstVideoPlayStateListener;
import com.calbedor.main.article.play.view.MuteVideoCompleteView;
import com.calbedor.main.article.play.view.MuteVideoErrorView;
import com.calbedor.main.article.play.view.MuteVideoInitialView;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.ImageDisplayUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.video.MuteVideoLoadingNewView;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.main.article.view.cardview.MultipleImageBottomView;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.NoNullSpaceTextView;
import com.calbedor.mainlib.business.view.videoplayer.callback.IVideoInfoListModifyListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoBizViewData;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.widget.AHVideoBizViewFather;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;

import java.util.ArrayList;
import java.util.List;

/**
 * Most behaviour switches on pageType. isMuteMode, both intercept hooks, inspectPlayStateLayout
 * and generatePlayStateListener all test the same six values: 256, 257, 258, 261, 272 and 273.
 */
public class NewVideoCardPresenterImpl extends NewVideoCardPresenter {

    /**
     * Read only by the header built in processSmallVideo for cardtype 12800 and by that header's
     * click handler. While it is null, those cards get the plain title text instead of the header.
     */
    private Context mContext;
    /**
     * Handed to BaseCardViewBinder.showNegativeFeedbackIcon on every bind. It stays null until
     * setNegativeFeedbackListener is called.
     */
    private BaseCardViewBinder.BindCardViewCallBack mListener;
    //是否开启智能模式
    private boolean isIntelligent = false;

    /**
     * The listener is told about an avatar tap before the author scheme is opened. It may stay
     * null, and the click handler checks for that.
     */
    public void setOnSmallVideoAdapterClickListener(OnSmallVideoAdapterClickListener onSmallVideoAdapterClickListener) {
        this.mSmallVideoAdapterClickListener = onSmallVideoAdapterClickListener;
    }

    private OnSmallVideoAdapterClickListener mSmallVideoAdapterClickListener;

    //初始化播放器状态
    private int pageType = 256;
    //初始化pv页面来源传参
    private int pvType = 256;

    /**
     * Fired only from the author avatar in the cardtype 12800 header, and only when mContext is
     * set and the entity has a non-empty authorscheme.
     */
    public interface OnSmallVideoAdapterClickListener {
        void onSmallVideoHeaderClick(ArticleCardEntity entity);
    }

    /**
     * Returns without touching the view when entity, data or cardinfo is null. entity.data must be
     * a CommonCardData, because every branch casts it without checking.
     */
    @Override
    protected void bindData(final VideoBizCardView_V2 cardView, final ArticleCardEntity entity, int position) {
        if (entity == null || entity.data == null || ((CommonCardData) entity.data).cardinfo == null) {
            return;
        }
        // isRead stays false for VR_VIDEO and for default cards whose cardtype is not 12800, so
        // those cards are always drawn as unread.
        boolean isRead = false;
        switch (((CommonCardData) entity.data).mediatype) {
            case MediaType.VIDEO:
            case MediaType.TIEZI_VIDEO:
            case MediaType.YOUNG_VIDEO:
                processVideo(cardView, entity);
                isRead = HistoryCache.getInstance().isHistory(entity);
                break;
            case MediaType.UVIDEO:
            case MediaType.U_THIRD_VIDEO:
                processUVideo(cardView, entity);
                isRead = HistoryCache.getInstance().isHistory(entity);
                break;
            case MediaType.LIVE_VIDEO://直播
            case MediaType.REPLAY_VIDEO://重播
                processLiveVideo(cardView, entity);
                // The history table is chosen by mediatype: LIVE_VIDEO looks in
                // DBTypeEnum.LiveVideo and REPLAY_VIDEO in DBTypeEnum.REPLAY_VIDEO. objinfo.id is
                // narrowed to int for the lookup.
                isRead = ProviderUtil.isHistoryExist(
                        ((CommonCardData) entity.data).mediatype == MediaType.LIVE_VIDEO
                                ? DBTypeEnum.LiveVideo.value()
                                : DBTypeEnum.REPLAY_VIDEO.value(),
                        (int) ((CommonCardData) entity.data).objinfo.id);
                break;
            case MediaType.VR_VIDEO:
                // This case sets the title and thumbnail only when the initial layout is a
                // MuteVideoInitialView. With any other initial layout, this case changes nothing
                // on the card. cardinfo.img must hold at least one entry.
                if (cardView.getViewHolder().getVideoView().getInitialLayout() != null && cardView.getViewHolder().getVideoView().getInitialLayout() instanceof MuteVideoInitialView) {
                    MuteVideoInitialView initialView = (MuteVideoInitialView) cardView.getViewHolder().getVideoView().getInitialLayout();
                    ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
                    initialView.getPlayButtonView().setVisibility(View.GONE);
                    initialView.getDuration().setVisibility(View.GONE);
                    cardView.getViewHolder().getTitle().setMaxLines(2);
                    cardView.getViewHolder().getTitle().setEllipsize(TextUtils.TruncateAt.END);
                    cardView.getViewHolder().getTitle().setText(((CommonCardData) entity.data).cardinfo.title);
                    // Uses 0.56f like setVideoThumb, but passes 40 as the second argument where
                    // setVideoThumb passes 0.
                    int[] size = ImageDisplayUtils.getCommonScreenImgWidthAndHeight(0.56f, 40);
                    AHResizeOptions displayImageOptions = AHResizeOptions.forDimensions(size[0], size[1]);
                    initialView.setThumbImage(((CommonCardData) entity.data).cardinfo.img.get(0).url, imageInfo, displayImageOptions);
                }
                break;
            case MediaType.SHORT_VIDEO:
            case MediaType.SHORT_VIDEO_NEW:
                processSmallVideo(cardView, entity);
                // Prefetches the first cover image with a null callback, but only when the image
                // list is non-empty and its first URL is non-empty.
                if ((((CommonCardData) entity.data).cardinfo.img != null && ((CommonCardData) entity.data).cardinfo.img.size() > 0)
                        && !TextUtils.isEmpty(((CommonCardData) entity.data).cardinfo.img.get(0).url)) {
                    AHPictureHelper.getInstance().loadBitmap(((CommonCardData) entity.data).cardinfo.img.get(0).url, null);
                }
                isRead = ProviderUtil.isHistoryExist(DBTypeEnum.DEFAULT.value(),
                        (int) ((CommonCardData) entity.data).objinfo.id);
                break;
            default:
                // A cardtype of 12800 with no matching media type is handled exactly like
                // SHORT_VIDEO. That includes the resized layout and the author header built in
                // processSmallVideo.
                if (entity.cardtype == 12800) {
                    processSmallVideo(cardView, entity);
                    if ((((CommonCardData) entity.data).cardinfo.img != null && ((CommonCardData) entity.data).cardinfo.img.size() > 0)
                            && !TextUtils.isEmpty(((CommonCardData) entity.data).cardinfo.img.get(0).url)) {
                        AHPictureHelper.getInstance().loadBitmap(((CommonCardData) entity.data).cardinfo.img.get(0).url, null);
                    }
                    isRead = ProviderUtil.isHistoryExist(DBTypeEnum.DEFAULT.value(),
                            (int) ((CommonCardData) entity.data).objinfo.id);
                } else {
                    processDefaultVideo(cardView, entity);
                }
                break;
        }
        //处理播放状态，会根据传入的播放状态会隐藏或现实右下角
        setPlayState(cardView, entity);

        //设置 牛人生活热搜 评论数 时间
        setCommonData(cardView, entity);
        // Turned on for every card kind, after the process method has set up the video view.
        cardView.getVideoView().setCacheVideo(true);

        // Applied after setCommonData, so the read state is the last change to the holder's look
        // before the feedback icon and extend row.
        cardView.getViewHolder().setReadedState(isRead);
        //负反馈icon
        BaseCardViewBinder.showNegativeFeedbackIcon(cardView.getViewHolder(), entity, mListener);

        // Called with the adapter position so the extend button's click can report it.
        setExtendContainer(cardView, entity, position);
    }


    /**
     * For the six mute page types, installs all four mute state views: complete, load-fail,
     * loading and initial. Any exception while building or setting them is swallowed, leaving
     * whatever layouts were already set.
     */
    @Override
    protected void inspectPlayStateLayout(VideoBizCardView_V2 cardView) {
        if (null != cardView) {
            AHVideoBizView ahVideoBizView = cardView.getVideoView();
            IVideoCompleteView currentCompleteView = ahVideoBizView.getCompleteLayout();
            if (pageType == 256 ||
                    pageType == 258 ||
                    pageType == 261 ||
                    pageType == 273 ||
                    pageType == 257 ||
                    pageType == 272) {
                // The complete layout acts as the marker for the whole mute set. If it is already
                // a MuteVideoCompleteView, none of the four views is recreated on this call.
                if (currentCompleteView == null || !(currentCompleteView instanceof MuteVideoCompleteView)) {
                    //添加静音样式View
                    try {
                        Context hostContext = ahVideoBizView.getHostContext();
                        ahVideoBizView.setCompleteLayout(new MuteVideoCompleteView(hostContext));
                        ahVideoBizView.setLoadFailLayout(new MuteVideoErrorView(hostContext));
                        ahVideoBizView.setLoadingLayout(new MuteVideoLoadingNewView(hostContext));
                        ahVideoBizView.setInitialLayout(new MuteVideoInitialView(hostContext));
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * True for the same six page types. generateClarityListener returns a listener only when this
     * is true.
     */
    @Override
    protected boolean isMuteMode() {
        return pageType == 256 ||
                pageType == 258 ||
                pageType == 261 ||
                pageType == 273 ||
                pageType == 257 ||
                pageType == 272;
    }

    /**
     * Returns true for the same six page types as isMuteMode, just listed in a different order.
     * What a true result triggers is decided by the base class.
     */
    @Override
    protected boolean onIntercept234GAlert() {
        return pageType == 256 ||
                pageType == 258 ||
                pageType == 257 ||
                pageType == 272 ||
                pageType == 261 ||
                pageType == 273;
    }


    /**
     * Same six-value test as the other hooks. The base class decides what a true result does to
     * touch handling in the video layout.
     */
    @Override
    protected boolean isInterceptToucheEventInVideoLayout() {
        return pageType == 256 ||
                pageType == 258 ||
                pageType == 257 ||
                pageType == 272 ||
                pageType == 261 ||
                pageType == 273;
    }

    /**
     * Stored and passed to showNegativeFeedbackIcon on each later bindData call.
     */
    public void setNegativeFeedbackListener(BaseCardViewBinder.BindCardViewCallBack bindCardViewCallBack) {
        this.mListener = bindCardViewCallBack;
    }


    /**
     * Pushes one thumbnail into each state view of the video view. For the complete and initial
     * layouts, it uses the mute view's own setter when one is installed and otherwise falls back
     * to the video view's _V2 setters. The load-fail and loading layouts are updated only when
     * they are the mute classes. Does nothing when cardView is null.
     */
    private void setVideoThumb(final VideoBizCardView_V2 cardView, String thumbUrl, int mediaType, String duration, ImageInfo imageInfo) {
        if (cardView == null) {
            return;
        }
        AHVideoBizView ahVideoBizView = cardView.getVideoView();
        // The same resize options are shared by the complete, load-fail and loading views, and by
        // the fallback initial thumbnail.
        int[] size = ImageDisplayUtils.getCommonScreenImgWidthAndHeight(0.56f, 0);
        AHResizeOptions displayImageOptions = AHResizeOptions.forDimensions(size[0], size[1]);
        //适应静音模式,如果自定义了View则不用系统的逻辑
        if (ahVideoBizView.getCompleteLayout() == null || !(ahVideoBizView.getCompleteLayout() instanceof MuteVideoCompleteView)) {
            ahVideoBizView.setCompleteThumbImageUrl_V2(thumbUrl, imageInfo, displayImageOptions);
        } else {
            MuteVideoCompleteView muteCompleteView = (MuteVideoCompleteView) ahVideoBizView.getCompleteLayout();
            muteCompleteView.setThumbImage(thumbUrl, imageInfo, displayImageOptions);
        }

        //适应静音模式
        if (ahVideoBizView.getLoadFailLayout() != null && ahVideoBizView.getLoadFailLayout() instanceof MuteVideoErrorView) {
            MuteVideoErrorView errorView = (MuteVideoErrorView) ahVideoBizView.getLoadFailLayout();
            errorView.getThumbImageView().setBackgroundResource(R.drawable.logo_default_small_corner);
            errorView.setThumbImage(thumbUrl, duration, imageInfo, displayImageOptions);
            int playIcon;
            // LIVE_VIDEO and REPLAY_VIDEO get the live icon selector, and every other media type
            // gets the play selector. The same choice is made again for the initial view below.
            if (mediaType == MediaType.LIVE_VIDEO || mediaType == MediaType.REPLAY_VIDEO) {
                playIcon = R.drawable.icon_video_live_selector;
            } else {
                playIcon = R.drawable.icon_video_play_selector;
            }
            errorView.setPlayIcon(playIcon);
        }
        //适应静音模式
        if (ahVideoBizView.getInitialLayout() != null && ahVideoBizView.getInitialLayout() instanceof MuteVideoInitialView) {
            MuteVideoInitialView initialView = (MuteVideoInitialView) ahVideoBizView.getInitialLayout();
            int playIcon;
            if (mediaType == MediaType.LIVE_VIDEO || mediaType == MediaType.REPLAY_VIDEO) {
                playIcon = R.drawable.icon_video_live_selector;
            } else {
                playIcon = R.drawable.icon_video_play_selector;
            }
            initialView.getThumbImageView().setBackgroundResource(R.drawable.logo_default_small_corner);
            initialView.setThumbImage(thumbUrl, imageInfo, playIcon);
            // Both branches set the same play icon. Only SHORT_VIDEO also hides the duration label
            // on the initial view.
            if (mediaType == MediaType.SHORT_VIDEO) {
                initialView.setPlayIcon(playIcon);
                initialView.getDuration().setVisibility(View.GONE);
            } else {
                initialView.setPlayIcon(playIcon);
            }
        } else {
            //未使用静音初始View时，使用sdk处理的逻辑
            ahVideoBizView.setInitialThumbImageUrl_V2(thumbUrl, imageInfo, displayImageOptions);
        }
        //适应静音模式
        if (ahVideoBizView.getLoadingLayout() != null && ahVideoBizView.getLoadingLayout() instanceof MuteVideoLoadingNewView) {
            MuteVideoLoadingNewView loadingView = (MuteVideoLoadingNewView) ahVideoBizView.getLoadingLayout();
            loadingView.setThumbImage(thumbUrl, imageInfo, displayImageOptions);
        }
    }

    /**
     * Compares the card's videoid with the view's current content media info. When they match, the
     * view is not reset or given new media, so whatever the view is already holding is kept across
     * rebinds. The title, duration and listeners are still refreshed either way.
     */
    private void processVideo(final VideoBizCardView_V2 cardView, final ArticleCardEntity entity) {
        VideoBizCardView_V2.VideoCardViewHolder_V2 holder = cardView.getViewHolder();
        holder.resetAllViewState();
        String vId = ((CommonCardData) entity.data).cardinfo.videoid;
        boolean isEqual = ContinuedPlayUtils.isEqualData(vId, holder.getVideoView().getContentMediaInfo());
        if (!isEqual) {
            cardView.getVideoView().resetVideoView();
            cardView.getVideoView().setLoopPlay(false);
            cardView.getVideoView().setContentMediaInfo(null);
            // An empty videoid leaves the content media info null, so the card shows only a
            // thumbnail. The thumbnail still needs cardinfo.img to hold at least one entry.
            if (!TextUtils.isEmpty(vId)) {
                MediaInfo mediaInfo = new MediaInfo("", vId, true, 1, false, null);
                cardView.setVideoData(mediaInfo);
            }

            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
            setVideoThumb(cardView, ((CommonCardData) entity.data).cardinfo.img.get(0).url, ((CommonCardData) entity.data).mediatype, ((CommonCardData) entity.data).cardinfo.playtime, imageInfo);
            holder.getTitle().setMaxLines(2);
        }

        // Runs whether or not the video matched, so a recycled view always ends up with the
        // duration shown and the progress bar off.
        cardView.setShowVideoDuration(true);
        if (cardView.getVideoView().getAHVideoViewNormalSetting() != null) {
            cardView.getVideoView().getAHVideoViewNormalSetting().setIsShowAlongProgressBar(false);
        }
        //适应静音模式,替换Loading状态View
        cardView.getVideoView().setLoadingLayout(new MuteVideoLoadingNewView(cardView.getVideoView().getHostContext()));
        // Clears the progress listeners left by the entity previously bound to this recycled view
        // before registering the new state listener. generatePlayStateListener returns null
        // outside the six page types, so null is registered in that case.
        cardView.getVideoView().unregisterProgressChangeListenerAll();

        cardView.getVideoView().registerPlayBizStateListener(generatePlayStateListener(cardView, entity));
        holder.getDurationLabelView().setText(((CommonCardData) entity.data).cardinfo.playtime);
        holder.getTitle().setText(((CommonCardData) entity.data).cardinfo.title);
        cardView.getViewHolder().getVideoView().setVideoTitle(((CommonCardData) entity.data).cardinfo.title);
    }


    /**
     * Always resets the video view, with no same-video check. It also removes the click listener
     * and clickability from the video area. The duration passed to setVideoThumb is empty, and
     * setPlayState in bindData adds the live or replay badge afterwards.
     */
    private void processLiveVideo(final VideoBizCardView_V2 cardView, final ArticleCardEntity entity) {
        VideoBizCardView_V2.VideoCardViewHolder_V2 holder = cardView.getViewHolder();
        holder.resetAllViewState();
        cardView.getVideoView().resetVideoView();
        cardView.getVideoView().setLoopPlay(false);
        cardView.getVideoView().setContentMediaInfo(null);
        //直播重播会在setVideoThumb中处理
        holder.getVideoView().setOnClickListener(null);
        holder.getVideoView().setClickable(false);
        if (cardView.getVideoView().getAHVideoViewNormalSetting() != null) {
            cardView.getVideoView().getAHVideoViewNormalSetting().setIsShowAlongProgressBar(false);
        }

        cardView.getVideoView().unregisterProgressChangeListenerAll();
        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
        setVideoThumb(cardView, ((CommonCardData) entity.data).cardinfo.img.get(0).url, ((CommonCardData) entity.data).mediatype, "", imageInfo);
        if (!TextUtils.isEmpty(((CommonCardData) entity.data).objinfo.liveline)) {
            Integer.valueOf(((CommonCardData) entity.data).objinfo.liveline);
        }

        holder.getTitle().setText(((CommonCardData) entity.data).cardinfo.title);
        cardView.getViewHolder().getVideoView().setVideoTitle(((CommonCardData) entity.data).cardinfo.title);
    }

    /**
     * Works like processVideo, but leaves the loading layout alone and sets the two-line title
     * limit even when the video matched.
     */
    private void processUVideo(final VideoBizCardView_V2 cardView, final ArticleCardEntity entity) {
        VideoBizCardView_V2.VideoCardViewHolder_V2 holder = cardView.getViewHolder();
        holder.resetAllViewState();
        // resetAllViewState has already run, so an entity that fails this check still leaves a
        // cleared card.
        if (entity == null || entity.data == null || ((CommonCardData) entity.data).cardinfo == null) {
            return;
        }
        String vId = ((CommonCardData) entity.data).cardinfo.videoid;
        boolean isEqual = ContinuedPlayUtils.isEqualData(vId, holder.getVideoView().getContentMediaInfo());
        if (!isEqual) {
            cardView.getVideoView().resetVideoView();
            cardView.getVideoView().setLoopPlay(false);
            cardView.getVideoView().setContentMediaInfo(null);
            if (!TextUtils.isEmpty(vId)) {
                MediaInfo mediaInfo = new MediaInfo("", vId, true, 1, false, null);
                cardView.setVideoData(mediaInfo);
            }

            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
            setVideoThumb(cardView, ((CommonCardData) entity.data).cardinfo.img.get(0).url, ((CommonCardData) entity.data).mediatype, ((CommonCardData) entity.data).cardinfo.playtime, imageInfo);
        }
        cardView.setShowVideoDuration(true);
        if (cardView.getVideoView().getAHVideoViewNormalSetting() != null) {
            cardView.getVideoView().getAHVideoViewNormalSetting().setIsShowAlongProgressBar(false);
        }
        cardView.getVideoView().unregisterProgressChangeListenerAll();
        cardView.getVideoView().registerPlayBizStateListener(generatePlayStateListener(cardView, entity));
        holder.getDurationLabelView().setText(((CommonCardData) entity.data).cardinfo.playtime);
        holder.getTitle().setMaxLines(2);
        holder.getTitle().setText(((CommonCardData) entity.data).cardinfo.title);
        cardView.getViewHolder().getVideoView().setVideoTitle(((CommonCardData) entity.data).cardinfo.title);
    }

    /**
     * Checks for the same video by cardinfo.videourl against the view's current VideoInfo, not by
     * a video id. Only when the URL differs does it resize the player (cardtype 12800 only),
     * rebuild the play data with looping on, and set the thumbnail. The rest of the method runs on
     * every bind.
     */
    @SuppressLint("ResourceType")
    private void processSmallVideo(final VideoBizCardView_V2 cardView, final ArticleCardEntity entity) {
        VideoBizCardView_V2.VideoCardViewHolder_V2 holder = cardView.getViewHolder();
        holder.resetAllViewState();
        boolean isEqual = ContinuedPlayUtils.isEqualData(((CommonCardData) entity.data).cardinfo.videourl, holder.getVideoView().getCurrentVideoInfo());
        if (!isEqual) {
            float ahVideoBizViewFatherWidth;
            float ahVideoBizViewFatherHeight;
            AHVideoBizView ahVideoBizView = cardView.getVideoView();
            if (entity.cardtype == 12800 && ahVideoBizView.getParent() instanceof AHVideoBizViewFather) {
                // Container width is the screen width minus 20dp on each side. For example, a
                // 1080px screen at density 3 gives 1080 - 60 * 2 = 960px.
                int mContainerWidth = ScreenUtils.getScreenWidth(cardView.getContext()) - ScreenUtils.dpToPxInt(cardView.getContext(), 20f) * 2;
                float videoratio = 0.75f;
                // objinfo.width and objinfo.height must be integer strings when they are
                // non-empty. Otherwise Integer.valueOf throws NumberFormatException, and nothing
                // here catches it. With 960px and no sizes given: width = 960 * 0.58 = 556.8 and
                // height = 556.8 / 0.75 = 742.4.
                if (TextUtils.isEmpty(((CommonCardData) entity.data).objinfo.width) || TextUtils.isEmpty(((CommonCardData) entity.data).objinfo.height)) {
                    //宽高比不存在的的话默认为 3：4
                    ahVideoBizViewFatherWidth = (float) (mContainerWidth * 0.58);
                    ahVideoBizViewFatherHeight = (float) (ahVideoBizViewFatherWidth / 0.75);
                } else if (Integer.valueOf(((CommonCardData) entity.data).objinfo.width) <= 0 || Integer.valueOf(((CommonCardData) entity.data).objinfo.height) <= 0) {
                    //宽高比出现异常化，默认为 3：4 比例
                    ahVideoBizViewFatherWidth = (float) (mContainerWidth * 0.58);
                    ahVideoBizViewFatherHeight = (float) (ahVideoBizViewFatherWidth / videoratio);
                } else {
                    //宽高比取值
                    videoratio = (float) Integer.valueOf(((CommonCardData) entity.data).objinfo.width) / Integer.valueOf(((CommonCardData) entity.data).objinfo.height);
                    //小视频横屏情况
                    if (videoratio >= 1.5) {
                        ahVideoBizViewFatherWidth = mContainerWidth;
                        ahVideoBizViewFatherHeight = (float) (ahVideoBizViewFatherWidth / videoratio);
                    } else {
                        //小视频竖屏情况
                        ahVideoBizViewFatherWidth = (float) (mContainerWidth * 0.58);
                        // Ratios of 0.75 or less are capped at 3:4. For example, 720 by 1280
                        // (0.5625) still gives 556.8 by 742.4. A square video (ratio 1.0) falls to
                        // the else branch and gives 556.8 by 556.8.
                        if (videoratio <= 0.75) {
                            //小视频竖屏极限情况 在此是3:4极限值
                            ahVideoBizViewFatherHeight = (float) (ahVideoBizViewFatherWidth / 0.75);
                        } else {
                            //小视频竖屏其他情况
                            ahVideoBizViewFatherHeight = (float) (ahVideoBizViewFatherWidth / videoratio);
                        }
                    }
                }
                // This cast is guarded by the instanceof check on the enclosing if.
                AHVideoBizViewFather ahVideoBizViewFather = ((AHVideoBizViewFather) (ahVideoBizView.getParent()));
                //修改AHVideoBizViewFather
                ViewGroup.LayoutParams ahVideoBizViewFatherLayoutParams = ahVideoBizViewFather.getLayoutParams();
                // The parent gets its width through layout params and its height through setRatio,
                // which takes height first and width second. The video view below is given both
                // sizes explicitly as well.
                ahVideoBizViewFatherLayoutParams.width = ((int) ahVideoBizViewFatherWidth);
                ahVideoBizViewFather.setRatio(ahVideoBizViewFatherHeight, ahVideoBizViewFatherWidth);
                ahVideoBizViewFather.setLayoutParams(ahVideoBizViewFatherLayoutParams);
                //修改videoview
                ViewGroup.LayoutParams ahVideoBizViewLayoutParams = ahVideoBizView.getLayoutParams();
                ahVideoBizViewLayoutParams.width = ((int) ahVideoBizViewFatherWidth);
                ahVideoBizViewLayoutParams.height = ((int) ahVideoBizViewFatherHeight);
                ahVideoBizView.setRatio(ahVideoBizViewFatherHeight, ahVideoBizViewFatherWidth);
                ahVideoBizView.setVideoAspectRatio(1);
                ahVideoBizView.setLayoutParams(ahVideoBizViewLayoutParams);
            }
            // Cards that are not 12800, or whose player has no AHVideoBizViewFather parent, keep
            // their current size and only have their playback reset.
            cardView.getVideoView().resetVideoView();
            cardView.getVideoView().setContentMediaInfo(null);
            // Play data is a list with one VideoInfo. Its id comes from the URL via
            // VideoPreloadUtils.generateVideoId. An empty videourl skips all play setup, but the
            // thumbnail is still set.
            if (!TextUtils.isEmpty(((CommonCardData) entity.data).cardinfo.videourl)) {
                VideoBizViewData videoData = new VideoBizViewData();
                ArrayList<VideoInfo> mVideoList = new ArrayList<VideoInfo>();
                VideoInfo mAHVideoInfoBean = new VideoInfo();
                mAHVideoInfoBean.setPlayurl(((CommonCardData) entity.data).cardinfo.videourl);
                mAHVideoInfoBean.setId(VideoPreloadUtils.generateVideoId(((CommonCardData) entity.data).cardinfo.videourl));
                mVideoList.add(mAHVideoInfoBean);
                videoData.setCopieslist(mVideoList);

                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);

                cardView.getVideoView().initVideoViewData(videoData, imageInfo, true);
                if (((CommonCardData) entity.data).cardinfo.img != null
                        && ((CommonCardData) entity.data).cardinfo.img.get(0) != null
                        && !TextUtils.isEmpty(((CommonCardData) entity.data).cardinfo.img.get(0).url)) {
                    cardView.getVideoView().setGaussBackground(
                            ((CommonCardData) entity.data).cardinfo.img.get(0).url);
                }
                // Small videos loop, while processVideo, processUVideo, processLiveVideo and
                // processDefaultVideo all turn looping off.
                cardView.getVideoView().setLoopPlay(true);
                //适应静音模式,替换Loading状态View
                cardView.getVideoView().setLoadingLayout(new MuteVideoLoadingNewView(cardView.getVideoView().getHostContext()));
                cardView.getVideoView().initVideoViewSetting(new AHVideoViewSetting().setIsShowCenterStartButton(true).setIsShowTitleText(true)
                        .setIsShowBottomContainer(true).setIsShowAlongProgressBar(false));
                AHVideoBizViewUtils.commonInit(cardView.getVideoView());
            }
            // cardinfo.img must hold at least one entry, because get(0) is read here with no size
            // check.
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
            setVideoThumb(cardView, ((CommonCardData) entity.data).cardinfo.img.get(0).url, ((CommonCardData) entity.data).mediatype, ((CommonCardData) entity.data).cardinfo.playtime, imageInfo);
            holder.getTitle().setMaxLines(2);
        }

        // The duration overlay and duration label are both hidden for small videos, unlike
        // processVideo and processUVideo.
        cardView.setShowVideoDuration(false);
        cardView.getVideoView().unregisterProgressChangeListenerAll();
        // Casting null is allowed, so outside the six page types a null listener is registered,
        // just as in processVideo.
        FirstVideoPlayStateListener bizPlayStateListener = (FirstVideoPlayStateListener) generatePlayStateListener(cardView, entity);
        cardView.getVideoView().registerPlayBizStateListener(bizPlayStateListener);
        holder.getDurationLabelView().setVisibility(View.GONE);
        holder.getIconImageView().setVisibility(View.GONE);
        // The author header replaces the plain title only when cardtype is 12800, mContext is set,
        // and the title sits inside a LinearLayout. Otherwise the else branch just sets the title
        // text.
        if (entity.cardtype == 12800 && mContext != null && holder.getTitle() != null
                && holder.getTitle().getParent() != null && holder.getTitle().getParent() instanceof LinearLayout) {
            try {
                LinearLayout parentLL = (LinearLayout) holder.getTitle().getParent();
                View child;
                // Walks backwards because removeView shifts the later indices. The title view is
                // kept but hidden, and every other child is removed. That includes a header added
                // on an earlier bind, so rebinding does not stack headers.
                for (int i = parentLL.getChildCount() - 1; i >= 0; i--) {
                    child = parentLL.getChildAt(i);
                    child.setVisibility(View.GONE);
                    if (child == holder.getTitle()) {
                        holder.getTitle().setVisibility(View.GONE);
                    } else {
                        parentLL.removeView(child);
                    }
                }
                LayoutInflater inflater = LayoutInflater.from(mContext);
                // Inflated with a null parent, so the root's XML layout params are not applied.
                // addView then gives it LinearLayout's default params.
                View hearderView = inflater.inflate(R.layout.new_ahlib_common_header_, null);
                final AHPictureView vUserICon = (AHPictureView) hearderView.findViewById(R.id.new_header_icon);
                vUserICon.setDisplayOptions(
                        AHDisplayOptions.newInstance(mContext.getResources()).setRoundingParams(AHRoundingParams.asCircle())
                );
                NoNullSpaceTextView vTitle = (NoNullSpaceTextView) hearderView.findViewById(
                        R.id.slide_tv_cardbox_title);
                vTitle.setText("");
                vTitle.setText(((CommonCardData) entity.data).cardinfo.title);
                vTitle.setVisibility(View.VISIBLE);
                TextView vUsername = (TextView) hearderView.findViewById(
                        R.id.new_header_username);
                if (!TextUtils.isEmpty(((CommonCardData) entity.data).objinfo.authorname)) {
                    vUsername.setText(((CommonCardData) entity.data).objinfo.authorname);
                } else {
                    vUsername.setVisibility(View.GONE);
                }
                // The default avatar background is set first so it shows while the URL loads. The
                // else branch sets the same background again.
                vUserICon.setBackgroundResource(R.drawable.user_default_pic);
                if (!TextUtils.isEmpty(((CommonCardData) entity.data).objinfo.authorheadimg)) {
                    vUserICon.setPictureUrl(((CommonCardData) entity.data).objinfo.authorheadimg);

                } else {
                    vUserICon.setBackgroundResource(R.drawable.user_default_pic);
                }
                // Tapping the avatar does nothing unless mContext is set and authorscheme is
                // non-empty. Otherwise the adapter listener is notified first, then the scheme is
                // opened.
                vUserICon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext == null || TextUtils.isEmpty(((CommonCardData) entity.data).objinfo.authorscheme)) {
                            return;
                        }
                        if (mSmallVideoAdapterClickListener != null) {
                            mSmallVideoAdapterClickListener.onSmallVideoHeaderClick(entity);
                        }
                        SchemaUtil.startActivity(mContext, ((CommonCardData) entity.data).objinfo.authorscheme);
                    }
                });
                // Any exception while building the header is swallowed. The container may then be
                // left with its children removed and no header added.
                holder.getTitle().setVisibility(View.GONE);
                parentLL.addView(hearderView);
            } catch (Exception e) {

            }

        } else {
            holder.getTitle().setText(((CommonCardData) entity.data).cardinfo.title);
        }
        // The player's title is set for both the header and plain-title paths.
        cardView.getViewHolder().getVideoView().setVideoTitle(((CommonCardData) entity.data).cardinfo.title);
    }

    /**
     * Always resets, with no same-video check. It uses objinfo.id as the media id and
     * NewCardEntityFactory for image info. Tapping the video area is disabled.
     */
    private void processDefaultVideo(final VideoBizCardView_V2 cardView, final ArticleCardEntity entity) {
        VideoBizCardView_V2.VideoCardViewHolder_V2 holder = cardView.getViewHolder();
        holder.resetAllViewState();
        cardView.getVideoView().resetVideoView();
        cardView.getVideoView().setLoopPlay(false);
        cardView.getVideoView().setContentMediaInfo(null);
        MediaInfo mediaInfo = new MediaInfo("", String.valueOf(((CommonCardData) entity.data).objinfo.id), true, 1, false, null);
        cardView.setVideoData(mediaInfo);
        holder.getVideoView().setOnClickListener(null);
        holder.getVideoView().setClickable(false);
        cardView.getVideoView().unregisterProgressChangeListenerAll();
        ImageInfo imageInfo = NewCardEntityFactory.generateImageInfo(entity);
        setVideoThumb(cardView, ((CommonCardData) entity.data).cardinfo.img.get(0).url, ((CommonCardData) entity.data).mediatype, "", imageInfo);

        // setCommonData runs after this in bindData. It sets the comment count view to GONE and
        // may overwrite its text with the second center tag.
        if (!TextUtils.isEmpty(((CommonCardData) entity.data).cardinfo.playtime)) {
            holder.getCommentCount().setText(((CommonCardData) entity.data).cardinfo.playtime);
        } else {
            holder.getCommentCount().setText("");
            holder.getCommentCount().setBackgroundColor(Color.TRANSPARENT);
        }

        // Ellipsizes the title at the end after two lines, as the VR case does.
        holder.getTitle().setMaxLines(2);
        holder.getTitle().setEllipsize(TextUtils.TruncateAt.END);
        holder.getTitle().setText(((CommonCardData) entity.data).cardinfo.title);
    }


    public void setIntelligent(boolean intelligent) {
        // Read only when generatePlayStateListener builds a listener, so it affects cards bound
        // after this call.
        isIntelligent = intelligent;
    }

    /**
     * @param type 传入播放页面来源，播放器会根据不同页面来源决定播放策略
     */
    public void setPageType(int type) {
        // Outside the six values, isMuteMode and both intercept hooks return false, and no
        // play-state listener is created.
        pageType = type;
    }

    /**
     * 用来pv 记录页面来源的pagetype
     */
    public void setPVType(int type) {
        // Passed to every FirstVideoPlayStateListener that is built. The listener is only returned
        // for the six page types.
        pvType = type;
    }

    public void setContext(Context context) {
        // Needed for the cardtype 12800 author header and its click handling.
        mContext = context;
    }

    /**
     * 设置视频播放状态监听，页面来源不在静音页面之列时返回null
     */
    private AbstractPlayStateListener generatePlayStateListener(VideoBizCardView_V2 videoView, ArticleCardEntity entity) {
        // A FirstVideoPlayStateListener is built on every call and given pvType even when pageType
        // is outside the six values. In that case it is dropped and null is returned.
        AbstractPlayStateListener listener = null;
        FirstVideoPlayStateListener playStateListener = new FirstVideoPlayStateListener(videoView, entity);
        switch (pageType) {
            case 256:
            case 257:
            case 258:
            case 261:
            case 272:
            case 273:
                playStateListener.setIntelligent(isIntelligent);
                playStateListener.setPageType(pageType);
                listener = playStateListener;
                break;
        }
        playStateListener.setPvtype(pvType);
        return listener;
    }

    /**
     * 视频切换清晰度，使其进入静音模式
     */
    private IVideoInfoListModifyListener generateClarityListener() {
        // Returns null outside mute mode. In mute mode, the listener picks whatever index
        // VideoPreloadUtils.obtainLowQualityPosition returns for the list.
        IVideoInfoListModifyListener videoInfoListModifyListener = null;
        if (isMuteMode()){
            videoInfoListModifyListener = new IVideoInfoListModifyListener() {
                @Override
                public int getVideoIndex(List<VideoInfo> list) {
                    return VideoPreloadUtils.obtainLowQualityPosition(list);
                }
            };
        }
        return videoInfoListModifyListener;
    }

    /**
     * 设置视频播放、预览或者直播在右下角的状态
     */
    private void setPlayState(final VideoBizCardView_V2 cardView, ArticleCardEntity entity) {
        // Changes the badge only when the initial layout is a MuteVideoInitialView. Any other
        // initial view keeps its previous state.
        IVideoInitialView iVideoInitialView = cardView.getVideoView().getInitialLayout();
        if (iVideoInitialView != null && iVideoInitialView instanceof MuteVideoInitialView) {
            MuteVideoInitialView initialView = (MuteVideoInitialView) iVideoInitialView;
            if (((CommonCardData) entity.data).mediatype == MediaType.LIVE_VIDEO) {//直播中
                // Any objinfo.type other than "0", including null, counts as live, because
                // "0".equals(null) is false.
                boolean isLive = !"0".equals(((CommonCardData) entity.data).objinfo.type);
                initialView.showPlayState(isLive, isLive ? "直播中" : "预告");
            } else if (((CommonCardData) entity.data).mediatype == MediaType.REPLAY_VIDEO) {//重播
                initialView.showPlayState(false, "重播");
            } else {
                // Other media types hide the badge, so a recycled view does not keep one from a
                // live card.
                initialView.hidePlayState();
            }
        }
    }

    /**
     * 设置牛人生活热搜，评论时间数等共用数据
     */
    protected void setCommonData(final VideoBizCardView_V2 cardView, ArticleCardEntity entity) {
        // Hides the tag, category, count, source and icon views first, so values from the previous
        // entity do not linger. Source then switches to INVISIBLE so it keeps its space. taginfo
        // must be non-null, because the loop calls size() on it.
        cardView.getViewHolder().getTag1().setVisibility(View.GONE);
        cardView.getViewHolder().getTag2().setVisibility(View.GONE);
        cardView.getViewHolder().getCategory().setVisibility(View.GONE);
        cardView.getViewHolder().getCommentCount().setVisibility(View.GONE);
        cardView.getViewHolder().getSource().setVisibility(View.GONE);
        cardView.getViewHolder().getIconImageView().setVisibility(View.GONE);
        List<TagElement> taginfo = ((CommonCardData) entity.data).cardinfo.taginfo;
        cardView.getViewHolder().getSource().setVisibility(View.INVISIBLE);
        /**
         * 标签左
         */
        int tag_left = 0;
        /**
         * 标签中
         */
        int tag_center = 0;
        /**
         * 不喜欢标签
         */
        boolean isShowNagative = false;
        Context context = cardView.getVideoView().getHostContext();
        VideoBizCardView_V2.VideoCardViewHolder_V2 holder = cardView.getViewHolder();
        // Position 1000 fills tag1, then tag2. Position 2000 fills the more view. Position 3000
        // fills category, then comment count, then source. Example: [1000 A, 3000 B, 1000 C, 1000
        // D, 3000 E] gives tag1 = A, tag2 = C, D ignored, category = B, comment count = E, and
        // source empty.
        for (int i = 0; i < taginfo.size(); i++) {
            if (taginfo.get(i).position == 1000 && tag_left <= 1) {
                if (tag_left == 0) {
                    holder.getTag1().setText(taginfo.get(i).text);
                    BaseCardViewBinder.setTagViewBg(context, holder.getTag1(), taginfo.get(i).styletype);
                } else if (tag_left == 1) {
                    holder.getTag2().setText(taginfo.get(i).text);
                    BaseCardViewBinder.setTagViewBg(context, holder.getTag2(), taginfo.get(i).styletype);
                }
                tag_left++;
            } else if (taginfo.get(i).position == 2000) {//更多处理
                //有的标签会传入一个'x'标签，用来区分是否显示不喜欢类型
                if ("x".equalsIgnoreCase(taginfo.get(i).text)) {
                    isShowNagative = true;
                }
                if (!isShowNagative) {
                    holder.getMore().setText(taginfo.get(i).text);
                    BaseCardViewBinder.setTagViewBg(context, holder.getMore(), taginfo.get(i).styletype);
                }
            } else if (taginfo.get(i).position == 3000 && tag_center <= 2) {
                if (tag_center == 0) {
                    holder.getCategory().setText(taginfo.get(i).text);
                    BaseCardViewBinder.setTagViewBg(context, holder.getCategory(), taginfo.get(i).styletype);
                } else if (tag_center == 1) {
                    holder.getCommentCount().setText(taginfo.get(i).text);
                    BaseCardViewBinder.setTagViewBg(context, holder.getCommentCount(), taginfo.get(i).styletype);
                } else if (tag_center == 2) {
                    // This method re-shows only the source view itself, and only for the third
                    // center tag.
                    holder.getSource().setVisibility(View.VISIBLE);
                    holder.getSource().setText(taginfo.get(i).text);
                    BaseCardViewBinder.setTagViewBg(context, holder.getSource(), taginfo.get(i).styletype);
                }
                tag_center++;
            }
        }
    }


    /**
     * Clears the background, then styles 1 to 3 each set a text colour and background. Any other
     * styletype leaves no background and the text colour unchanged. Every call sets 12sp text, no
     * font padding and left gravity.
     */
    private void setTagViewBg(Context context, TextView textView, int styletype) {
        if (textView == null || context == null) {
            return;
        }
        textView.setBackground(null);
        switch (styletype) {
            case 1:
                textView.setTextColor(Color.parseColor("#2873FF"));
                textView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label));
                break;
            case 2:
                textView.setBackground(context.getResources().getDrawable(R.drawable.advert_common_label_style2));
                textView.setTextColor(context.getResources().getColor(R.color.color05));
                break;
            case 3:
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label2));
                break;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.LEFT);

    }

    /**
     * Rebuilds the extend row from scratch on each call. It also writes entity.isExtendShow back,
     * so the entity records whether the row was shown. entity.data must already be a
     * CommonCardData with a non-null cardinfo.
     */
    public void setExtendContainer(final VideoBizCardView_V2 CardView, final ArticleCardEntity entity, final int position) {
        if (CardView == null || CardView.getViewHolder() == null || CardView.getViewHolder().getExtendContainer() == null || entity == null) {
            return;
        }
        CardView.getViewHolder().getExtendContainer().removeAllViews();
        // Shown only when a theme exists, its keyword is non-empty, and entity.isClick is true.
        // Any other case hides the container and clears isExtendShow.
        if (((CommonCardData) entity.data).cardinfo.theme == null || TextUtils.isEmpty(((CommonCardData) entity.data).cardinfo.theme.keyword) || !entity.isClick) {
            CardView.getViewHolder().getExtendContainer().setVisibility(View.GONE);
            entity.isExtendShow = false;
        } else {
            MultipleImageBottomView multipleImageBottomView = new MultipleImageBottomView(CardView.getVideoView().getHostContext());
            multipleImageBottomView.setContent(((CommonCardData) entity.data).cardinfo.theme.rcmtext);
            multipleImageBottomView.setTitle(((CommonCardData) entity.data).cardinfo.theme.keyword);
            // The scheme is stored on the button's tag, and the click handler reads it back from
            // the view.
            multipleImageBottomView.getBotton().setTag(((CommonCardData) entity.data).cardinfo.theme.scheme);
            multipleImageBottomView.getBotton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        SchemaUtil.startActivity(CardView.getVideoView().getHostContext(), (String) v.getTag());
                        // The position is turned into a string, so 3 becomes "3". The click is
                        // logged only after startActivity returns. If it throws, the exception is
                        // swallowed and nothing is logged.
                        PVNewDataHomeUtil.pvListItemClick(entity, position + "", true, ((CommonCardData) entity.data).objinfo.type, "1");
                    } catch (Exception e) {

                    }
                }
            });
            LinearLayout.LayoutParams ExtendContainerll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Fills the container's width and wraps its content height.
            CardView.getViewHolder().getExtendContainer().addView(multipleImageBottomView, ExtendContainerll);
            CardView.getViewHolder().getExtendContainer().setVisibility(View.VISIBLE);
            entity.isExtendShow = true;
        }
    }
}
