/*
 * Renders a feed card that shows a title, an optional "more" link and a two-column grid holding
 * two quiet-mode short-video tiles, which auto-play one after the other. The holder's bindData
 * passes the card entity to an inner adapter. Binding each tile configures its video view through
 * processSmallVideo and setAhVideoBizVIew, and records the view in mAhVideoBizView or
 * mAhVideoBizViewTwo. startPlay and stopPlay then drive those two fields, and a progress listener
 * on the first tile hands playback to the second near its end. Exposure data flows through a
 * static reporter and a static position list shared by every instance of the card.
 */
package com.calbedor.main.article.view.cardview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ImageDetailActivity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.entity.card.property.view.PointElement;
import com.calbedor.main.article.factory.NewCardEntityFactory;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.PlayListController;
import com.calbedor.main.article.play.listener.FirstVideoPlayNewStateListener;
import com.calbedor.main.article.play.view.MuteVideoErrorView;
import com.calbedor.main.article.play.view.MuteVideoInitialCompleteView;
import com.calbedor.main.article.pvpoint.exposure.ArticleExposurePointsAssistantImpl;
import com.calbedor.main.article.pvpoint.exposure.ArticleExposurePointsContract;
import com.calbedor.main.article.pvpoint.exposure.ArticleExposurePointsReporterImpl;
import com.calbedor.main.article.smallvideo.FeedItem;
import com.calbedor.main.article.util.ImageDisplayUtils;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.MuteVideoLoadingNewView;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoBizViewData;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.AHVideoBizViewFather;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the card view and, through getViewHolder, as the item view that its own holder
 * searches for child views, so holder-assigned fields such as vSmallVIdeoList and
 * mSmallVideoAdapter live on this object.
 */
public class SmallVideoTwoCardView  extends BaseCardView implements ICardViewHolder_V2<SmallVideoTwoCardView.SmallVideoTwoCardViewHolder> {

    /**
     * Created in the holder constructor; checkExposureReporter needs it and vSmallVIdeoList to be
     * non-null before it builds a reporter.
     */
    private SmallVideoSlideAdapter mSmallVideoAdapter;
    private RecyclerView vSmallVIdeoList;

    private OnTwoCardItemClickListener onSlideItemClickListener;

    public FrameLayout vFramlayout;

    /**
     * Static, so one reporter is shared by every instance of the card; bindData sets it to null so
     * that checkExposureReporter rebuilds it against the newly bound points.
     */
    public static ArticleExposurePointsContract.Reporter mReporter = null;
    /**
     * Static accumulator filled by the exposure assistant's reportExposureData; cleared on
     * construction and on each bindData.
     */
    public static List<JSONArray> newsPositions = new ArrayList<>();

    /**
     * Video views of tile 0 and tile 1, stored by renderPlayVideo after processSmallVideo has
     * possibly replaced them; startPlay, stopPlay and the progress hand-off all work on these.
     */
    private AHVideoBizView mAhVideoBizView;
    private AHVideoBizView mAhVideoBizViewTwo;

    private PlayListController mPlayController;

    /**
     * Assigned by bindData; startPlay reads its points to load a video on demand, and
     * checkExposureReporter reads its points to build the assistant.
     */
    private ArticleCardEntity curArticleCardEntity;
    /**
     * Point last chosen by startPlay; stopPlay uses its image to restore a still frame on
     * whichever view it resets.
     */
    private PointElement curPointElement;

    public void setOnTwoCardItemClickListener(OnTwoCardItemClickListener onTwoCardItemClickListener) {
        this.onSlideItemClickListener = onTwoCardItemClickListener;
    }

    /**
     * A fresh card stops any store-visible tracking on the shared reporter and drops positions
     * gathered by earlier instances.
     */
    public SmallVideoTwoCardView(Context context) {
        super(context);

        if (checkExposureReporter()) {
            mReporter.cancelStoreVisible();
        }
        newsPositions.clear();
    }


    /**
     * The card has no header, so nothing is inflated here.
     */
    @Override
    public void initHeaderView(ViewGroup vHeaderContainer) {

    }

    @Override
    public void initBodyView(ViewGroup vBodyContainer) {
        inflate(getContext(), R.layout.small_video_two_card_layout, vBodyContainer);
    }

    @Override
    public void initFooterView(ViewGroup vFooterContainer) {
        inflate(getContext(), R.layout.space_line, vFooterContainer);
    }



    /**
     * Caches the holder as a view tag under view_holder_key, so the first call builds it (and with
     * it the RecyclerView and adapter) and later calls return the same instance.
     */
    @Override
    public SmallVideoTwoCardViewHolder getViewHolder() {
        SmallVideoTwoCardViewHolder holder = (SmallVideoTwoCardViewHolder) getTag(R.id.view_holder_key);
        if (holder == null) {
            holder = new SmallVideoTwoCardViewHolder(this);
            setTag(R.id.view_holder_key,holder);
        }
        return holder;
    }

    /**
     * Binds one tile: makes sure the holder owns an attached video view, registers a fresh
     * play-state listener, fills the text fields, then configures playback and the thumbnails.
     */
    private void processSmallVideo(SmallVideoPlayViewHolder photoPlayViewHolder, ArticleCardEntity articleCardEntity, int position){

        if (((CommonCardData) articleCardEntity.data).cardinfo.points == null || ((CommonCardData) articleCardEntity.data).cardinfo.points.get(position) == null) {
            return;
        }
        // If tile 0's video view has been moved under a parent other than its father container, it
        // is detached and a new AHVideoBizView takes the father's first child slot; the cached
        // field is nulled so renderPlayVideo stores the new view.
        if(position == 0 && mAhVideoBizView != null && photoPlayViewHolder.vAHVideoBizView != null){
            if(photoPlayViewHolder.vAHVideoBizView.getParent() != null && photoPlayViewHolder.vAHVideoBizView.getParent() != photoPlayViewHolder.vAhvideobizviewfather ){
                ((ViewGroup)photoPlayViewHolder.vAHVideoBizView.getParent()).removeView(photoPlayViewHolder.vAHVideoBizView);
                mAhVideoBizView = null;
                photoPlayViewHolder.vAHVideoBizView = new AHVideoBizView(getContext());
                photoPlayViewHolder.vAhvideobizviewfather.removeView(photoPlayViewHolder.vAhvideobizviewfather.getChildAt(0));
                photoPlayViewHolder.vAhvideobizviewfather.addView(photoPlayViewHolder.vAHVideoBizView);
            }
        }
        // Same re-creation as for tile 0, applied to tile 1 and its field.
        if(position == 1 && mAhVideoBizViewTwo != null && photoPlayViewHolder.vAHVideoBizView != null){
            if(photoPlayViewHolder.vAHVideoBizView.getParent() != null && photoPlayViewHolder.vAHVideoBizView.getParent() != photoPlayViewHolder.vAhvideobizviewfather ){
                ((ViewGroup)photoPlayViewHolder.vAHVideoBizView.getParent()).removeView(photoPlayViewHolder.vAHVideoBizView);
                mAhVideoBizViewTwo = null;
                photoPlayViewHolder.vAHVideoBizView = new AHVideoBizView(getContext());
                photoPlayViewHolder.vAhvideobizviewfather.removeView(photoPlayViewHolder.vAhvideobizviewfather.getChildAt(0));
                photoPlayViewHolder.vAhvideobizviewfather.addView(photoPlayViewHolder.vAHVideoBizView);
            }
        }

        // Clears whatever video the shared play manager currently holds before this tile's view is
        // reconfigured.
        ArticlePlayManager.getInstance().clearVideoView(true, 0);

        PointElement pointinfo = ((CommonCardData) articleCardEntity.data).cardinfo.points.get(position);
        // Removes progress listeners left from an earlier bind so that a recycled view does not
        // fire the hand-off twice.
        photoPlayViewHolder.vAHVideoBizView.unregisterProgressChangeListenerAll();
        AbstractPlayStateListener playStateListener = generatePlayStateListener(photoPlayViewHolder.vAHVideoBizView, articleCardEntity, pointinfo);

        // The listener is null when the card entity has no jsonString, and then no hand-off is
        // installed.
        if(position == 0 && playStateListener != null) {
            // when the first video is almost finished, switch playback to the second one
            ((FirstVideoPlayNewStateListener) playStateListener).setOnProgressBarProgressListener(new FirstVideoPlayNewStateListener.OnProgressBarProgressListener() {
                @Override
                public void setProgressBarProgress(int progress) {
                    // The ratio compares played progress to the bar maximum; for example, with max
                    // 1000, progress 991 gives 0.991 and switches, while 990 gives exactly 0.99
                    // and does not.
                    int max = mAhVideoBizView.getProgressBarMax();

                    float value = (float) progress / max;

                    // The switch also needs tile 1's view to have been bound already; stopPlay
                    // resets tile 0 before tile 1 is started.
                    if(value > 0.99 && mAhVideoBizViewTwo != null) {
                        stopPlay();
                        startPlay(mAhVideoBizViewTwo, 1);
                    }
                }
            });
        }

        photoPlayViewHolder.vAHVideoBizView.registerPlayBizStateListener(playStateListener);

        // Name and play count are written only when the point supplies them; the title is shown or
        // hidden to match.
        if(pointinfo.author != null && !TextUtils.isEmpty(pointinfo.author.username)) {
            photoPlayViewHolder.vName.setText(pointinfo.author.username);
        }

        if(!TextUtils.isEmpty(pointinfo.partinnum)) {
            photoPlayViewHolder.vPlayCount.setText(pointinfo.partinnum);

        }
        if (!TextUtils.isEmpty(pointinfo.title)) {
            photoPlayViewHolder.vTitle.setText(pointinfo.title);
            photoPlayViewHolder.vTitle.setVisibility(VISIBLE);
        }else {
            photoPlayViewHolder.vTitle.setVisibility(GONE);
        }


        // Loads the video data first, then setVideoThumb fills the custom layouts that this call
        // installs.
        setAhVideoBizVIew(photoPlayViewHolder.vAHVideoBizView,articleCardEntity,pointinfo);

        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo2(articleCardEntity);
        setVideoThumb(photoPlayViewHolder.vAHVideoBizView, pointinfo, imageInfo);

    }

    /**
     * Puts a tile's video view into quiet, control-free playback of one URL and installs the
     * custom complete, fail, loading and initial layouts that setVideoThumb later fills.
     */
    private void setAhVideoBizVIew(AHVideoBizView ahVideoBizView,ArticleCardEntity articleCardEntity,PointElement pointinfo){
        ahVideoBizView.resetVideoView(true, false);
        // Every on-screen control is turned off; the tile shows only the video and its overlay
        // layouts.
        ahVideoBizView.initVideoViewSetting(
                new AHVideoViewSetting()
                        .setIsShowCenterStartButton(false)
                        .setIsShowTitleText(false)
                        .setIsShowBottomContainer(false)
                        .setIsShowAlongProgressBar(false)
                        .setIsShowBottomPlayButton(false)
                        .setIsShowVideoDefinitionView(false)
                        .setIsFastForwardAndRewind(false)
                        .setIsShowCenterStartButton(false)
                        .setIsShowAlongProgressBar(false));

        // Quiet mode plus no automatic focus gain lets the tiles play without claiming audio
        // focus.
        ahVideoBizView.setQuietPlayMode(true);
        ahVideoBizView.setAutoGainFocusEnabled(false);
        ahVideoBizView.setInterceptTouchEvent(true);

        // The callback answers true to every onInterceptAlert query the video view makes.
        ahVideoBizView.setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
            @Override
            public boolean onInterceptAlert() {
                return true;
            }
        });

        ahVideoBizView.getCompleteLayout();
        try {
            Context completeViewContext = ahVideoBizView.getHostContext();
            // Both the complete and initial layouts are MuteVideoInitialCompleteView instances,
            // which is what setVideoThumb's instanceof checks look for.
            ahVideoBizView.setCompleteLayout(new MuteVideoInitialCompleteView(completeViewContext));
            ahVideoBizView.setLoadFailLayout(new MuteVideoErrorView(completeViewContext));
            // The loading layout keeps only its thumb: the spinner is hidden, the mask and thumb
            // backgrounds are cleared, and buffer styling is applied.
            MuteVideoLoadingNewView loadingNewView = new MuteVideoLoadingNewView(completeViewContext);
            if (loadingNewView.getProgressBar() != null) {
                loadingNewView.getProgressBar().setVisibility(View.GONE);
            }
            if (loadingNewView.getvMaskLayer() != null) {
                loadingNewView.getvMaskLayer().setBackground(null);
            }
            if (loadingNewView.getvThumb() != null) {
                loadingNewView.getvThumb().setBackground(null);
            }
            loadingNewView.bufferLoadingStyle();
            ahVideoBizView.setLoadingLayout(loadingNewView);

            // The initial layout starts with its play button hidden; setVideoThumb shows it again,
            // but startPlay's on-demand path calls only this method, so it stays hidden there.
            MuteVideoInitialCompleteView completeView = new MuteVideoInitialCompleteView(completeViewContext);
            completeView.getThumbImageView().setBackground(null);
            completeView.getPlayButtonView().setVisibility(View.GONE);
            ahVideoBizView.setInitialLayout(completeView);
        } catch (Exception e) {
        }

        ahVideoBizView.setLoopPlay(false);


        // Playback data is a one-item list whose id is derived from the play URL, so the same URL
        // always maps to the same id.
        VideoBizViewData videoBizViewData = new VideoBizViewData();
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setPlayurl(pointinfo.videourl);
        videoInfo.setId(VideoPreloadUtils.generateVideoId(pointinfo.videourl));

        ArrayList<VideoInfo> videoInfoList = new ArrayList<VideoInfo>();
        videoInfoList.add(videoInfo);
        videoBizViewData.setCopieslist(videoInfoList);

        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo2(articleCardEntity);
        // First frame and thumbnail both use the point's cover image.
        ahVideoBizView.setFirstFrame(pointinfo.img.url,imageInfo);
        ahVideoBizView.setThumbImageUrl(pointinfo.img.url,imageInfo);
        ahVideoBizView.initVideoViewData(videoBizViewData, imageInfo, true);

        // Ratio 1 is chosen only for portrait sizes; for example, width 720 and height 1280 give
        // 1, while 1280 by 720, equal sides, or missing sizes give 0.
        if(pointinfo.extendmap != null && !TextUtils.isEmpty(pointinfo.extendmap.width) && !TextUtils.isEmpty(pointinfo.extendmap.height)) {
            int width = Integer.valueOf(pointinfo.extendmap.width);
            int height = Integer.valueOf(pointinfo.extendmap.height);
            if(width < height) {
                ahVideoBizView.setVideoAspectRatio(1);
            } else {
                ahVideoBizView.setVideoAspectRatio(0);
            }
        } else {
            ahVideoBizView.setVideoAspectRatio(0);
        }
    }

    /**
     * Builds the tile's play-state listener from a fresh parse of the card's jsonString, so
     * setting objinfo.id to the point's id changes only that copy and leaves the bound entity
     * untouched.
     */
    private AbstractPlayStateListener generatePlayStateListener(AHVideoBizView ahVideoBizView, ArticleCardEntity curArticleCardEntity, PointElement pointinfo) {

        AbstractPlayStateListener videoDetailPlayStateListener = null;

        ArticleCardEntity albumVideoInfoEntity = null;
        // Returns null when the entity or its jsonString is missing; callers test for null before
        // casting.
        if (curArticleCardEntity != null && !TextUtils.isEmpty(curArticleCardEntity.jsonString)) {
            try {
                albumVideoInfoEntity = (ArticleCardEntity) NewCardEntityFactory.parseNewsJson(new JSONObject(curArticleCardEntity.jsonString));
                if (curArticleCardEntity != null && curArticleCardEntity.data != null && ((CommonCardData) curArticleCardEntity.data).objinfo != null) {
                    ((CommonCardData) albumVideoInfoEntity.data).objinfo.id = pointinfo.id;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            int pageType;
            int pvType;
            // Both types are fixed at 256, so the switch below always takes its single case,
            // marking the listener as intelligent with page type 256.
            pvType = 256;
            pageType = 256;

            videoDetailPlayStateListener = new FirstVideoPlayNewStateListener(ahVideoBizView, albumVideoInfoEntity);

            switch(pageType) {
                case 256:
                    ((FirstVideoPlayNewStateListener)videoDetailPlayStateListener).setIntelligent(true);
                    ((FirstVideoPlayNewStateListener)videoDetailPlayStateListener).setPageType(pageType);
                    break;
            }

            videoDetailPlayStateListener.setPvtype(pvType);
        }
        return videoDetailPlayStateListener;
    }


    public AHVideoBizView getVideoView(){

        return mAhVideoBizView;
    }

    /**
     * Starts one tile only when it is not already playing, auto-play is allowed and the view is
     * not clipped at its top-left; a view with no play URL yet is loaded from the current entity's
     * point at position.
     */
    public void startPlay(AHVideoBizView videoBizView, int position){
        if (videoBizView != null) {
            if (!videoBizView.isPlay()) {
                if (ContinuedPlayUtils.isAutoPlay(getContext()) ) {
                    if(isVisibleLocal(videoBizView)){
                        if(curArticleCardEntity != null ) {
                            curPointElement = ((CommonCardData) curArticleCardEntity.data).cardinfo.points.get(position);
                            // Loads the video only when the view has no URL, so a view already
                            // prepared by processSmallVideo keeps its setup.
                            if (videoBizView.getCurrentVideoInfo() == null || TextUtils.isEmpty(videoBizView.getCurrentVideoInfo().getPlayurl())) {
                                setAhVideoBizVIew(videoBizView, curArticleCardEntity, curPointElement);
                            }
                        }

                        if(!videoBizView.isPlay()) {
                            videoBizView.startPlay(0);
                        }
                        // Hands the view to the shared play manager as its single active player.
                        ArticlePlayManager.getInstance().singlePlay(videoBizView, null,0, false);
                    }
                    // The overlay frame is hidden whenever auto-play is allowed, even if
                    // visibility kept the tile from starting.
                    if(vFramlayout != null && vFramlayout.getVisibility() == VISIBLE){
                        vFramlayout.setVisibility(GONE);
                    }

                }
            }
        }
    }

    /**
     * Resets each tile that is currently playing and shows a still frame, then shows the overlay
     * frame again; tiles that are not playing are left as they are.
     */
    public void stopPlay(){
        if(mAhVideoBizView != null && mAhVideoBizView.isPlay()){
            mAhVideoBizView.resetVideoView(true, false);
            mAhVideoBizView.setFirstFrame(curPointElement.img.url);
        }
        if(mAhVideoBizViewTwo != null && mAhVideoBizViewTwo.isPlay()){
            mAhVideoBizViewTwo.resetVideoView(true, false);
            mAhVideoBizViewTwo.setFirstFrame(curPointElement.img.url);
        }
        if(vFramlayout != null && vFramlayout.getVisibility() == GONE){
            vFramlayout.setVisibility(VISIBLE);
        }


    }

    /**
     * Null is ignored, so an existing controller is kept rather than cleared.
     */
    public void setmPlayController(PlayListController mPlayController) {
        if(mPlayController!=null) {
            this.mPlayController = mPlayController;
        }
    }

    public PlayListController getmPlayController() {
        return mPlayController == null?null:mPlayController;
    }


    /**
     * Adapter for the two tiles; every position uses the one play layout and view type.
     */
    public class SmallVideoSlideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int TYPE_PLAY = 0;
        private ArticleCardEntity articleCardEntity;
        private List<PointElement> pointElementList = new ArrayList<>();

        /**
         * A null entity is ignored and the earlier data stays; otherwise the points are copied and
         * the grid is redrawn.
         */
        public void setData(ArticleCardEntity articleCardEntity) {
            if (articleCardEntity != null) {
                this.articleCardEntity = articleCardEntity;
                pointElementList.clear();
                if(((CommonCardData) articleCardEntity.data).cardinfo.points != null){
                    pointElementList.addAll(((CommonCardData) articleCardEntity.data).cardinfo.points);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_PLAY) {
                View videoPlayView = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_two_card_play, parent, false);
                holder = new SmallVideoPlayViewHolder(videoPlayView);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == TYPE_PLAY) {
                renderPlayVideo((SmallVideoPlayViewHolder) holder, articleCardEntity, position);
            }
        }


        /**
         * Only one view type exists, so onCreateViewHolder always inflates the play layout.
         */
        @Override
        public int getItemViewType(int position) {
            return TYPE_PLAY;
        }

        /**
         * Returns early unless points exists, has an entry at this position and points[0] is non-null.
         */
        private void renderPlayVideo(final SmallVideoPlayViewHolder photoPlayViewHolder, final ArticleCardEntity entity, final int position) {

            if(photoPlayViewHolder == null || entity == null || entity.data == null || ((CommonCardData) entity.data).cardinfo == null || ((CommonCardData) entity.data).cardinfo.points == null || ((CommonCardData) entity.data).cardinfo.points.size() <= position || ((CommonCardData) entity.data).cardinfo.points.get(0)==null){
                return;
            }

            // Must run before the field assignment below, because processSmallVideo can replace
            // the holder's video view and null the cached field.
            processSmallVideo(photoPlayViewHolder,entity,position);

            // Records the tile's view for startPlay, stopPlay and the progress hand-off: position
            // 0 goes to the first field and every other position to the second.
            if(position == 0){
                mAhVideoBizView = photoPlayViewHolder.vAHVideoBizView;
            }else{
                mAhVideoBizViewTwo = photoPlayViewHolder.vAHVideoBizView;
            }

            photoPlayViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PointElement pointElement = ((CommonCardData) entity.data).cardinfo.points.get(position);
                    // Continued play is flagged only when the tile has a non-zero UI state and is
                    // showing this point's URL, so the next screen can resume the same video.
                    if(mPlayController != null && photoPlayViewHolder.vAHVideoBizView != null && photoPlayViewHolder.vAHVideoBizView.getCurrentUIState() != 0 && ContinuedPlayUtils.isEqualData(pointElement.videourl, photoPlayViewHolder.vAHVideoBizView.getCurrentVideoInfo())){
                        mPlayController.setContinuedPlay(true);
                    }
                    // Both branches can run on one tap: a non-empty cover opens the image detail
                    // screen, and a non-empty scheme opens its target.
                    if(!TextUtils.isEmpty(pointElement.img.url)){
                        ImageDetailActivity.startActivity((Activity) getContext(), SmallVideoTwoCardView.this , obtainFeedItem(pointElement.img.url),0, "",  "", 7, true);
                    }
                    if(!TextUtils.isEmpty(pointElement.scheme)){
                        onSlideItemClickListener.onTwoCardItemClick(articleCardEntity, position);
                        // Appends the point's size to the scheme; for example, a scheme ending in
                        // id=5 with sizes 720 and 1280 becomes id=5&width=720&height=1280, and
                        // with no extendmap both values are -1.
                        StringBuffer sbUrl = new StringBuffer();
                        sbUrl.append(pointElement.scheme);
                        sbUrl.append("&width=");
                        sbUrl.append((pointElement.extendmap == null ? -1: pointElement.extendmap.width));
                        sbUrl.append("&height=");
                        sbUrl.append((pointElement.extendmap == null ? -1: pointElement.extendmap.height));
                        SchemaUtil.startActivity(getContext(), sbUrl.toString());
                    }
                }
            });
        }

        public AHVideoBizView getVideoView(){

            return mAhVideoBizView;
        }

        /**
         * Fixed at two tiles regardless of how many points the entity holds; renderPlayVideo skips
         * positions the point list cannot cover.
         */
        @Override
        public int getItemCount() {
            return 2;
        }

    }

    /**
     * Holds one tile's views and sizes its video container from the screen width when the holder
     * is created.
     */
    public class SmallVideoPlayViewHolder extends RecyclerView.ViewHolder {
        public AHVideoBizView vAHVideoBizView;
        public AHVideoBizViewFather vAhvideobizviewfather;
        public AHPictureView vThumb;
        public TextView vName;
        public TextView vPlayCount;
        public TextView vJingxuan;
        public TextView vTitle;

        SmallVideoPlayViewHolder(View itemView) {
            super(itemView);
            vAHVideoBizView = (AHVideoBizView) itemView.findViewById(R.id.video_layout);
            vThumb = (AHPictureView) itemView.findViewById(R.id.small_video_item_img);
            vTitle = (TextView) itemView.findViewById(R.id.small_video_item_title);
            vName = (TextView) itemView.findViewById(R.id.tv_name);
            vPlayCount = (TextView) itemView.findViewById(R.id.tv_play_count);
            vAhvideobizviewfather =  (AHVideoBizViewFather)itemView.findViewById(R.id.ahvideobizviewfather);
            //这里计算封面宽高
            ViewGroup.LayoutParams imgParams = vAhvideobizviewfather.getLayoutParams();

            float rect = 0.62F;
            // Screen width minus 20dp on each side and a 10dp gap, split in two; for example, a
            // 1080px screen at density 3 gives (1080 - 120 - 30) / 2 = 465px, and dividing by 0.62
            // gives a height of 750px.
            int imgWidth = (com.calbedor.commontools.android.ScreenUtils.getScreenWidth(mContext) - com.calbedor.commontools.android.ScreenUtils.dpToPxInt(mContext, 20.0F) * 2 - com.calbedor.commontools.android.ScreenUtils.dpToPxInt(mContext, 10.0F)) / 2;//左右各20，中间间距10
            int imgHeight = (int)(imgWidth / rect);
            imgParams.height = imgHeight;
            vAhvideobizviewfather.setLayoutParams(imgParams);

            vAhvideobizviewfather.setCornerRadius(com.calbedor.commontools.android.ScreenUtils.dpToPx(mContext,4.0F));
        }

    }

    /**
     * Returns true when a shared reporter exists, or builds one over the current list and points
     * when both are available; returns false without side effects otherwise.
     */
    public boolean checkExposureReporter() {
        if (mReporter != null) {
            return true;
        }

        if (vSmallVIdeoList == null || mSmallVideoAdapter == null) {
            return false;
        }

        if (curArticleCardEntity == null || curArticleCardEntity.data == null || ((CommonCardData) curArticleCardEntity.data).cardinfo == null || ((CommonCardData) curArticleCardEntity.data).cardinfo.points == null) {
            return false;
        }

        // The assistant tracks exposure of the points in vSmallVIdeoList and appends every
        // reported batch to the static newsPositions.
        ArticleExposurePointsContract.Assistant assistant = new ArticleExposurePointsAssistantImpl(vSmallVIdeoList, ((CommonCardData) curArticleCardEntity.data).cardinfo.points) {
            @Override
            public void reportExposureData(List<JSONArray> jsonArrayList) {
                newsPositions.addAll(jsonArrayList);
            }
        };

        mReporter = new ArticleExposurePointsReporterImpl();
        mReporter.bindDataCaptor(assistant);
        return true;
    }

    /**
     * True only when the view's visible part starts at its own top-left corner, so a tile clipped
     * at its top or left is treated as not visible.
     */
    public static boolean isVisibleLocal(View view) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return rect.top == 0 && rect.left == 0;
    }

    /**
     * The feed item carries the image URL with the full screen size as its dimensions.
     */
    private FeedItem obtainFeedItem(String mImgUrl) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        return new FeedItem(mImgUrl, screenWidth, screenHeight);
    }


    /**
     * Binds the card-level title and "more" link, and wires the grid, its spacing and the adapter
     * once in the constructor.
     */
    public class SmallVideoTwoCardViewHolder extends ArticleBaseCardViewHolder {

        private TextView vTitle;
        private TextView vMore;
        private RelativeLayout vMoreTitle;
        private ArticleCardEntity articleCardEntity;
        private int divider;

        @TargetApi(23)
        SmallVideoTwoCardViewHolder(View itemView) {
            super(itemView);
            vTitle = (TextView) itemView.findViewById(R.id.tv_title);
            vMore = (TextView) itemView.findViewById(R.id.tv_more);
            vMoreTitle = (RelativeLayout) itemView.findViewById(R.id.slide_more_title);
            vSmallVIdeoList = (RecyclerView) itemView.findViewById(R.id.rv_small_video_slide);

            final StaggeredGridLayoutManager recyclerViewLayoutManager = new StaggeredGridLayoutManager( 2, StaggeredGridLayoutManager.VERTICAL);

            // Column spacing from a 20dp divider: span 0 gets 20dp left and 5dp right, span 1 gets
            // 5dp left and 20dp right, which leaves a 10dp gap between columns that matches the
            // tile width calculation.
            divider = com.calbedor.commontools.android.ScreenUtils.dpToPxInt(mContext,20.0F);

            vSmallVIdeoList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view,
                                           RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    int span = lp.getSpanIndex();
                    if (span == 0) {
                        outRect.left = divider;
                        outRect.right = divider / 4;
                    } else {
                        outRect.right = divider;
                        outRect.left = divider / 4;
                    }
                }
            });

            vSmallVIdeoList.setLayoutManager(recyclerViewLayoutManager);

            mSmallVideoAdapter = new SmallVideoSlideAdapter();
            vSmallVIdeoList.setAdapter(mSmallVideoAdapter);

            // A tap on the card opens the more scheme only while the link is shown, which bindData
            // allows only when both its text and scheme are non-empty.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vMore.getVisibility() == View.VISIBLE) {
                        SchemaUtil.startActivity(getContext(),((CommonCardData) articleCardEntity.data).cardinfo.more.scheme);
                        onSlideItemClickListener.onTwoCardMoreClick(articleCardEntity);
                    }
                }
            });

        }

        /**
         * Rebinding the same entity only refreshes tiles and restarts exposure tracking; a new
         * entity rewrites the header, reloads the adapter and rebuilds the shared reporter.
         */
        public void bindData(ArticleCardEntity articleCardEntity) {
            // Same-entity path: positions are cleared and the existing reporter is re-notified
            // with 0L.
            if (vSmallVIdeoList != null && this.articleCardEntity == articleCardEntity && mSmallVideoAdapter != null) {
                mSmallVideoAdapter.notifyDataSetChanged();
                if (newsPositions != null) {
                    newsPositions.clear();
                }
                if (checkExposureReporter()) {
                    mReporter.notifyStoreVisible(0L);
                }

                return;
            }
            if (articleCardEntity != null && articleCardEntity.data != null && ((CommonCardData) articleCardEntity.data).cardinfo != null) {
                this.articleCardEntity = articleCardEntity;

                if (!TextUtils.isEmpty(((CommonCardData) articleCardEntity.data).cardinfo.title)) {
                    vTitle.setText(((CommonCardData) articleCardEntity.data).cardinfo.title);
                    vTitle.setVisibility(VISIBLE);
                } else {
                    // Without a card title, a fixed default title is shown.
                    vTitle.setVisibility(VISIBLE);
                    vTitle.setText("小视频精选");
                }
                if (((CommonCardData) articleCardEntity.data).cardinfo.more != null
                        && !TextUtils.isEmpty(((CommonCardData) articleCardEntity.data).cardinfo.more.text)
                        && !TextUtils.isEmpty(((CommonCardData) articleCardEntity.data).cardinfo.more.scheme)) {
                    vMore.setText(((CommonCardData) articleCardEntity.data).cardinfo.more.text);
                    vMore.setVisibility(VISIBLE);
                } else {
                    vMore.setVisibility(GONE);
                }
                mSmallVideoAdapter.setData(articleCardEntity);
                // A new entity always starts the grid at its first tile.
                vSmallVIdeoList.scrollToPosition(0);
                if (newsPositions != null) {
                    newsPositions.clear();
                }

                // Dropping the reporter makes checkExposureReporter build a new one bound to this
                // entity's points, which is why curArticleCardEntity is set before that call.
                mReporter = null;

                curArticleCardEntity = articleCardEntity;
                if (checkExposureReporter()) {
                    mReporter.notifyStoreVisible(0L);
                }
            }
        }
    }

    /**
     * Fills the thumbnails of the custom layouts with the point's cover, sized through the 0.56
     * resize options.
     */
    private void setVideoThumb(AHVideoBizView ahVideoBizView,PointElement pointinfo,ImageInfo imageInfo) {
        if(ahVideoBizView == null) {
            return;
        }
        int[] imgWidthAndHeight = ImageDisplayUtils.getCommonScreenImgWidthAndHeight(0.56f, 0);
        AHResizeOptions ahResizeOptions = AHResizeOptions.forDimensions(imgWidthAndHeight[0], imgWidthAndHeight[1]);
        // A custom complete layout gets the cover, a visible play button and a tag shown only when
        // isjingxuan is 1; any other layout gets the cover through setCompleteThumbImageUrl_V2.
        if(ahVideoBizView.getCompleteLayout() != null && ahVideoBizView.getCompleteLayout() instanceof MuteVideoInitialCompleteView) {
            MuteVideoInitialCompleteView muteCompleteView = (MuteVideoInitialCompleteView)ahVideoBizView.getCompleteLayout();
            muteCompleteView.setThumbImage(pointinfo.img.url,imageInfo,ahResizeOptions);
            muteCompleteView.getPlayButtonView().setVisibility(VISIBLE);
            if(pointinfo.isjingxuan == 1){
                muteCompleteView.getJingXuanTag().setVisibility(VISIBLE);

            }else {
                muteCompleteView.getJingXuanTag().setVisibility(GONE);
            }

        } else {
            ahVideoBizView.setCompleteThumbImageUrl_V2(pointinfo.img.url,null,ahResizeOptions);
        }

        // The initial layout gets the same cover, play button and tag handling, but has no
        // fallback branch.
        if(ahVideoBizView.getInitialLayout() != null && ahVideoBizView.getInitialLayout() instanceof MuteVideoInitialCompleteView) {
            MuteVideoInitialCompleteView muteInitView = (MuteVideoInitialCompleteView)ahVideoBizView.getInitialLayout();
            muteInitView.setThumbImage(pointinfo.img.url,imageInfo,ahResizeOptions);
            muteInitView.getPlayButtonView().setVisibility(VISIBLE);
            if(pointinfo.isjingxuan == 1){
                muteInitView.getJingXuanTag().setVisibility(VISIBLE);

            }else {
                muteInitView.getJingXuanTag().setVisibility(GONE);
            }

        }
        // Only the custom loading layout receives the cover image.
        if(ahVideoBizView.getLoadingLayout() != null && ahVideoBizView.getLoadingLayout() instanceof MuteVideoLoadingNewView) {
            MuteVideoLoadingNewView loadingView = (MuteVideoLoadingNewView)ahVideoBizView.getLoadingLayout();
            loadingView.setThumbImage(pointinfo.img.url,imageInfo,ahResizeOptions);
        }
    }

    /**
     * Receives tile taps with their position, 0 or 1, and taps on the "more" link.
     */
    public interface OnTwoCardItemClickListener {

        void onTwoCardItemClick(ArticleCardEntity entity, int position);

        void onTwoCardMoreClick(ArticleCardEntity entity);
    }



}
