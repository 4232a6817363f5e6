package com.calbedor.main.article.smallvideo.play.fragment;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.advert.model.AdvertSmallVideoPlayBusinessModel;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.fragment.FirstIntelligentListNewUIFragment;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.inteface.IAdvertLoad;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.OutsideViewPager;
import com.calbedor.main.article.smallvideo.VerticalViewPager;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayContract;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayPresenterImpl;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayNewAdapter;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayViewHolder;
import com.calbedor.main.article.smallvideo.play.view.recycler.IRecyclerView;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.share.ShareUtil;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.main.article.view.pairscrollview.RefreshPinnedHeaderListView;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.startup.AHStartupRecorder;
import com.calbedor.startup.entity.CreateViewEntity;
import com.calbedor.startup.entity.StartupRecordEntity;

public class SmallVideoPlayNewFragment extends BaseArticleFragment implements View.OnClickListener, OnBackPressedListener,
        AbsBaseServant.NetResponseListener<BaseResult>, ArtcleCommentWrapperInterface,
        OutsideViewPager.OuterOrientationListener, SmallVideoPlayContract.View,
        SmallVideoPlayViewHolder.FragmentBridge, SmallVideoPlayViewHolder.SmallVideoItemBottomClick,
        SmallVideoPlayNewAdapter.DeleteVideoNoneDataListener, SmileyInput.EmotionTextInputListener, IAdvertLoad {

    public SmallVideoEntity mCurrentEntity;

    private boolean isFromSingleSmallVideo = false;
    private int sourceType = 0;
    private View vRootView;
    /**
     * This is read once when the fragment is built, with true as the default. Later changes to the
     * stored value are not seen by this instance.
     */
    private boolean isFirstShowMomentsGuide = SPUtil.getBoolean("show_moments_guide", true);
    private TextView vCommentTips;
    public AHShareDrawer vShareDrawr;
    private IRecyclerView vPlayList;
    private FrameLayout frameLayoutRootView;
    private FrameLayout vOverlay;
    private FrameLayout vEventLayoutContainer;
    private RelativeLayout vEventInnerLayout;
    private TextView vEventTitle;
    private TextView vEventEntrance;
    private AHPictureView vExpandEvent;
    private ImageView vCollspanEvent;
    private View vCommentShenping;
    private AHErrorLayout vErrorView;
    private AHPictureView vAHView;
    private View vCommentRootView;
    private View vCommentClose;
    private LinearLayout vSpecificationContainer;
    private RefreshPinnedHeaderListView vCommentListView;
    private TextView vSpecificationContainerTipsTitle;
    private RelativeLayout vSpecificationContainerTips;
    private ImageView vSplit;
    private ImageView vGuide;
    private RelativeLayout vMomentsRootView;
    private FrameLayout mMomentsGuideContainer;

    private ValueAnimator mGuideAnimator;
    private TextView mMarqueeMusic;
    private LinearLayout mBottomMusic;
    private RelativeLayout mDashboardCard;
    private LinearLayout mDashboardLayout;
    private AHPictureView mBusinessClose;
    private TextView mAdvertLabel;
    private TextView mBottomAdvert;
    private AHPictureView mBottomAdvertImg;
    private LinearLayout mBottomAdvertLl;
    private TextView mBottonPrise;
    private LinearLayout mVideoPublish;
    private TextView mDashboardTitle;
    private TextView mDashboardDes;
    private AHPictureView mDashboardImg;
    private TextView mDashboardAdvertLabel;
    private LinearLayout mBottomLocationLayout;
    private AHPictureView mBottomLocationIcon;
    private TextView mmBottomLocation;
    private LinearLayout mLeftBottomLayout;//左侧底边栏
    private LinearLayout mRightLayout;
    private AHPictureView mFu;//右侧浮层view
    private int showmore;
    private int notshowpublish;//为0时可展示《发视频》按钮
    private View mVideoTopBanner;

    private SmallVideoPlayContract.InitParams initParams;
    private boolean isAutoPlay;
    private SmallVideoPlayNewAdapter mAdapter;
    private SmallVideoPlayPresenterImpl mPresenter;
    private SmileyInput mSmileyInputView;
    private boolean mIsAlreadVisible = false;
    private boolean mIsAlreadyCreate = false;
    private boolean mIsAlreadyLoad = false;

    private boolean isNeedRequestNetEventData = false;//应用是否首次进入

    public void playMomentGuideAnimation() {
        // The guide needs at least two items to scroll between. With a null adapter the check
        // passes and the guide may still play.
        if (mAdapter != null && mAdapter.getItemCount() <= 1) {
            return;
        }
        if (!isFirstShowMomentsGuide) {
            return;
        }
        // In autoplay mode the swipe guide is never animated and is hidden at once.
        if (isAutoPlay) {
            hideMomentUserGuide();
        } else {
            vMomentsRootView.setVisibility(View.VISIBLE);
            //播放引导动画
            mGuideAnimator = ValueAnimator.ofFloat(0f, 1f, 0f);
            mGuideAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The flag is checked again when the animator starts, because it can change
                    // after the guide was requested.
                    if (isFirstShowMomentsGuide) {
                        mMomentsGuideContainer.setVisibility(View.VISIBLE);
                    } else {
                        mMomentsGuideContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (null != vPlayList) {
                        // Touch is re-enabled on both end and cancel, so the list accepts touches
                        // again however the guide stops.
                        vPlayList.setBanTouchEvent(false);//支持触摸事件
                    }
                    hideMomentUserGuide();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (null != vPlayList) {
                        vPlayList.setBanTouchEvent(false);//支持触摸事件
                    }
                    hideMomentUserGuide();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mGuideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // This starts at 0, and because each run of 0 → 1 → 0 also ends at 0, the deltas
                // stay consistent across repeats.
                float preTranslationY;
                float maxTranslationY = ScreenUtils.dpToPxInt(getActivity(), 180);
                private FloatEvaluator intEvaluator = new FloatEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (null != vPlayList) {
                        // The animator runs 0 → 1 → 0 and the evaluator maps this onto
                        // 0..maxTranslationY, so the list scrolls down by up to 180dp and back.
                        // Only the change since the last frame is scrolled: if the previous offset
                        // was 60px and the current one is 90px, scrollBy gets 30.
                        final float fraction = (Float) animation.getAnimatedValue();
                        final float currentTranslationY = intEvaluator.evaluate(fraction, 0, maxTranslationY);
                        final float offsetY = currentTranslationY - preTranslationY;
                        vPlayList.scrollBy(0, (int) offsetY);
                        preTranslationY = currentTranslationY;
                    }
                }
            });
            mGuideAnimator.setDuration(1900);
            // The interpolator applies to the whole 0 → 1 → 0 run, so its timing is not symmetric
            // between scrolling down and scrolling back.
            mGuideAnimator.setInterpolator(new AccelerateInterpolator());
            // Three repeats means four runs in total, so the guide lasts 4 × 1900 = 7600 ms unless
            // it is cancelled.
            mGuideAnimator.setRepeatCount(3);
            mGuideAnimator.start();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareUtil.notifyOnNewIntent(vShareDrawr, intent);
    }

    @Override
    public void notifyFirData(SmallVideoEntity entity) {
        mCurrentEntity = entity;
        showOverlayData();
    }

    private AdvertSmallVideoPlayBusinessModel advertModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_small_video_play_new, container, false);
        vRootView = view;
        // Startup timing under id 182003 is recorded only when the home activity asks for startup
        // reporting.
        if (ArticleHomeActivity.isReportStartupTime) {
            StartupRecordHelper.initStartupRecorder(182003);
            StartupRecordHelper.setReportProxy(182003, new AHStartupRecorder.StartupReportProxy() {
                @Override
                public void report(AHStartupRecorder.StartupReportEntry info) {
                    Log.i("performance", "onLaunch: " + info.getRecordMessage());
                    int rtt = -1;
                    StartupRecordEntity recordEntity = info.getMRecordEntity();
                    if (recordEntity instanceof CreateViewEntity) {
                        rtt = ((CreateViewEntity) recordEntity).getRtt();
                    }
                    // The last value is server loading time minus rtt. When the record is not a
                    // CreateViewEntity, rtt stays -1, so a loading time of 500 is reported as 501.
                    PVArticleVideoUtils.pvSmallVideo(
                            String.valueOf(sourceType),
                            rtt,
                            mPresenter.getServerDataLoadingTime(recordEntity),
                            mPresenter.getServerDataLoadingTime(recordEntity) - rtt);
                }
            });
        }

        // The t0 timestamp and source are recorded only if the fragment is visible when its view
        // is created.
        if (getUserVisibleHint()) {
            StartupRecordHelper.recordTimestamp(182003, "t0");
            StartupRecordHelper.recordUserDefined(182003, "ac_fromsource", sourceType);
        }
        //判断是不是自动播放
        this.isAutoPlay = TextUtils.equals("autoplay", ABTestManager.obtainVersionSync("android_smallvideo_playmodel_setting")) || (initParams!=null&&initParams.loadmodel ==10010);
        mIsAlreadyCreate = true;
        // The app-first-entry flag is copied at view creation; later changes to it are not picked
        // up here.
        isNeedRequestNetEventData = FirstIntelligentListNewUIFragment.IS_APP_FIRST_IN ;

        initView(view);
        initData();
        mPresenter = new SmallVideoPlayPresenterImpl(this, initParams);
        mPresenter.bindAdapter(mAdapter);
        advertModel = new AdvertSmallVideoPlayBusinessModel();
        // The advert model is wired both ways: it reports loads back to this fragment, and the
        // presenter hands advert loading to it.
        advertModel.setAdvertLoadListener(this);
        mPresenter.setAdvertLoadListener(advertModel);
        mPresenter.initModel();
        // Visibility may arrive before the view is created. In that case the load deferred then
        // happens here, and mIsAlreadyLoad keeps it to one load.
        if (mIsAlreadVisible && !mIsAlreadyLoad) {
            loaddata();
        }

        // The emoji input exists only inside ImmersiveVideoListActivity. In any other host,
        // mSmileyInputView stays null.
        if (getActivity() != null && getActivity() instanceof ImmersiveVideoListActivity) {
            mSmileyInputView = new SmileyInput(getActivity(), ((ImmersiveVideoListActivity) getActivity()).getRootView());
            mSmileyInputView.setInputListener(this);
            mSmileyInputView.getEditText().setHint( R.string.small_video_input_hint_content);
            mSmileyInputView.getHeaderView().getCheckBox().setVisibility(View.GONE);
        }
        return view;
    }

    private void loaddata() {
        // The flag is set before the request goes out. The error view retries by calling this
        // again, which always requests page 1.
        mIsAlreadyLoad = true;
        mPresenter.loadData(1);
    }


    private void initView(final View view) {
        frameLayoutRootView = (FrameLayout) view.findViewById(R.id.rootView);
        // The old vertical pager stays in the layout but is hidden; initPlayListView sets up the
        // list view used instead.
        VerticalViewPager vOldPlayList = (VerticalViewPager) view.findViewById(R.id.small_video_play_vp);
        vOldPlayList.setVisibility(View.GONE);
        initPlayListView(view);
        if (getActivity() != null && getActivity() instanceof ImmersiveVideoListActivity) {
            ((ImmersiveVideoListActivity) getActivity()).getOutsideViewPager().setOrientationListener(this);
        }
        vOverlay = (FrameLayout) view.findViewById(R.id.small_video_play_overlay_lay);
        vEventLayoutContainer = (FrameLayout) view.findViewById(R.id.event_container);
        vEventLayoutContainer.setVisibility(View.INVISIBLE);
        vEventTitle = (TextView) view.findViewById(R.id.event_title);
        vEventEntrance = (TextView) view.findViewById(R.id.event_invoke);
        vExpandEvent = (AHPictureView) view.findViewById(R.id.iv_expand_event);
        vCollspanEvent = (ImageView) view.findViewById(R.id.iv_event_collapse);

        vEventInnerLayout = (RelativeLayout) view.findViewById(R.id.small_video_event_inner_layout);
        vErrorView = (AHErrorLayout) view.findViewById(R.id.small_video_play_error_view);
        vAHView = (AHPictureView) view.findViewById(R.id.small_video_play_ah_view);
        vErrorView.setNoDataContent("没有更多了");
        vErrorView.setBlackMode(true);
        vErrorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            public void onFailStatusAction(View view) {
                loaddata();
            }

            public void onNoDataStatusAction(View view) {
                loaddata();
            }
        });
        mMomentsGuideContainer = (FrameLayout) view.findViewById(R.id.moments_guide_container);
        vMomentsRootView = (RelativeLayout) view.findViewById(R.id.moments_root_view);
        vMomentsRootView.setVisibility(View.GONE);
        vSplit = (ImageView) view.findViewById(R.id.moments_guide_split);
        vGuide = (ImageView) view.findViewById(R.id.moments_guide_guide);
        vShareDrawr = (AHShareDrawer) view.findViewById(R.id.share_drawer);
        vCommentRootView = view.findViewById(R.id.commentDrawer);
        // Returning false leaves every touch to the drawer's normal handling.
        vCommentRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        vCommentClose = view.findViewById(R.id.comment_close);
        vCommentShenping = view.findViewById(R.id.comment_shenping_description);
        vCommentListView = (RefreshPinnedHeaderListView) view.findViewById(R.id.comment_listview);
        View commentDrawerLabelLay = view.findViewById(R.id.commentDrawer_comment_label_lay);
        commentDrawerLabelLay.setBackground(generateCommentLabelBackground(false));
        View commentDrawerCommentLabel = view.findViewById(R.id.commentDrawer_comment_label);
        LinearLayout actionComment = view.findViewById(R.id.action_comment);

        LinearLayout mVideoRelease = (LinearLayout) view.findViewById(R.id.action_video_release);
        mVideoPublish = view.findViewById(R.id.action_video_public);
        mVideoRelease.setOnClickListener(this);
        mMarqueeMusic = view.findViewById(R.id.marquee_music);
        mBottomMusic = view.findViewById(R.id.small_video_play_overlay_bottom_music);
        mDashboardCard = view.findViewById(R.id.small_video_dashboard_card);
        mDashboardCard.setVisibility(View.GONE);
        mDashboardLayout = view.findViewById(R.id.small_video_dashboard_layout);
        mBusinessClose = view.findViewById(R.id.business_card_close);
        mAdvertLabel = view.findViewById(R.id.small_video_play_overlay_bottom_advert_label);
        mBottomAdvert = view.findViewById(R.id.small_video_play_overlay_bottom_advert);
        mBottomAdvertImg = view.findViewById(R.id.small_video_play_overlay_bottom_advert_img);
        mBottomAdvertLl = view.findViewById(R.id.small_video_play_overlay_bottom_advert_ll);
        mDashboardImg = view.findViewById(R.id.small_video_business_img);
        mDashboardTitle = view.findViewById(R.id.small_video_business_title);
        mDashboardDes = view.findViewById(R.id.small_video_business_des);
        mDashboardAdvertLabel = view.findViewById(R.id.small_video_business_advert_label);
        mmBottomLocation = view.findViewById(R.id.small_video_play_overlay_bottom_location);
        mBottomLocationIcon = view.findViewById(R.id.small_video_play_overlay_bottom_location_icon);
        mBottomLocationLayout = view.findViewById(R.id.ll_small_video_play_overlay_bottom_location);
        mLeftBottomLayout = view.findViewById(R.id.small_video_play_overlay_bottom_layout);
        mRightLayout = view.findViewById(R.id.small_video_right_layout);
        mFu = view.findViewById(R.id.iv_fu);
        mVideoTopBanner = view.findViewById(R.id.small_video_top_banner);


        mMarqueeMusic.setSelected(true);

        vSpecificationContainerTips = view.findViewById(R.id.rl_tips_specification_container);
        vSpecificationContainerTipsTitle = view.findViewById(R.id.tv_tips_specification_container);
        vSpecificationContainer = view.findViewById(R.id.ll_specification_container);
        // Returning true consumes every touch, so none reach the views underneath the
        // specification panel.
        vSpecificationContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // showmore == 1 always hides the release button. Otherwise sourceType 0 always shows it.
        // Any other source shows it only when notshowpublish is 0, the source is neither 23 nor 3,
        // and the video came from a single small video.
        if (showmore != 1) {
            if (sourceType == 0) {
                mVideoRelease.setVisibility(View.VISIBLE);
            } else {
                mVideoRelease.setVisibility(notshowpublish == 0 && sourceType != 23 && sourceType != 3 && isFromSingleSmallVideo ? View.VISIBLE : View.GONE);
            }
        } else {
            mVideoRelease.setVisibility(View.GONE);
        }
        mBottonPrise = view.findViewById(R.id.btn_small_video_prise);
        mBottonPrise.setVisibility(View.GONE);
        mBottonPrise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button acts only for marketing entries (is_yingxiao == 1) that carry
                // businessInfo.
                if (null != mCurrentEntity && mCurrentEntity.is_yingxiao == 1 && mCurrentEntity.businessInfo != null) {
                    SchemaUtil.startActivity(getActivity(), mCurrentEntity.businessInfo.btnscheme + "");
                    // Only btntype 0 or 1 sends the extra prise report.
                    if (mCurrentEntity.businessInfo.btntype == 0 || mCurrentEntity.businessInfo.btntype == 1) {
                        PVArticleVideoUtils.pvVideoPlayPriseClick(mCurrentEntity.seriesids + "", mCurrentEntity.id + "");
                    }
                    // Videotype 9 has its own click report instead of the second-group report.
                    if (mCurrentEntity.videotype == 9) {
                        PVArticleVideoUtils.SmallVideoSAdBlueButtonClick();
                    } else {
                        PVArticleVideoUtils.pvVideoSPlayPageSecondGroupClick(mCurrentEntity.id + "", mCurrentEntity.businessInfo.btntype + "");
                    }
                }

            }
        });

        setOnClickListener(commentDrawerLabelLay);
        setOnClickListener(vCommentClose);
        setOnClickListener(vCommentShenping);
        setOnClickListener(commentDrawerCommentLabel);

        setOnClickListener(vExpandEvent);
        setOnClickListener(vCollspanEvent);
        setOnClickListener(vEventEntrance);
        setOnClickListener(vEventTitle);
        setOnClickListener(mBottomMusic);
        setOnClickListener(mBusinessClose);
        setOnClickListener(mDashboardCard);
        setOnClickListener(mBottomAdvertLl);
        setOnClickListener(mmBottomLocation);
        setOnClickListener(mFu);

        // The comment input row is hidden when the AB test says so.
        actionComment.setVisibility(ABTestManager.isHideSmallVideoCommentEdit() ? View.GONE : View.VISIBLE);

        initOverLayView(view);
        initEditDrawer();
        ((BaseFragmentActivity) getActivity()).setOnBackPressedListener(this);
        // loadmodel 10010, the same value that forces autoplay, shows the specification tips in
        // place of the comment tips.
        if (initParams != null&& 10010== initParams.loadmodel) {
            vCommentTips.setVisibility(View.GONE);
            vSpecificationContainerTips.setVisibility(View.VISIBLE);
        } else {
            vCommentTips.setVisibility(View.VISIBLE);
            vSpecificationContainerTips.setVisibility(View.GONE);
        }
        notifyOnSwitchPageAction();
    }
}
