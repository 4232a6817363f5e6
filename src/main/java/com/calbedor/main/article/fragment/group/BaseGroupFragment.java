/*
 * Shows a pager of channel sub-list fragments beneath a scrollable header (focus banner, ad,
 * hot-topic row, operate box), all wrapped in a pull-to-refresh layout. Subclasses supply the
 * navigation type, the pager adapter, banner visibility and tab-click handling. onCreate reads the
 * arguments and restores saved tab state; onCreateView inflates and wires the views; a navigation
 * request then returns the tab list that builds the pager. Pull, refresh and tip events pass
 * between the refresh layout, the current child fragment and the host through NestedViewHelper
 * codes. Under memory optimization, picture and topic groups keep their current tab and list data
 * across recreation through a static map keyed by channel and tab tag.
 */
package com.calbedor.main.article.fragment.group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calbedor.advertlib.business.pulladvert.PullLoadAdvertController;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.refreshableview.AHNestedScrollParent;
import com.calbedor.commonlib.view.refreshableview.AHNestedScrollParent_V2;
import com.calbedor.commonlib.view.refreshableview.AHNestedScrollParent_V3;
import com.calbedor.commonlib.view.refreshableview.AHNestedScrollTool;
import com.calbedor.commonlib.view.refreshableview.AdvertPullRefreshView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.advert.IAdvertPullStateListener;
import com.calbedor.commonlib.view.refreshableview.tipview.AHTipView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commonlib.view.tabbar.AHBaseSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.home.HomeActivityProxy;
import com.calbedor.main.article.activitys.home.NestedViewHelper;
import com.calbedor.commonlib.view.refreshableview.AHScrollEventObserver;
import com.calbedor.main.article.adapter.HotTopicAdapter;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.fragment.OriginalGroupFragment;
import com.calbedor.main.article.fragment.PictureGroupFragment;
import com.calbedor.main.article.fragment.PictureSubListFragment;
import com.calbedor.main.article.fragment.TopicGroupFragment;
import com.calbedor.main.article.fragment.TopicSubListFragment;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.NavigationPresenter;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoGroupFragment;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.view.ArticleScrollableAnimLayout;
import com.calbedor.main.article.view.ArticleScrollableLayout;
import com.calbedor.main.article.view.NoMoveViewPager;
import com.calbedor.main.article.view.animation.MomentsDashBoardAnimation;
import com.calbedor.main.article.view.banner.ArticleBannerWrapper;
import com.calbedor.main.article.view.banner.ArticleFocusBanner;
import com.calbedor.main.article.view.carshow.CarshowContainer;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableAnimationLayout;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableLayout;
import com.calbedor.mainlib.common.util.MainBottomUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 描述: 首页分组基类UI
 */

public abstract class BaseGroupFragment extends BaseArticleFragment
        implements RefreshableView.PullToRefreshCallback,
        ViewPager.OnPageChangeListener,
        ScrollableLayout.OnScrollListener,
        ScrollableAnimationLayout.OnScrollListener, GroupFragmentContract.Parent, AdvertPullRefreshView.PullHandleCallback, IAdvertPullStateListener, GroupFragmentContract.OnScrollPickUpTopView, ArticleScrollableLayout.onScrollableLayoutDispatchTouchEvent {
    /**
     * mType and mValue come from the "type" and "value" arguments and form the channel prefix of
     * the sub-list cache key in getCacheKey.
     */
    protected String mType = null;
    protected String mValue = null;
    /**
     * Log tag for the memory-optimization save and restore messages.
     */
    public static final String MTag = "article_memory_opt";
    /**
     * 焦点图
     */
    protected ArticleFocusBanner vBannerView;

    /**
     * 广告view
     */
    private AdvertView vAdvertView;
    private View vAdvertSpaceLineView;

    /**
     * 汽车风尚顶部空间
     */
    protected CarshowContainer mOperateBox;
    protected RelativeLayout mOperateContainer;
    protected LinearLayout vCarshowAd;

    /**
     * 24小时热点新闻
     */
    private FrameLayout m24HotNews;


    protected LinearLayout mBaseLl;

    /**
     * 导航数据请求
     */
    private NavigationRequest mNavRequest = null;

    public NoMoveViewPager vFragmentPager;
    protected BaseGroupFragmentAsyncPagerAdapter mFragmentPageAdapter;

    /**
     * vRefreshTopView receives tips from showSnackBar and notifyRefreshComplete;
     * vRefreshTopViewThird is the target of showPictureSnackBar.
     */
    protected AHTipView vRefreshTopView;
    /**
     * Either an ArticleScrollableLayout or an ArticleScrollableAnimLayout, depending on the
     * inflated layout; most methods branch on which one it is before casting, so both header
     * layouts work.
     */
    protected ViewGroup vScrollableContainer;
    protected AHTipView vRefreshTopViewThird;
    protected AdvertPullRefreshView vPull2RefreshLayout;
    protected AHViewPagerTabBar vTabBar;
    protected AHExtendedSlidingTabBar vSlidingTabBar;
    protected FrameLayout vFocusBannerContainer;
    private RecyclerView vHotTopicList;
    private RelativeLayout vHotTopicContainer;
    private LinearLayout vSmallVideoTopContainer;
    private RelativeLayout vHotTopicTitle;
    private View vSplitLine;

    private HotTopicAdapter mTopicAdapter = new HotTopicAdapter();

    protected Activity mActivity;

    /**
     * True while the home frame reports its nested header stuck at the top; starts true and is
     * updated by the NestedViewHelper callback registered in onCreateView. It gates finishing the
     * pull layout in notifyRefreshComplete and keeping the child list position on page change.
     */
    boolean isNestedStickTop = true;

    private View mRootView;

    /**
     * Set by notifyOnRefresh and cleared by notifyRefreshComplete, so a completion that arrives
     * without a preceding refresh, or a second completion, does nothing.
     */
    private boolean isRefreshing = false;
    /**
     * Set true on each onResume; the first non-empty tip after that is shown one second later
     * instead of at once, after which the flag drops to false.
     */
    private boolean mIsFirstShowBlue;

    /**
     * Last status passed to onPullStateChanged; reset to 0 by canBePullDown, which
     * scrollbleDispatchTouchEvent calls on every dispatched touch. While it is 6 or 7 the
     * snack-bar methods hold the message in mTips instead of showing it.
     */
    private int mCommand = 0;
    /**
     * Tip held back during pull states 6 or 7; cleared when status 6 arrives and whenever a tip is
     * shown, and replayed by onPullStateChanged 500 ms after status 5.
     */
    private String mTips = "";

    private HomeActivityProxy.NewHeaderProxy mNewHeadProxy;

    protected boolean isIntel;

    protected int enterType;

    /**
     * Told in scrollbleDispatchTouchEvent whether a pull-down may pass from the scroll container
     * out to the enclosing nested parent.
     */
    private AHNestedScrollTool mAHNestedScrollTool = new AHNestedScrollTool();

    /**
     * Bundle keys for the saved tab state; written by onSaveInstanceState and read back by
     * restoreState.
     */
    private final String LAST_TAB_POSITION = "last_tab_position";
    private final String LAST_TAB_NAME = "last_tab_name";
    private final String LAST_TAB_TAG = "last_tab_tag";
    private final String TAB_SCROLL_X = "tab_scroll_x";
    private final String TAB_SIZE = "tab_size";
    private final String SUB_LIST_DATA = "sub_list_data";
    /**
     * Restored sub-list, banner and hot-topic lists, plus the saved tab position, tab-bar scroll
     * offset, tab count and name. They are filled in restoreState and consumed once by
     * generateFragment when the new tab list still matches.
     */
    private List<BaseNewsEntity> data, bannerData, hotTopicData;
    private int currentPosition, tabScrollX, tabSize;
    private String tabName;
    /**
     * Static, so entries outlive the fragment instance that wrote them and are shared by all group
     * fragments. Each entry is removed when restoreState reads it back non-empty. Keys come from
     * getCacheKey, with "banner" or "hotTopic" appended for the extra lists.
     */
    private static final HashMap<String, List<BaseNewsEntity>> cacheSubListData = new HashMap<>();

    public static final int SAVE_SUB_LIST_DATA_NUM = 30;
    /**
     * Created in initView and bound to vPull2RefreshLayout; testAdRequest feeds it the item shown
     * on pull-down.
     */
    protected PullLoadAdvertController mPullLoadAdvertController;

    public PullLoadAdvertController getmPullLoadAdvertController() {
        return mPullLoadAdvertController;
    }

    /**
     * When a subclass sets a non-empty action before onCreateView, a local broadcast receiver for
     * that action is registered there and unregistered in onDestroyView.
     */
    protected String selectTabAction;
    private BroadcastReceiver selectTabReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before restoreState, because the cache key it builds is prefixed
        // with mType and mValue.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getString("type");
            mValue = bundle.getString("value");
            // "isbi" equal to 1 turns isIntel on; a missing key reads as 0, so it stays false.
            isIntel = bundle.getInt("isbi") == 1;
            enterType = bundle.getInt("entryType");

        }
        // Runs before onCreateView, so the restored tab fields are ready when the navigation
        // response reaches generateFragment.
        restoreState(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_base_group_layout, container, false);
        initView(view);
        // Starts the tab-list request; the pager is only built once the response arrives.
        initNavData();

        if (!TextUtils.isEmpty(selectTabAction)) {
            selectTabReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Senders (AutoShow/Industry presenters) put the target tab as "type" (int) and
                    // "value" (String).
                    if (intent.hasExtra("value")) {
                        gotoTargetTab(intent.getIntExtra("type", 0), intent.getStringExtra("value"));
                    }
                }
            };
            LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).registerReceiver(selectTabReceiver, new IntentFilter(selectTabAction));

        }
        // Registers for events from the home frame; only the stick-top change is acted on here.
        NestedViewHelper.registerNestedScrollViewListener(this, new NestedViewHelper.ChildCallback() {
            @Override
            public void onReceiveEvent(AHScrollEventObserver.AHEvent event) {
            }

            @Override
            public void onRefresh(boolean manual) {
            }

            @Override
            public void onNestedFocusShow(boolean show) {
            }

            @Override
            public void onNestedStickTop(boolean stickTop) {
                // The home frame tells whether it is stuck at the top (unfold event).
                isNestedStickTop = stickTop;
            }
        });
        return view;
    }

    /**
     * 父fragment是否固定住
     */
    public void setNestedFocusShow(boolean isInterceptStartScroll) {
    }

    public void setHeaderProxy(HomeActivityProxy.NewHeaderProxy newHeaderProxy) {
        mNewHeadProxy = newHeaderProxy;
    }

    /**
     * Hands the header ad item to the header proxy when this fragment can supply one. If pulling
     * is allowed, it then scrolls both the header container and the current child list to the top.
     */
    public void swithCurrentChannel(boolean canPull) {
        if (mNewHeadProxy != null) {
            if (this instanceof GroupFragmentContract.HeaderHasAdHolder) {
                mNewHeadProxy.setPullDownLoadingAdvert(((GroupFragmentContract.HeaderHasAdHolder) this).getHeaderAdItemData());
            }
        }
        if (canPull) {

            smoothScroll2Top();
            //相应当前Fragment的smoothScroll2Top
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof GroupFragmentContract.Child) {
                ((GroupFragmentContract.Child) fragment).scrollToTop();
            }
        }
    }

    public HomeActivityProxy.NewHeaderProxy getNewHeaderProxy() {
        return mNewHeadProxy;
    }

    /**
     * 首页框架收到本频道的 HOME_CAN_PULL_REF 后打开/关闭下拉刷新
     */
    public void setPullRefreshEnabled(boolean enabled) {
        // initView turns pull refresh off, so it stays off until this is called with true.
        if (vPull2RefreshLayout != null) {
            vPull2RefreshLayout.setPullRefreshEnabled(enabled);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsFirstShowBlue = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Fragment fragment = getCurrentFragment();
        // Forwards visibility to the current child only when the value differs, so the child is
        // not told the same state twice.
        if (fragment != null && fragment.getUserVisibleHint() != isVisibleToUser) {
            fragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is non-null only when selectTabAction was set, matching the conditional
        // registration in onCreateView.
        if (selectTabReceiver != null) {
            LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).unregisterReceiver(selectTabReceiver);
        }
        NestedViewHelper.unRegisterNestedScrollViewListener(this);
        // Drops any pending guide show and dismiss runnables so none fire after the view is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNavRequest != null) {
            // Cancels an outstanding navigation request so its listener does not try to build
            // fragments after destruction.
            mNavRequest.cancel();
        }
    }

    @Override
    public boolean canBePullDown(AdvertPullRefreshView refreshView, View content) {
        // Calling this also resets the stored pull status to 0, which lets held-back tips show
        // again. Pull-down is allowed only when the header container reports it through canPtr;
        // any other container type, or none, gives false.
        mCommand = 0;
        boolean canPull = false;
        if (vScrollableContainer != null) {
            if (vScrollableContainer instanceof ArticleScrollableLayout) {
                canPull = ((ArticleScrollableLayout) vScrollableContainer).canPtr();
            } else if (vScrollableContainer instanceof ArticleScrollableAnimLayout) {
                canPull = ((ArticleScrollableAnimLayout) vScrollableContainer).canPtr();
            }

        }
        return canPull;
    }

    @Override
    public boolean onPullToRefresh(boolean isUserStartAction) {
        // Marks a refresh as in progress and asks the current child to reload.
        notifyOnRefresh();
        hasAdvert = !hasAdvert;
        return true;
    }

    private boolean hasAdvert = true;

    @Override
    public boolean onPullStateChanged(int status) {
        // Status 6 hides the bottom tab bar and pauses the current child. Status 5 brings them
        // back, resumes the child and, half a second later, shows any tip held in mTips. Other
        // values are only recorded.
        mCommand = status;
        if (status == 6) {
            mTips = "";
            showTabBar(false);
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.onPause();
            }
        }
        if (status == 5) {
            showTabBar(true);
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.onResume();
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSnackBar(mTips);
                }
            }, 500);

        }
        return true;
    }

    /**
     * Acts only inside ArticleHomeActivity, whose tab-bar views are the ones toggled.
     */
    public void showTabBar(boolean isShow) {
        if (getActivity() instanceof ArticleHomeActivity) {
            List<View> items = ((ArticleHomeActivity) getActivity()).getTabBarViews();
            showTabBar(items, isShow);
        }

    }

    private void showTabBar(List<View> items, boolean isShow) {
        // Items that are nested-scroll parents are not hidden: hiding forces them to scroll to the
        // top, and showing releases them. Other views switch between VISIBLE and GONE, and null
        // items are skipped.
        MainBottomUtil.showMainBottom(isShow);
        if (items != null && !items.isEmpty()) {
            for (View item : items) {
                if (item == null) {
                    continue;
                }
                if (item instanceof AHNestedScrollParent) {
                    if (isShow) {
                        ((AHNestedScrollParent) item).resetForceScroll();
                    } else {
                        ((AHNestedScrollParent) item).forceScrollToTop();
                    }
                } else if (item instanceof AHNestedScrollParent_V2) {
                    if (isShow) {
                        ((AHNestedScrollParent_V2) item).resetForceScroll();
                    } else {
                        ((AHNestedScrollParent_V2) item).forceScrollToTop();
                    }
                } else if (item instanceof AHNestedScrollParent_V3) {
                    if (isShow) {
                        ((AHNestedScrollParent_V3) item).resetForceScroll();
                    } else {
                        ((AHNestedScrollParent_V3) item).forceScrollToTop();
                    }
                } else {
                    item.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void onScroll(int currentY, int maxY) {
    }

    /**
     * viewpager的滑动回调
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Keeps the scroll helper pointed at the current child's list while paging.
        setCurrentScrollableContainer();

        // Sends the first-visible notification to the current child once, only while the group is
        // visible and added, then clears the flag so later scrolls skip it.
        if (getUserVisibleHint() && isFirstVisible() && isAdded()) {

            Fragment fragment = getCurrentFragment();
            if (fragment instanceof GroupFragmentContract.Child) {
                GroupFragmentContract.Child child = (GroupFragmentContract.Child) fragment;
                child.notifyOnFirstVisible();
            }
            setFirstVisible(false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so onSaveInstanceState knows which tab to save.
        currentPosition = position;
        setCurrentScrollableContainer();
        TabEntity tabEntity = getCurrentTab(position);
        int thisCode = NestedViewHelper.getCode(this);
        int parentCode = NestedViewHelper.getCode(getActivity());
        // Tells the host whether the new tab allows pull refresh; only a tab with supportloading
        // equal to 1 does, and a missing tab counts as no.
        NestedViewHelper.notifyCanRefresh(thisCode, parentCode, (tabEntity != null && tabEntity.supportloading == 1));

        // The child list is reset to its top unless both the header layout and the home frame are
        // stuck at the top, in which case the list position is kept.
        if (!((ArticleScrollableLayout) vScrollableContainer).isSticked() || !isNestedStickTop) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof GroupFragmentContract.Child) {
                GroupFragmentContract.Child child = (GroupFragmentContract.Child) fragment;
                child.scrollToTop();
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public abstract void resetRefreshedState();

    @Override
    public void notifyRefreshComplete(String message) {
        // Example: a pull calls notifyOnRefresh, the child reloads and calls this with "10 new".
        // The layout then finishes its refresh (only when stuck at the top), the tip shows for two
        // seconds, and the host is told through the sender and receiver codes. A second call finds
        // the flag false and does nothing.
        if (isRefreshing) {
            isRefreshing = false;
            if (isNestedStickTop && vPull2RefreshLayout != null) {
                vPull2RefreshLayout.onRefreshComplete();
            }
            if (!TextUtils.isEmpty(message)) {
                TipViewController.showTip(vRefreshTopView, message, 2000L);
            }
            int sendCode = NestedViewHelper.getCode(BaseGroupFragment.this);
            Activity activity = getActivity();
            int receiverCode = NestedViewHelper.getCode(activity);
            NestedViewHelper.notifyRefreshCompleted(sendCode, receiverCode);
        }

    }

    /**
     * Sets the flag that notifyRefreshComplete checks, then forwards the refresh to the current
     * child if it implements the child contract.
     */
    final void notifyOnRefresh() {
        isRefreshing = true;
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof GroupFragmentContract.Child) {
            GroupFragmentContract.Child child = (GroupFragmentContract.Child) fragment;
            child.notifyOnRefresh();
        }
    }

    @Override
    public void showSnackBar(final String message) {
        // Null or empty messages are ignored entirely, so no host notification is scheduled
        // either.
        if (!TextUtils.isEmpty(message)) {
            mTips = message;
            // During pull states 6 or 7 the message stays in mTips for onPullStateChanged to
            // replay after status 5. Otherwise it is shown now, or one second later for the first
            // tip since onResume, and mTips is cleared.
            if (mCommand != 6 && mCommand != 7) {
                if (mIsFirstShowBlue) {

                    vRefreshTopView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TipViewController.showTip(vRefreshTopView, message, 2000L);
                        }
                    }, 1000);
                } else {
                    TipViewController.showTip(vRefreshTopView, message, 2000L);

                }
                mTips = "";
            }

            // The host is told the refresh completed two seconds later, whether the tip was shown
            // now or held back.
            mIsFirstShowBlue = false;
            RefreshComplete();
        }
    }

    /**
     * Uses the same two seconds as the tip duration before sending the refresh-completed notice to
     * the host; skipped when the tip view has not been found yet.
     */
    private void RefreshComplete() {
        if (vRefreshTopView != null)
            vRefreshTopView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int sendCode = NestedViewHelper.getCode(BaseGroupFragment.this);
                    Activity activity = getActivity();
                    int receiverCode = NestedViewHelper.getCode(activity);
                    NestedViewHelper.notifyRefreshCompleted(sendCode, receiverCode);
                }
            }, 2000L);

    }

    /**
     * Same flow as showSnackBar, but the tip appears in the third tip view; the delayed host
     * notification still goes through RefreshComplete.
     */
    public void showPictureSnackBar(final String message) {
        if (!TextUtils.isEmpty(message)) {
            mTips = message;
            if (mCommand != 6 && mCommand != 7) {
                if (mIsFirstShowBlue) {
                    vRefreshTopViewThird.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TipViewController.showTip(vRefreshTopViewThird, message, 2000L);
                        }
                    }, 1000);
                } else {
                    TipViewController.showTip(vRefreshTopViewThird, message, 2000L);
                }
                mTips = "";
            }
            mIsFirstShowBlue = false;
            RefreshComplete();
        }

    }

    @Override
    public boolean isNestedStickTop() {
        return isNestedStickTop;
    }

    private void initView(View view) {
        vRefreshTopView = (AHTipView) view.findViewById(R.id.refresh_tips);
        vRefreshTopViewThird = (AHTipView) view.findViewById(R.id.refresh_tips_third);

        mRootView = view.findViewById(R.id.base_group_root_view);
        mRootView.setBackgroundColor(getResources().getColor(R.color.color09));
        vPull2RefreshLayout = view.findViewById(R.id.pull_2_refresh_container);
        // The fragment serves as pull callback, pull-handle callback and ad pull-state listener,
        // so the layout drives canBePullDown, onPullToRefresh and onPullStateChanged.
        vPull2RefreshLayout.setPullToRefreshCallback(this);
        vPull2RefreshLayout.setPullHandleCallback(this);
        vPull2RefreshLayout.addAdvertPullStateListener(this);
        // The controller draws the pull-down advert on the refresh layout, with its countdown
        // turned off.
        mPullLoadAdvertController = new PullLoadAdvertController(getActivity());
        mPullLoadAdvertController.setShowCountDown(false);
        mPullLoadAdvertController.setPullView(vPull2RefreshLayout);
        vScrollableContainer = view.findViewById(R.id.scroll_container);
        // Scroll callbacks come back to onScroll whichever layout type the XML supplies.
        if (vScrollableContainer instanceof ArticleScrollableLayout) {
            ((ArticleScrollableLayout) vScrollableContainer).setOnScrollListener(this);//设置滑动监听事件
        } else if (vScrollableContainer instanceof ArticleScrollableAnimLayout) {
            ((ArticleScrollableAnimLayout) vScrollableContainer).setOnScrollListener(this);
        }

        vFocusBannerContainer = (FrameLayout) view.findViewById(R.id.base_focus_banner_container);

        vAdvertView = (AdvertView) view.findViewById(R.id.advert_top_view);
        vAdvertSpaceLineView = view.findViewById(R.id.top_advert_space_line);


        vHotTopicContainer = (RelativeLayout) view.findViewById(R.id.base_hot_topic_container);
        vSmallVideoTopContainer = (LinearLayout) view.findViewById(R.id.base_small_video_top_container);
        vHotTopicTitle = (RelativeLayout) view.findViewById(R.id.new_energy_label_title);
        // The hot-topic title row starts hidden; subclasses reach it through getHotTopicTitle.
        vHotTopicTitle.setVisibility(View.GONE);
        vHotTopicList = (RecyclerView) view.findViewById(R.id.base_hot_topic_content);

        mOperateBox = (CarshowContainer) view.findViewById(R.id.base_operate_container_box);
        vCarshowAd = (LinearLayout) view.findViewById(R.id.base_operate_container_ad);
        mOperateContainer = (RelativeLayout) view.findViewById(R.id.base_operate_container);

        mBaseLl = (LinearLayout) view.findViewById(R.id.base_ll);
        m24HotNews = (FrameLayout) view.findViewById(R.id.base_industry_24_hot_news);
        vSplitLine = view.findViewById(R.id.hot_topic_space_line);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Nested scrolling is off, so scrolls in this horizontal row are not dispatched to
        // nested-scrolling parents.
        vHotTopicList.setNestedScrollingEnabled(false);
        vHotTopicList.setLayoutManager(layoutManager);
        vHotTopicList.setAdapter(mTopicAdapter);
        vHotTopicList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing by position: the first card gets 20 dp on the left and later ones 10 dp;
                // all get 20 dp above and below; the last card's right inset is set to 0. For
                // three items, positions 0, 1 and 2 get left insets of 20, 10 and 10 dp, and
                // position 2 gets a right inset of 0.
                int pos = parent.getChildLayoutPosition(view);
                outRect.left = pos == 0 ? ScreenUtils.dpToPxInt(getActivity(), 20) : ScreenUtils.dpToPxInt(getActivity(), 10);
                outRect.top = ScreenUtils.dpToPxInt(getActivity(), 20);
                outRect.bottom = ScreenUtils.dpToPxInt(getActivity(), 20);
                if (pos == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = ScreenUtils.dpToPxInt(getActivity(), 0);
                }

            }
        });
        // Must run after vFocusBannerContainer and vScrollableContainer are found, since it adds
        // the banner to the first and sets a flag on the second.
        addFocusBannerView();
        // 创建分类条
        vTabBar = new AHViewPagerTabBar(getContext());
        // Built in code and then handed to the XML sliding tab bar as its inner bar.
        vTabBar.setStyle(2);
        // 去掉下划线
        vTabBar.setUnderlineVisible(false);
        // 去掉指示器
        vTabBar.setIndicatorVisible(false);
        // 字体设为14
        vTabBar.setTextSize(14);
        // 格式化平分样式分类条中Tab文字的水平内边距
        vTabBar.setTabHorizontalPadding(ScreenUtils.dpToPxInt(getContext(), 1));
        vTabBar.setOnItemOutClickListener(new AHBaseSlidingTabBar.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ViewGroup parent) {
                onTabItemClick(position, view, parent);
                // After the subclass handles the click, the header may be scrolled to its fixed
                // position.
                trySmoothScroll2Fixed(position);
            }
        });
        // Page changes reach onPageSelected and onPageScrolled through the tab bar's listener.
        vTabBar.setOnPageChangeListener(this);

        vSlidingTabBar = (AHExtendedSlidingTabBar) view.findViewById(R.id.tab_bar);
        vSlidingTabBar.setSlidingTabBar(vTabBar);

        vFragmentPager = (NoMoveViewPager) view.findViewById(R.id.fragment_container);
        // Keeps up to four pages on each side of the current one alive, so switching to nearby
        // tabs does not recreate their fragments.
        vFragmentPager.setOffscreenPageLimit(4);

        // Pull refresh stays off until the host enables it through setPullRefreshEnabled.
        vPull2RefreshLayout.setPullRefreshEnabled(false);
        mAHNestedScrollTool.setNestedChildViewGroup(vScrollableContainer);
        // Touches on the header layout come back to scrollbleDispatchTouchEvent.
        if (vScrollableContainer instanceof ArticleScrollableLayout)
            ((ArticleScrollableLayout) vScrollableContainer).setTouchEventListener(this);
    }


    /**
     * With true, parses the constant JSON string below through AdvertRequestUtil and gives the
     * first list entry to the pull-down controller; with false, the controller gets null. A parse
     * failure, a null result or an empty list is caught and also leaves the item null.
     */
    protected void testAdRequest(boolean hasAdData) {


        if (hasAdData) {
            String adMock = "{\"result\":{\"list\":[{\"pvurls\":[\"https:\\/\\/\u5f00\u5934\"],\"addata\":{\"img\":{\"src\":\"https:\\/\\/img.cdn.example\\/admdfs\\/g15\\/M05\\/AB\\/D5\\/wKgH1lnlsOaADojaAARihwfqIgc185.jpg\"},\"title\":{\"src\":\"\u7ee7\u7eed\u4e0b\u62c9 \u67e5\u770b\u5e7f\u544a\"},\"subtitle\":{\"src\":\"\u6b22\u8fce\u6765\u5230\u8f66\u5546\u57ce\"}},\"pvid\":\"d4ee1370-f035-4928-a115-0cf848efb2eb0\",\"rdpvurls\":[\"https:\\/\\/rd.ads.example\\/adfront\\/realdeliver?pvid=d4ee1370-f035-4928-a115-0cf848efb2eb0&tp=0\"],\"jumptype\":1,\"land\":\"https:\\/\\/c.ads.example\\/adfront\\/click?ah_mark=6F2FA1CB63A63D49EBFBD58AC32CE02100761CF056CDDDC322CE9A682BA72BCFD001549FA4C936F3FD07FDCB69CAE77C3EDC0AF58332ABA3A599075C0FD8F20EBCFEDCE390A218E11387854AD7D100439680EFF1C724FB78C2DB8344FAD9E9B6&u=13011FA7DC38FCD2E26F4825B55625D049F88129D3592DC405477AAE8B489251A8FE58739A5EB9D2DDEE774ABC978782\",\"viewstyle\":28,\"areaid\":\"2133\",\"rdrqurls\":[\"https:\\/\\/rd.ads.example\\/adfront\\/realdeliver?pvid=d4ee1370-f035-4928-a115-0cf848efb2eb0&tp=1\"]}]},\"returncode\":0,\"message\":\"ok\"}";
            AdvertItemBean adItemData = null;
            AdvertResultBean adItemResultData = null;
            try {
                adItemResultData = AdvertRequestUtil.parseData(adMock);
                adItemData = adItemResultData.list.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPullLoadAdvertController.setPullAdvertData(adItemData);
        } else {
            mPullLoadAdvertController.setPullAdvertData(null);
        }
    }

    /**
     * Records which tab positions have been clicked, so the scroll to the fixed position happens
     * at most once per tab.
     */
    private SparseBooleanArray clickRecord = new SparseBooleanArray();

    /**
     * 提前滚动到固定区域
     */
    protected void trySmoothScroll2Fixed(int position) {
        //提前滚动到固定区域
        if (vScrollableContainer instanceof ArticleScrollableAnimLayout) {
            ArticleScrollableAnimLayout articleScrollableAnimLayout = (ArticleScrollableAnimLayout) vScrollableContainer;
            int currentScrollY = articleScrollableAnimLayout.getScrollY();
            int headHeight = articleScrollableAnimLayout.getHeadHeight();
            // Position 0 never triggers the scroll, and a position is recorded even when no scroll
            // is needed. Example: with header height 200 and scrollY 300, a first click on tab 2
            // scrolls to fixed; a later click on tab 2 does nothing, even at scrollY 500.
            if (position != 0 && !clickRecord.get(position)) {
                clickRecord.put(position, true);
                if (currentScrollY > headHeight) {
                    articleScrollableAnimLayout.smoothScroll2Fixed();
                }
            }
        }
    }

    protected abstract void onTabItemClick(int positin, View view, ViewGroup parent);

    protected void addFocusBannerView() {
        final Activity activity = getActivity();

        // Banner width is the screen width less 40 dp, matching the 20 dp side margins set below.
        // On a 1080 px screen at density 3, 40 dp is 120 px, so the banner gets 960 px.
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        int screenWidthPx = dm.widthPixels;
        int horizontalPaddingDp = 20 * 2;
        int widthPx = screenWidthPx - ScreenUtils.dpToPxInt(activity, horizontalPaddingDp);
        ArticleBannerWrapper bannerWrapper = new ArticleBannerWrapper(activity, new ArticleBannerWrapper.BannerClickListener() {
            @Override
            public void onBannerPvClick(int bannerPVType, int postion, BaseNewsEntity entity) {
                // Banner impression and click events are handed to the current child when it
                // implements the child contract.
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof GroupFragmentContract.Child) {
                    GroupFragmentContract.Child child = (GroupFragmentContract.Child) fragment;
                    child.onBannerPvClick(bannerPVType, postion, entity);
                }
            }
        }, widthPx);
        bannerWrapper.setPageType(3);
        vBannerView = bannerWrapper.getBannerView();
        // The banner intercepts the start of drags only inside the home activity.
        vBannerView.setInterceptStartScroll(getActivity() instanceof ArticleHomeActivity);
        vBannerView.setEnableRoundCorner(true);

        View contentView = bannerWrapper.getContentView();
        FrameLayout.LayoutParams bannerViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerViewParams.topMargin = ScreenUtils.dpToPxInt(activity, 8);
        bannerViewParams.leftMargin = ScreenUtils.dpToPxInt(activity, 20);
        bannerViewParams.rightMargin = bannerViewParams.leftMargin;
        bannerViewParams.bottomMargin = ScreenUtils.dpToPxInt(activity, 10);
        //把轮播图加入到焦点图容器中
        vFocusBannerContainer.addView(contentView, bannerViewParams);
        vFocusBannerContainer.setBackgroundColor(Color.WHITE);
        // Both the container's visibility and the header layout's showBannerView flag follow the
        // subclass's answer.
        vFocusBannerContainer.setVisibility(showFocusBanner() ? View.VISIBLE : View.GONE);

        setShowBannerView(showFocusBanner());
    }

    protected abstract boolean showFocusBanner();


    /**
     * 最终返回一个对应的Type,用于去获取对应的Tabs的List
     */
    protected abstract int obtainNavRequestType();

    protected abstract BaseGroupFragmentAsyncPagerAdapter obtainPagerAdapter();

    /*************************
     * Private Method
     *******************************/
    private void initNavData() {
        // The request type comes from the subclass, and every response is passed to
        // generateFragment; the isEqualPre flag is not consulted.
        mNavRequest = new NavigationRequest();
        mNavRequest.type = obtainNavRequestType();
        mNavRequest.listener = new NavigationRequest.OnResponseListener() {
            @Override
            public void onResponse(NavigationEntity navigation, boolean isEqualPre) {
                generateFragment(navigation.getTabList());
            }
        };
        NavigationPresenter.obtainNavigation(mNavRequest);
    }

    private void generateFragment(List<TabEntity> tabEntityList) {
        // An empty or missing tab list, or a subclass returning no adapter, leaves the pager as it
        // was.
        if (CollectionUtils.isEmpty(tabEntityList)) {
            return;
        }
        mFragmentPageAdapter = obtainPagerAdapter();
        if (mFragmentPageAdapter == null) {
            return;
        }
        // The pager gets the adapter before the adapter gets its tabs; the tab bar then binds to
        // the pager.
        vFragmentPager.setAdapter(mFragmentPageAdapter);
        mFragmentPageAdapter.setTabList(tabEntityList);
        vTabBar.setViewPager(vFragmentPager);
        // The small-video group opens on the first tab whose type is 1 and whose value is "1", if
        // there is one.
        if (this instanceof SmallVideoGroupFragment) {
            for (int i = 0; i < tabEntityList.size(); i++) {
                if (tabEntityList.get(i).type == 1 && "1".equals(tabEntityList.get(i).value)) {
                    vFragmentPager.setCurrentItem(i);
                    break;
                }


            }
        }
        if (ArticleHomeActivity.isUseMemoryOptimization) {
            if (this instanceof PictureGroupFragment || this instanceof TopicGroupFragment) {
                // Restores only when the saved state still matches: a positive tab count, a
                // position inside it, the same number of tabs, and the same name at that position.
                // Example: saved tabSize 5, position 2, name "SUV"; a new list of 5 with "SUV" at
                // index 2 is restored, while a list of 6 resets to position 0 with no cached data.
                if (tabSize <= 0 || currentPosition >= tabSize || tabSize != tabEntityList.size() || TextUtils.isEmpty(tabName) || !tabName.equals(tabEntityList.get(currentPosition).name)) {
                    mFragmentPageAdapter.setRecordTimePositionAndCacheData(0, null, null, null);
                } else {
                    mFragmentPageAdapter.setRecordTimePositionAndCacheData(currentPosition, data, bannerData, hotTopicData);
                    vFragmentPager.setCurrentItem(currentPosition);
                    // Cleared after hand-off so the cached lists are applied only once.
                    data = null;
                    bannerData = null;
                    hotTopicData = null;
                    // Posted so the selection and scroll offset apply after the tab bar has laid
                    // out its tabs.
                    vTabBar.post(new Runnable() {
                        @Override
                        public void run() {
                            vTabBar.setSelection(currentPosition);
                            vTabBar.scrollTo(tabScrollX, 0);
                        }
                    });
                }
            }
        }
    }

    protected Fragment getCurrentFragment() {
        // Null until generateFragment has installed an adapter.
        return mFragmentPageAdapter != null ? mFragmentPageAdapter.getCurrentFragment() : null;
    }

    protected void setCurrentScrollableContainer() {
        Fragment fragment = getCurrentFragment();
        // Points the header layout's scroll helper at the current child's scrollable container.
        if (fragment != null && vScrollableContainer != null && fragment instanceof GroupFragmentContract.Child) {
            GroupFragmentContract.Child child = (GroupFragmentContract.Child) fragment;
            ScrollableHelper.ScrollableContainer container = child.obtainScrollableContainer();
            setScrollableContainer(container);
        }
    }

    protected void setScrollableContainer(ScrollableHelper.ScrollableContainer container) {
        if (vScrollableContainer instanceof ArticleScrollableLayout) {
            ArticleScrollableLayout layout = (ArticleScrollableLayout) vScrollableContainer;
            layout.getHelper().setCurrentScrollableContainer(container);
        } else if (vScrollableContainer instanceof ArticleScrollableAnimLayout) {
            ArticleScrollableAnimLayout layout = (ArticleScrollableAnimLayout) vScrollableContainer;
            layout.getHelper().setCurrentScrollableContainer(container);
        }
    }

    public ArticleFocusBanner getBannerView() {
        return vBannerView;
    }

    public AdvertView getAdvertView() {
        return vAdvertView;
    }

    public LinearLayout getAdvertOperate() {
        return vCarshowAd;
    }

    public View getAdvertSpaceLineView() {
        return vAdvertSpaceLineView;
    }

    public FrameLayout getFocusBannerContainer() {
        return vFocusBannerContainer;
    }

    public CarshowContainer getOperateContainer() {
        return mOperateBox;
    }

    public View getOperateRootView() {
        return mOperateContainer;
    }

    public RecyclerView getHotTopicList() {
        return vHotTopicList;
    }

    public RelativeLayout getHotTopicListContainer() {
        return vHotTopicContainer;
    }

    public LinearLayout getSmallVideoTopContainer() {
        return vSmallVideoTopContainer;
    }


    public HotTopicAdapter getHotTopicAdapter() {
        return mTopicAdapter;
    }

    public RelativeLayout getHotTopicTitle() {
        return vHotTopicTitle;
    }

    public LinearLayout getBaseLL() {
        return mBaseLl;
    }

    public FrameLayout getM24HotNews() {
        return m24HotNews;
    }

    public AHExtendedSlidingTabBar getAHExtendedSlidingTabBar() {
        return vSlidingTabBar;
    }

    public View getSplitView() {
        return vSplitLine;
    }

    public void setShowBannerView(boolean showBannerView) {
        if (vScrollableContainer instanceof ArticleScrollableLayout) {
            ((ArticleScrollableLayout) vScrollableContainer).showBannerView = showBannerView;
        } else if (vScrollableContainer instanceof ArticleScrollableAnimLayout) {
            ((ArticleScrollableAnimLayout) vScrollableContainer).showBannerView = showBannerView;
        }
    }

    /**
     * 根据type 和ntype跳跳转到相应的tab
     */
    public void gotoTargetTab(int type, String channelId) {
        // An unknown type and channel pair falls back to the first tab. The pager jumps without
        // animation, and the tab bar scrolls to and highlights the chosen tab.
        int tabPos = getCurrentTabPosition(type, channelId);
        /**
         * 未找到相应的tab
         */
        if (tabPos < 0) {
            tabPos = 0;
        }
        vFragmentPager.setCurrentItem(tabPos, false);
        vTabBar.scrollToChild(tabPos, 0, true);
        vTabBar.updateTabTextColor(tabPos);
    }

    /**
     * 根据type channelId 查找并返回tab的下标
     */
    private int getCurrentTabPosition(int type, String channelId) {
        // Returns -1 when there is no adapter or no tabs, or when no tab's tag equals the one
        // NavHelper builds from type and channelId.
        if (mFragmentPageAdapter == null || mFragmentPageAdapter.mTabList == null || mFragmentPageAdapter.mTabList.size() == 0) {
            return -1;
        }
        List<TabEntity> tabSet = mFragmentPageAdapter.mTabList;
        for (int i = 0; i < tabSet.size(); i++) {
            TabEntity entity = tabSet.get(i);
            if (entity.getTag().equals(NavHelper.getTabTag(type, channelId))) {
                return i;
            }
        }
        return -1;
    }

    protected TabEntity getCurrentTab(int index) {
        TabEntity tabEntity = null;
        if (mFragmentPageAdapter != null) {
            List<TabEntity> tabSet = mFragmentPageAdapter.mTabList;
            int size = tabSet != null ? tabSet.size() : 0;
            boolean haveTabs = size > 0;
            // Returns null when there is no adapter, no tabs, or the index is outside 0..size-1.
            boolean isCurrentPageInvalid = index < 0 || index >= size;
            if (!haveTabs || isCurrentPageInvalid) {
                return null;
            }
            tabEntity = tabSet.get(index);
        }
        return tabEntity;
    }

    /**
     * 分组页，带手势滑动悬停的
     */
    @Override
    public void smoothScroll2Top() {
        // Either header layout type scrolls back to its top.
        if (vScrollableContainer instanceof ArticleScrollableAnimLayout) {
            ((ArticleScrollableAnimLayout) vScrollableContainer).smoothScroll2Top();
        }

        //咨询列表page
        if (vScrollableContainer instanceof ArticleScrollableLayout) {
            ((ArticleScrollableLayout) vScrollableContainer).smoothScroll2Top();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only picture and topic groups under memory optimization save anything. Picture sub-lists
        // provide only list data; topic sub-lists also provide banner and hot-topic data.
        if (ArticleHomeActivity.isUseMemoryOptimization) {
            if (this instanceof PictureGroupFragment || this instanceof TopicGroupFragment) {
                TabEntity tabEntity = getCurrentTab(currentPosition);
                Fragment fragmentPager = getCurrentFragment();
                List<BaseNewsEntity> subListData = null, bannerData = null, hotTopicData = null;
                if (fragmentPager != null) {
                    if (fragmentPager instanceof PictureSubListFragment) {
                        subListData = ((PictureSubListFragment) fragmentPager).getAdapterData();
                    } else if (fragmentPager instanceof TopicSubListFragment) {
                        subListData = ((TopicSubListFragment) fragmentPager).getAdapterData();
                        bannerData = ((TopicSubListFragment) fragmentPager).getBannerData();
                        hotTopicData = ((TopicSubListFragment) fragmentPager).getHotTopicData();
                    }
                }
                // Without a valid current tab nothing is saved. restoreState then reads default
                // values, and generateFragment resets to position 0 because the tab name is empty.
                if (tabEntity != null) {
                    try {
                        outState.putInt(LAST_TAB_POSITION, currentPosition);
                        outState.putString(LAST_TAB_NAME, tabEntity.name);
                        outState.putString(LAST_TAB_TAG, tabEntity.getTag());
                        outState.putInt(TAB_SCROLL_X, vTabBar.getScrollX());
                        if (mFragmentPageAdapter != null) {
                            outState.putInt(TAB_SIZE, mFragmentPageAdapter.mTabList.size());
                        }
                        // Lists go into the static map rather than the bundle; only non-empty ones
                        // are stored, replacing any earlier entry under the same key. Example:
                        // mType "1", mValue "2" and tag "t5" give "1-2:t5", with "1-2:t5banner"
                        // and "1-2:t5hotTopic" for the other two lists.
                        String key = getCacheKey(tabEntity.getTag());
                        if (!CollectionUtils.isEmpty(subListData)) {
                            cacheSubListData.put(key, subListData);
                        }
                        if (!CollectionUtils.isEmpty(bannerData)) {
                            cacheSubListData.put(key + "banner", bannerData);
                        }
                        if (!CollectionUtils.isEmpty(hotTopicData)) {
                            cacheSubListData.put(key + "hotTopic", hotTopicData);
                        }
                        LogUtil.i(MTag, "save data:" + tabEntity.name + " position:" + currentPosition + " tag:" + tabEntity.getTag() + " tabScrollX:" + vTabBar.getScrollX() + " data:" + (subListData != null ? subListData.size() : 0) + " 0:" + (CollectionUtils.isEmpty(subListData) ? "" : subListData.get(0)) + " cacheKey:" + key);
                    } catch (Exception e) {
                        LogUtil.i(MTag, "save data:" + tabEntity.name + " exception:" + e.toString());
                    }
                }
            }
        }

    }

    private void restoreState(Bundle savedInstanceState) {
        if (ArticleHomeActivity.isUseMemoryOptimization) {
            if (this instanceof PictureGroupFragment || this instanceof TopicGroupFragment) {
                // A fresh start with no saved bundle leaves the fields at their defaults.
                if (savedInstanceState == null) {
                    return;
                }
                try {
                    currentPosition = savedInstanceState.getInt(LAST_TAB_POSITION);
                    tabName = savedInstanceState.getString(LAST_TAB_NAME);
                    String tag = savedInstanceState.getString(LAST_TAB_TAG);
                    tabScrollX = savedInstanceState.getInt(TAB_SCROLL_X);
                    tabSize = savedInstanceState.getInt(TAB_SIZE);
                    String cacheKey = getCacheKey(tag);
                    // Each list is removed from the static map once it is read back non-empty, so
                    // a second restore under the same key finds nothing.
                    data = cacheSubListData.get(cacheKey);
                    if (!CollectionUtils.isEmpty(data)) {
                        cacheSubListData.remove(cacheKey);
                    }
                    bannerData = cacheSubListData.get(cacheKey + "banner");
                    if (!CollectionUtils.isEmpty(bannerData)) {
                        cacheSubListData.remove(cacheKey + "banner");
                    }
                    hotTopicData = cacheSubListData.get(cacheKey + "hotTopic");
                    if (!CollectionUtils.isEmpty(hotTopicData)) {
                        cacheSubListData.remove(cacheKey + "hotTopic");
                    }

                    LogUtil.i(MTag, "restore data:" + tabName + " position:" + currentPosition + " tag:" + tag + " tabScrollX:" + tabScrollX + " data:" + (data != null ? data.size() : 0) + " 0:" + (CollectionUtils.isEmpty(data) ? "" : data.get(0)) + " cacheKey:" + cacheKey);
                } catch (Exception e) {
                    LogUtil.i(MTag, "restore data:" + tabName + " exception:" + e.toString());
                }
            }
        }

    }

    /**
     * Builds "type-value:tag". The prefix is empty unless both mType and mValue are set, and the
     * tag part is empty when tag is null or empty. Example: mType "2" with no mValue and tag "t5"
     * gives ":t5".
     */
    private String getCacheKey(String tag) {
        String keyStr = "";
        String type = "";
        if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mValue)) {
            keyStr = mType + "-" + mValue;
        }
        if (!TextUtils.isEmpty(tag)) {
            type = tag;
        }
        return keyStr + ":" + type;
    }

    private PopupWindow guidePopupWindow;
    /**
     * Runs the guide show and dismiss steps on the main thread; its callbacks are cleared on
     * pop-up dismiss and in onDestroyView.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Read from preferences when the fragment is constructed; it becomes false, and is saved as
     * false, once the guide pop-up has been shown.
     */
    private boolean isFirstShowOriginalVideoGuide = SPUtil.getBoolean("show_original_video_guide", true);

    private void showSmallVideoPop() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_small_video_guide, null, false);
        // The pop-up is focusable and touchable; with a transparent background and outside touches
        // enabled, a tap outside closes it.
        guidePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); // 默认为宽高都是 自适应的，可以获取的到
        // background点击外部消失
        guidePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        guidePopupWindow.setOutsideTouchable(true);
        guidePopupWindow.setTouchable(true); // 设置可触摸弹出框

        // Placed 50 dp above the tab bar's on-screen top, and on a pad also moved 100 dp left
        // through a negative x offset. When the tab bar or container is missing the pop-up is not
        // shown, but the animation and the preference update still run.
        if (getAHExtendedSlidingTabBar() != null && vSmallVideoTopContainer != null) {
            int[] positon = new int[2];
            getAHExtendedSlidingTabBar().getLocationOnScreen(positon);
            int x = positon[0];
            int y = positon[1];
            vSmallVideoTopContainer.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int height = vSmallVideoTopContainer.getHeight();
            if (AHPadAdaptUtil.isPad(getContext())) {
                guidePopupWindow.showAtLocation(getAHExtendedSlidingTabBar(), Gravity.TOP, (int) ScreenUtils.dpToPx(getContext(), -100), (y - (int) ScreenUtils.dpToPx(getContext(), 50)));
            } else {
                guidePopupWindow.showAtLocation(getAHExtendedSlidingTabBar(), Gravity.TOP, 0, (y - (int) ScreenUtils.dpToPx(getContext(), 50)));
            }
        }
        MomentsDashBoardAnimation.guidePop(contentView);
        guidePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the pop-up early cancels the pending dismiss runnable.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        isFirstShowOriginalVideoGuide = false;
        SPUtil.commitBoolean("show_original_video_guide", false);
    }

    private Runnable guideShowRunnable = new Runnable() {
        @Override
        public void run() {
            showSmallVideoPop();
            // The guide stays up for three seconds before the dismiss runnable closes it.
            mHandler.postDelayed(guideDismissRunnable, 3000);
        }
    };

    private Runnable guideDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Dismisses only if the pop-up is still showing, so an earlier manual close is
            // harmless.
            if (guidePopupWindow != null && guidePopupWindow.isShowing()) {
                guidePopupWindow.dismiss();
            }

        }
    };

    @Override
    public void scrollbleDispatchTouchEvent(MotionEvent ev) {
        try {

            // Only OriginalGroupFragment can veto the pass-through, using its own scroll-top
            // check; other groups are treated as at the top.
            boolean isScrollTop = true;
            if (this instanceof OriginalGroupFragment) {
                // 带强制回退
                isScrollTop = ((OriginalGroupFragment) this).isScrollTop();
            }
            // Pull-down passes through only when the header can pull and the list is at the top;
            // calling canBePullDown here also resets mCommand to 0.
            if (canBePullDown(null, null) && isScrollTop) {//如果分组ParentFragment到到顶端了就向下透传
                mAHNestedScrollTool.onRequestPullDownScroll(true);
            } else {
                mAHNestedScrollTool.onRequestPullDownScroll(false);
            }
        } catch (Exception e) {

        }
    }
}
