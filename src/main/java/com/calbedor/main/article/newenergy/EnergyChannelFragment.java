/*
 * Runs the new-energy channel screen: a pull-to-refresh view wraps a scrollable header (focus
 * banner, operation slots, hot-topic row) that sits above a tab bar and a view pager of child
 * pages. A navigation request builds the tabs. The first time a visible page scrolls, a cache-only
 * load runs, and either a cache result or a cache error then chains into a network-only refresh
 * through notifyOnRefresh. One shared response listener fills the header sections and hands the
 * data to the current list page. It also stores bsdata, ratio and the restart flag for the next
 * intelligent request, and closes the refresh. Page-view begin/end records are kept in pairs by
 * pvPreType across visibility hints, resume/pause and network results, while mCommand, set by
 * pull-state and nested-scroll callbacks, decides whether refresh tips show at once or wait.
 */
package com.calbedor.main.article.newenergy;

import org.aspectj.lang.JoinPoint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.advertlib.business.pulladvert.PullLoadAdvertController;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.aheventbus.EventBus;
import com.calbedor.aheventbus.Subscribe;
import com.calbedor.aheventbus.ThreadMode;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.refreshableview.AHNestedScrollParent;
import com.calbedor.commonlib.view.refreshableview.AHNestedScrollParent_V2;
import com.calbedor.commonlib.view.refreshableview.AHNestedScrollParent_V3;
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
import com.calbedor.main.article.bean.OperateItem;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.event.NewEnergyEvent;
import com.calbedor.main.article.fragment.ArticleCommonBrowerFragment;
import com.calbedor.main.article.fragment.NewEnergyArticleListFragment;
import com.calbedor.main.article.fragment.PullLoadAdvertBaseGroupWrapper;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.navigation.NavigationPresenter;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.servant.NewEnergyArticleListServant;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.IntellChannelUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.view.ArticleScrollableAnimLayout;
import com.calbedor.main.article.view.ArticleScrollableLayout;
import com.calbedor.main.article.view.NoMoveViewPager;
import com.calbedor.main.article.view.banner.ArticleBannerWrapper;
import com.calbedor.main.article.view.banner.ArticleFocusBanner;
import com.calbedor.main.article.view.newenergy.NewEnergyContainer;
import com.calbedor.main.article.view.scrollview.ArticleScrollableHelper;
import com.calbedor.main.article.view.scrollview.ScrollableLayout;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableAnimationLayout;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.common.util.MainBottomUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the scroll listeners of both outer layout families (ScrollableLayout and
 * ScrollableAnimationLayout), because the inflated container may be either one. It also implements
 * the pull-refresh, pull-handle and advert pull-state callbacks of AdvertPullRefreshView.
 */
public class EnergyChannelFragment extends BaseFragment implements ScrollableLayout.OnScrollListener,
        RefreshableView.PullToRefreshCallback, GroupFragmentContract.OnScrollPickUpTopView,
        ScrollableAnimationLayout.OnScrollListener,
        AdvertPullRefreshView.PullHandleCallback, IAdvertPullStateListener {

    /**
     * Command codes for loadNewEnergyData: READ_CACHE maps to ReadCacheOnly without writing the
     * cache, and PULL_TO_REFRESH maps to ReadNetOnly with writing. Any other value would fall back
     * to ReadCacheAndNet.
     */
    private static final int READ_CACHE = 1;
    private static final int PULL_TO_REFRESH = 2;

    public static boolean isLoadPreData = false;
    private AHTipView vRefreshTopView;
    private BaseFragmentActivity mContext;
    private NoMoveViewPager vFragmentPager;
    protected AdvertPullRefreshView vPull2RefreshLayout;
    private AHViewPagerTabBar vTabBar;
    private AHExtendedSlidingTabBar vSlidingTabBar;
    private View vScrollableContainer;
    private NewEnergyFragmentPageAdapter mFragmentPageAdapter;
    /**
     * Page currently shown in the pager, read from the adapter by setCurrentScrollableContainer.
     * Most branches below switch on its runtime type: native list, common browser or article
     * browser.
     */
    Fragment mCurrentFragment;

    private TabEntity mEntity;
    private LinearLayout vFocusBannerContainer;
    private LinearLayout vHotTopicContainer;
    private NewEnergyContainer vNewEnergyContainer;
    private View vOperaSpaceView;
    private View vHotTopicSpaceView;
    private RecyclerView vHotTopicList;
    private View vHeaderRootView;
    /**
     * SharedPreferences key under which the last seen isbi value of the channel is stored; mPreBi
     * is read from it when the fragment is constructed.
     */
    private String mEnergyChannelKey="energychannel";
    private NewEnergyTopicAdapter mTopicAdapter = new NewEnergyTopicAdapter();

    private NavigationRequest mNavRequest = null;
    private String mValue;
    /**
     * Scratch rectangle passed to getLocalVisibleRect, which fills it on every call. Only the
     * returned boolean is used.
     */
    private Rect rect = new Rect(0, 0, ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()));
    /**
     * "-1" marks that no tab type has been chosen yet; loadNewEnergyData turns it into "1" before
     * requesting.
     */
    private String mType = "-1";
    private boolean mIsVisibleToUser;
    private boolean isFirstNewEnergy = false;
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    /**
     * Starts at END so that the first moment the fragment becomes visible opens a page-view
     * record, and a second begin without an end is never sent.
     */
    private int pvPreType = PV_TYPE_END;  // 上一次的PV类型

    ArticleFocusBanner vBannerView;

    /**
     * 控制header下拉时的状态
     */
    private HomeActivityProxy.NewHeaderProxy mNewHeadProxy;
    protected PullLoadAdvertController mPullLoadAdvertController;
    private PullLoadAdvertBaseGroupWrapper mPullLoadAdvertWrapper;
    private AdvertItemBean mAdvertItemBean;
    /**
     * Set by notifyOnRefresh; chooses exposure refreshType 2 for a user refresh and 1 for an
     * automatic one when the network result is recorded.
     */
    private boolean isUserManualRefresh;
    /**
     * mBsData and mRatio are sent back with every intelligent request. They are refreshed from
     * each response and from the load-more broadcast.
     */
    private String mBsData = "";
    public int mRatio = 0;
    /**
     * Stays 1 until the first network result reaches a native list page, then becomes 0. That
     * switch changes how op is chosen in loadNewEnergyData.
     */
    public int mRestart = 1;
    /**
     * Cache policy of the most recent request. The listener passes it to the list page and reads
     * it to hold back the failure tip for cache-only reads.
     */
    private AHBaseServant.ReadCachePolicy finalReadCachePolicy;
    /**
     * Operation type sent with intelligent requests. It is recomputed only while mRestart is 1,
     * and it is forced to 1 on pull refreshes after that.
     */
    private int op = 1;
    /**
     * Last persisted isbi value, compared with the current tab's isbi to pick op on the first
     * non-cache request.
     */
    private int mPreBi = SPUtil.getInt(mEnergyChannelKey, 0);
    private BroadcastReceiver mLoadMoreCompleteReceiver;
    private NewEnergyArticleListServant mServant;

    public void setHeaderProxy(HomeActivityProxy.NewHeaderProxy headerProxy) {
        this.mNewHeadProxy = headerProxy;
    }

    public HomeActivityProxy.NewHeaderProxy getNewHeaderProxy() {
        return mNewHeadProxy;
    }

    /**
     * 首页框架收到本频道的 HOME_CAN_PULL_REF 后打开/关闭下拉刷新
     */
    public void setPullRefreshEnabled(boolean enabled) {
        // The pull view exists only after onCreateView, so calls that arrive earlier are ignored.
        if (vPull2RefreshLayout != null) {
            vPull2RefreshLayout.setPullRefreshEnabled(enabled);
        }
    }

    public PullLoadAdvertController getmPullLoadAdvertController() {
        return mPullLoadAdvertController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mValue stays null and is still used to build the cache key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mValue = bundle.getString("value");
        }
        String cacheKey = CacheHelper.getOriginalTransformKey("", mValue, true);
        String string = AHCache.readCache(cacheKey);
        // Seeds the cache entry only when nothing is stored under the key, so an existing cache is
        // left as it is.
        if (TextUtils.isEmpty(string)) {
            CacheHelper.initCacheByKey(cacheKey);
        }
        // Registration lasts until onDestroy, where it is removed only if still registered.
        EventBus.getDefault().register(this);
    }

    private void registerLoadMoreCompleteReceiver() {
        // The receiver is built once and reused. It is registered on every onResume and
        // unregistered on every onPause, so it only hears broadcasts while the fragment is
        // resumed.
        if (mLoadMoreCompleteReceiver == null) {
            mLoadMoreCompleteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Every load-more broadcast closes the current page-view record and opens a
                    // new one, whatever extras it carries.
                    onLoadMoreComplete();
                    // bsdata and ratio are taken only when the intent has a data URI. A missing
                    // ratio extra becomes -1.
                    if (intent != null && intent.getData() != null) {
                        mBsData = intent.getStringExtra("bsdata");
                        mRatio = intent.getIntExtra("ratio", -1);
                        LogUtil.d("newenergy", "load more complete:ratio:" + mRatio + " bsdata:" + mBsData);
                    }
                }
            };
        }
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLoadMoreCompleteReceiver, new IntentFilter("load_more_complete"));
    }

    /**
     * Ends and restarts the page view without touching pvPreType, since the record stays open
     * afterwards.
     */
    private void onLoadMoreComplete(){
        // 下拉加载更多刷新时记录PV
        PVHomeUtil.newEnergyFragmentPVEnd(isFirstNewEnergy);
        PVHomeUtil.beginNewEnergyFragmentPV(isFirstNewEnergy);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hands the work to the static helper below, which receives the fragment as an explicit
        // argument.
        return onCreateView_aroundBody0(this, inflater, container, savedInstanceState, null);
    }

    static final View onCreateView_aroundBody0(final EnergyChannelFragment ajc$this, LayoutInflater inflater, ViewGroup container,
                                               Bundle savedInstanceState, JoinPoint joinPoint) {
        // initView must run before requestEnergyTab, because the tab response builds its adapter
        // into the pager and tab bar that initView creates.
        View view = inflater.inflate(R.layout.new_energy_channel_new_ui_layout, container, false);
        ajc$this.mContext = (BaseFragmentActivity) ajc$this.getActivity();
        // 判断Activity是哪个，如果是首页的Fragment，则用对应的PV
        ajc$this.isFirstNewEnergy = ajc$this.getActivity() instanceof ArticleHomeActivity;
        ajc$this.initView(view);
        ajc$this.requestEnergyTab();
        // The activity's nested scroll reports update mCommand and isNestedStickTop. These gate
        // showSnackBar, page scroll-to-top on tab change and the refresh-complete path.
        NestedViewHelper.registerNestedScrollViewListener(ajc$this, new NestedViewHelper.NestedScrollViewReceiver() {
            @Override
            public void onScrollChanged(int command, int top, boolean isStick) {
                ajc$this.mCommand = command;
                ajc$this.isNestedStickTop = isStick;
            }
        });
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(NewEnergyEvent event) {
        // Only the "init_refresh" message acts, starting a non-user refresh so it counts as
        // automatic for PV reporting.
        if (event.getMessage().equals("init_refresh")) {
            notifyOnRefresh(false);
        }
    }

    public void swithCurrentChannel(boolean isNestedUnfold) {
        // Pushes the advert kept from the last pull-advert response back to the header, so the
        // shared header shows this channel's advert after a switch.
        if (mNewHeadProxy != null) {
            mNewHeadProxy.setPullDownLoadingAdvert(mAdvertItemBean);
        }
        // When the nested header is unfolded, the outer layout scrolls to top and so does the
        // current page: a native list through scrollToTop, a web page through a JavaScript
        // scrollTo(0, 0).
        if (isNestedUnfold) {
            smoothScroll2Top();
            if (mCurrentFragment != null) {
                if (mCurrentFragment instanceof NewEnergyArticleListFragment) {
                    ((NewEnergyArticleListFragment) mCurrentFragment).scrollToTop();
                }
                if (mCurrentFragment instanceof CommonBrowserFragment && ((CommonBrowserFragment) mCurrentFragment).getBrowserWebView() != null) {
                    ((CommonBrowserFragment) mCurrentFragment).getBrowserWebView().loadUrl("javascript:void(window.scrollTo(0, 0));");
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void requestEnergyTab() {
        mNavRequest = new NavigationRequest();
        // Navigation type 16 selects this channel's tab list. The callback ignores isEqualPre and
        // rebuilds the pager on every response.
        mNavRequest.type = 16;
        mNavRequest.listener = new NavigationRequest.OnResponseListener() {
            @Override
            public void onResponse(NavigationEntity navigation, boolean isEqualPre) {
                generateFragment(navigation.getTabList());
            }
        };
        // 请求上方tab
        NavigationPresenter.obtainNavigation(mNavRequest);

    }

    private void generateFragment(List<TabEntity> tabList) {

        // A null or empty tab list leaves the pager without an adapter, so no pages appear.
        // Otherwise the adapter is attached before its tabs are set, and the tab bar is bound last
        // so it reads a filled adapter.
        if (!CollectionUtils.isEmpty(tabList)) {
            mFragmentPageAdapter = new NewEnergyFragmentPageAdapter(getChildFragmentManager());
            vFragmentPager.setAdapter(mFragmentPageAdapter);
            mFragmentPageAdapter.setTabList(tabList);
            vTabBar.setViewPager(vFragmentPager);
        }
    }

    private void initView(View view) {
        vRefreshTopView = view.findViewById(R.id.energy_refresh_tips);
        vPull2RefreshLayout = view.findViewById(R.id.new_energy_view_container);
        vPull2RefreshLayout.setPullToRefreshCallback(this);
        vPull2RefreshLayout.setPullHandleCallback(this);
        vPull2RefreshLayout.addAdvertPullStateListener(this);
        mPullLoadAdvertController = new PullLoadAdvertController(getActivity());
        mPullLoadAdvertController.setShowCountDown(false);
        mPullLoadAdvertController.setPullView(vPull2RefreshLayout);
        // Pull refresh starts off; the home frame turns it on or off through
        // setPullRefreshEnabled.
        vPull2RefreshLayout.setPullRefreshEnabled(false);
        vScrollableContainer = view.findViewById(R.id.new_energy_content_view);
        // Only the two known layout classes get this fragment as scroll listener; any other
        // container type gets none.
        if (vScrollableContainer instanceof ScrollableLayout) {
            ((ScrollableLayout) vScrollableContainer).setOnScrollListener(this);
        } else if (vScrollableContainer instanceof ArticleScrollableAnimLayout) {
            ((ArticleScrollableAnimLayout) vScrollableContainer).setOnScrollListener(this);
        }
        // Looks up the header sections that updateFocusBanner, updateOperaContainer and
        // updateHotTopicList later show or hide.
        vFocusBannerContainer = view.findViewById(R.id.focus_banner_container);
        vNewEnergyContainer = view.findViewById(R.id.new_energy_opera_container);
        vOperaSpaceView = view.findViewById(R.id.opera_space_line);
        vHotTopicContainer = view.findViewById(R.id.new_energy_hot_topic_container);
        vHotTopicSpaceView = view.findViewById(R.id.hot_topic_space_line);
        vHotTopicList = view.findViewById(R.id.new_energy_hot_topic_content);

        vTabBar = new AHViewPagerTabBar(getContext());
        vTabBar.setStyle(2);
        vTabBar.setUnderlineVisible(false);
        vTabBar.setIndicatorVisible(false);
        vTabBar.setTextSize(14);
        vTabBar.setTabHorizontalPadding(ScreenUtils.dpToPxInt(getContext(), 1));
        vTabBar.setOnItemOutClickListener(new AHBaseSlidingTabBar.OnItemClickListener() {
            // 用来存储点击的index
            private SparseBooleanArray clickRecord = new SparseBooleanArray();

            public void onItemClick(int position, View view, ViewGroup viewGroup) {

                // Header pull is turned off while the current page is an article browser fragment
                // and on otherwise, using mCurrentFragment as it stands when the click is handled.
                if (getNewHeaderProxy() != null) {
                    if (mCurrentFragment != null && mCurrentFragment instanceof ArticleCommonBrowerFragment) {
                        getNewHeaderProxy().setHeaderCanPull(false);
                    } else {
                        getNewHeaderProxy().setHeaderCanPull(true);
                    }
                }

                // The click PV uses one-based positions, so the first tab reports 1.
                PVArticleListUtil.recordAritlceEnergyListNavClickPV(position + 1);
                // 只有布局属于ScrollableAnimationLayout的才能点击添加
                if (vScrollableContainer instanceof ArticleScrollableAnimLayout) {
                    ArticleScrollableAnimLayout animationLayout = (ArticleScrollableAnimLayout) vScrollableContainer;
                    int scrollY = animationLayout.getScrollY();
                    int headHeight = animationLayout.getHeadHeight();
                    // 只有在钉住的情况下才允许点击触发滚动
                    if (position != 0 && !clickRecord.get(position)) {
                        clickRecord.put(position, true);
                        if (scrollY > headHeight) {
                            animationLayout.smoothScroll2Fixed();
                        }
                    }
                }
            }
        });
        vSlidingTabBar = view.findViewById(R.id.tab_bar);
        vSlidingTabBar.setSlidingTabBar(vTabBar);
        vFragmentPager = view.findViewById(R.id.new_energy_view_viewPager);
        // Keeps up to four pages on each side of the current one alive, so their lists survive tab
        // switches.
        vFragmentPager.setOffscreenPageLimit(4);
        addFocusBannerView(vFocusBannerContainer);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The horizontal topic list does not take part in nested scrolling, so it does not feed
        // scroll events to the outer layout.
        vHotTopicList.setNestedScrollingEnabled(false);
        vHotTopicList.setLayoutManager(manager);
        vHotTopicList.setAdapter(mTopicAdapter);

        vTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll callback so the outer layout always drives the page now
                // under the pager.
                setCurrentScrollableContainer();
                // The first scroll callback while the fragment is visible, added and still
                // first-visible starts the cache-only load for that tab. Clearing the flag keeps
                // this to one time.
                if (mIsVisibleToUser && isFirstVisible() && isAdded()) {
                    mEntity = getCurrentEntity(position);
                    mType = mEntity.value;
                    loadNewEnergyData(READ_CACHE);
                    setFirstVisible(false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentScrollableContainer();
                // Tab selection updates the entity and type used by the next request. It also
                // tells the activity whether this tab allows pull loading (supportloading == 1).
                mEntity = getCurrentEntity(position);
                mType = getCurrentEntity(position).value;
                int sendCode = NestedViewHelper.getCode(EnergyChannelFragment.this);
                int receiveCode = NestedViewHelper.getCode(getActivity());
                NestedViewHelper.notifyCanRefresh(sendCode, receiveCode, mEntity != null && mEntity.supportloading == 1);
                // 如果没有吸顶或者判断不需要进行吸顶直接滚动到顶部
                if (!((ArticleScrollableAnimLayout) vScrollableContainer).isSticked() || !isNestedStickTop) {
                    if (mCurrentFragment != null && mCurrentFragment instanceof NewEnergyArticleListFragment) {
                        ((NewEnergyArticleListFragment) mCurrentFragment).scrollToTop();
                    }
                    if (mCurrentFragment instanceof CommonBrowserFragment && ((CommonBrowserFragment) mCurrentFragment).getBrowserWebView() != null) {
                        ((CommonBrowserFragment) mCurrentFragment).getBrowserWebView().loadUrl("javascript:void(window.scrollTo(0, 0));");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // On each pull-advert response, the first item (or null for an empty or null list) is
        // stored for channel switches, shown in the header proxy and handed to the pull
        // controller. Any exception thrown while passing it on is caught and dropped.
        mPullLoadAdvertWrapper = new PullLoadAdvertBaseGroupWrapper(this) {
            @Override
            public void dataCall(List<AdvertItemBean> response) {
                super.dataCall(response);
                try {
                    if (EnergyChannelFragment.this.getNewHeaderProxy() != null) {
                        AdvertItemBean tempBean = response != null && response.size() > 0 ? response.get(0) : null;
                        mAdvertItemBean = tempBean;
                        EnergyChannelFragment.this.getNewHeaderProxy().setPullDownLoadingAdvert(tempBean);
                    }
                    // 通知下拉刷新广告控制器
                    if (EnergyChannelFragment.this.getmPullLoadAdvertController() != null) {
                        AdvertItemBean tempBean = response != null && response.size() > 0 ? response.get(0) : null;
                        EnergyChannelFragment.this.getmPullLoadAdvertController().setPullAdvertData(tempBean);
                    }
                } catch (Exception e) {

                }
            }
        };

    }

    /**
     * Returns null when the pager has no adapter yet or uses another adapter class.
     */
    private TabEntity getCurrentEntity(int position) {
        TabEntity entity = null;
        PagerAdapter adapter = vFragmentPager.getAdapter();
        if (adapter != null && adapter instanceof NewEnergyFragmentPageAdapter) {
            entity = ((NewEnergyFragmentPageAdapter) adapter).obtainTab(position);
        }
        return entity;
    }

    /**
     * Called by either outer layout as it scrolls. It starts or stops banner auto-scroll by the
     * banner's visibility and lets the list page react to the outer movement.
     */
    @Override
    public void onScroll(int currentY, int maxY) {
        LogUtil.d("luochuang", "onScroll:currentY" + currentY + " maxY:" + maxY);
        changeBannerScrollStatus();
        if (mCurrentFragment instanceof NewEnergyArticleListFragment) {
            NewEnergyArticleListFragment listFragment = (NewEnergyArticleListFragment) mCurrentFragment;
            listFragment.onOuterContainerScroll();
        }
    }

    /**
     * True when any part of the view is visible within its own bounds; rect is filled with that
     * part.
     */
    private boolean viewIsVisible(View view) {
        return view.getLocalVisibleRect(rect);
    }

    private void setCurrentScrollableContainer() {
        NewEnergyFragmentPageAdapter adapter = (NewEnergyFragmentPageAdapter) vFragmentPager.getAdapter();
        // Reads the adapter's current page and makes it the inner scrollable of the outer layout
        // when one exists.
        mCurrentFragment = adapter.getCurrentFragment();
        if (mCurrentFragment != null) {
            setScrollableContainer(vScrollableContainer, mCurrentFragment);
        }
    }

    /**
     * The two checks are independent: each layout family accepts only fragments that implement its
     * own ScrollableContainer type. Otherwise nothing is bound.
     */
    protected void setScrollableContainer(View viewPagerParent, Object fragment) {

        if (viewPagerParent instanceof ScrollableLayout) {
            if (fragment instanceof ArticleScrollableHelper.ScrollableContainer) {
                ScrollableLayout scrollableLayout = (ScrollableLayout) viewPagerParent;
                scrollableLayout.getHelper().setCurrentScrollableContainer((ArticleScrollableHelper.ScrollableContainer) fragment);
            }
        }

        if (viewPagerParent instanceof ScrollableAnimationLayout) {
            if (fragment instanceof ScrollableHelper.ScrollableContainer) {
                ScrollableAnimationLayout scrollableLayout = (ScrollableAnimationLayout) viewPagerParent;
                scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragment);
            }
        }
    }


    private void addFocusBannerView(LinearLayout vFocusContainer) {

        Activity activity = getActivity();
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // Banner items span the screen width minus 30dp; for example, 1080 px at density 3 gives
        // 1080 - 90 = 990 px.
        int bannerItemWidth = dm.widthPixels - ScreenUtils.dpToPxInt(activity, 30);
        ArticleBannerWrapper bannerWrapper = new ArticleBannerWrapper(activity, new ArticleBannerWrapper.BannerClickListener() {
            @Override
            public void onBannerPvClick(int bannerType, int pos, BaseNewsEntity entity) {
                // Click type is 0 for articles, 1 for videos and -1 otherwise. A non-empty scheme
                // overrides it to 2 and is reported as the id, so a video with a scheme reports 2
                // and its scheme, while one without reports 1 and its numeric id.
                int typeId = -1;
                switch (entity.mediatype) {
                    case MediaType.ARTICLE:
                        typeId = 0;
                        break;
                    case MediaType.VIDEO:
                        typeId = 1;
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(entity.scheme)) {
                    typeId = 2;
                }
                String id = !TextUtils.isEmpty(entity.scheme) ? entity.scheme : entity.id + "";
                PVHomeUtil.clickAritlceEnergyArticleFocusPic(pos + 1, typeId + "", id);
            }
        }, bannerItemWidth);
        vBannerView = bannerWrapper.getBannerView();
        vHeaderRootView = bannerWrapper.getBannerParentsView();
        vBannerView.setInspectNeedForbidScroll(true);
        vBannerView.setInterceptStartScroll(true);
        vBannerView.setEnableRoundCorner(true);
        View bannerContentView = bannerWrapper.getContentView();
        vFocusContainer.addView(bannerContentView);
        // The banner container gets 20dp side padding, 8dp top padding and no bottom padding, on a
        // white background.
        int padding = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 20);
        int paddingTop = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 8);
        vFocusContainer.setPadding(padding, paddingTop, padding, 0);
        vFocusContainer.setBackgroundColor(Color.WHITE);
    }

    public ArticleFocusBanner getBannerView() {
        return vBannerView;
    }


    private void loadNewEnergyData(int command) {
        // Defaults apply only to commands other than the two constants.
        AHBaseServant.ReadCachePolicy mCache = AHBaseServant.ReadCachePolicy.ReadCacheAndNet;
        boolean mIsAddCache = false;
        switch (command) {
            case READ_CACHE:
                mCache = AHBaseServant.ReadCachePolicy.ReadCacheOnly;
                mIsAddCache = false;
                break;
            case PULL_TO_REFRESH:
                mCache = AHBaseServant.ReadCachePolicy.ReadNetOnly;
                mIsAddCache = true;
                break;
            default:
                break;
        }

        // Each load builds a new servant and replaces the previous reference.
        mServant = new NewEnergyArticleListServant(mCache, mIsAddCache);
        PVArticleListUtil.recordAritlceEnergyArticleListRefresh();
        int refreshType = 0;

        // The "-1" sentinel becomes type "1" here, and it stays "1" for later loads until a tab
        // sets its own value.
        if (mType.equals("-1")) {
            mType = "1";
        }
        finalReadCachePolicy = mCache;

        // 下拉刷新 才有op的情况
        if (mRestart == 1) {
            if (command != READ_CACHE && mEntity != null) {
                op = IntellChannelUtils.obtainOPType(mPreBi != mEntity.isbi);
                if (mPreBi != mEntity.isbi) {
                    SPUtil.commitInt(mEnergyChannelKey, mEntity.isbi);
                }
            }
        }
        // Once the first network result has cleared mRestart, every pull refresh sends op 1.
        if(mRestart==0&&command==PULL_TO_REFRESH){
            op = 1;
        }

        // Without a tab entity, refreshType stays 0 and the plain list request is used.
        if (mEntity != null) {
            refreshType = mEntity.isbi;
        }
        // Tabs with isbi 1 use the intelligent request, which carries op, bsdata, ratio and
        // restart; the others use the plain list request with "0" and the tab type.
        if (refreshType == 1) {
            mServant.requestIntelligentData(op, mBsData, mRatio, mRestart, mResponseListener, mType);
        } else {
            mServant.requestNewEnergyArticleList("0", mType, mResponseListener);
        }
    }

    /**
     * Holds a tip that could not be shown during pull states 6 or 7, so onPullStateChanged can
     * show it when state 5 arrives.
     */
    private String mTips = "";

    /**
     * Empty tips are ignored. A tip is always kept first; it is shown for 2000 ms and cleared
     * unless mCommand is 6 or 7, in which case it stays pending.
     */
    public void showSnackBar(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            mTips = tip;
            if (mCommand != 6 && mCommand != 7) {
                TipViewController.showTip(vRefreshTopView, tip, 2000);
                mTips = "";
            }

        }
    }

    private void updateFocusBanner(ArrayList<BaseNewsEntity> bannerList) {
        // A null or empty list hides the whole banner parent. Otherwise the banner gets the new
        // source, closes any open focus pager and restarts auto-scroll.
        if (CollectionUtils.isEmpty(bannerList)) {
            vHeaderRootView.setVisibility(View.GONE);
        } else {
            vHeaderRootView.setVisibility(View.VISIBLE);
            vBannerView.setSource(bannerList);
            vBannerView.closeFocusPager();
            vBannerView.startScroll();
        }
    }


    /**
     * 更新运营位数据
     *
     * @param data
     */
    private void updateOperaContainer(ArrayList<OperateItem> data) {
        // An empty list hides the operation slots. In both branches the spacer line stays hidden.
        if (CollectionUtils.isEmpty(data)) {
            vNewEnergyContainer.setVisibility(View.GONE);
            vOperaSpaceView.setVisibility(View.GONE);
        } else {
            vNewEnergyContainer.setVisibility(View.VISIBLE);
            vOperaSpaceView.setVisibility(View.GONE);
            vNewEnergyContainer.setData(data);
        }
    }

    private void updateHotTopicList(ArrayList<BaseNewsEntity> data) {
        // Same rule for hot topics: hidden when empty, else shown with the new data and the
        // adapter redrawn. The spacer line is hidden either way.
        if (CollectionUtils.isEmpty(data)) {
            vHotTopicContainer.setVisibility(View.GONE);
            vHotTopicSpaceView.setVisibility(View.GONE);
        } else {
            vHotTopicSpaceView.setVisibility(View.GONE);
            vHotTopicContainer.setVisibility(View.VISIBLE);
            mTopicAdapter.setSource(data, getContext());
            mTopicAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // Banner auto-scroll runs only when the fragment is user-visible and the banner is on
        // screen; any other case stops it.
        if (vBannerView != null) {
            if (isVisibleToUser && viewIsVisible(vBannerView)) {
                vBannerView.startScroll();
            } else {
                vBannerView.stopScroll();
            }
        }
        // PV records change only while added, and pvPreType stops repeated hints of the same value
        // from sending a second begin or end.
        if (isAdded()){
            if (isVisibleToUser){
                if (pvPreType != PV_TYPE_BEGIN){
                    PVHomeUtil.beginNewEnergyFragmentPV(isFirstNewEnergy);
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (pvPreType !=PV_TYPE_END){
                    PVHomeUtil.newEnergyFragmentPVEnd(isFirstNewEnergy);
                    pvPreType = PV_TYPE_END;
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so the load-more receiver is active only between
        // resume and pause.
        registerLoadMoreCompleteReceiver();
        if (vBannerView != null && viewIsVisible(vBannerView) && getUserVisibleHint()) {
            vBannerView.startScroll();
        }
        // Resuming while user-visible opens a page-view record unless one is already open.
        if (getUserVisibleHint() && pvPreType != PV_TYPE_BEGIN){
            PVHomeUtil.beginNewEnergyFragmentPV(isFirstNewEnergy);
            pvPreType = PV_TYPE_BEGIN;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver created and registered in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLoadMoreCompleteReceiver);
        if (vBannerView != null && getUserVisibleHint()) {
            vBannerView.stopScroll();
        }
        // Pausing while user-visible closes the open page-view record, and onResume opens a new
        // one.
        if (getUserVisibleHint() && pvPreType != PV_TYPE_END){
            PVHomeUtil.newEnergyFragmentPVEnd(isFirstNewEnergy);
            pvPreType = PV_TYPE_END;
        }
    }

    /**
     * 控制Banner滚动或暂停
     */
    public void changeBannerScrollStatus() {
        // Called from onScroll to tie auto-scroll to whether the banner is on screen.
        if (vBannerView != null) {
            if (viewIsVisible(vBannerView)) {
                vBannerView.startScroll();
            } else {
                vBannerView.stopScroll();
            }
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the nested scroll listener added in onCreateView and cancels any pending
        // pull-advert request.
        NestedViewHelper.unRegisterNestedScrollViewListener(this);
        if (mPullLoadAdvertWrapper != null) {
            mPullLoadAdvertWrapper.cancelPullAdvert();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vBannerView.closeFocusPager();
        // The check allows the fragment to be destroyed whether or not the event bus still holds
        // it.
        if (EventBus.getDefault().isRegistered(EnergyChannelFragment.this)) {
            EventBus.getDefault().unregister(EnergyChannelFragment.this);
        }
    }

    public void onSkinChangedFragment() {
    }

    /**
     * Marks the refresh as manual or automatic for PV reporting and starts a network-only load. On
     * devices that are not pads it also requests the pull advert for area "6850".
     */
    final void notifyOnRefresh(boolean isUserCall) {
        isUserManualRefresh = isUserCall;
        isAutoRefreshPv = !isUserCall;
        loadNewEnergyData(PULL_TO_REFRESH);
        if (mPullLoadAdvertWrapper != null && !AHPadAdaptUtil.isPad(getContext())) {
            mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true, "6850");
        }
    }

    /**
     * 下拉刷新完毕
     */
    private void notifyRefreshComplete(String mTips) {

        // When the nested parent is not stuck at top, the activity is told first and the pull list
        // is set to stack from bottom. The pull view is then closed and the activity notified
        // again in every case.
        if (!isNestedStickTop) {
            int sendCode = NestedViewHelper.getCode(EnergyChannelFragment.this);
            int receiveCode = NestedViewHelper.getCode(getActivity());
            NestedViewHelper.notifyRefreshCompleted(sendCode, receiveCode);
            if (vPull2RefreshLayout != null && vPull2RefreshLayout.getListView() != null) {
                vPull2RefreshLayout.getListView().setStackFromBottom(true);
            }
        }
        if (vPull2RefreshLayout != null) {
            vPull2RefreshLayout.onRefreshComplete();
        }
        int sendCode = NestedViewHelper.getCode(EnergyChannelFragment.this);
        int receiveCode = NestedViewHelper.getCode(getActivity());
        NestedViewHelper.notifyRefreshCompleted(sendCode, receiveCode);
    }

    /**
     * 滚动到吸顶
     */
    @Override
    public void smoothScroll2Top() {
        // Only the animated layout can scroll its header back. A browser page scrolls through
        // JavaScript; for any other page mTypeId becomes 3, so the next network result reports
        // pull type 3.
        if (vScrollableContainer instanceof ArticleScrollableAnimLayout) {
            ((ArticleScrollableAnimLayout) vScrollableContainer).smoothScroll2Top();
        }
        if (mCurrentFragment != null && mCurrentFragment instanceof CommonBrowserFragment && ((CommonBrowserFragment) mCurrentFragment).getBrowserWebView() != null) {
            ((CommonBrowserFragment) mCurrentFragment).getBrowserWebView().loadUrl("javascript:void(window.scrollTo(0, 0));");
        } else {
            mTypeId = 3;
        }

    }

    private boolean isIntelligent() {
        // Intelligent tabs are those whose isbi is 1; exposure reporting in the listener requires
        // this.
        return mEntity != null && mEntity.isbi == 1;
    }

    /**
     * Starts true and is then updated by the nested scroll listener. While true, tab changes keep
     * page positions and refresh completion skips the first activity notice.
     */
    boolean isNestedStickTop = true;

    public boolean canBePullDown(AdvertPullRefreshView contentView, View direction) {
        // Every pull check resets mCommand to 0, so a tip pending from an earlier pull state can
        // be shown again.
        mCommand = 0;
        boolean canCallPullDown = false;
        //当前不是浏览器Fragement，且布局不为空才允许下拉刷新，否则禁止下拉刷新
        if (vScrollableContainer != null && !(mCurrentFragment != null && mCurrentFragment instanceof ArticleCommonBrowerFragment)) {
            if (vScrollableContainer instanceof ArticleScrollableLayout) {
                canCallPullDown = ((ArticleScrollableLayout) vScrollableContainer).canPtr();
            } else if (vScrollableContainer instanceof ArticleScrollableAnimLayout) {
                canCallPullDown = ((ArticleScrollableAnimLayout) vScrollableContainer).canPtr();
            }
        }
        return canCallPullDown;
    }


    private int mCommand = 0;
    private boolean hasAdvert = true;


    @Override
    public boolean onPullToRefresh(boolean isManual) {
        // A manual pull goes through notifyOnRefresh(true), which already requests the pull
        // advert. The call below requests it again with the pull's own isManual flag, and
        // isAutoRefreshPv is then overwritten from isManual.
        notifyOnRefresh(true);
        if (mPullLoadAdvertWrapper != null && !AHPadAdaptUtil.isPad(getContext())) {
            mPullLoadAdvertWrapper.loadPullAdvertByAreaId(isManual, "6850");
        }
        isAutoRefreshPv = !isManual;
        // hasAdvert flips on every pull.
        if (!hasAdvert) {
            hasAdvert = true;
        } else {
            hasAdvert = false;
        }

        return true;
    }



    public boolean onPullStateChanged(int state) {
        // Every pull state is stored in mCommand, which showSnackBar checks. State 6 drops any
        // pending tip and hides the tab bar.
        mCommand = state;
        if (state == 6) {
            mTips = "";
            showTabBar(false);
        }
        // State 5 shows the tab bar again and, 500 ms later on the main thread, shows whatever tip
        // mTips holds by then.
        if (state == 5) {
            showTabBar(true);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSnackBar(mTips);
                }
            }, 500);
        }
        return true;
    }

    public void showTabBar(boolean isShow) {
        // Only the home activity exposes tab bar views; other hosts are left unchanged.
        if (getActivity() instanceof ArticleHomeActivity) {
            List<View> views = ((ArticleHomeActivity) getActivity()).getTabBarViews();
            showTabBar(views, isShow);
        }
    }

    private void showTabBar(List<View> visibleList, boolean isShow) {

        // The main bottom bar is always toggled. Each nested-scroll parent is forced to top when
        // hiding and reset when showing, and any other view simply switches between VISIBLE and
        // GONE.
        MainBottomUtil.showMainBottom(isShow);
        if (visibleList != null && !visibleList.isEmpty()) {
            for (View view : visibleList) {
                if (view != null) {
                    if (view instanceof AHNestedScrollParent) {
                        if (isShow) {
                            ((AHNestedScrollParent) view).resetForceScroll();
                        } else {
                            ((AHNestedScrollParent) view).forceScrollToTop();
                        }

                    } else if (view instanceof AHNestedScrollParent_V2) {
                        if (isShow) {
                            ((AHNestedScrollParent_V2) view).resetForceScroll();
                        } else {
                            ((AHNestedScrollParent_V2) view).forceScrollToTop();
                        }

                    } else if (view instanceof AHNestedScrollParent_V3) {
                        if (isShow) {
                            ((AHNestedScrollParent_V3) view).resetForceScroll();
                        } else {
                            ((AHNestedScrollParent_V3) view).forceScrollToTop();
                        }

                    } else {

                        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    public boolean isNestedStickTop() {
        return isNestedStickTop;
    }


    /**
     * Static, so all instances share one pull-request type: 1 for automatic, 2 for manual, 3 after
     * smoothScroll2Top on a non-browser page. Each network result reports it and resets it to 1.
     */
    public static int mTypeId = 1;

    /**
     * Shared by every request this fragment makes, both cache and network, so each branch below
     * checks eDataFrom.
     */
    public ResponseListener<NewsDataResult> mResponseListener = new ResponseListener<NewsDataResult>() {
        @Override
        public void onReceiveData(NewsDataResult data, EDataFrom eDataFrom, Object o) {
            if (data != null) {
                // A network result while visible closes any open page-view record and opens a new
                // one, so each refresh counts as a new view.
                if (getUserVisibleHint() && eDataFrom == EDataFrom.FromNet) {
                    if (pvPreType == PV_TYPE_BEGIN){
                        // 下拉刷新时记录PV
                        PVHomeUtil.newEnergyFragmentPVEnd(isFirstNewEnergy);
                    }
                    PVHomeUtil.beginNewEnergyFragmentPV(isFirstNewEnergy);
                    pvPreType = PV_TYPE_BEGIN;
                }
                // The refresh closes before the sections update. bsdata and ratio are stored
                // before they are passed to the list page, so it sees the new values.
                notifyRefreshComplete(data.toastmsg);
                updateFocusBanner(data.bannerList);
                updateOperaContainer(data.operateItems);
                updateHotTopicList(data.topList);
                mBsData = data.bsdata;
                mRatio = data.ratio;
                // Only a native list page receives the data. Its first network result shows the
                // server tip, or the default success text when empty, and clears mRestart.
                if (mCurrentFragment instanceof NewEnergyArticleListFragment) {
                    ((NewEnergyArticleListFragment) mCurrentFragment).onDataRefresh(data, data.getLastId(),
                            finalReadCachePolicy, mEntity.isbi, op, mBsData, mRatio, mRestart ,false);
                    if (eDataFrom == EDataFrom.FromNet) {
                        if (TextUtils.isEmpty(data.toastmsg)) {
                            showSnackBar(getString(R.string.article_refresh_tips_success));
                        } else {
                            showSnackBar(data.toastmsg);
                        }
                        mRestart = 0;
                    }
                }
                // A cache result chains into an automatic network refresh, which is how the first
                // cache-only load is followed by fresh data.
                if (eDataFrom == EDataFrom.FromCache) {
                    notifyOnRefresh(false);
                }

                // Exposure is recorded only for network results with a newlist on an intelligent
                // tab of type "1". Automatic refreshes report 1 and manual ones report 2.
                if (eDataFrom == EDataFrom.FromNet && data.newlist != null && isIntelligent()
                        && "1".equals(mType)) {

                    int refreshType = 2;

                    if (!isUserManualRefresh) {
                        refreshType = 1;
                    }
                    PVHomeUtil.recordNewEnergyRequestExposureShow(
                            data.newslistpvid, refreshType, data.newlist.resourceList);
                }

                if (EDataFrom.FromNet == eDataFrom) {
                    // Type 3 set by smoothScroll2Top is kept; otherwise automatic refreshes report
                    // 1 and manual ones 2. For example, a user pull with mTypeId 1 reports "2" and
                    // then resets it to 1.
                    if (mTypeId != 3) {
                        mTypeId = isAutoRefreshPv ? 1 : 2;
                    }
                    PVNewDataHomeUtil.pvChannelPullRequest(mTypeId + "", "1_107");
                    mTypeId = 1;
                }
            }

        }

        @Override
        public void onFailure(AHError ahError, Object o) {
            super.onFailure(ahError, o);
            // A network error resets the shared pull type to 1, dropping a pending 3.
            if (ahError.errorFrom == EErrorFrom.NET_ERROR) {
                mTypeId = 1;
            }
            String tips = "当前网络不可用，请检查网络设置";
            notifyRefreshComplete(tips);
            // A failed cache-only read shows no tip, so an empty cache on first load stays silent.
            if (finalReadCachePolicy != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
                showSnackBar(tips);
            }
            if (mCurrentFragment instanceof NewEnergyArticleListFragment) {
                ((NewEnergyArticleListFragment) mCurrentFragment).onDataRefreshFailure(ahError);
            }
            // A cache error still leads to a network load, just as a cache hit does.
            if (ahError.errorFrom == EErrorFrom.CACHE_ERROR) {
                notifyOnRefresh(false);
            }
        }

    };

}
