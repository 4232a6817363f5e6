/*
 * Binds article-list video cards in mute mode. bindData reads a CommonCardData entity, and
 * processVideo attaches media info and cover images only when the card holds a different video id.
 * It then installs a fresh play listener and time recorder and fills the title, duration and meta
 * labels. setVideoThumb pushes one cover into each player state view, using the mute views when
 * present and generic setters otherwise. The intelligent, autoshow and videoValue settings are
 * read at bind time and handed to each new listener, so their setters must run before binding to
 * affect a card.
 */
package com.calbedor.main.article.play;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.factory.BindCardViewUtils;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.play.listener.NewVideoListPlayListener;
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

import java.util.List;

public class NewVideoListCardPresenterImpl extends NewVideoCardPresenter {
    /**
     * When true, processVideo skips the icon placeholder, processUVideo shows comment and play
     * counts instead of the more label, and processLiveVideo leaves the more label unset; the
     * value also goes to each new play listener.
     */
    private boolean isIntelligent = false;
    /**
     * When true, the icon and category views are hidden and the more label shows a time instead;
     * the value also goes to each new play listener.
     */
    private boolean isAutoshow = false;
    /**
     * Copied into each play listener created at bind time, so a later change does not reach
     * listeners already registered.
     */
    private String videoValue = "";
    private Context context;

    public NewVideoListCardPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(VideoBizCardView_V2 cardView, ArticleCardEntity entity, int position) {
        int mediatype = ((CommonCardData) entity.data).mediatype;
        // Read state and divider are set after processVideo, whose first step resets the holder's
        // view state.
        processVideo(cardView, entity);
        // Read state comes from the history provider, keyed by the video history type and the
        // card's object id narrowed to int.
        boolean isRead = ProviderUtil.isHistoryExist(DBTypeEnum.Video.value(), (int) ((CommonCardData) entity.data).objinfo.id);
        cardView.getViewHolder().setReadedState(isRead);
        cardView.getViewHolder().showBottomDivider(true);
        if (cardView.getViewHolder() != null) {

        }
    }

    @Override
    protected void inspectPlayStateLayout(VideoBizCardView_V2 cardView) {
        if (cardView != null && isMuteMode()) {
            AHVideoBizView videoBizView = cardView.getVideoView();
            IVideoCompleteView completeView = videoBizView.getCompleteLayout();
            if (completeView == null || !(completeView instanceof MuteVideoCompleteView)) {
                Context context = videoBizView.getHostContext();
                videoBizView.setCompleteLayout(new MuteVideoCompleteView(context));
                videoBizView.setLoadFailLayout(new MuteVideoErrorView(context));
                videoBizView.setLoadingLayout(new MuteVideoLoadingNewView(context));
                videoBizView.setInitialLayout(new MuteVideoInitialView(context));
            }
        }
    }

    @Override
    public boolean isMuteMode() {
        return true;
    }

    @Override
    public boolean onIntercept234GAlert() {
        return true;
    }

    @Override
    public boolean isInterceptToucheEventInVideoLayout() {
        return true;
    }

    /**
     * 设置封面图
     */
    private void setVideoThumb(VideoBizCardView_V2 cardView, String imgUrl, int mediaType, String duration, ImageInfo imageInfo) {
        // Does nothing for a null card view; the resize options are computed once and shared, so
        // every state view loads the cover at the same dimensions.
        if (cardView != null) {
            AHVideoBizView videoBizView = cardView.getVideoView();
            int[] size = ImageDisplayUtils.getCommonScreenImgWidthAndHeight(0.56f, 0);
            AHResizeOptions displayImageOptions = AHResizeOptions.forDimensions(size[0], size[1]);
            //播放结束语
            if (videoBizView.getCompleteLayout() != null && videoBizView.getCompleteLayout() instanceof MuteVideoCompleteView) {
                MuteVideoCompleteView completeView = (MuteVideoCompleteView) videoBizView.getCompleteLayout();
                completeView.setThumbImage(imgUrl, imageInfo, displayImageOptions);
            } else {
                videoBizView.setCompleteThumbImageUrl_V2(imgUrl, null, displayImageOptions);
            }
            //播放失败
            if (videoBizView.getLoadFailLayout() != null && videoBizView.getLoadFailLayout() instanceof MuteVideoErrorView) {
                MuteVideoErrorView errorView = (MuteVideoErrorView) videoBizView.getLoadFailLayout();
                errorView.setThumbImage(imgUrl, duration,imageInfo, displayImageOptions);
                int playIcon = R.drawable.icon_video_play_selector;
                // Live and replay media types get the live icon; every other type, unknown values
                // included, keeps the standard play icon.
                if (mediaType == MediaType.LIVE_VIDEO || mediaType == MediaType.REPLAY_VIDEO) {
                    playIcon = R.drawable.icon_video_live_selector;
                }
                errorView.setPlayIcon(playIcon);
            }
            //初始化view
            if (videoBizView.getInitialLayout() != null && videoBizView.getInitialLayout() instanceof MuteVideoInitialView) {
                MuteVideoInitialView initialView = (MuteVideoInitialView) videoBizView.getInitialLayout();
                initialView.setThumbImage(imgUrl,imageInfo, displayImageOptions);
                int playIcon = R.drawable.icon_video_play_selector;
                if (mediaType == MediaType.LIVE_VIDEO || mediaType == MediaType.REPLAY_VIDEO) {
                    playIcon = R.drawable.icon_video_live_selector;
                }
                initialView.setPlayIcon(playIcon);
            } else {
                videoBizView.setInitialThumbImageUrl(imgUrl);
                View playView = videoBizView.getInitialLayout().getPlayButtonView();
                Context context = videoBizView.getHostContext();
                if (playView instanceof ImageView && context != null) {
                    int drawable = (mediaType == MediaType.LIVE_VIDEO || mediaType == MediaType.REPLAY_VIDEO) ? R.drawable.icon_video_live_selector : R.drawable.icon_video_play_selector;
                    ((ImageView) playView).setImageDrawable(context.getResources().getDrawable(drawable));
                }
            }
            //加载view
            if (videoBizView.getLoadingLayout() != null && videoBizView.getLoadingLayout() instanceof MuteVideoLoadingNewView) {
                MuteVideoLoadingNewView loadingView = (MuteVideoLoadingNewView) videoBizView.getLoadingLayout();
                loadingView.setThumbImage(imgUrl,imageInfo, displayImageOptions);
            }
        }
    }

    /**
     * 普通视频处理
     */
    private void processVideo(VideoBizCardView_V2 cardView, ArticleCardEntity entity) {
        // The holder is reset first, then media and cover are rebound only when the video id
        // differs from the player's current one, so binding the same video again skips
        // setVideoData and setVideoThumb.
        VideoBizCardView_V2.VideoCardViewHolder_V2 holder = cardView.getViewHolder();
        holder.resetAllViewState();
        String vId = ((CommonCardData) entity.data).cardinfo.videoid;
        boolean isEqual = isEqualData(vId, holder.getVideoView().getContentMediaInfo());
        if (!isEqual) {
            // An empty video id leaves the player's earlier media info in place, though the cover
            // is still refreshed from this entity.
            if (!TextUtils.isEmpty(vId)) {
                MediaInfo mediaInfo = new MediaInfo("", vId, true, 1, false,null);
                cardView.setVideoData(mediaInfo);
            }
            // 加载封面图
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
            setVideoThumb(cardView, ((CommonCardData) entity.data).cardinfo.imgicon, ((CommonCardData) entity.data).mediatype, ((CommonCardData) entity.data).cardinfo.playtime, imageInfo);
        }
        // Listener wiring runs on every bind, even for an unchanged video: old progress listeners
        // are dropped, a fresh recorder replaces any earlier one under video_time_key, and one new
        // listener serves as both play-state and operate listener.
        cardView.getVideoView().unregisterProgressChangeListenerAll();
        VideoPlayedTimeRecorder instance = new VideoPlayedTimeRecorder();
        cardView.getVideoView().setTag(R.id.video_time_key, instance);
        NewVideoListPlayListener playListener = new NewVideoListPlayListener(context, entity, cardView, videoValue, isIntelligent);
        playListener.isAutoShowPage(isAutoshow);
        cardView.getVideoView().registerPlayBizStateListener(playListener);
        cardView.getVideoView().setVideoPlayOperateListener(playListener);
        if (cardView.getVideoView().getAHVideoViewNormalSetting() != null) {
            cardView.getVideoView().getAHVideoViewNormalSetting().setIsShowAlongProgressBar(false);
        }
        holder.getTitle().setLines(1);
        holder.getTitle().setText(((CommonCardData) entity.data).cardinfo.title);
        cardView.setShowVideoDuration(true);
        holder.getDurationLabelView().setText(((CommonCardData) entity.data).cardinfo.playtime);
        cardView.getViewHolder().getVideoView().setVideoTitle(((CommonCardData) entity.data).cardinfo.title);
        if (!isIntelligent) {
            holder.getIconImageView().setDisplayOptions(AHDisplayOptions.newInstance(context.getResources()).setPlaceholderImage(R.drawable.icon_author_video_list));
        }
        if (isAutoshow) {
            holder.getIconImageView().setVisibility(View.GONE);
            holder.getCategory().setVisibility(View.GONE);
            holder.getMore().setText(((CommonCardData) entity.data).objinfo.lastupdatetime);
        }
        cardView.setShowVideoDuration(true);
    }

    /**
     * 上传视频处理
     */
    private void processUVideo(VideoBizCardView_V2 cardView, UVideoEntity entity) {
        // Same flow as processVideo for an uploaded-video entity, reading id, cover and playtime
        // from its own fields; the listener gets the video view's host context instead of the
        // constructor's.
        VideoBizCardView_V2.VideoCardViewHolder_V2 holder = cardView.getViewHolder();
        holder.resetAllViewState();
        String vId = entity.vid;
        boolean isEqual = isEqualData(vId, holder.getVideoView().getContentMediaInfo());
        if (!isEqual) {
            if (!TextUtils.isEmpty(vId)) {
                MediaInfo mediaInfo = new MediaInfo("", vId, true, 1,false,null);
                cardView.setVideoData(mediaInfo);
            }
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
            setVideoThumb(cardView, entity.imgurl, entity.mediatype, entity.playtime, imageInfo);
        }
        cardView.getVideoView().unregisterProgressChangeListenerAll();
        VideoPlayedTimeRecorder instance = new VideoPlayedTimeRecorder();
        cardView.getVideoView().setTag(R.id.video_time_key, instance);
        VideoListPlayListener playListener = new VideoListPlayListener(cardView.getVideoView().getHostContext(), entity, cardView, videoValue, isIntelligent);
        playListener.isAutoShowPage(isAutoshow);
        cardView.getVideoView().registerPlayBizStateListener(playListener);
        cardView.getVideoView().setVideoPlayOperateListener(playListener);
        if (cardView.getVideoView().getAHVideoViewNormalSetting() != null) {
            cardView.getVideoView().getAHVideoViewNormalSetting().setIsShowAlongProgressBar(false);
        }
        holder.getTitle().setLines(1);
        holder.getTitle().setText(entity.title);
        cardView.getViewHolder().getVideoView().setVideoTitle(entity.title);
        // The default logo background stays until the author avatar loads; onSuccess clears it,
        // and a failed load leaves the logo.
        holder.getIconImageView().setBackground(context.getResources().getDrawable(R.drawable.logo_default_small));
        holder.getIconImageView().setImageBitmap(null);
        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
        holder.getIconImageView().setLoadCallback(new LoadCallback<ImageInfo, Animatable>(){
            @Override
            public void onSuccess(Uri uri, View target, ImageInfo imageInfo, Animatable animatable) {
                holder.getIconImageView().setBackground(null);
            }
            @Override
            public void onFailure(Uri uri, View target, Throwable throwable) {

            }
        });
        holder.getIconImageView().setPictureUrl(entity.headimg, imageInfo);
        cardView.setShowVideoDuration(true);
        holder.getDurationLabelView().setText(entity.playtime);
        holder.getCategory().setText(entity.authname);
        // Otherwise a reply count of exactly "0" shows the bare label, while "12" shows the count
        // before it.
        if (isIntelligent) {
            String commentCount = entity.replycount + "评论" ;
            holder.getCommentCount().setText(commentCount);
            String playCount = entity.playcount + "播放" ;
            holder.getPlayNum().setText(playCount);
        } else {
            String s = "0".equals(entity.replycount) ? "评论" : entity.replycount + "评论";
            holder.getMore().setText(s);
        }
        // Autoshow runs last, so its play count, source and time overwrite what the branch above
        // wrote; the more label ends up holding entity.time.
        if (isAutoshow) {
            holder.getIconImageView().setVisibility(View.GONE);
            holder.getCategory().setVisibility(View.GONE);
            String playCount = entity.playcount + "播放" ;
            holder.getPlayNum().setText(playCount);
            holder.getSource().setText(entity.authname);
            holder.getMore().setText(entity.time);
        }
    }

    /**
     * Live entities get no media info: the player is reset, its content and the card's video data
     * cleared, and clicks on the video view disabled with touch interception on.
     */
    private void processLiveVideo(VideoBizCardView_V2 cardView, LiveVideoEntity entity) {
        VideoBizCardView_V2.VideoCardViewHolder_V2 holder = cardView.getViewHolder();
        holder.resetAllViewState();
        cardView.getVideoView().resetVideoView();
        cardView.getVideoView().setContentMediaInfo(null);
        cardView.setVideoData(null);
        holder.getVideoView().setOnClickListener(null);
        holder.getVideoView().setClickable(false);
        cardView.getVideoView().setInterceptTouchEvent(true);
        cardView.getVideoView().unregisterProgressChangeListenerAll();
        if (cardView.getVideoView().getAHVideoViewNormalSetting() != null) {
            cardView.getVideoView().getAHVideoViewNormalSetting().setIsShowAlongProgressBar(false);
        }
        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
        setVideoThumb(cardView, entity.imgurl, entity.mediatype, "", imageInfo);
        // States 1 and 3 share the live tag, 0 is a preview and 2 a replay; any other value sets
        // no tag text.
        switch (entity.liveState) {
            case 0:
                BindCardViewUtils.setTagViewBgDefault(context, holder.getTag1().noFrameStyle()).setText("预告");
                break;
            case 1:
            case 3:
                BindCardViewUtils.setLiveTypeTagViewBg(context, holder.getTag1().noFrameStyle()).setText("直播中");
                break;
            case 2:
                BindCardViewUtils.setTagViewBgDefault(context, holder.getTag1().noFrameStyle()).setText("重播");
                break;
        }
        // State 0 puts the advance time in the comment slot; states 1 to 3 show the play count
        // with the viewer suffix added once, so "120" becomes "120位观众", while an empty count or
        // one already containing the word is kept; other states leave the slot untouched.
        if (entity.liveState == 0) {
            holder.getCommentCount().setText(entity.advanceTime);
        } else if (entity.liveState == 1 || entity.liveState == 2 || entity.liveState == 3) {
            String playCountStr = entity.playcount;
            if (!TextUtils.isEmpty(playCountStr) && !playCountStr.contains("观众")) {
                playCountStr += "位观众";
            }
            holder.getCommentCount().setText(playCountStr);
        }
        holder.getTitle().setLines(1);
        holder.getTitle().setText(entity.title);
        cardView.getViewHolder().getVideoView().setVideoTitle(entity.title);
        if (!isIntelligent) {
            holder.getMore().setText(entity.time);
        }
        if (isAutoshow) {
            cardView.getViewHolder().getCategory().setText(entity.thirdsource);
        }
    }

    public void setIntelligent(boolean intelligent) {
        isIntelligent = intelligent;
    }

    public void setAutoShowPage(boolean isAutoShowPage) {
        isAutoshow = isAutoShowPage;
    }

    public void setVideoValue(String videoValue) {
        this.videoValue = videoValue;
    }

    /**
     * True only for a non-empty vid equal to the media info's mVId; a null or empty vid or a null
     * media info counts as different and forces a rebind.
     */
    private boolean isEqualData(String vid, MediaInfo mediaInfo) {
        if (vid != null && mediaInfo != null && !TextUtils.isEmpty(vid)) {
            String cardVid = mediaInfo.mVId;
            boolean isEqual = vid.equals(cardVid);
            return isEqual;
        }
        return false;
    }

    /**
     * With isMuteMode always true here, this always returns a listener that picks the default
     * clarity through obtainPosition.
     */
    private IVideoInfoListModifyListener generateClarityListener() {
        //如果是静音模式，默认播放清晰度
        IVideoInfoListModifyListener modifyListener = null;
        if (isMuteMode()) {
            modifyListener = new IVideoInfoListModifyListener() {
                @Override
                public int getVideoIndex(List<VideoInfo> videoInfos) {
                    return obtainPosition(videoInfos);
                }
            };
        }
        return modifyListener;
    }

    /**
     * 返回默认播放的视频清晰度索引
     */
    private int obtainPosition(List<VideoInfo> infoList) {
        // A null or empty list gives size 0, so index 0 is returned. Null entries or unlisted
        // qualities count as 0 and match no case; if a quality repeats, its last index wins.
        int size = CollectionUtils.isEmpty(infoList) ? 0 : infoList.size();
        int sdPosition = -1, hdPosition = -1, uhdPosition = -1, fhdPosition = -1;
        for(int i = 0; i < size; i++) {
            VideoInfo videoInfo = infoList.get(i);
            int quality = videoInfo == null ? 0 : videoInfo.getQuality();
            switch (quality) {
            case 100:
                sdPosition = i;
                break;

            case 200:
                hdPosition = i;
                break;

            case 300:
                uhdPosition = i;
                break;

            case 400:
                fhdPosition = i;
                break;
            }
        }
        //默认清晰度优先级：200 > 100 > 300 > 400，都没有时取第一个
        int index = 0;
        if (hdPosition != -1) {
            index = hdPosition;
        } else if (sdPosition != -1) {
            index = sdPosition;
        } else if (uhdPosition != -1) {
            index = uhdPosition;
        } else if (fhdPosition != -1) {
            index = fhdPosition;
        }
        return index;
    }
}
