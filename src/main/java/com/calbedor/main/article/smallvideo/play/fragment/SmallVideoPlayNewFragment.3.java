package com.calbedor.main.article.smallvideo.play.fragment;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.advertsdk.common.adapter.AdvertReportInstance;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.fragment.SmallVideoFuWrapper;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.inteface.IAdvertLoad;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.OutsideViewPager;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayContract;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayPresenterImpl;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayNewAdapter;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayStateListener;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayViewHolder;
import com.calbedor.main.article.smallvideo.play.view.recycler.IPagerSnapHelper;
import com.calbedor.main.article.smallvideo.play.view.recycler.IRecyclerView;
import com.calbedor.main.article.smallvideo.play.view.recycler.ISnapHelper;
import com.calbedor.main.article.smallvideo.play.view.recycler.SmallVideoLinearLayoutManager;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.main.article.view.SmallVideoFeedbackPopWindow;
import com.calbedor.main.article.view.animation.MomentsDashBoardAnimation;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;

public class SmallVideoPlayNewFragment extends BaseArticleFragment implements
        View.OnClickListener,
        OnBackPressedListener,
        AbsBaseServant.NetResponseListener<BaseResult>,
        ArtcleCommentWrapperInterface,
        OutsideViewPager.OuterOrientationListener,
        SmallVideoPlayContract.View,
        SmallVideoPlayViewHolder.FragmentBridge,
        SmallVideoPlayViewHolder.SmallVideoItemBottomClick,
        SmallVideoPlayNewAdapter.DeleteVideoNoneDataListener,
        SmileyInput.EmotionTextInputListener,
        IAdvertLoad {

    private SmallVideoPlayPresenterImpl mPresenter;
    private View vCommentRootView;
    private int currentContainerId;

    private SmallVideoPlayViewHolder currentViewHolder;

    /**
     * -1 means no page has been selected yet.
     */
    private int currentPositon = -1;

    private SmallVideoFuWrapper mFuWrapper;
    private View currentItemView = null;

    private SmallVideoLinearLayoutManager mLayoutManager;
    public SmallVideoEntity mCurrentEntity;

    public AHShareDrawer vShareDrawr;
    private IRecyclerView vPlayList;
    private SmallVideoPlayNewAdapter mAdapter;

    private static String TAG;

    private boolean pvStartPage = false;

    private int sourceType = 0;

    private ImageView vActionCommentView;

    /**
     * The first-use guide flag is read once at construction and defaults to true.
     */
    private boolean isFirstShowMomentsGuide = SPUtil.getBoolean("show_moments_guide", true);
    private RelativeLayout vMomentsRootView;

    private ImageView vGuide;
    private ImageView vSplit;
    private ValueAnimator mGuideAnimator;
    private ValueAnimator mMomentsGuidevalueAnimator;
    private boolean isCanLoadMore = false;


    private boolean mIsAlreadVisible = false;               //类型：boolean，描述：ViewPage是否可见
    private boolean mIsAlreadyCreate = false;               //类型：boolean，描述：视图是否创建
    private boolean mIsAlreadyLoad = false;
    /**
     * 是否进行手动反馈
     */
    private boolean mIsFeedBack;

    private boolean isResumed = true;

    private SmileyInput mSmileyInputView;

    private boolean startupRecorded = false;

    /**
     * The handler is bound to the main looper, so the posted guide runnables touch views on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean isCurrentInfo;
    private boolean isCurrentFinish;
    private boolean isHePai;
    private boolean isHePaiCurrent;

    private boolean isAutoPlay;
    private boolean isCloseShow;
    private AdvertReportInstance adReportInstance;
    private String mSmallVideoClickId;
    private String object_type;
    private SmallVideoFeedbackPopWindow smallVideoFeedbackPopWindow;

    /**
     * 播放写评论引导动画
     */
    private Runnable startComment = new Runnable() {
        @Override
        public void run() {
            vActionCommentView.setImageResource(R.drawable.img_shenping);
            MomentsDashBoardAnimation.BounceAnimation(vActionCommentView, SmallVideoPlayNewFragment.this);
        }
    };


    private void initPlayListView(View rootView) {
        vPlayList = (IRecyclerView) rootView.findViewById(R.id.irv_play_list);
        vPlayList.setVisibility(View.VISIBLE);
        vPlayList.setHasFixedSize(true);
        mLayoutManager = new SmallVideoLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            // One screen height of extra layout space keeps the neighbouring page laid out before
            // it snaps in, so its view holder already exists when it is selected.
            int extraLayoutSpace = ScreenUtils.getScreenHeight(getActivity());

            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return extraLayoutSpace;
            }
        };
        vPlayList.setLayoutManager(mLayoutManager);

        vPlayList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only forward scrolls (dy > 0) restore the bottom bar and trigger loading more.
                if (dy > 0) {
                    // A pending feedback flag swallows exactly one forward scroll event without
                    // showing the bottom bar.
                    if (mIsFeedBack) {
                        mIsFeedBack = false;
                    } else {
                        // The bottom bar is restored only when the feedback popup exists and is
                        // not showing. If it was never created, nothing is shown.
                        if (smallVideoFeedbackPopWindow != null && !smallVideoFeedbackPopWindow.isShowing()) {
                            setBottomShow(true);
                        }
                    }

                    loadMoreData();
                }
            }
        });
        final IPagerSnapHelper helper = new IPagerSnapHelper();
        // Each fling moves by at most one page.
        helper.setSingleItemScroll(true);
        helper.attachToRecyclerView(vPlayList);
        //监听页面切换
        helper.setOnPagerSnap(new ISnapHelper.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position, View selectedView) {
                // Reselecting the same page is ignored, so playback and PV are not restarted.
                if (currentPositon != position) {
                    isCurrentInfo = false;
                    isCurrentFinish = false;
                    isHePaiCurrent = false;
                    vActionCommentView.setImageResource(R.drawable.moments_comment);
                    MomentsDashBoardAnimation.shenPingRelease();
                    hideMomentUserGuide();
                    // currentPositon is -1 until the first selection, so there is no previous
                    // holder to release then. The release must happen before currentPositon is
                    // overwritten.
                    SmallVideoPlayViewHolder playViewHolder = currentPositon < 0 ? null : getViewHolder(currentPositon);
                    if (playViewHolder != null) {
                        playViewHolder.release();
                    }
                    currentPositon = position;
                    currentItemView = selectedView;

                    SmallVideoPlayViewHolder cur = getViewHolder(currentPositon);
                    // Playback starts only while resumed and visible to the user. Otherwise
                    // setUserVisibleHint starts it later.
                    if (cur != null && isResumed && getUserVisibleHint()) {
                        cur.startPlay();
                    }
                    notifyOnSwitchPageAction();
                    // 执行视频预加载
                    VideoPreloadUtils.tryLoadVideo(mAdapter, currentPositon, true, 3);
                    // The previous page's PV end is sent before the new page's start, so start and
                    // end stay paired through pvStartPage.
                    if (isResumed && getUserVisibleHint()) {
                        if (pvStartPage) {
                            pvStartPage = false;
                            pvSmallVideoPageEnd();
                        }
                        pvPageStart();
                    }

                    // Shown each time the last loaded item is selected.
                    if (currentPositon == mAdapter.getItemCount() - 1) {
                        AHCustomToast.makeTextShow(getActivity(), 0, "没有更多了");
                    }

                }

            }
        });

        vPlayList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // top - bottom is the negated height, so this fires only when the list height
                // changes. The current item is then snapped back into place.
                if (top - bottom != oldTop - oldBottom) {
                    helper.snapToTargetExistingView(mLayoutManager, currentItemView, false);
                }
            }
        });

        mAdapter = new SmallVideoPlayNewAdapter(getActivity());
        mAdapter.setFragmentBridge(this);
        mAdapter.setDeleteVideoNoneDataListener(this);
        mAdapter.setSmallListClickId(mSmallVideoClickId);

        mAdapter.setGuideAnimationListener(new SmallVideoPlayStateListener.GuideAnimationListener() {
            @Override
            public void tryPerformGuideAnimationIfNeed() {
                playMomentGuideAnimation();
            }
        });

        mAdapter.setSmallVideoBottomClickListener(this);

        mFuWrapper = new SmallVideoFuWrapper(getActivity(), this);
        mAdapter.setSmallVideoFuWrapper(mFuWrapper);

        // In auto-play, looping is off and completion moves to the next item. If a comment, share
        // or smiley overlay is open, the current video loops instead and isCloseShow is set.
        if (isAutoPlay){
            mAdapter.setLoopPlay(false);
            mAdapter.setPlayCompleteToNext(new SmallVideoPlayStateListener.PlayCompleteToNext() {
                @Override
                public void playCompleteToNext() {
                    SmallVideoPlayViewHolder playViewHolder = getCurrentViewHolder();
                    if ((vCommentRootView != null && vCommentRootView.getVisibility() == View.VISIBLE) ||
                            (vShareDrawr != null && vShareDrawr.getVisibility() == View.VISIBLE) ||
                            (mSmileyInputView != null && mSmileyInputView.getVisibility() == View.VISIBLE)) {
                        if (playViewHolder != null && playViewHolder.getVideoView() != null) {
                            playViewHolder.getVideoView().setLoopPlay(true);
                            playViewHolder.getVideoView().startPlay();
                            isCloseShow = true;
                        }
                    } else {
                        toPlayPosition(false, currentPositon + 1, currentContainerId, null);
                    }
                }
            });
        }else {
            mAdapter.setLoopPlay(true);
        }

        adReportInstance = new AdvertReportInstance("小视频-视频广告");

        vPlayList.setAdapter(mAdapter);
        mAdapter.setPlayProgressBar(new SmallVideoPlayStateListener.PlayProgressBar() {
            @Override
            public void playCompleteToNext(int progress, int progressBar) {
                if (!isCurrentInfo) {
                    // The comment-guide icon bounces once per page, and only for videos whose
                    // total is at least 5000 and only in the last 5000 of it. For example, total
                    // 12000 and progress 7000 leave 5000 remaining, which triggers it.
                    // isCurrentInfo is reset in onPageSelected.
                    if (progressBar >= 5000 && 5000 >= progressBar - progress) {
                        if (mHandler != null) {
                            isCurrentInfo = true;
                            mHandler.postDelayed(startComment, 0L);
                        }
                    }
                }
                SmallVideoPlayViewHolder playViewHolder = getCurrentViewHolder();

                // The hepai runnable is posted once per page, 2000 ms after playback progress
                // first arrives.
                if (!isHePaiCurrent && isHePai) {
                    isHePaiCurrent = true;
                    mHandler.postDelayed(mHepaiRunnable1, 2000L);
                }

                // Float division, so 9500 of 10000 gives 0.95 and records the finish PV.
                // isCurrentFinish keeps that to once per page.
                float percent = (float) progress / progressBar;
                if (percent >= 0.95 && !isCurrentFinish) {
                    isCurrentFinish = true;
                    PVArticleVideoUtils.recordAppSmallvideoFinishplayPV("" + mCurrentEntity.id);
                } else if (isCurrentFinish && percent < 0.1) {

                }

                // Auto-advance needs the comment, share and smiley views all non-null and GONE. If
                // any of them is null or INVISIBLE, playback never moves on from here. isCloseShow
                // lets a video that looped behind an overlay advance once the overlays are closed.
                if (percent >= 0.95 && isAutoPlay && (isCloseShow || (playViewHolder != null && playViewHolder.isContinuePlay()))
                        && (vCommentRootView != null && vCommentRootView.getVisibility() == View.GONE)
                        && (vShareDrawr != null && vShareDrawr.getVisibility() == View.GONE)
                        && (mSmileyInputView != null && mSmileyInputView.getVisibility() == View.GONE)) {
                    isCloseShow = false;
                    toPlayPosition(false, currentPositon + 1, currentContainerId, null);
                }
            }
        });
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        try {
            // Requests page type 2 only when loading more is allowed and the list is near its end.
            // Any exception is swallowed.
            if (isCanLoadMore) {
                if (needLoadData()) {
                    if (mPresenter != null) {
                        mPresenter.loadData(2);
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 是否需要加载更多
     */
    private boolean needLoadData() {
        boolean isNeed = false;
        if (mLayoutManager != null) {
            int totalcount = mLayoutManager.getItemCount();
            int lastCompletelyVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
            // The check uses the first visible position, so loading starts eight items before the
            // end. For example, with 20 items and first visible 12, 12 + 8 >= 20 and more data is
            // requested.
            if (lastCompletelyVisibleItemPosition + 8 >= totalcount) {
                isNeed = true;
            }
        }
        return isNeed;
    }

    /**
     * 开始引导动画
     */
    private void startMomentGuideAnimation() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity is checked again here because it may finish before the posted
                    // runnable runs.
                    Activity ac = getActivity();
                    if (ac == null || ac.isFinishing()) {
                        return;
                    }
                    // The guide slides from 250dp down to 0 every 1500 ms, repeating forever.
                    // vSplit stays 4px below vGuide.
                    int height = ScreenUtils.dpToPxInt(ac, 250.0F);
                    mMomentsGuidevalueAnimator = ValueAnimator.ofInt(height, 0);
                    mMomentsGuidevalueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vSplit.getLayoutParams();
                            layoutParams.topMargin = value + 4;
                            vSplit.requestLayout();

                            FrameLayout.LayoutParams guideLayoutParams = (FrameLayout.LayoutParams) vGuide.getLayoutParams();
                            guideLayoutParams.topMargin = value;
                            vGuide.requestLayout();
                        }
                    });
                    mMomentsGuidevalueAnimator.setInterpolator(new DecelerateInterpolator());
                    mMomentsGuidevalueAnimator.setDuration(1500);
                    mMomentsGuidevalueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    mMomentsGuidevalueAnimator.setRepeatMode(ValueAnimator.RESTART);

                    mMomentsGuidevalueAnimator.start();
                }
            });
        }
    }

    /**
     * 取消动画
     */
    private void cancelMomentsGuideAnimation() {
        if (mMomentsGuidevalueAnimator != null) {
            // Only a running animator is torn down. end() is called before cancel(), and the guide
            // is then re-anchored to the bottom centre and hidden.
            if (mMomentsGuidevalueAnimator.isRunning()) {
                mMomentsGuidevalueAnimator.end();
                mMomentsGuidevalueAnimator.cancel();
                mMomentsGuidevalueAnimator = null;
                vMomentsRootView.setBackground(null);
                vSplit.setVisibility(View.INVISIBLE);
                FrameLayout.LayoutParams guideLayoutParams = (FrameLayout.LayoutParams) vGuide.getLayoutParams();
                guideLayoutParams.gravity = Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL;
                vGuide.invalidate();
                vGuide.requestLayout();
                vMomentsRootView.setVisibility(View.GONE);
                // The Handler is bound to the calling thread's looper. The guide animation is
                // replayed 3000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playMomentGuideAnimation();
                    }
                }, 3000);
            }
        }
    }

    /**
     * 隐藏首次引导
     */
    private void hideMomentUserGuide() {
        // The first-use guide is hidden only once, and only when there is more than one item. The
        // stored flag is set to false so it is not shown again.
        if (isFirstShowMomentsGuide && mAdapter != null && mAdapter.getItemCount() > 1) {
            isFirstShowMomentsGuide = false;
            if (mGuideAnimator != null && mGuideAnimator.isRunning()) {
                mGuideAnimator.end();
                // The repeated null checks guard against mGuideAnimator being cleared by end() or
                // cancel() callbacks.
                if(mGuideAnimator != null){
                    mGuideAnimator.cancel();
                    if (mGuideAnimator != null) {
                        mGuideAnimator.addUpdateListener(null);
                        mGuideAnimator = null;
                    }
                }
            }
            SPUtil.commitBoolean("show_moments_guide", false);
            vMomentsRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes start or stop the current video directly.
        SmallVideoPlayViewHolder cur = getCurrentViewHolder();
        if (cur != null) {
            if (isVisibleToUser) {
                cur.startPlay();
            } else {
                cur.stopPlay();
            }
        }
        //是否在当前页面
        if (isVisibleToUser && getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setOnBackPressedListener(this);
        }

        if (isVisibleToUser) {
            pvPageStart();
        } else {
            // While the error view is shown, the PV end is skipped and pvStartPage stays true.
            if (pvStartPage) {
                if (!isShowErrorView()) {
                    pvStartPage = false;
                    pvSmallVideoPageEnd();
                }
            }
        }


        if (isVisibleToUser && !startupRecorded) {
            startupRecorded = true;
        }

        if (isVisibleToUser) {
            mIsAlreadVisible = true;
        }

        // The first load waits until the view is created and the page has been visible at least
        // once.
        if (mIsAlreadyCreate && !mIsAlreadyLoad && mIsAlreadVisible) {
            //第一次加载
            loaddata();
        }

        if (mIsAlreadyCreate && mIsAlreadVisible) {
            StartupRecordHelper.recordTimestamp(182003, "t0");
        }

        Log.i(TAG, "SmallVideoPlayFragment setUserVisibleHint: isVisibleToUser=>" + isVisibleToUser);
    }

    @Override
    public void recordStartup(boolean isPagerFileLoadedData) {

    }



    /**
     * pv统计页面打开
     */

    private void pvPageStart() {
        if (getUserVisibleHint()) {
            // id falls back to 0, but nothing is recorded until mCurrentEntity is non-null.
            int id = mCurrentEntity == null ? 0 : mCurrentEntity.id;
            if (!pvStartPage && mCurrentEntity != null) {
                Log.i(TAG, "pvPageStart: id=>" + id);
                pvStartPage = true;

                String cTemp;
                if (mCurrentEntity == null) {
                    cTemp = "other";
                } else if (TextUtils.isEmpty(mCurrentEntity.businessname)) {
                    cTemp = "other";
                } else {
                    cTemp = mCurrentEntity.businessname;
                }
                int tempSourceType = sourceType;
                // Source types 12 and 13 are reported as 19.
                if(sourceType == 12 || sourceType == 13){
                    tempSourceType = 19;
                }
                String musictemp = "";
                if(mCurrentEntity != null && mCurrentEntity.music != null){
                    musictemp = mCurrentEntity.music.id + "";
                }
                String classid = "-1";
                // classid is "0" when is_yingxiao is positive, otherwise "-1".
                if(mCurrentEntity != null && mCurrentEntity.is_yingxiao > 0 ){
                    classid = "0";
                }
                if (!isShowErrorView()) {
                    pvSmallVideoPageStart(id, mCurrentEntity == null ? "" : mCurrentEntity.type, tempSourceType + "", cTemp, mCurrentEntity.seriesids, musictemp,classid,object_type);
                }

            }
        }
    }

    private void initEditDrawer() {
    }


}
