/*
 * Shows a full-screen video advert taken from the activity intent's "videoAd" extra, plays it in
 * quiet mode with a five-second countdown, then shrinks it toward a target rectangle and finishes
 * the activity. onCreate reads the bean, and onActivityCreated either builds the views or finishes
 * at once. An inner holder attached to AdvertView routes initView and bindData into initHolderView
 * and initHolderData, which configure the player, lay out the background from the shared manager's
 * bitmap cache and start playback. The first positive progress callback starts timeRunnable on
 * mHandler; reaching zero runs startQuitAnimation, whose end calls onBackPressed. onCreate and
 * onCreateView build AspectJ join points so tracer and UI-injector advice run around them.
 */
package com.calbedor.main.article.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.homepage.HomeVideoAdShowManager;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.callback.IShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoBizViewData;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.AHVideoBizViewFather;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.uianalysis.AHUIInjector;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 首页视频广告fragment
 */

public class ArticleHomeVideoAdFragment extends BaseFragment implements View.OnClickListener {

    /** AspectJ织入点 **/
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    /** 根布局 **/
    private RelativeLayout rootLayout;
    /** 视频广告 **/
    private AdvertView advertView;
    /** 视频 **/
    private AHVideoBizView videoBizView;
    private AHVideoBizViewFather videoBizViewFather;
    private ImageView closeImg;
    private HomeVideoAdvertHolder advertHolder;

    /** holder-视频控件 **/
    private AHPictureView bgImg;
    private TextView countdownTip;
    private TextView mAdLabel;
    private AdvertItemBean itemBean;
    /**
     * Handler bound to the thread that constructs the fragment; it drives timeRunnable's
     * one-second ticks and is cleared in onBackPressed.
     */
    private Handler mHandler = new Handler();
    /**
     * Seconds left on the countdown; ticks show 5, 4, 3, 2, 1 one second apart, and the tick that
     * finds 0 starts the exit animation.
     */
    private int time = 5;
    /**
     * Lets only the first positive progress callback start the countdown, so it is not posted
     * again on every progress update.
     */
    private boolean isFirstPlay = true;

    static {
        initJoinPointParts();
    }

    /**
     * Runs once from the static initializer, before any instance exists; each static part
     * describes the public signature of onCreate or onCreateView, so makeJP in those methods can
     * build a join point for the advice.
     */
    private static void initJoinPointParts() {
        Factory factory = new Factory("ArticleHomeVideoAdFragment.java", ArticleHomeVideoAdFragment.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.fragment.ArticleHomeVideoAdFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"), 86);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.main.article.fragment.ArticleHomeVideoAdFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 95);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        // The tracer advice runs before the fragment's own creation work and receives the join
        // point carrying the saved state.
        VisitPathTracer.aspectOf().onFragmentCreateBefore(joinPoint);
        super.onCreate(savedInstanceState);
        Intent mIntent = this.getActivity().getIntent();
        if (mIntent != null) {
            // If this yields null, itemBean stays null and onActivityCreated finishes the activity
            // without building any views.
            itemBean = (AdvertItemBean) mIntent.getSerializableExtra("videoAd");
        }
    }

    static final View onCreateViewBody(ArticleHomeVideoAdFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.home_video_ad_fragment, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 通过AHUIInjector环绕执行真正的布局加载
        JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // The order of this array is the contract with OnCreateViewClosure.run, which reads
        // indices 0 to 4 back in the same order; the injector's around advice decides when the
        // real inflation runs.
        Object[] closureState = {this, inflater, container, savedInstanceState, joinPoint};
        return injector.aroundAllFragmentCreateView(new OnCreateViewClosure(closureState).linkClosureAndJoinPoint(69648));
    }

    public void onSkinChangedFragment() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (itemBean != null) {
            init();
        } else {
            // videoBizView is still null on this path, so onBackPressed only dismisses the popup,
            // clears callbacks and finishes.
            onBackPressed(true);
        }
    }

    private void reportClosePv(){
        // itemBean and addata are assumed non-null; this runs only from initRootView, which is
        // reached only when itemBean is set.
        AdvertAddInfoBean infoBean = itemBean.addata.info;
        if(infoBean != null && !TextUtils.isEmpty(infoBean.closepvurl)){
            AdvertReporter.sendReportOnce(infoBean.closepvurl);
        }
    }

    private void startQuitAnimation(){

        // values[0] is the target top y in window coordinates and values[1] the target height; a
        // missing or shorter array means no target, so the activity closes without animating.
        int[] values = HomeVideoAdShowManager.getInstance().getAnimationValue();
        if(values == null || values.length < 2){
            onBackPressed(true);
            return;
        }

        int height = advertView.getHeight();

        // 获得高度变更系数
        float scaleY = values[1] * 1.0f / height;

        int[] advertInWindow = new int[2];
        advertView.getLocationInWindow(advertInWindow);
        // Scaling uses the view's default centre pivot, so shrinking moves the top edge down by
        // disY, and subtracting it lands the top at values[0]. Example: height 1000, target {300,
        // 400} and current top 200 give scaleY 0.4, disY 300 and translationY 300-200-300 = -200,
        // so the scaled top ends at 200+300-200 = 300.
        int disY = (height - values[1])/2;
        // 目标y坐标减去当前位置及缩放带来的偏移
        float translationY = values[0] - advertInWindow[1] - disY;

        // scaleX stays at 1, so only height and position change while the view fades out over 500
        // ms.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1f);
        PropertyValuesHolder scaleY2 = PropertyValuesHolder.ofFloat("scaleY", 1f, scaleY);
        PropertyValuesHolder translationY2 = PropertyValuesHolder.ofFloat("translationY",0f,translationY);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",1f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(advertView, translationY2, scaleY2, scaleX, alpha);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Clearing the background and hiding the close button at the start lets the page
                // behind show while the advert shrinks; playback is stopped so it does not run
                // during the fade.
                rootLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
                closeImg.setVisibility(View.GONE);

                if (videoBizView.isPlay())
                    videoBizView.stopPlay();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onBackPressed(true);
            }
        });

        animator.start();
    }
    /**
     * Shared exit path for the close button, the end of the quit animation, a missing bean and
     * advert clicks. releaseMemory true resets the video view; false, used when leaving for the
     * landing page, only stops playback. Removing timeRunnable first keeps a pending tick from
     * starting the animation after exit.
     */
    public void onBackPressed(boolean releaseMemory) {
        PopHelper.requestDismiss(21);
        mHandler.removeCallbacks(timeRunnable);
        if (videoBizView != null) {
            videoBizView.unregisterProgressChangeListenerAll();
            if (releaseMemory) {
                videoBizView.resetVideoView();
            } else {
                videoBizView.stopPlay();
            }

        }
        // Skips finish when the fragment is detached or the activity is already finishing.
        if (!isActivityFinishing()) {
            getActivity().finish();
        }
    }

    private void init(){
        initRootView();
    }

    private void initRootView(){
        // getView is non-null here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        rootLayout = (RelativeLayout) getView().findViewById(R.id.root_layout);
        closeImg = (ImageView) getView().findViewById(R.id.ad_close);
        advertView = (AdvertView) getView().findViewById(R.id.video_container);
        // The holder is attached before bindData because binding fills bgImg, videoBizView and the
        // other views that the holder's initView looks up.
        initAdvertHolder();

        closeImg.setOnClickListener(this);
        advertView.bindData(itemBean);
        reportClosePv();
    }

    /**指定view并绑定holder**/
    private void initAdvertHolder(){
        advertHolder = new HomeVideoAdvertHolder(getActivity());
        advertView.setViewHolderWithInit(advertHolder);
    }
    /**
     * Routes AdvertView's holder callbacks back into the fragment: initView finds and configures
     * the views in home_video_ad_layout, and bindData loads the image and video for the bound
     * bean.
     */
    class HomeVideoAdvertHolder extends AdvertItemLayoutBaseHolder {
        public HomeVideoAdvertHolder(Context context) {
            super(context);
        }

        protected Integer getLayoutID() {
            return R.layout.home_video_ad_layout;
        }

        @Override
        public void initView() {
            super.initView();
            initHolderView(getRootView());
        }

        @Override
        public void bindData(AdvertItemBean itemBean, int positionContainer) {
            super.bindData(itemBean, positionContainer);
            initHolderData(itemBean);
        }
    }
    /**
     * Results land in fragment fields, so timeRunnable, startQuitAnimation and onBackPressed act
     * on these same views.
     */
    private void initHolderView(View view){
        bgImg = (AHPictureView) view.findViewById(R.id.bg_img);
        countdownTip = (TextView) view.findViewById(R.id.countdown_tip);
        mAdLabel = (TextView) view.findViewById(R.id.home_video_ad_lable);
        // Stays hidden until the first countdown tick makes it visible.
        countdownTip.setVisibility(View.GONE);
        bgImg.setOnClickListener(this);
        videoBizView = (AHVideoBizView) view.findViewById(R.id.video_view);
        videoBizView.setHostContext(getActivity());
        videoBizViewFather = (AHVideoBizViewFather) view.findViewById(R.id.ahvideobizviewfather);
        videoBizView.resetVideoView();
        videoBizView.setQuietPlayMode(true);
        videoBizView.initVideoViewSetting(new AHVideoViewSetting()
                .setIsShowCenterStartButton(false)
                .setIsShowTitleText(false)
                .setIsShowBottomContainer(false)
                .setIsShowAlongProgressBar(false)
                .setIsShowBottomPlayButton(false)
                .setIsShowVideoDefinitionView(false)
                .setIsFastForwardAndRewind(false)
                .setIsShowCenterStartButton(false)
                .setIsShowAlongProgressBar(false));
        View videoContainer = videoBizView.getVideoViewContainer();
        if (videoContainer != null) {
            videoContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        // Loading and failure states show blank views instead of the player's usual loading or
        // error content.
        videoBizView.setLoadingLayout(new EmptyVideoLayout(getActivity()));
        videoBizView.setLoadFailLayout(new EmptyVideoLayout(getActivity()));
        videoBizView.setInterceptTouchEvent(true);
        videoBizView.setLoopPlay(false);
        videoBizView.setRatio(360f, 265f);
        videoBizView.setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
            public boolean onInterceptAlert() {
                return false;
            }
        });

        videoBizView.setCacheVideo(true);
        videoBizView.setShowVideo234GAlertCallback(new IShowVideo234GAlertCallback() {
            public boolean onInterceptAlert() {
                return true;
            }

            public void confirm() {

            }

            public void cancel() {

            }
        });

        videoBizView.unregisterProgressChangeListenerAll();
        videoBizView.registerPlayBizStateListener(new AbstractPlayStateListener() {
            @Override
            public void onChangeProgressBarProgress(int position) {
                super.onChangeProgressBarProgress(position);
                if (position > 0 && isFirstPlay) {
                    mHandler.post(timeRunnable);
                    isFirstPlay = false;
                }

                // Stops playback once past 99 percent; with a max of 1000, position 991 gives
                // 0.991 and stops.
                float per = position/(float)videoBizView.getProgressBarMax();
                if (per > 0.99) {
                    videoBizView.stopPlay();
                }
            }
        });

        videoBizView.setVideoAspectRatio(1);
        videoBizView.setOnClickListener(this);
    }

    private void initHolderData(AdvertItemBean mCurrentAdItem){
        // Screen height below the status bar, used for the top margin when a cached bitmap is
        // shown.
        int totalHeight = ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.getStatusBarHeight(getActivity());
        ImageInfo imageInfo = new ImageInfo();
        Bitmap bitmap = HomeVideoAdShowManager.getInstance().cacheMap.get(mCurrentAdItem.addata.imgextend.src);
        if(bitmap != null){

            int width = ScreenUtils.getScreenWidth(getActivity());
            // Sizes the background to a 1125:1360 width-to-height ratio; for example, a 1080 px
            // wide screen gives 1080*1360/1125 = 1305 px.
            int height = (int) (width *1360 * 1.0f /1125);
            RelativeLayout.LayoutParams bgLp = (RelativeLayout.LayoutParams) bgImg.getLayoutParams();
            bgLp.width = width;
            bgLp.height = height;
            bgImg.setLayoutParams(bgLp);
            bgImg.setDisplayOptions(AHDisplayOptions.newInstance(getResources()).setPlaceholderImage(new BitmapDrawable(getResources(),bitmap)));
            // Each cached bitmap is used once; removing it makes a later show of the same src load
            // by URL instead.
            HomeVideoAdShowManager.getInstance().cacheMap.remove(mCurrentAdItem.addata.imgextend.src);

            RelativeLayout.LayoutParams advertLp = (RelativeLayout.LayoutParams) advertView.getLayoutParams();
            // Example: totalHeight 2000, 360 dp = 1080 px and 7 dp = 21 px at density 3, and
            // height 1305 give (2000+1080-2610)/2+21 = 256 px.
            int adAdvertTopMargin = (totalHeight + ScreenUtils.dpToPxInt(getActivity(),360) - height*2)/2 + ScreenUtils.dpToPxInt(getActivity(),7);
            advertLp.topMargin = adAdvertTopMargin;
            advertView.setLayoutParams(advertLp);
        }else{
            // Without a cached bitmap the image loads from src, and the advert keeps its layout
            // margins.
            bgImg.setPictureUrl(mCurrentAdItem.addata.imgextend.src);
        }

         //设置广告label
        if(mCurrentAdItem.iconflag == 1){
            mAdLabel.setVisibility(View.VISIBLE);
        }else {
            mAdLabel.setVisibility(View.GONE);
        }


        // A path held by the manager takes priority over the bean's video src; it is cleared after
        // use so a later advert does not pick it up.
        String playUrl = HomeVideoAdShowManager.getInstance().videoPath;
        if(!TextUtils.isEmpty(playUrl)){
            VideoBizViewData mVideoData = new VideoBizViewData();
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setPlayurl(playUrl);
            videoInfo.setId(VideoPreloadUtils.generateVideoId(playUrl));
            ArrayList<VideoInfo> arrayList = new ArrayList<>();
            arrayList.add(videoInfo);
            mVideoData.setCopieslist(arrayList);
            videoBizView.initVideoViewData(mVideoData, imageInfo, true);
            HomeVideoAdShowManager.getInstance().videoPath = "";
        }else {
            String videoUrl = mCurrentAdItem.addata.video.src;
            if(!TextUtils.isEmpty(videoUrl)){
                MediaInfo mediaInfo = new MediaInfo("", videoUrl, true, 1, false, null);
                videoBizView.setContentMediaInfo(mediaInfo);
            }
        }
        // Playback is started even when neither source was set.
        videoBizView.startPlay();
    }



    @Override
    public void onClick(View view) {
        // Ignores clicks once the activity is finishing or detached.
        if (isActivityFinishing()) {
            return;
        }
        if (view == closeImg) {
            onBackPressed(true);
        } else if(!TextUtils.isEmpty(itemBean.land)){
            String url = itemBean.land;
            if(url != null && !url.startsWith("http://") && !url.startsWith("https://")){
                url = URLDecoder.decode(url);
            }
            SchemaUtil.startInsideBrowserActivity(getActivity(), url, false);
            onBackPressed(false);
        }
    }

    /**
     * Serves as both the player's loading and error view: every hook is empty, and getView and
     * getReplayView return a new blank View on each call, so nothing is drawn in those states.
     */
    class EmptyVideoLayout extends FrameLayout implements IVideoLoadingView, IVideoErrorView {

        public EmptyVideoLayout(@NonNull Context context) {
            super(context);
        }

        public EmptyVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public EmptyVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void initialLoadingStyle() {

        }

        public void bufferLoadingStyle() {

        }

        @NonNull
        @Override
        public View getView() {
            return new View(getContext());
        }

        @NonNull
        public View getReplayView() {
            return new View(getContext());
        }
    }

    /**
     * Each run shows the current count and reposts itself after 1000 ms; when time is 0 it starts
     * the quit animation instead of reposting.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (countdownTip != null) {
                    if (countdownTip.getVisibility() == View.GONE)
                        countdownTip.setVisibility(View.VISIBLE);

                    if (time == 0 ) {
                        mHandler.removeCallbacks(timeRunnable);
                        startQuitAnimation();
                    }
                    else {
                        countdownTip.setText(String.valueOf(time));
                        mHandler.postDelayed(timeRunnable, 1000);
                    }

                    // The decrement follows both branches, so once the quit starts time is -1 and
                    // no further tick is posted.
                    time --;
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * True when there is no attached activity or it is already finishing.
     */
    private boolean isActivityFinishing() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }
}
