/*
 * Shows a video advert in a VideoBizCardView_V2 wrapped in a FrameLayout, binding title, video,
 * cover and footer through the view hooks of AdvertItemLayoutBaseHolder. getCustomView builds the
 * card, and when supportMutePlay is on it also installs the Mute* state layouts and a touch
 * interceptor. getVideoView then registers either the mute listeners or a plain play listener that
 * goes through ArticlePlayManager, so supportMutePlay and pageType must be set before those hooks
 * run. Pauses and completions of adverts whose areaid is in the first-page lists are reported with
 * series ids and creative id. Clicks pass a one-second guard kept as a tag on the video view.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.util.AdvertDateUtil;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.VideoConstant;
import com.calbedor.main.article.play.listener.AdvertMuteOperateListener;
import com.calbedor.main.article.play.listener.AdvertMutePlayStateListener;
import com.calbedor.main.article.play.listener.MutePlayOnScrollListener;
import com.calbedor.main.article.play.view.MuteVideoCompleteView;
import com.calbedor.main.article.play.view.MuteVideoErrorView;
import com.calbedor.main.article.play.view.MuteVideoInitialView;
import com.calbedor.main.article.play.view.MuteVideoLoadingView;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.ImageDisplayUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;

public class AdvertVideoCardHolder extends AdvertItemLayoutBaseHolder {
    private static final String TAG = AdvertVideoCardHolder.class.getSimpleName();
    public VideoBizCardView_V2 mVideoCardView;
    private VideoBizCardView_V2.VideoCardViewHolder_V2 mHolder;
    /**
     * Set only by the two-argument constructor and read once, when getCustomView creates the card.
     */
    private boolean isSupportFullVideoSize = false;
    //容器布局
    private FrameLayout mLayout;
    private boolean mIsFirstPage;
    /**
     * Read in getCustomView to decide on the state layouts and interceptor, and in getVideoView to
     * choose the listeners, so setSupportMutePlay must be called before the card is built.
     */
    private boolean supportMutePlay = true;
    //页面类型
    private int pageType = VideoConstant.PageType.PAGE_TYPE_FIRST;

    public AdvertVideoCardHolder(Context context) {
        super(context);
    }

    public AdvertVideoCardHolder(Context context, boolean supportFullVideoSize) {
        super(context);
        this.isSupportFullVideoSize = supportFullVideoSize;
    }

    /**
     * The value is copied into the mute listeners when getVideoView registers them. A later call
     * does not reach listeners that are already registered.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setSupportMutePlay(boolean supportMutePlay) {
        this.supportMutePlay = supportMutePlay;
    }

    @Override
    public void initView() {
        super.initView();
    }


    protected View getCustomView() {
        mLayout = new FrameLayout(mContext);
        mVideoCardView = new VideoBizCardView_V2(mContext, isSupportFullVideoSize);
        // The card is the only child of mLayout, and mLayout is what this hook returns.
        mLayout.addView(mVideoCardView);

        if (supportMutePlay) {
            inspectPlayStateLayout(mVideoCardView);

            mVideoCardView.setOnInterceptTouchEventListener(new VideoBizCardView_V2.OnInterceptTouchEventListener() {
                @Override
                public boolean onInterceptTouchEvent(MotionEvent ev) {
                    // Intercepts when auto play is on, the video is playing, the item is not a
                    // valid mute-play item, or playback has completed or failed. For example, a
                    // card in error first resets its video UI to the initial state and then
                    // intercepts. Only when none of these hold does the inherited
                    // onInterceptTouchEvent decide.
                    boolean isAutoPlay = ContinuedPlayUtils.isAutoPlay(PluginContext.getInstance().getContext());
                    boolean isPlaying = ContinuedPlayUtils.isPlaying(mVideoCardView.getVideoView());
                    boolean isValid = MutePlayOnScrollListener.isValidItem(mVideoCardView.getVideoView());
                    boolean isCompleted = ContinuedPlayUtils.isCompleted(mVideoCardView.getVideoView());
                    boolean isError = ContinuedPlayUtils.isError(mVideoCardView.getVideoView());

                    if (isError) {
                        mVideoCardView.getVideoView().changeUiToInitial();
                    }
                    boolean isInterceptTouchEvent = isAutoPlay || isPlaying || !isValid || isCompleted || isError;
                    boolean resuit = true;
                    if (isInterceptTouchEvent) {
                        LogUtil.i(TAG, "----------拦截广告视频的触摸事件");
                    } else {
                        resuit = super.onInterceptTouchEvent(ev);
                    }
                    return resuit;
                }
            });
        }
        // mHolder is assigned here, and bindData and the getXxxView hooks all use it, so they need
        // this method to have run.
        mHolder = mVideoCardView.getViewHolder();
        return mLayout;
    }

    /**
     * 防止快速重复点击，产生的多次向后台发送请求数据。
     */
    @Override
    protected void onClickView(View v, AdvertCommonPartBean advertCommonPartBean, boolean isNeedAddTopic) {
        // A click that comes within one second of the last accepted click on the same video view
        // is dropped.
        if (!isFastClick(mVideoCardView.getVideoView())) {
            super.onClickView(v, advertCommonPartBean, isNeedAddTopic);
        }
    }

    /**
     * The tag under activity_article_video_ad_jump_key holds the time of the last accepted click.
     * A click is fast when fewer than 1000 ms have passed, and only accepted clicks refresh the
     * tag. For example, after a click accepted at 5000, a click at 5600 gives 600 and is fast,
     * while one at 6200 gives 1200, is accepted and stores 6200. The first click and a null view
     * return false.
     */
    public static boolean isFastClick(AHVideoBizView videoBizView) {
        boolean isFastClick = false;
        if (null != videoBizView) {
            Object tagObj = videoBizView.getTag(R.id.activity_article_video_ad_jump_key);
            if (null != tagObj) {
                long lastJumpTimestamp = StringUtil.getLong(tagObj.toString(), -1);
                isFastClick = ((System.currentTimeMillis() - lastJumpTimestamp) < 1000);
                if (!isFastClick) {
                    videoBizView.setTag(R.id.activity_article_video_ad_jump_key, System.currentTimeMillis());
                }
            } else {
                videoBizView.setTag(R.id.activity_article_video_ad_jump_key, System.currentTimeMillis());
            }
        }
        return isFastClick;
    }

    @Override
    public void bindData(AdvertItemBean advertItemBean, int position) {
        // Clears the previous advert's state from the shared holder before the base class binds
        // the new bean.
        mHolder.resetAllViewState();
        super.bindData(advertItemBean, position);
    }

    /**
     * 设置背景
     */
    protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
        // No background is applied; the card itself is returned.
        return mVideoCardView;
    }

    /**
     * 设置标题
     */
    protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
        if (advertTitleBean != null) {
            // Nothing is set for a null bean, but the title view is still returned.
            mHolder.getTitle().setText(advertTitleBean.src);
        }
        return mHolder.getTitle();
    }

    /**
     * 设置视频的样式
     */
    protected View getVideoView(AdvertCommonPartBean advertVideoBean) {
        View videoView = null;
        if (advertVideoBean != null) {
            // addata and its img are read without null checks, so a non-null video bean requires
            // both to be present.
            AdvertUIBean addData = mAdvertItemBean.addata;
            String vId = advertVideoBean.src;
            LogUtil.i(TAG, "-------------getVideoView: id=>" + vId);
            // The bean's src becomes the video id of the MediaInfo; the other constructor
            // arguments are fixed.
            MediaInfo mediaInfo = new MediaInfo("", vId, true, 1, false, null);
            mVideoCardView.setVideoData(mediaInfo);

            AdvertCommonPartBean img = addData.img;

            if (supportMutePlay) {
                // The mute path registers state and operate listeners bound to this video id, and
                // sets the cover on each custom state layout.
                registerMutePlayListener(vId, mVideoCardView);
                setVideoThumb(mVideoCardView, img.src);

                //播放完成的条目重置为初始状态
                if (ContinuedPlayUtils.isCompleted(mVideoCardView.getVideoView())) {
                    mVideoCardView.getVideoView().changeUiToInitial();
                }

                //是否显示播放按钮
                AHVideoViewSetting videoViewSetting = mVideoCardView.getVideoView().getVideoViewSetting();

                // The bottom bar and centre start button are hidden; a null setting leaves them
                // unchanged.
                if (videoViewSetting != null) {
                    videoViewSetting.setIsShowBottomContainer(false);
                    videoViewSetting.setIsShowCenterStartButton(false);
                }

            } else {
                // Without mute play, the plain listener is registered and the cover URL is set
                // directly on the video view, with no resize options.
                registerPlayListener(mVideoCardView);
                mVideoCardView.getVideoView().setThumbImageUrl(img.src);
            }
            videoView = mHolder.getVideoView();
        }
        // Null when the video bean is null.
        return videoView;
    }


    protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {

        // 根据自定义规则标记该广告
        boolean isShowTag = false;
        // Uses the same first-page test as isFirstPage. The label is set unless the areaid is in
        // the lists and iconflag is not 1; for example, "3741_V1" with iconflag 0 gets no label.
        if (mAdvertItemBean != null && !TextUtils.isEmpty(mAdvertItemBean.areaid)) {
            mIsFirstPage = "3740_V1,3741_V1,3742_V1,3743_V1,3744_V1".contains(mAdvertItemBean.areaid)
                    || "3745_V1,3746_V1,3747_V1".contains(mAdvertItemBean.areaid);
            //广告条目是否显示
            if (!mIsFirstPage || (mAdvertItemBean.iconflag == 1 && mIsFirstPage)) {

                //底栏设置广告、设置颜色
                mHolder.getTag1().setText("广告");
                mHolder.getTag1().setTextColor(Color.parseColor("#7E8DA6"));
                //广告底栏是否可见
                isShowTag = true;
            }
        }


        if (advertAddInfoBean != null) {

            // An empty dspname or seriesname leaves its view untouched here; an empty pubtime
            // clears the date. Unlike the small-picture holder, pubtime is not gated by a
            // show-date flag.
            if (!TextUtils.isEmpty(advertAddInfoBean.dspname)) {
                mHolder.getCommentCount().setText(advertAddInfoBean.dspname);
                isShowTag = true;
            }

            if (!TextUtils.isEmpty(advertAddInfoBean.seriesname)) {
                mHolder.getSource().setText(advertAddInfoBean.seriesname);
                isShowTag = true;
            }

            if (!TextUtils.isEmpty(advertAddInfoBean.pubtime)) {
                String formatTime = AdvertDateUtil.formateDate(advertAddInfoBean.pubtime);
                mHolder.getMore().setText(formatTime);
                isShowTag = true;
            } else {
                mHolder.getMore().setText("");
            }
        }


        // 隐藏广告close图标
        mHolder.getIconImageView().setVisibility(View.GONE);
        LogUtil.e("ad_tips", "AdvertVideoCardHolder=isShowView:" + isShowTag);

        // The footer is shown only if the label or some info field was set. With a null info bean,
        // only the label counts.
        mHolder.showFooter(isShowTag, true);
    }

    private void registerPlayListener(VideoBizCardView_V2 videoCard) {
        if (videoCard != null) {
            // A first click on the start button hands the video to ArticlePlayManager.singlePlay
            // with argument 1, then returns the default handling's result.
            videoCard.getVideoView().setVideoPlayOperateListener(new AbstractOperateListener() {

                @Override
                public boolean onFirstClickStartButton() {
                    ArticlePlayManager.getInstance().singlePlay(videoCard.getVideoView(), 1);
                    return super.onFirstClickStartButton();
                }

            });
            videoCard.getVideoView().registerPlayBizStateListener(new AbstractPlayStateListener() {
                // On completion the view is switched with trySwitchBigAndSmall(false) and reported
                // in the same way as a pause.
                public void playComplete() {
                    videoCard.getVideoView().trySwitchBigAndSmall(false);
                    videoPauseReport();
                }

                @Override
                public void onPause() {
                    super.onPause();
                    videoPauseReport();
                }
            });
        }

    }

    private boolean isFirstPage() {
        // The same areaid substring test that setAddInfoView and videoPauseReport write out
        // inline.
        return mAdvertItemBean != null && !TextUtils.isEmpty(mAdvertItemBean.areaid)
                && ("3740_V1,3741_V1,3742_V1,3743_V1,3744_V1".contains(mAdvertItemBean.areaid)
                || "3745_V1,3746_V1,3747_V1".contains(mAdvertItemBean.areaid));
    }

    /**
     * 暂停播放上报
     */
    private void videoPauseReport() {

        // Only first-page adverts are reported. seriesidlist falls back to an empty string when
        // addata, info or the list is missing, and creativeid is passed as it is.
        if (mAdvertItemBean != null && !TextUtils.isEmpty(mAdvertItemBean.areaid) && ("3740_V1,3741_V1,3742_V1,3743_V1,3744_V1".contains(mAdvertItemBean.areaid) || "3745_V1,3746_V1,3747_V1".contains(mAdvertItemBean.areaid))) {
            String seriesidlist = "";
            if (mAdvertItemBean.addata != null && mAdvertItemBean.addata.info != null && !TextUtils.isEmpty(mAdvertItemBean.addata.info.seriesidlist)) {
                seriesidlist = mAdvertItemBean.addata.info.seriesidlist;
            }
            PVNewDataHomeUtil.pvVideoPause(seriesidlist, mAdvertItemBean.creativeid);
        }
    }

    private void registerMutePlayListener(String vid, VideoBizCardView_V2 videoCard) {
        if (videoCard != null) {

            // Removes every progress-change listener the view holds, so listeners from an earlier
            // bind of this card do not stay attached.
            videoCard.getVideoView().unregisterProgressChangeListenerAll();

            AdvertMutePlayStateListener playStateListener = new AdvertMutePlayStateListener(vid, videoCard);

            // pageType is copied into both listeners at this point.
            playStateListener.setPageType(pageType);
            videoCard.getVideoView().registerPlayBizStateListener(playStateListener);

            AdvertMuteOperateListener operateListener = new AdvertMuteOperateListener(vid, videoCard);
            operateListener.setPageType(pageType);
            videoCard.getVideoView().setVideoPlayOperateListener(operateListener);

            // Pauses seen by the mute state listener end in the same pause report as the plain
            // path.
            playStateListener.setVideoListener(new AdvertMutePlayStateListener.onVideoPauseListener() {
                @Override
                public void onPause() {
                    videoPauseReport();
                }
            });
        }
    }

    /**
     * 自定义播放器状态layout。
     */
    private void inspectPlayStateLayout(VideoBizCardView_V2 videoCard) {
        if (videoCard != null) {
            AHVideoBizView videoBizView = videoCard.getVideoView();
            IVideoCompleteView completeView = videoBizView.getCompleteLayout();
            // The complete layout acts as the marker: if it is already a MuteVideoCompleteView,
            // none of the four layouts is replaced, so repeated calls install them only once.
            if (completeView == null || !(completeView instanceof MuteVideoCompleteView)) {
                // All four state views are built with the video view's host context.
                Context context = videoBizView.getHostContext();
                videoBizView.setCompleteLayout(new MuteVideoCompleteView(context));
                videoBizView.setLoadFailLayout(new MuteVideoErrorView(context));
                videoBizView.setLoadingLayout(new MuteVideoLoadingView(context));
                videoBizView.setInitialLayout(new MuteVideoInitialView(context));
            }
        }
    }

    private void setVideoThumb(VideoBizCardView_V2 videoCard, String imageUrl) {
        if (videoCard != null) {
            AHVideoBizView videoBizView = videoCard.getVideoView();
            //设置封面
            int[] data = ImageDisplayUtils.getCommonScreenImgWidthAndHeight(0.56f, 40);
            //控制缩放比例
            AHResizeOptions displayImageOptions = AHResizeOptions.forDimensions(data[0], data[1]);
            // The resize options built from the two values returned by ImageDisplayUtils apply to
            // every Mute* layout. A complete layout of another type falls back to
            // setCompleteThumbImageUrl_V2 with the same options.
            if (videoBizView.getCompleteLayout() != null && videoBizView.getCompleteLayout() instanceof MuteVideoCompleteView) {
                MuteVideoCompleteView muteVideoCompleteView = (MuteVideoCompleteView) videoBizView.getCompleteLayout();
                muteVideoCompleteView.setThumbImage(imageUrl, null, displayImageOptions);
            } else {
                videoBizView.setCompleteThumbImageUrl_V2(imageUrl, null, displayImageOptions);
            }

            // The error and initial layouts also get the play icon. An error layout of another
            // type gets no cover.
            if (videoBizView.getLoadFailLayout() != null && videoBizView.getLoadFailLayout() instanceof MuteVideoErrorView) {
                MuteVideoErrorView muteVideoErrorView = (MuteVideoErrorView) videoBizView.getLoadFailLayout();
                muteVideoErrorView.setThumbImage(imageUrl, "", null, displayImageOptions);
                muteVideoErrorView.setPlayIcon(R.drawable.icon_video_play_selector);
            }

            if (videoBizView.getInitialLayout() != null && videoBizView.getInitialLayout() instanceof MuteVideoInitialView) {
                MuteVideoInitialView muteVideoInitialView = (MuteVideoInitialView) videoBizView.getInitialLayout();
                muteVideoInitialView.setThumbImage(imageUrl, null, displayImageOptions);
                muteVideoInitialView.setPlayIcon(R.drawable.icon_video_play_selector);
            } else {
                // An initial layout of another type gets only the URL, without resize options.
                videoBizView.setInitialThumbImageUrl(imageUrl);
            }

            // A loading layout that is not a MuteVideoLoadingView gets no cover.
            if (videoBizView.getLoadingLayout() != null && videoBizView.getLoadingLayout() instanceof MuteVideoLoadingView) {
                MuteVideoLoadingView muteVideoLoadingView = (MuteVideoLoadingView) videoBizView.getLoadingLayout();
                muteVideoLoadingView.setThumbImage(imageUrl, null, displayImageOptions);
            }


        }
    }

    @Override
    public void setStyle(int style) {
        // mVideoCardView exists only after getCustomView has run.
        mVideoCardView.setStyle(style);
    }

    @Override
    protected void onViewClicked(View view, String tag) {
        super.onViewClicked(view, tag);
        //文章流点击上报
        if (mAdvertItemBean != null) {
            // Runs after the base click handling; posindex is turned into a string by
            // concatenation.
            PVNewDataHomeUtil.pvAdvertClick(mAdvertItemBean.areaid, "" + mAdvertItemBean.posindex);
        }
    }
}
