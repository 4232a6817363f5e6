/*
 * Fragment hosting a search bar, a sugar (service icon) bar and a tab row above a ViewPager of
 * channel fragments. Tabs arrive through updateTab from the home page, the navigation manager
 * callback and the channel editor's result; a tab asked for before it exists waits in
 * mTargetTabTag and is selected once it appears. Channels reach this fragment as header proxy, set
 * on each new group or energy fragment, and through scroll events whose can-pull flags are stored
 * per sender code. Sugar data is shown from cache first, then again after the servant parses fresh
 * data.
 */
package com.calbedor.main.article.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.commonlib.view.refreshableview.AHScrollEventObserver;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.home.ArticleHomeActivityProxy;
import com.calbedor.main.article.activitys.home.HomeActivityProxy;
import com.calbedor.main.article.activitys.home.NestedViewHelper;
import com.calbedor.main.article.adapter.first.FirstFragmentAsyncPagerAdapter;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.bean.RcmBanner;
import com.calbedor.main.article.bean.Rcmscenes;
import com.calbedor.main.article.bean.SearchKeyWord;
import com.calbedor.main.article.bean.SugarEntity;
import com.calbedor.main.article.bean.SugarModuleEntity;
import com.calbedor.main.article.bean.result.NewArticleDataResult;
import com.calbedor.main.article.bean.result.SearchKeyWordResult;
import com.calbedor.main.article.fragment.group.BaseGroupFragment;
import com.calbedor.main.article.inteface.TabRefreshView;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.NavigationManager;
import com.calbedor.main.article.navigation.NavigationPresenter;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.newenergy.EnergyChannelFragment;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.servant.SugerQuestionnaireServant;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.view.SearchBar;
import com.calbedor.main.article.view.SugarBarHomeView;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;
import org.aspectj.runtime.reflect.Factory;

/**
 * 精选：首页中间的一导。上方搜索框与糖豆(服务图标)，下方是服务器下发的二级频道(tab)与频道分页。
 * 频道由 FirstFragmentAsyncPagerAdapter -> FragmentWrapper -> ListFragmentManager 生成。
 */
public class NewSeletedFragment extends BaseFragment implements HomeActivityProxy.NewHeaderProxy {

    private static final String TAG = NewSeletedFragment.class.getSimpleName();

    /**
     * Static join-point description of onCreateView, filled once at class load and paired with the
     * live arguments on each onCreateView call.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    static {
        ajc$preClinit();
    }

    /**
     * Describes onCreateView by modifiers, owner, parameter types and names and View return type,
     * so Factory.makeJP can build a join point for the UI injector.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("NewSeletedFragment.java", NewSeletedFragment.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.NewSeletedFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 0);
    }

    /** 打开频道编辑页的请求码 */
    public static final int REQUEST_CODE_MORE_NAVIGATION = ArticleHomeActivity.REQUEST_CODE_MORE_NAVIGATION;

    /**
     * Used only by isSelectedChange; while it is null that method returns false.
     */
    private ArticleHomeActivityProxy mHomeProxy;

    private View vRootView;
    private SearchBar vSearchBar;
    private SugarBarHomeView vSugarBar;
    private View vTabRow;
    private AHViewPagerTabBar vTabBar;
    private View vMoreNav;
    private ViewPager vViewPager;

    private FirstFragmentAsyncPagerAdapter mPagerAdapter;
    private final List<TabEntity> mTabList = new ArrayList<>();

    /** 频道尚未加载时要跳转的 tab (type-value) */
    private String mTargetTabTag;
    /** 1：白色头部 */
    private int mScrollState = 0;
    private boolean mHeaderCanPull = true;
    /**
     * Activity code the home event listener is registered under; kept so onDestroyView can
     * unregister it, and -1 until initView runs.
     */
    private int mHomeEventCode = -1;
    /** 分组频道(按 NestedViewHelper.getCode)能否下拉刷新 */
    private final SparseBooleanArray mCanPullChannels = new SparseBooleanArray();
    private boolean mIsUserVisible = false;

    private List<RcmBanner> mRcmBanners;
    private ArrayList<Rcmscenes> mRcmScenes;
    private AdvertItemBean mPullDownAdvert;
    private SearchKeyWordResult mSearchKeyWordResult;

    private NavigationManager.NavUpdateCallBack mNavCallBack;
    private SugerQuestionnaireServant mSugarServant;
    /**
     * Main-looper handler that moves navigation updates, sugar redraws and can-pull updates onto
     * the UI thread; onDestroy drops its pending posts.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Window attributes captured on the first dim and shared by the dim and restore listeners.
     */
    private WindowManager.LayoutParams mDimParams;

    public void setHomeProxy(ArticleHomeActivityProxy homeProxy) {
        mHomeProxy = homeProxy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 频道编辑页保存排序后由导航管理回调更新
        mNavCallBack = new NavigationManager.NavUpdateCallBack() {
            @Override
            public void update(final NavigationEntity entity) {
                // Posted so the tab change runs on the main thread whatever thread calls update;
                // isAdded drops it once the fragment has left.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (entity != null && isAdded()) {
                            // A copy is passed so filtering in updateTab never touches the
                            // entity's own list.
                            updateTab(new ArrayList<TabEntity>(entity.getTabList()));
                        }
                    }
                });
            }

            @Override
            public String getKey() {
                // Key that limits this callback to home navigation updates.
                return NavigationManager.obtainKey(NavigationRequest.TYPE_HOME);
            }
        };
        // Paired with deleteCallBacks in onDestroy.
        NavigationManager.addCallBacks(mNavCallBack);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        // The actual view creation is in onCreateView_aroundBody0; this hands it to AHUIInjector's
        // around advice with a join point built from the current arguments.
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new NewSeletedFragmentOnCreateViewClosure(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
    }

    static final View onCreateView_aroundBody0(NewSeletedFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        View view = inflater.inflate(R.layout.fragment_selected_home, container, false);
        fragment.initView(view);
        // Sugar loading starts only after initView, because setSugarData returns early while
        // vSugarBar is null.
        fragment.loadSugarData();
        return view;
    }

    private void initView(View view) {
        vRootView = view;
        vSearchBar = (SearchBar) view.findViewById(R.id.selected_home_search_bar);
        vSugarBar = (SugarBarHomeView) view.findViewById(R.id.selected_home_sugar_bar);
        vTabRow = view.findViewById(R.id.selected_home_tab_row);
        vMoreNav = view.findViewById(R.id.selected_home_more_nav);
        vViewPager = (ViewPager) view.findViewById(R.id.selected_home_pager);
        FrameLayout tabContainer = (FrameLayout) view.findViewById(R.id.selected_home_tab_container);
        vTabBar = new AHViewPagerTabBar(getActivity());
        // The tab bar is created in code and fills the container; it is linked to the pager in
        // bindTabs.
        tabContainer.addView(vTabBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        vMoreNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMoreNavigation();
            }
        });

        // When the activity does not implement the contract, null is passed to the adapter.
        FragmentContract.View contractView = getActivity() instanceof FragmentContract.View ? (FragmentContract.View) getActivity() : null;
        mPagerAdapter = new FirstFragmentAsyncPagerAdapter(contractView, getChildFragmentManager());
        mPagerAdapter.setCallback(new FirstFragmentAsyncPagerAdapter.Callback() {
            @Override
            public void onFragmentCreate(Fragment fragment) {
                // Each new group or energy channel gets this fragment as its header proxy, through
                // which it reaches the search bar, sugar bar and pull state.
                if (fragment instanceof BaseGroupFragment) {
                    ((BaseGroupFragment) fragment).setHeaderProxy(NewSeletedFragment.this);
                } else if (fragment instanceof EnergyChannelFragment) {
                    ((EnergyChannelFragment) fragment).setHeaderProxy(NewSeletedFragment.this);
                }
            }

            @Override
            public void onFragmentVisible(String tabTag, final Fragment fragment) {
                // Records a page view for the channel each time it becomes visible.
                PVNewDataHomeUtil.pvNavigationClick(tabTag);
                // 频道加入后(事务提交后)按其最近一次 HOME_CAN_PULL_REF 打开下拉刷新，未发过时可下拉
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyCanPull(fragment);
                    }
                });
            }
        });
        vViewPager.setAdapter(mPagerAdapter);
        // Tabs that arrived through updateTab before the view existed are bound now as a first
        // bind.
        if (!mTabList.isEmpty()) {
            bindTabs(new ArrayList<TabEntity>(mTabList), true);
        }
        // 首页框架：频道通过 NestedViewHelper 发往 activity 的事件由这里接收
        mHomeEventCode = NestedViewHelper.getCode(getActivity());
        // The listener stays registered until onDestroyView; each new view registers again under
        // the activity code.
        AHScrollEventObserver.register(mHomeEventCode, new AHScrollEventObserver.ScrollEventListener() {
            @Override
            public void handleEvent(AHScrollEventObserver.AHEvent event) {
                onHomeEvent(event);
            }
        });
    }

    /**
     * HOME_CAN_PULL_REF：分组频道(视频、图片、话题、新能源、车展、行业、小视频)切换子 tab 时按其 supportloading 告知能否下拉刷新
     */
    private void onHomeEvent(AHScrollEventObserver.AHEvent event) {
        // Malformed event JSON is caught and printed, leaving the stored flags unchanged.
        try {
            JSONObject json = new JSONObject(event.message);
            // Events with any other key are ignored.
            if (!HomeActivityProxy.Constants.EVENT_HOME_CAN_PULL_REF.equals(json.optString(HomeActivityProxy.Constants.KEY_EVENT))) {
                return;
            }
            JSONObject params = json.optJSONObject(HomeActivityProxy.Constants.KEY_PARAMS);
            // Stores true only when params holds 1 under KEY_REFRESHABLE; a missing params object
            // or any other value stores false for that sender.
            mCanPullChannels.put(event.sendCode, params != null && params.optInt(HomeActivityProxy.Constants.KEY_REFRESHABLE) == 1);
            // The new flag is applied at once to every child fragment whose code matches the
            // sender.
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (NestedViewHelper.getCode(fragment) == event.sendCode) {
                    applyCanPull(fragment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyCanPull(Fragment fragment) {
        // Codes never reported default to true, so a channel can pull until it says otherwise.
        boolean canPull = mCanPullChannels.get(NestedViewHelper.getCode(fragment), true);
        // Only group and energy fragments take the flag; other channel types are left alone.
        if (fragment instanceof BaseGroupFragment) {
            ((BaseGroupFragment) fragment).setPullRefreshEnabled(canPull);
        } else if (fragment instanceof EnergyChannelFragment) {
            ((EnergyChannelFragment) fragment).setPullRefreshEnabled(canPull);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs the registration made in initView, so a destroyed view no longer receives home
        // events.
        AHScrollEventObserver.unregister(mHomeEventCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NavigationManager.deleteCallBacks(mNavCallBack);
        // Drops posted tab, sugar and can-pull updates so none runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    // ================================================================================
    // 频道
    // ================================================================================

    /**
     * 首页下发的二级频道列表。内容与当前一致时不刷新，只处理待跳转的 tab。
     */
    public void updateTab(List<TabEntity> tabEntityList) {
        // A null list is ignored, leaving the tabs and any pending target as they were.
        if (tabEntityList == null) {
            return;
        }
        List<TabEntity> list = new ArrayList<>();
        for (TabEntity tab : tabEntityList) {
            // 精选自身不能作为自己的频道
            if (tab != null && !NavHelper.getTabTag(NavHelper.TYPE.ARTICLE, NavHelper.VALUE.SELECTED).equals(tab.getTag())) {
                list.add(tab);
            }
        }
        // A list equal to the current one skips rebinding, which keeps the pager and its fragments
        // in place.
        boolean changed = !isSameTabs(mTabList, list);
        if (changed) {
            // mTabList is updated even without a view, so initView can bind it later.
            mTabList.clear();
            mTabList.addAll(list);
        }
        if (vViewPager == null) {
            return;
        }
        if (changed) {
            bindTabs(list, false);
        } else {
            // With unchanged tabs only a pending target tab is applied.
            setTargetTabVisibleState();
        }
    }

    private void bindTabs(List<TabEntity> list, boolean isFirstBind) {
        // Read before the adapter gets the new list, so the same channel stays selected when it
        // moves; e.g. a current tab at index 2 that the edit moved to index 4 is selected again at
        // 4.
        String currentTag = obtainCurrentTabTag();
        mPagerAdapter.setTabList(list);
        vTabBar.setViewPager(vViewPager);
        // A pending target wins over the current tab.
        String tag = !TextUtils.isEmpty(mTargetTabTag) ? mTargetTabTag : currentTag;
        int index = obtainTabIndex(tag);
        if (index >= 0) {
            // The target is cleared only once found; a target missing from the new list stays
            // pending for a later update.
            if (tag.equals(mTargetTabTag)) {
                mTargetTabTag = null;
            }
            // Switches without the page animation.
            vViewPager.setCurrentItem(index, false);
        }
    }

    /**
     * Order matters, so the same tabs in a new order count as a change; elements are compared by
     * their String.valueOf text, and null elements compare as "null".
     */
    private static boolean isSameTabs(List<TabEntity> a, List<TabEntity> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!String.valueOf(a.get(i)).equals(String.valueOf(b.get(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear search over mTabList; -1 for an empty tag or one that is not present.
     */
    private int obtainTabIndex(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return -1;
        }
        for (int i = 0; i < mTabList.size(); i++) {
            if (tag.equals(mTabList.get(i).getTag())) {
                return i;
            }
        }
        return -1;
    }

    private String obtainCurrentTabTag() {
        if (vViewPager == null || mPagerAdapter == null) {
            return null;
        }
        int position = vViewPager.getCurrentItem();
        // Reads the adapter's list, the one the pager is showing, so the position maps to the tab
        // actually on screen.
        List<TabEntity> tabs = mPagerAdapter.mTabList;
        return position >= 0 && position < tabs.size() ? tabs.get(position).getTag() : null;
    }

    /**
     * 当前显示的频道 Fragment
     */
    public Fragment getCurrentFragment() {
        if (vViewPager == null || mPagerAdapter == null) {
            return null;
        }
        // Null while no view or adapter exists.
        return mPagerAdapter.tryObtainCacheFragment(vViewPager.getCurrentItem());
    }

    public List<TabEntity> getTabList() {
        // Returns the backing list itself, not a copy; changing it changes the state updateTab
        // compares against.
        return mTabList;
    }

    /**
     * 导航无变化时：定位到待跳转的 tab
     */
    public void setTargetTabVisibleState() {
        // Does nothing without a pending target or before the view exists.
        if (TextUtils.isEmpty(mTargetTabTag) || vViewPager == null) {
            return;
        }
        int index = obtainTabIndex(mTargetTabTag);
        if (index >= 0) {
            mTargetTabTag = null;
            vViewPager.setCurrentItem(index, false);
        }
    }

    public boolean goFragment(int index) {
        // The index is checked against mTabList; out-of-range indexes or a missing view return
        // false.
        if (vViewPager != null && index >= 0 && index < mTabList.size()) {
            vViewPager.setCurrentItem(index, false);
            return true;
        }
        return false;
    }

    /**
     * 跳到 type-value 指定的频道；频道未加载时记下，加载后再跳
     */
    public boolean goFragment(String navType, String navValue) {
        // E.g. navType "3" and navValue "12" form the tag "3-12", matched against each tab's
        // getTag.
        String tag = navType + "-" + navValue;
        int index = obtainTabIndex(tag);
        if (index >= 0 && vViewPager != null) {
            vViewPager.setCurrentItem(index, false);
            return true;
        }
        // Also stored when the tab exists but the view does not; bindTabs or
        // setTargetTabVisibleState selects it later.
        mTargetTabTag = tag;
        return false;
    }

    /**
     * 外部 scheme 打开首页：extra key_selection_tab(TabEntity) 或 data 中的 type、value 指定频道
     */
    public void parseIntnetSchame(Intent intent) {
        if (intent == null) {
            return;
        }
        TabEntity tab = null;
        // Unparcelling a bad extra can throw, so it is caught and the data URI is tried instead.
        try {
            tab = intent.getParcelableExtra(ArticleHomeActivity.KEY_SELECTION_TAB);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tab != null) {
            // The tab's type is turned into text to build the same type-value tag.
            goFragment(String.valueOf(tab.type), tab.value);
            return;
        }
        Uri uri = intent.getData();
        // getQueryParameter throws on opaque URIs, so only hierarchical ones are read; both type
        // and value must be present.
        if (uri != null && uri.isHierarchical()) {
            String type = uri.getQueryParameter("type");
            String value = uri.getQueryParameter("value");
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(value)) {
                goFragment(type, value);
            }
        }
    }

    /**
     * 一导切换时由首页调用：本页与当前频道的可见状态
     */
    public void resetUserHintToFalse(boolean isVisible) {
        mIsUserVisible = isVisible;
        // The hint on this fragment is set as well as on the current channel.
        setUserVisibleHint(isVisible);
        Fragment fragment = getCurrentFragment();
        // Only an added channel whose hint differs is updated, so repeated calls do not send
        // duplicate hint changes.
        if (fragment != null && fragment.isAdded() && fragment.getUserVisibleHint() != isVisible) {
            fragment.setUserVisibleHint(isVisible);
        }
    }

    public int getScrollState() {
        return mScrollState;
    }

    public View getNestedScrollView() {
        return vRootView;
    }

    public View getNestedScrollMiddleView() {
        // The tab row serves as the middle view of the nested scroll.
        return vTabRow;
    }

    // ================================================================================
    // 频道编辑
    // ================================================================================

    private void openMoreNavigation() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Records a page view with the current tab before opening the editor.
        PVNewDataHomeUtil.pvNavMoreClick(obtainCurrentTabTag());
        // The window is dimmed before the editor opens and restored in onActivityResult.
        animateWindowDim(true);
        ActivityUtils.startNewMoreNavigationActivityForResult(activity, REQUEST_CODE_MORE_NAVIGATION);
    }

    private void animateWindowDim(boolean dim) {
        Activity activity = getActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (mDimParams == null) {
            // Attributes are captured once and reused, so dim and restore act on the same object.
            mDimParams = activity.getWindow().getAttributes();
        }
        // Runs from 0 to 1 over 200 ms; the chosen listener maps each step to a dim or restore.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        if (dim) {
            animator.addUpdateListener(new NewSeletedFragmentDimListener(this, mDimParams, activity));
        } else {
            animator.addUpdateListener(new NewSeletedFragmentRestoreListener(this, mDimParams, activity));
        }
        animator.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for this request restores the window and resyncs the tabs, including a
        // cancel.
        if (requestCode == REQUEST_CODE_MORE_NAVIGATION) {
            animateWindowDim(false);
            if (resultCode == Activity.RESULT_OK && data != null) {
                TabEntity tab = null;
                try {
                    tab = data.getParcelableExtra(ArticleHomeActivity.KEY_SELECTION_TAB);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tab != null) {
                    // The tab picked in the editor becomes the pending target, applied once the
                    // tabs are updated.
                    mTargetTabTag = tab.getTag();
                }
            }
            // 编辑页保存的顺序(缓存)同步到频道栏
            NavigationRequest request = new NavigationRequest();
            request.type = NavigationRequest.TYPE_HOME;
            request.listener = new NavigationRequest.OnResponseListener() {
                @Override
                public void onResponse(NavigationEntity entity, boolean isDataCompatible) {
                    if (entity != null) {
                        updateTab(new ArrayList<TabEntity>(entity.getTabList()));
                    }
                }
            };
            // Reads the cached navigation, which the listener feeds into updateTab.
            NavigationPresenter.obtainNavigationCacheSync(request);
            // Selects the target even when the cached list equals the current one; a target still
            // missing stays pending.
            setTargetTabVisibleState();
        }
    }

    // ================================================================================
    // 搜索与刷新
    // ================================================================================

    public void clickSearchBar() {
        if (vSearchBar != null && vSearchBar.getAdvertViewContainer() != null) {
            // Forwards the click to the search bar's advert container, whose own listener handles
            // it.
            vSearchBar.getAdvertViewContainer().performClick();
        }
    }

    /**
     * 工具栏"回到顶部"：通知当前频道回顶并刷新
     */
    @Override
    public void startRefreshListView(boolean manual) {
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        // Notifies the channel through NestedViewHelper with the activity and channel codes, then
        // calls the channel directly below.
        NestedViewHelper.notifyRefresh(NestedViewHelper.getCode(getActivity()), NestedViewHelper.getCode(fragment), manual);
        // Checks run in order, so a fragment implementing TabRefreshView uses onTabRefresh even if
        // it is also one of the later types.
        if (fragment instanceof TabRefreshView) {
            ((TabRefreshView) fragment).onTabRefresh();
        } else if (fragment instanceof FirstIntelligentListNewUIFragment) {
            ((FirstIntelligentListNewUIFragment) fragment).onPullToRefresh(manual);
        } else if (fragment instanceof ArticleListFragment) {
            ((ArticleListFragment) fragment).resetRefreshedState();
            ((ArticleListFragment) fragment).reFreshTheLatestData();
        } else if (fragment instanceof QuotationListFragment) {
            ((QuotationListFragment) fragment).resetRefreshedState();
            ((QuotationListFragment) fragment).reFreshTheLatestData();
        }
    }

    // ================================================================================
    // 糖豆
    // ================================================================================

    /**
     * 先用缓存显示糖豆，同时请求最新的糖豆数据(servant 把结果存入缓存)
     */
    private void loadSugarData() {
        // Cached sugar data is shown at once, before the request returns.
        applyCachedSugarData();
        mSugarServant = new SugerQuestionnaireServant() {
            @Override
            public ParseResult parseDataMakeCache(String jsonText) throws Exception {
                // The superclass parses and stores the fresh data first; the posted redraw then
                // reads that new cache on the main thread, and only while the fragment is added.
                ParseResult result = super.parseDataMakeCache(jsonText);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            applyCachedSugarData();
                        }
                    }
                });
                return result;
            }
        };
        mSugarServant.requestSugerQuestionnaireListData();
    }

    private void applyCachedSugarData() {
        try {
            // A null parse result leaves the sugar bar as it was; any exception is caught and
            // printed.
            NewArticleDataResult result = SugerQuestionnaireServant.parse(SPUtil.getSugerQuestionnaire(AHBaseApplication.getContext()), SugerQuestionnaireServant.FIRST_ARTICLE_DATA_CACHE);
            if (result == null) {
                return;
            }
            List<SugarEntity> custom = SugarEntity.parseArray(SPUtil.getUserCustomSugarData(AHBaseApplication.getInstance()));
            // A non-empty custom list from the user replaces the server's list, and the flag tells
            // setSugarData to check it against the modules.
            List<SugarEntity> sugarList = CollectionUtils.isEmpty(custom) ? result.sugarEntities : custom;
            setSugarData(sugarList, result.sugarIcons, result.sugarModules, !CollectionUtils.isEmpty(custom));
            // Scene data is passed on only when present, so an empty cache keeps the earlier
            // scenes.
            if (!CollectionUtils.isEmpty(result.rcmscenes)) {
                setBallAndScene(result.rcmscenes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param sugarList          糖豆(最后一个是"更多")
     * @param middleSugarList    运营图标，按位置替换糖豆图标
     * @param module             全部服务模块(编辑页用)
     * @param refreshToLoadCache 用户自定义的糖豆需要先和全部模块核对
     */
    @Override
    public void setSugarData(List<SugarEntity> sugarList, List<SugarEntity> middleSugarList, List<SugarModuleEntity> module, boolean refreshToLoadCache) {
        if (vSugarBar == null) {
            return;
        }
        List<SugarEntity> list = sugarList;
        // Checking against the modules happens only when asked and when modules exist; otherwise
        // the list is used as given.
        if (refreshToLoadCache && !CollectionUtils.isEmpty(module)) {
            list = SugarEntity.checkDataAndFillDefault(sugarList, module);
        }
        // Operation icons are written into the chosen list before it is bound.
        SugarEntity.replaceOperationIcon(list, middleSugarList);
        vSugarBar.setSugarModules(module);
        // bindData hides the bar for an empty list and leaves it as it is otherwise
        vSugarBar.setVisibility(View.VISIBLE);
        vSugarBar.bindData(list);
    }

    @Override
    public void reportSugarPv() {
        // Reports only when the bar has a non-empty page-view string.
        if (vSugarBar != null && !TextUtils.isEmpty(vSugarBar.getPvListString())) {
            PVNewDataHomeUtil.articleNewSugarShow(true, vSugarBar.getPvListString());
        }
    }

    // ================================================================================
    // NewHeaderProxy
    // ================================================================================

    @Override
    public boolean isSelectedChange() {
        // Delegated to the home proxy; false while none is set.
        return mHomeProxy != null && mHomeProxy.isSelectedChange();
    }

    @Override
    public boolean isNestedStickTop() {
        // This fragment never reports itself as stuck to the top.
        return false;
    }

    @Override
    public void setSearchKeyWordResult(SearchKeyWordResult searchKeyWordResult) {
        mSearchKeyWordResult = searchKeyWordResult;
        // The result is stored even when there is no bar or no words; nothing is shown then.
        if (vSearchBar == null || searchKeyWordResult == null || CollectionUtils.isEmpty(searchKeyWordResult.searchKeyWords)) {
            return;
        }
        List<String> words = new ArrayList<>();
        for (SearchKeyWord word : searchKeyWordResult.searchKeyWords) {
            // Null entries and empty keys are skipped, so the bar only plays real words.
            if (word != null && !TextUtils.isEmpty(word.key)) {
                words.add(word.key);
            }
        }
        vSearchBar.setPlayData(words);
    }

    @Override
    public void setPullDownLoadingAdvert(AdvertItemBean advertItem) {
        mPullDownAdvert = advertItem;
    }

    @Override
    public SearchBar getSearchBar() {
        return vSearchBar;
    }

    @Override
    public SearchBar getTopSearchBar() {
        // Returns the same bar as getSearchBar, since this page has a single search bar.
        return vSearchBar;
    }

    @Override
    public void updateRcmBanner(List<RcmBanner> rcmbanner) {
        mRcmBanners = rcmbanner;
    }

    @Override
    public void setBallAndScene(ArrayList<Rcmscenes> rcmscene) {
        mRcmScenes = rcmscene;
    }

    @Override
    public void scrollToShowTopAd(int mSelectedIndex) {
    }

    @Override
    public void setHeaderCanPull(boolean b) {
        mHeaderCanPull = b;
    }

    public void onSkinChangedFragment() {
    }
}
