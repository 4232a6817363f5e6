/*
 * Shows one short video per list row: it wires gestures on the video container, lazily builds a
 * player through SmallVideoPlayHelper, and sizes thumbnails and the aspect mode from the bound
 * entity. ensureInitPlayView must run before anything else does work, because getVideoView,
 * bindData, setPlayStateListener and the play methods all do nothing while the helper is null.
 * bindData then pushes the entity into the view, first the thumbnails and layout, then the
 * playback data. Single taps toggle play unless the FragmentBridge or the bottom-click callback
 * consumes them, double taps start a like animation, and long presses report the entity. Playback
 * starts only while the bridge reports the page as visible to the user.
 */
package com.calbedor.main.article.smallvideo.play.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.tools.AppBarThemeHelper;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.pad.AHScreenRotateHelper;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.SmallVideoCommonView;
import com.calbedor.main.article.smallvideo.SmallVideoLoadingView;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayHelper;
import com.calbedor.main.article.smallvideo.play.view.DoubleTabFrameLayout;
import com.calbedor.main.article.util.ScreenUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.main.article.view.animation.MomentsDashBoardAnimation;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.callback.IShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoBizViewData;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 小视频播放holder
 */
public class SmallVideoPlayViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used only as the source of screen width and height in the pad layout paths.
     */
    private Activity mActivity;
    private ImageView vAnimationImg;
    private ImageView vAnimationMask;
    /**
     * Status overlay that is shown while stopped and hidden once play is requested; startPlay,
     * stopPlay and responseClick switch it.
     */
    private View vPlayStatusstatus;
    private FrameLayout vVideoContainer;
    /**
     * Null until ensureInitPlayView succeeds; every play, stop, release and view lookup checks it
     * first, so those calls are no-ops before initialisation.
     */
    private SmallVideoPlayHelper videoPlayHelper;
    private SmallVideoItemBottomClick mSmallVideoItemBottomClick;
    private View mSmallVideoBottom;
    /**
     * Last entity bound. bindData compares against it by reference to skip repeat binds, and the
     * rotate listener reads it at rotation time so that it uses the current item.
     */
    private SmallVideoEntity entity;
    /**
     * Set once in ensureInitPlayView, true when the shared player's current video already has this
     * entity's url.
     */
    private boolean isContinuePlay; // 是否是继续播放的列表
    /**
     * Read only inside initVideoView, so setLoopPlay has to be called before ensureInitPlayView to
     * reach the player.
     */
    private boolean isLoopPlay = true;
    private SmallVideoPlayStateListener.StartupRecordAssist startupRecordAssist;
    /**
     * Three like-animation views, so that up to three double-tap animations can overlap;
     * responseDoubleClick picks the first one that is idle.
     */
    private LottieAnimationView lottieAnimationView;
    private LottieAnimationView lottieAnimationView2;
    private LottieAnimationView lottieAnimationView3;
    private FragmentBridge fragmentBridge;
    /**
     * When this equals the bound entity's id as a string, the thumbnail decoded from the cached
     * imgurl4x3 file is shown instead of loading imgurl.
     */
    private String mSmallListClickId;
    /**
     * Fixed at construction. It decides whether the bottom bar gets a click listener and an entity
     * tag, and whether getDisplayImageOptions also subtracts the status bar height.
     */
    private boolean isAllScreenDevice; // 是否是全面屏手机
    private FrameLayout mRootLayout;
    /**
     * Created on the first pad or foldable bind with known dimensions; a non-null value stops
     * later binds from registering a second rotate listener.
     */
    private AHScreenRotateHelper mScreenRotateHelper;

    SmallVideoPlayViewHolder(Activity activity, View itemView, String smallListClickId) {
        super(itemView);
        itemView.setTag("test");
        mActivity = activity;
        // Evaluated once here; later binds reuse this value.
        isAllScreenDevice = ScreenUtil.isAllScreenDevice(activity);
        vAnimationImg = (ImageView) itemView.findViewById(R.id.small_video_play_item_animation_img);
        vAnimationMask = (ImageView) itemView.findViewById(R.id.small_video_play_item_animation_img_mask);
        vPlayStatusstatus = itemView.findViewById(R.id.small_video_play_item_status);
        vVideoContainer = (FrameLayout) itemView.findViewById(R.id.small_video_play_item_container);
        mSmallVideoBottom = itemView.findViewById(R.id.small_video_item_bottom);
        lottieAnimationView = (LottieAnimationView) itemView.findViewById(R.id.animation_view);
        lottieAnimationView2 = (LottieAnimationView) itemView.findViewById(R.id.animation_view_copy);
        lottieAnimationView3 = (LottieAnimationView) itemView.findViewById(R.id.animation_view_copy2);
        mRootLayout = (FrameLayout)itemView.findViewById(R.id.fl_container);
        // Gestures are wired only when the container is a DoubleTabFrameLayout; with any other
        // container type, taps and presses on the video do nothing here.
        if (vVideoContainer instanceof DoubleTabFrameLayout) {
            ((DoubleTabFrameLayout) vVideoContainer).setOnDoubleClickListener(new DoubleTabFrameLayout.OnDoubleClickListener() {


                @Override
                public void onSingleTapConfirmed(MotionEvent e) {
                    // A single tap first lets the bridge cancel its guide animation, and a true
                    // result consumes the tap. Next onSingleClick may consume it, and only then
                    // does playback toggle. The bottom-click listener is called without a null
                    // check, so it must be set before taps arrive.
                    if (fragmentBridge == null || !fragmentBridge.tryCancelMomentsGuideAnimation()) {
                        if (!mSmallVideoItemBottomClick.onSingleClick()) {
                            responseClick();
                        }
                    }
                }

                @Override
                public void onDoubleTap(MotionEvent e) {
                    responseDoubleClick(e);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    try {
                        // The entity comes back from the container's tag, not from the entity
                        // field. Nothing is reported before a tag is set or when no listener is
                        // present, and any exception is swallowed.
                        if (vVideoContainer != null && vVideoContainer.getTag() != null && (vVideoContainer.getTag() instanceof SmallVideoEntity)
                                && mSmallVideoItemBottomClick != null) {
                            SmallVideoEntity entity = (SmallVideoEntity) vVideoContainer.getTag();
                            mSmallVideoItemBottomClick.onLongClick(entity);
                        }
                    } catch (Exception e1) {

                    }

                }
            });

        }

        // 非全面屏时底部点击事件
        if (!isAllScreenDevice) {
            // The bottom bar is clickable only on devices without an all-screen display, matching
            // the places where its tag is written.
            mSmallVideoBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The tag is written in ensureInitPlayView and bindData; a click before
                        // either of them finds no entity and is ignored.
                        if (v.getTag() != null && (v.getTag() instanceof SmallVideoEntity) && mSmallVideoItemBottomClick != null) {
                            SmallVideoEntity entity = (SmallVideoEntity) v.getTag();
                            mSmallVideoItemBottomClick.onclick(entity);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }

        mSmallListClickId = smallListClickId;
    }

    /**
     * 确保初始化vvideoview
     *
     * @param activity
     */
    void ensureInitPlayView(Activity activity, SmallVideoEntity entity) {
        // Runs at most once per holder, because it only proceeds while the helper is null, and
        // only with a non-null activity. A null entity is compared as an empty url against the
        // shared player's current video info.
        if (videoPlayHelper == null && activity != null) {
            AHVideoBizView tempVideoView = ArticlePlayManager.getInstance().getVideoView();
            boolean isEqual = ContinuedPlayUtils.isEqualData(entity != null ? entity.videourl : "", tempVideoView != null ? tempVideoView.getCurrentVideoInfo() : null);
            // A match means this row continues the video already playing in the shared player, so
            // the continued-to-list flag is cleared and the helper gets "0" instead of an empty
            // string.
            if (isEqual) {
                ContinuedPlayUtils.setContinuedToList(false);
            }
            isContinuePlay = isEqual;
            videoPlayHelper = new SmallVideoPlayHelper(activity,isEqual ? "0" : "");
            // The helper supplies the view; initVideoView configures it before it is added to the
            // container.
            AHVideoBizView videoBizView = videoPlayHelper.obtain();
            if (videoBizView != null) {
                initVideoView(videoBizView);
            }
            int mScreenWidth = ScreenUtils.getScreenWidth(AHBaseApplication.getContext());
            int mScreenHeight = ScreenUtils.getScreenHeight(AHBaseApplication.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The player fills the container at full size in both directions.
            vVideoContainer.addView(videoBizView, params);

            // The long-press handler reads the entity back from this tag, and the bottom click
            // reads it from mSmallVideoBottom's tag. Both are written here, on first
            // initialisation, and again whenever bindData binds a new entity.
            vVideoContainer.setTag(entity);
            // 非全面屏
            if (!isAllScreenDevice) {
                mSmallVideoBottom.setTag(entity);
            }
        }
    }

    /**
     * Returns null before ensureInitPlayView; afterwards it returns whatever the helper's obtain
     * returns.
     */
    public AHVideoBizView getVideoView() {
        return videoPlayHelper == null ? null : videoPlayHelper.obtain();
    }

    public boolean isContinuePlay() {
        return isContinuePlay;
    }

    public void setLoopPlay(boolean isLoopPlay) {
        this.isLoopPlay = isLoopPlay;
    }

    void setPlayStateListener(SmallVideoPlayStateListener listener) {
        // All progress-change listeners are removed first, so a null listener just clears the old
        // ones and a non-null one replaces them.
        AHVideoBizView videoBizView = getVideoView();
        if (videoBizView != null) {
            videoBizView.unregisterProgressChangeListenerAll();
            if (listener != null) {
                videoBizView.registerPlayBizStateListener(listener);
                // If the view is already playing, for example when continuing a shared video,
                // onPlay is sent at once so the new listener does not miss the state it would
                // otherwise never be told about.
                if (ContinuedPlayUtils.isPlaying(videoBizView)) {
                    listener.onPlay();
                }
            }
        }
    }

    void setSmallVideoBottomClickListener(SmallVideoItemBottomClick smallVideoBottomClickListener) {
        mSmallVideoItemBottomClick = smallVideoBottomClickListener;
    }

    void setFragmentBridge(FragmentBridge fragmentBridge) {
        this.fragmentBridge = fragmentBridge;
    }

    /**
     * Hides every built-in control (center start, title, bottom bar, progress bar, definition
     * picker, seek) and installs custom loading, initial and completion layouts. setVideoThumb and
     * setVideoThumb2 later cast these layouts back to their types to fill in thumbnails.
     */
    private void initVideoView(AHVideoBizView videoBizView) {
        if (videoBizView != null) {
            videoBizView.initVideoViewSetting(
                    new AHVideoViewSetting().
                            setIsShowCenterStartButton(false).
                            setIsShowTitleText(false).
                            setIsShowBottomContainer(false).
                            setIsShowAlongProgressBar(false).
                            setIsShowBottomPlayButton(false)
                            .setIsShowVideoDefinitionView(false)
                            .setIsFastForwardAndRewind(false)
                            .setIsShowCenterStartButton(false)
                            .setIsShowAlongProgressBar(false));

            View videoViewContainer = videoBizView.getVideoViewContainer();
            if (videoViewContainer != null) {
                videoViewContainer.setBackgroundColor(Color.TRANSPARENT);
            }
            SmallVideoLoadingView videoLoadingView = new SmallVideoLoadingView(videoBizView.getHostContext());
            SmallVideoCommonView videoInitView = new SmallVideoCommonView(videoBizView.getHostContext());
            SmallVideoCommonView videoCompletionView = new SmallVideoCommonView(videoBizView.getHostContext());
            videoBizView.setLoadingLayout(videoLoadingView);
            videoBizView.setInitialLayout(videoInitView);
            videoBizView.setCompleteLayout(videoCompletionView);

            videoLoadingView.markOverDrawOptimization();
            videoInitView.markOverDrawOptimization();
            videoCompletionView.markOverDrawOptimization();

            // Interception, focus and clickability are turned off, so that touches are left to the
            // container's DoubleTabFrameLayout gesture handling.
            videoBizView.setInterceptTouchEvent(false);
            videoBizView.setFocusable(false);
            videoBizView.setClickable(false);

            // 操作监听
            videoBizView.setVideoPlayOperateListener(new OperateListener());

            // The loop flag is copied into the player only here.
            videoBizView.setLoopPlay(isLoopPlay);
            int mScreenWidth = ScreenUtils.getScreenWidth(AHBaseApplication.getContext());
            int mScreenHeight = ScreenUtils.getScreenHeight(AHBaseApplication.getContext());
            // Arguments go in as height then width, the same order bindData and setPadRotateView
            // use.
            videoBizView.setRatio(mScreenHeight, mScreenWidth);
            // This callback never intercepts the alert; bindData swaps in another callback that
            // also records startup data.
            videoBizView.setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
                @Override
                public boolean onInterceptAlert() {
                    return false;
                }
            });
            // 播放小视频时cache video
            videoBizView.setCacheVideo(true);
        }
    }

    /**
     * Does nothing when the player is not built yet, when the entity is null, or when it is the
     * same instance bound last time. Rebinding the same object therefore does not pick up changes
     * to its fields.
     */
    public void bindData(final SmallVideoEntity entity) {
        final AHVideoBizView videoBizView = getVideoView();
        if (videoBizView != null && entity != null && this.entity != entity) {
            this.entity = entity;
            // Both tags are refreshed so the long-press and bottom-click handlers report this
            // entity.
            vVideoContainer.setTag(entity);
            if (!isAllScreenDevice) {
                mSmallVideoBottom.setTag(entity);
            }

            // An empty url is replaced on the entity itself with a fixed non-empty text, so every
            // later step and every other holder of this object sees a non-empty url.
            if (TextUtils.isEmpty(entity.videourl) && videoBizView != null) {
                entity.videourl = "video url is empty";
            }

            videoBizView.setShowVideo234GAlertCallback(new IShowVideo234GAlertCallback() {

                @Override
                public boolean onInterceptAlert() {
                    // When the player reports that this alert is showing, startup recording is
                    // reset and an event is logged. startupRecordAssist is used without a null
                    // check here, so setStartupRecordAssist must have been called before the alert
                    // can fire.
                    if (videoBizView.isPlayShowVideo234GAlert()) {
                        startupRecordAssist.resetNeedRecordT80();
                        StartupRecordHelper.recordUserDefined(182003, "pageType", "0xB1");
                    }
                    return false;
                }

                @Override
                public void confirm() {
                }

                @Override
                public void cancel() {

                }
            });
            videoBizView.setVideoType(1);
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity.sourceUrl);
            // 这里判断是否是pad旋转
            boolean foldable = AHPadAdaptUtil.isFoldable(AHBaseApplication.getContext());
            // The pad branch runs on pads or foldables only when both dimensions are non-zero;
            // every other case falls to the phone branch, which guards its own ratio math.
            if ((AHPadAdaptUtil.isPad(AHBaseApplication.getContext()) || foldable) && (entity.height != 0 && entity.width != 0)) {
                int mScreenWidth = ScreenUtils.getScreenWidth(AHBaseApplication.getContext());
                int mScreenHeight = ScreenUtils.getScreenHeight(AHBaseApplication.getContext());
                // Width over height is rounded half-up to two decimals, e.g. 720x1280 gives
                // 0.5625, which becomes 0.56.
                double videoUrlRatio = new BigDecimal((float) entity.width / entity.height).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                double screenRatio = new BigDecimal((float) mScreenWidth / mScreenHeight).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // Tall videos (ratio up to 0.6) also get their thumbnail views resized by
                // setVideoThumb2; wider ones keep the thumbnails as they are. In both cases the
                // player fills the activity's screen with aspect mode 0.
                if (videoUrlRatio <= 0.6) {
                    setVideoThumb2(videoBizView, entity.imgurl, entity.imgurl4x3, entity.id + "", imageInfo, videoUrlRatio);
                    ViewGroup.LayoutParams params = videoBizView.getLayoutParams();
                    params.height = ScreenUtils.getScreenHeight(mActivity);
                    params.width = ScreenUtils.getScreenWidth(mActivity);
                    videoBizView.setRatio(mScreenHeight, mScreenWidth);
                    videoBizView.setLayoutParams(params);
                    videoBizView.setVideoAspectRatio(0);
                } else {
                    ViewGroup.LayoutParams params = videoBizView.getLayoutParams();
                    params.height = ScreenUtils.getScreenHeight(mActivity);
                    params.width = ScreenUtils.getScreenWidth(mActivity);
                    videoBizView.setLayoutParams(params);

                    videoBizView.setRatio(ScreenUtils.getScreenHeight(mActivity), ScreenUtils.getScreenWidth(mActivity));
                    videoBizView.setVideoAspectRatio(0);
                }
                // Only the first qualifying bind builds the rotate helper. Its listener reads the
                // entity field at rotation time, so later binds are still honoured, and the
                // dimension check skips items whose size is unknown.
                if (mScreenRotateHelper == null) {
                final AHScreenRotateHelper ahScreenRotateHelper = new AHScreenRotateHelper(AHBaseApplication.getContext());
                mScreenRotateHelper = ahScreenRotateHelper;
                ahScreenRotateHelper.setRotateListener(new AHScreenRotateHelper.ScreenRotateListener() {
                    @Override
                    public boolean onScreenRotate(Configuration newConfig) {
                        SmallVideoEntity current = SmallVideoPlayViewHolder.this.entity;
                        if (current != null && current.height != 0 && current.width != 0) {
                            setPadRotateView(videoBizView, current);
                        }
                        return false;
                    }
                });

                // The rotate helper starts listening once the container is attached to a window.
                // Each rotation then reapplies the pad layout for the entity currently bound.
                vVideoContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // The helper starts listening on every attach; nothing is done on detach.
                        if (ahScreenRotateHelper != null) {
                            ahScreenRotateHelper.start();
                        }
                    }
                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        if (ahScreenRotateHelper != null) {
                        }

                    }
                });
                }
            }else {
                // Phone path: thumbnails are set without resizing, and the first frame is decoded
                // at the size from getDisplayImageOptions.
                setVideoThumb(videoBizView, entity.imgurl,entity.imgurl4x3, entity.id + "", imageInfo, entity);
                // 设置首帧图
                AHResizeOptions ahResizeOptions = getDisplayImageOptions();
                videoBizView.setFirstFrame_V2(entity.imgurl, imageInfo,ahResizeOptions);
                // Landscape sources fit their first frame inside the view; portrait sources keep
                // the view's existing scale type.
                if (entity.width > entity.height) {
                    videoBizView.setFirstFrameImageViewScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                // 设置ratio
                videoBizView.setVideoAspectRatio(0);
                if (entity.height != 0 && entity.width != 0) {
                    int mScreenWidth = ScreenUtils.getScreenWidth(AHBaseApplication.getContext());
                    int mScreenHeight = ScreenUtils.getScreenHeight(AHBaseApplication.getContext());
                    double videoUrlRatio = new BigDecimal((float) entity.width / entity.height).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    double screenRatio = new BigDecimal((float) mScreenWidth / mScreenHeight).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (Double.compare(videoUrlRatio, screenRatio) < 0) { // 小于屏幕ratio
                        videoBizView.setVideoAspectRatio(1);
                    } else if (Double.compare(videoUrlRatio, screenRatio) > 0) { // 大于屏幕ratio时区分横屏还是竖屏
                        if (entity.width < entity.height) { // 宽小于高为 竖屏
                            // Exact equality works because 0.75 is exactly representable and the
                            // value has already been rounded to two places.
                            if(videoUrlRatio == 0.75){
                                videoBizView.setVideoAspectRatio(0);
                            } else {
                                videoBizView.setVideoAspectRatio(1);
                            }
                        } else { // 横屏
                            videoBizView.setVideoAspectRatio(0);
                        }
                    }
                }
            }
            // Playback data is pushed last, after the thumbnails and layout for this entity are in
            // place.
            setVideoPlayInfo(entity);
        }
    }

    private void showStatusAction(boolean isPlay) {
        // Passing true hides the status overlay; passing false shows it.
        if (isPlay) {
            vPlayStatusstatus.setVisibility(View.GONE);
        } else {
            vPlayStatusstatus.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns null for an empty url. Otherwise it looks up the url's file in the picture cache and
     * decodes it through the content resolver. Any exception in the lookup or the decode also
     * gives null, which callers treat as no cached thumbnail.
     */
    private Bitmap getThumbImage(String imgurl4x3) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imgurl4x3)) {
            try {
                File cacheFile = AHPictureHelper.getInstance().getFromCache(imgurl4x3);
                Uri uri = Uri.fromFile(cacheFile);
                bitmap = MediaStore.Images.Media.getBitmap(AHBaseApplication.getContext().getContentResolver(), uri);
            } catch (Exception e) {

            }
        }

        return bitmap;
    }

    /**
     * Sizes the thumbnail views of the completion, initial and loading layouts from the ratio.
     * Above 0.6 the width fills the screen and height is width divided by the ratio, e.g. 1080 at
     * 0.75 gives 1440. Otherwise the height fills the screen and width is height times the ratio,
     * e.g. 1920 at 0.50 gives 960.
     */
    private void setVideoThumb2(AHVideoBizView videoBizView, String imgurl, String imgurl4x3, String smallId, ImageInfo imageInfo, double videoUrlRatio) {
        if (videoBizView != null) {
            int width = ScreenUtils.getScreenWidth(AHBaseApplication.getContext());
            int height = ScreenUtils.getScreenHeight(AHBaseApplication.getContext());
            // ThumbImage
            if (videoBizView.getCompleteLayout() != null && videoBizView.getCompleteLayout() instanceof SmallVideoCommonView) {
                SmallVideoCommonView videoCompletionView = (SmallVideoCommonView) videoBizView.getCompleteLayout();
                // The old image is cleared before resizing so a recycled holder does not briefly
                // show the previous item.
                videoCompletionView.clearThumbImage();
                ViewGroup.LayoutParams layoutParams = videoCompletionView.getThumbImageView().getLayoutParams();
                if (videoUrlRatio > 0.6) {
                    layoutParams.width = width;
                    layoutParams.height = (int) (width / videoUrlRatio);
                } else {
                    layoutParams.width = (int) (height * videoUrlRatio);
                    layoutParams.height = height;
                }
                videoCompletionView.getThumbImageView().setLayoutParams(layoutParams);
                videoCompletionView.setThumbImage(imgurl, imageInfo, null);
            }
            if (videoBizView.getInitialLayout() != null && videoBizView.getInitialLayout() instanceof SmallVideoCommonView) {
                SmallVideoCommonView videoInitView = (SmallVideoCommonView) videoBizView.getInitialLayout();
                videoInitView.clearThumbImage();
                ViewGroup.LayoutParams layoutParams = videoInitView.getThumbImageView().getLayoutParams();
                if (videoUrlRatio > 0.6) {
                    layoutParams.width = width;
                    layoutParams.height = (int) (width / videoUrlRatio);
                } else {
                    layoutParams.width = (int) (height * videoUrlRatio);
                    layoutParams.height = height;
                }
                videoInitView.getThumbImageView().setLayoutParams(layoutParams);
                // For the item matching mSmallListClickId with a decodable cached imgurl4x3 file,
                // that bitmap is shown at once. Any other item loads imgurl asynchronously.
                if (!TextUtils.isEmpty(mSmallListClickId) && !TextUtils.isEmpty(smallId) && mSmallListClickId.equals(smallId) && getThumbImage(imgurl4x3) != null) {
                    videoInitView.setThumbBitmap(getThumbImage(imgurl4x3));
                } else {
                    videoInitView.setThumbImage(imgurl, imageInfo, new BitmapLoadListener() {
                        @Override
                        public void onSuccess(String s, Bitmap bitmap) {
                            // A loaded thumbnail records and posts a startup timestamp only when
                            // an assist is set and it says T8 is not needed.
                            if (startupRecordAssist != null && !startupRecordAssist.isNeedRecordT8()) {
                                StartupRecordHelper.recordTimestamp(182003, "t7");
                                StartupRecordHelper.postEvent(182003);
                            }

                        }

                        @Override
                        public void onFailure(String s, Throwable throwable) {

                        }
                    });
                }
            }
            if (videoBizView.getLoadingLayout() != null && videoBizView.getLoadingLayout() instanceof SmallVideoLoadingView) {
                SmallVideoLoadingView videoLoadingView = (SmallVideoLoadingView) videoBizView.getLoadingLayout();
                videoLoadingView.cleanr();
                ViewGroup.LayoutParams layoutParams = videoLoadingView.getvThumb().getLayoutParams();
                if (videoUrlRatio > 0.6) {
                    layoutParams.width = width;
                    layoutParams.height = (int) (width / videoUrlRatio);
                } else {
                    layoutParams.width = (int) (height * videoUrlRatio);
                    layoutParams.height = height;
                }
                videoLoadingView.getvThumb().setLayoutParams(layoutParams);
                try {
                    // The cached-bitmap shortcut is tried only when imgurl is non-empty and not
                    // yet in the picture cache. Cached or empty urls go straight to setThumbImage,
                    // and any exception leaves the loading thumbnail empty.
                    if (!TextUtils.isEmpty(imgurl) && AHPictureHelper.getInstance().getFromCache(imgurl) == null) {
                        if (!TextUtils.isEmpty(mSmallListClickId) && !TextUtils.isEmpty(smallId) && mSmallListClickId.equals(smallId) && getThumbImage(imgurl4x3) != null) {
                            videoLoadingView.setThumbBitmap(getThumbImage(imgurl4x3));
                        } else {
                            videoLoadingView.setThumbImage(imgurl, imageInfo);
                        }
                    } else {
                        videoLoadingView.setThumbImage(imgurl, imageInfo);
                    }
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * 设置缩略图
     *
     * @param videoBizView
     * @param entity
     */
    private void setVideoThumb(AHVideoBizView videoBizView,String imgurl,String imgurl4x3,String smallId, ImageInfo imageInfo,SmallVideoEntity entity) {
        // Fills the same three layouts as setVideoThumb2 but leaves their sizes alone. When the
        // entity is wider than tall, each thumbnail is set to FIT_CENTER; portrait entities keep
        // whatever scale type the view already has.
        if (videoBizView != null) {
            // ThumbImage
            if (videoBizView.getCompleteLayout() != null && videoBizView.getCompleteLayout() instanceof SmallVideoCommonView) {
                SmallVideoCommonView videoCompletionView = (SmallVideoCommonView) videoBizView.getCompleteLayout();
                videoCompletionView.clearThumbImage();
                if (entity.width > entity.height) {
                    videoCompletionView.getThumbImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                videoCompletionView.setThumbImage(imgurl, imageInfo, null);
            }
            if (videoBizView.getInitialLayout() != null && videoBizView.getInitialLayout() instanceof SmallVideoCommonView) {
                SmallVideoCommonView videoInitView = (SmallVideoCommonView) videoBizView.getInitialLayout();
                videoInitView.clearThumbImage();
                if (entity.width > entity.height) {
                    videoInitView.getThumbImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                // Same rule as in setVideoThumb2: a matching list id plus a decodable cached
                // imgurl4x3 file shows that bitmap directly, and otherwise imgurl is loaded with
                // the startup-recording listener.
                if (!TextUtils.isEmpty(mSmallListClickId)&& !TextUtils.isEmpty(smallId)&&mSmallListClickId.equals(smallId) && getThumbImage(imgurl4x3) != null) {
                    videoInitView.setThumbBitmap(getThumbImage(imgurl4x3));
                } else {
                    videoInitView.setThumbImage(imgurl, imageInfo, new BitmapLoadListener() {
                        @Override
                        public void onSuccess(String s, Bitmap bitmap) {
                            if (startupRecordAssist != null && !startupRecordAssist.isNeedRecordT8()) {
                                StartupRecordHelper.recordTimestamp(182003, "t7");
                                StartupRecordHelper.postEvent(182003);
                            }

                        }

                        @Override
                        public void onFailure(String s, Throwable throwable) {

                        }
                    });
                }

            }
            if (videoBizView.getLoadingLayout() != null && videoBizView.getLoadingLayout() instanceof SmallVideoLoadingView) {
                SmallVideoLoadingView videoLoadingView = (SmallVideoLoadingView) videoBizView.getLoadingLayout();
                videoLoadingView.cleanr();
                if (entity.width > entity.height) {
                    videoLoadingView.getvThumb().setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                try {
                    // As in setVideoThumb2, the cached bitmap is considered only when imgurl is
                    // not already in the picture cache; exceptions are swallowed.
                    if (!TextUtils.isEmpty(imgurl) && AHPictureHelper.getInstance().getFromCache(imgurl) == null) {
                        if (!TextUtils.isEmpty(mSmallListClickId)&& !TextUtils.isEmpty(smallId)&&mSmallListClickId.equals(smallId) && getThumbImage(imgurl4x3) != null) {
                            videoLoadingView.setThumbBitmap(getThumbImage(imgurl4x3));
                        } else {
                            videoLoadingView.setThumbImage(imgurl, imageInfo);
                        }
                    } else {
                        videoLoadingView.setThumbImage(imgurl, imageInfo);
                    }
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * 设置video信息
     *
     * @param entity
     */
    private void setVideoPlayInfo(SmallVideoEntity entity) {
        // Does nothing without a player or an entity.
        AHVideoBizView mADVideoLayout = getVideoView();
        if (mADVideoLayout == null || entity == null) {
            return;
        }

        // When the player already holds this url, for example a continued video, the data is not
        // reloaded, so playback keeps going without restarting.
        if (ContinuedPlayUtils.isEqualData(entity.videourl,mADVideoLayout.getCurrentVideoInfo())) {
            return;
        }

        // 初始化视频数据视频数据源
        VideoBizViewData videoData = new VideoBizViewData();

        // A single-entry list holds the url, with an id derived from the url by VideoPreloadUtils.
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setPlayurl(entity.videourl);
        videoInfo.setId(VideoPreloadUtils.generateVideoId(entity.videourl));

        ArrayList<VideoInfo> videoInfoList = new ArrayList<>();
        videoInfoList.add(videoInfo);

        videoData.setCopieslist(videoInfoList);
        mADVideoLayout.setVideoTitle(entity.title);
        String imgUrl = entity.imgurl;
        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity.sourceUrl);
        // The source url is set on the image info directly, in addition to passing it to the
        // factory.
        imageInfo.sourceurl = entity.sourceUrl;
        AHResizeOptions ahResizeOptions = getDisplayImageOptions();
        // The thumbnail is requested at the same decode size used for the first frame, and
        // initVideoViewData receives the same image info.
        mADVideoLayout.setThumbImageUrl_V2(imgUrl, imageInfo,ahResizeOptions);
        mADVideoLayout.initVideoViewData(videoData, imageInfo, true);
    }

    /**
     * Player operation callbacks: onClickPlay returns true, and the other overrides only pass
     * through to the base class.
     */
    public class OperateListener extends AbstractOperateListener {

        public String vId;

        @Override
        public boolean onClickPlay() {
            return true;
        }


        public void onClickClaritySwitch(VideoInfo videoInfo) {

        }

        @Override
        public boolean onChangeBottomContainerDisplay(boolean isShow) {
            return super.onChangeBottomContainerDisplay(isShow);
        }

        @Override
        public boolean onChangeTopContainerDisplay(boolean isShow) {
            return super.onChangeTopContainerDisplay(isShow);
        }

        @Override
        public void onVideoVolumeChange(int volumePercent) {
            super.onVideoVolumeChange(volumePercent);
        }
    }

    /**
     * Without a bridge this is always false, so startPlay never starts playback until
     * setFragmentBridge has been called.
     */
    private boolean isShow() {
        return fragmentBridge != null && fragmentBridge.isVisibleToUser();
    }

    /**
     * When playing, the status overlay is shown and a stop click is reported with the entity id
     * before playToggle stops playback. When paused, only playToggle runs, which starts playback
     * if the page is visible.
     */
    private void responseClick() {
        if (videoPlayHelper != null) {
            if (videoPlayHelper.isPlay()) {
                showStatusAction(!videoPlayHelper.isPlay());
            }
            if (entity != null && videoPlayHelper.isPlay()) {
                PVArticleVideoUtils.SmallVideoPraiseStopClick(String.valueOf(entity.id));
            }
            playToggle();
        }
    }

    /**
     * 响应双击事件
     */
    private void responseDoubleClick(MotionEvent e) {
        // Raw coordinates are screen-relative, not relative to this row.
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();
        // The first idle animation view takes the tap and the second is tried next. When both are
        // busy, the third is restarted even if it is still running, so rapid taps reuse it.
        if (!lottieAnimationView.isAnimating()) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.setAnimation("smallvideo/praise.json", LottieAnimationView.CacheStrategy.Weak);
            lottieAnimationView.cancelAnimation();
            // Cancelling before playing restarts the animation from its start.
            lottieAnimationView.playAnimation();

            moveAnimationImg(x, y, lottieAnimationView);
        } else {
            if (!lottieAnimationView2.isAnimating()) {
                lottieAnimationView2.setVisibility(View.VISIBLE);
                lottieAnimationView2.setAnimation("smallvideo/praise.json", LottieAnimationView.CacheStrategy.Weak);
                lottieAnimationView2.cancelAnimation();
                lottieAnimationView2.playAnimation();
                moveAnimationImg(x, y, lottieAnimationView2);
            } else {
                lottieAnimationView3.setVisibility(View.VISIBLE);
                lottieAnimationView3.setAnimation("smallvideo/praise.json", LottieAnimationView.CacheStrategy.Weak);
                lottieAnimationView3.cancelAnimation();
                lottieAnimationView3.playAnimation();
                moveAnimationImg(x, y, lottieAnimationView3);
            }
        }
        // The bridge hears about every double tap, whichever animation view handled it.
        if (fragmentBridge != null) {
            fragmentBridge.notifyDoubleTap();
        }
    }

    private void setAnimation() {
        MomentsDashBoardAnimation.startLikeAnimation(vAnimationImg, vAnimationMask);
    }

    private void moveAnimationImg(int x, int y, LottieAnimationView lottieAnimationView) {
        // Centres the view on the touch using its current measured size, then moves it 150 px up
        // and 100 px left. A 300x300 view tapped at (540, 960) gets top 660 and left 290. Before
        // the first layout the size is 0, so only the fixed offsets apply.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) lottieAnimationView.getLayoutParams();
        lp.topMargin = y - lottieAnimationView.getHeight() / 2 - 150;
        lp.leftMargin = x - lottieAnimationView.getWidth() / 2 - 100;
        lottieAnimationView.setLayoutParams(lp);
    }

    /**
     * Stops and hides all three like animations.
     */
    public void clearLottieAnimationView() {
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }
        if (lottieAnimationView2 != null) {
            lottieAnimationView2.cancelAnimation();
            lottieAnimationView2.setVisibility(View.GONE);
        }
        if (lottieAnimationView3 != null) {
            lottieAnimationView3.cancelAnimation();
            lottieAnimationView3.setVisibility(View.GONE);
        }

    }

    private void playToggle() {
        if (videoPlayHelper != null) {
            // The new state is the inverse of the current one, so a playing video is stopped and a
            // stopped video goes through startPlay and its visibility check.
            boolean isPlay = !videoPlayHelper.isPlay();
            if (isPlay) {
                startPlay();
            } else {
                stopPlay();
            }
        }
    }

    /**
     * 外部的开始播放
     */
    public void startVideo() {
        // Unlike playToggle, this only ever starts playback and leaves a playing video alone.
        if (videoPlayHelper != null) {
            if (!videoPlayHelper.isPlay()) {
                startPlay();
            }
        }
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        if (videoPlayHelper != null) {
            // When the page is not visible, nothing happens and the status overlay stays as it is.
            if (isShow()) {
                videoPlayHelper.play();
                vPlayStatusstatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (videoPlayHelper != null) {
            // Stops regardless of visibility and always shows the status overlay.
            videoPlayHelper.stop();
            vPlayStatusstatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 释放视频
     */
    public void release() {
        if (videoPlayHelper != null) {
            // Release goes to the helper; the helper field stays non-null, so ensureInitPlayView
            // will not build a new player afterwards.
            videoPlayHelper.release();
        }
    }

    public void setStartupRecordAssist(SmallVideoPlayStateListener.StartupRecordAssist startupRecordAssist) {
        this.startupRecordAssist = startupRecordAssist;
    }


    /**
     * Recomputes the pad layout after a rotation. It relies on entity.width and entity.height
     * being non-zero, since the rotate listener calls it only in that case. With a zero
     * height the float division gives Infinity, which BigDecimal rejects.
     */
    public void setPadRotateView(AHVideoBizView videoBizView, SmallVideoEntity entity) {
        // Repeats bindData's pad split, using the activity's current screen size after rotation. A
        // ratio up to 0.6 also resizes the thumbnails through setVideoThumb2; both branches fill
        // the screen with aspect mode 0.
        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity.sourceUrl);
        double videoUrlRatio = new BigDecimal((float) entity.width / entity.height).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (videoUrlRatio <= 0.6) {
            setVideoThumb2(videoBizView, entity.imgurl, entity.imgurl4x3, entity.id + "", imageInfo, videoUrlRatio);
            ViewGroup.LayoutParams params = videoBizView.getLayoutParams();
            params.height = ScreenUtils.getScreenHeight(mActivity);
            params.width = ScreenUtils.getScreenWidth(mActivity);
            videoBizView.setRatio(ScreenUtils.getScreenHeight(mActivity), ScreenUtils.getScreenWidth(mActivity));
            videoBizView.setLayoutParams(params);
            videoBizView.setVideoAspectRatio(0);
        } else {
            ViewGroup.LayoutParams params = videoBizView.getLayoutParams();
            params.height = ScreenUtils.getScreenHeight(mActivity);
            params.width = ScreenUtils.getScreenWidth(mActivity);
            videoBizView.setLayoutParams(params);

            videoBizView.setRatio(ScreenUtils.getScreenHeight(mActivity), ScreenUtils.getScreenWidth(mActivity));
            videoBizView.setVideoAspectRatio(0);
        }
    }
    private AHResizeOptions getDisplayImageOptions (){
        // Decode size for first frames and thumbnails: screen width by screen height minus a 44 dp
        // title bar, and on all-screen devices minus the status bar as well. On a 1080x2340 screen
        // at density 3 with an 80 px status bar, that gives 1080x2128, or 1080x2208 without the
        // status bar.
        int appBarHeight = AppBarThemeHelper.getStatusBarHeight(AHBaseApplication.getContext());
        int title = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(),44f);
        AHResizeOptions displayImageOptions = null;
        int play = ScreenUtils.getScreenWidth(AHBaseApplication.getContext());
        int height;
        if (isAllScreenDevice){
            height = ScreenUtil.getScreenHeight(AHBaseApplication.getContext())-appBarHeight-title;
        }else {
            height = ScreenUtil.getScreenHeight(AHBaseApplication.getContext())-title;
        }

        displayImageOptions =  AHResizeOptions.forDimensions(play,height);
        return displayImageOptions;
    }

    /**
     * item底部点击交互接口回调
     */
    public interface SmallVideoItemBottomClick {
        /**
         * Called from a bottom-bar click, which exists only on devices without an all-screen
         * display, with the entity taken from the bar's tag.
         */
        void onclick(SmallVideoEntity entity);

        /**
         * Returning true consumes a single tap on the video so that playback is not toggled.
         */
        boolean onSingleClick();

        /**
         * Called on a long press with the entity read from the container tag.
         */
        void onLongClick(SmallVideoEntity entity);
    }

    /**
     * Page-level hooks: a true result from tryCancelMomentsGuideAnimation consumes a single tap,
     * isVisibleToUser gates startPlay, and notifyDoubleTap follows each double-tap animation.
     */
    public interface FragmentBridge {
        void notifyDoubleTap();

        boolean tryCancelMomentsGuideAnimation();

        boolean isVisibleToUser();
    }

}
