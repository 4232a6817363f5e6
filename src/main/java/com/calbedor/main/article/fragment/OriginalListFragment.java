/*
 * Shows a pull-to-refresh news list that loads its pages through OriginalListServant, shows its
 * rows through an advert info-stream model wrapped around FirstListAdapter, and can head the list
 * with a focus banner and a grid of navigation entrances. Answers from cache or network reach
 * onResponse, which packs them into a Message. On the Handler's thread, handleMessage then updates
 * the banner, places a hot-topic card, drops repeated headlines, and either replaces or extends
 * the adapter data. It also sets the footer and load-more state from result.isLoadMore.
 * setUserVisibleHint, onResume and onPause pair begin and end page-view events through pvPreType,
 * and start or stop the banner's auto-scroll. handleMessage uses mListAdapter, which only
 * fillStaticUIData creates, so fillStaticUIData must run before any list answer is handled.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.GameNewsActivity;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.advert.holder.AdvertFocusImgInnerHolder;
import com.calbedor.main.article.advert.model.AdvertCommonListModel;
import com.calbedor.main.article.advert.model.ISDKViewCallBack;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.bean.news.KouBeiEntity;
import com.calbedor.main.article.bean.news.KuaiBaoEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.bean.news.TieziEntity;
import com.calbedor.main.article.bean.news.TuKuEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VRCarEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.NavigationPresenter;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.adapter.GridSpacingItemDecoration;
import com.calbedor.main.article.navigation.adapter.NavEntranceAdapter;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.PlayListController;
import com.calbedor.main.article.play.listener.MutePlayOnScrollListener;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVType;
import com.calbedor.main.article.servant.OriginalListServant;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.PageCacheUtil;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.video.immersive.ImmersiveAnimHelper;
import com.calbedor.main.article.video.immersive.listener.AnimOnScrollListener;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.main.article.view.MagicRefreshableListView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.main.article.view.banner.ArticleBannerWrapper;
import com.calbedor.main.article.view.banner.ArticleFocusBanner;
import com.calbedor.main.article.view.startup.WebViewPreGeneratorHelper;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;

/**
 * Acts as its own row-click listener, refresh and load-more callback, servant response listener,
 * Handler callback, back-press listener, tip-view holder and SDK advert callback, so most of the
 * traffic between views, network and adverts ends in methods of this one class.
 */
public class OriginalListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback,
        AbsBaseServant.NetResponseListener,
        ArticleBannerWrapper.BannerClickListener, Handler.Callback, OnBackPressedListener, RefreshableTopViewHolder, ISDKViewCallBack, AdvertFocusImgInnerHolder.AdvertViewClickListener {
    public static final String TAG = "OriginalListFragment";
    /**
     * The refreshable list. onCreateViewBody adds the banner header and the navigation grid to it
     * as header views, so list positions count those headers first.
     */
    private ParallaxListView vListView;
    private FirstListAdapter mListAdapter;
    /**
     * Created once in loadCacheListData during onCreateViewBody. Every list request goes through
     * it, and onDestroy detaches its listener.
     */
    private OriginalListServant mOriginalListServant;
    /**
     * Holds the banner's container, taken from the parent OriginalGroupFragment or from an
     * ArticleBannerWrapper. It stays null when neither applies, and the show and hide helpers then
     * do nothing.
     */
    private View vBannerParent;
    private ArticleFocusBanner vBannerView;
    /**
     * These three codes only tag the Message that onResponse sends to handleMessage.
     * MSG_REQUEST_SUCCESS goes in what, and ARG_REFRESH or ARG_LOADMORE goes in arg1, so the
     * values only need to differ from each other.
     */
    private final int MSG_REQUEST_SUCCESS = 0x1001;
    private final int ARG_REFRESH = 0x1004;
    private final int ARG_LOADMORE = 0x1008;
    /**
     * Cursor for the next page. It is empty for a first-page request and is replaced by
     * result.getLastId() after every non-empty answer, whether it came from cache or network.
     */
    private String mLastId = "";
    private String mType;
    /**
     * mValue selects behaviour across the class: "0" picks the "original" cache key and the
     * start-up cache read, and "1" picks the other page type, immersive source and advert skip.
     */
    private String mValue;
    private int entryType = 0;
    private NavigationRequest mNavRequest = null;
    private NavEntranceAdapter mNavAdapter;
    private Context mContext;
    /**
     * Restored from saved state. It is set only when the answer to an automatic first refresh
     * arrives while the page is visible, and resetRefreshedState clears it.
     */
    private boolean mRefreshed = false; // app启动时是否已经刷新过了, 不能通过adapter中的refresh判断
    private AHErrorLayout vAHErrorLayout;
    private Handler mHandler;
    /**
     * Set when setUserVisibleHint starts the first automatic refresh. While it is set, onResponse
     * skips restarting the page-view pair, and the first refresh answer clears it.
     */
    private boolean mIsAutoRefresh = false;
    private boolean mIsUserRefresh = false; //是否用户手动下拉刷新;
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    /**
     * pvPreType makes begin and end page-view calls alternate. It starts at END, so the first time
     * the page becomes visible a begin is sent, and repeated visible notices send nothing more.
     */
    private int pvPreType = PV_TYPE_END;
    /**
     * Tracks whether adapter row 0 is on screen, as reported by OriginalScrollListener, and gates
     * banner auto-scroll. It is a separate thing from the isFirstVisible() method used in
     * setUserVisibleHint and onResume, which this class does not declare.
     */
    private boolean isFirstVisible = false;
    private OriginalScrollListener originalScrollListener = new OriginalScrollListener();
    /**
     * Receives the visibility and lifecycle notices (setUserVisibleHint, onResume, onPause,
     * onDestroy) and the continued-play flag set on video clicks.
     */
    private PlayListController mPlayController = new PlayListController();

    public OriginalListFragment() {

    }

    @Override
    public void onAttach(Context context) {
        // Kept before super so later code can use it. fillStaticUIData casts it to Activity, so
        // the host must be an Activity.
        mContext = context;
        super.onAttach(context);
    }

    /**
     * Clearing the flag lets the next first visibility start an automatic refresh again. The
     * adapter gets the same value so its own refresh state matches.
     */
    public void resetRefreshedState() {
        mRefreshed = false;
        if (mListAdapter != null) {
            mListAdapter.setRefresh(mRefreshed);
        }
    }

    public boolean isScrollTop() {
        return true;
    }

    private boolean isInFirstNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("OriginalListFragment", "onCreate()");
        // The Handler is bound to the looper of the thread running onCreate, which is the main
        // thread, so handleMessage touches views safely.
        mHandler = new Handler(this);
        // Must run before getCacheKey, because the key depends on mValue.
        initArguments(savedInstanceState);
        // 缓存为空时初始化缓存
        String cachekey = getCacheKey();
        // For example, mValue "0" gives the key "original". Any other value is turned into a key
        // by CacheHelper.getOriginalTransformKey using mType and mValue.
        String data = AHCache.readCache(cachekey);
        if (TextUtils.isEmpty(data))
            CacheHelper.initCacheByKey(cachekey);
    }

    private String getCacheKey() {
        return "0".equals(mValue) ? "original" :
                CacheHelper.getOriginalTransformKey(mType, mValue, true);
    }

    /**
     * 初始化参数
     *
     * @param savedInstanceState
     */
    private void initArguments(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getString("type");
            mValue = bundle.getString("value");
            entryType = bundle.getInt("entryType", 0);
        }
        // Saved state is read after the arguments, so after recreation its values win. mRefreshed
        // can only come from saved state.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getString("type");
            mValue = savedInstanceState.getString("value");
            entryType = savedInstanceState.getInt("entryType", 0);
            mRefreshed = savedInstanceState.getBoolean("isRefreshed", false);
        }
    }

    private boolean isShowBanner = false;

    /**
     * Can only turn the banner container visible, and only when banner data is already held. A
     * false isShow just records the flag and leaves the current visibility as it is.
     */
    public void refreshBanner(boolean isShow, boolean isFromConfig) {
        isShowBanner = isShow;
        if (isShowBanner) {
            if (!mBannerList.isEmpty()) {
                setShowBannerView(true);
            }
        }
    }

    private boolean isBannerShow() {
        // Only the stored value "1" enables the banner; a missing, empty or any other value
        // disables it.
        String show = SPUtil.getString("show_original_banner");
        if (TextUtils.isEmpty(show)) {
            return false;
        }
        if (show.equals("1")) {
            return true;
        }
        return false;
    }

    private void refreshOriginalList() {
        // The flag is re-read on every refresh, so a changed setting takes effect on the next
        // pull.
        isShowBanner = isBannerShow();
        refreshBanner(isShowBanner, false);
        boolean isOriginal = "0".equals(mValue);
        // An empty lastId with ReadNetOnly asks the network for the first page. isOriginalList is
        // true only when mValue is "0".
        requestNewsList("", AHBaseServant.ReadCachePolicy.ReadNetOnly, isOriginal, false, isShowBanner);
    }

    private void loadMoreListData() {
        // Asks for the page after mLastId only when ListUtils.equalsNull is false for the
        // adapter's current list. Load-more requests always pass isOriginalList as false.
        List<BaseNewsEntity> list = mListAdapter.getList();
        if (!ListUtils.equalsNull(list)) {
            requestNewsList(mLastId, AHBaseServant.ReadCachePolicy.ReadNetOnly, false, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the join point for this call with the view arguments, then passes it with the
        // arguments to AHUIInjector's around advice. Whatever the advice returns is used as the
        // fragment's view.
        JoinPoint makeJP = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new OriginalListFragmentOnCreateViewClosure(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static description of onCreateView (name, parameter types and names, return type) that the
     * per-call join point refers to.
     */
    private static final JoinPoint.StaticPart onCreateViewJoinPoint = new Factory("OriginalListFragment.java", OriginalListFragment.class).makeSJP("method-execution",
        new Factory("OriginalListFragment.java", OriginalListFragment.class).makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.OriginalListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 260);

    /** The body the closure runs (through the UI injector's around advice). */
    static final View onCreateView_aroundBody0(OriginalListFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Runs the real view set-up in onCreateViewBody and returns its root.
        return fragment.onCreateViewBody(inflater, container, savedInstanceState);
    }

    View onCreateViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vRootView = inflater.inflate(R.layout.article_list, null,false);
        vRefreshableTopView = (RefreshableTopView) vRootView.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);
        vListView = (ParallaxListView) vRootView.findViewById(R.id.article_list_ahpullview);
        // The callbacks read vAHErrorLayout only when the user pulls, so assigning it a few lines
        // below is enough. Both refresh and load-more are refused while the error layout is on
        // screen.
        vListView.setPullActionCall(new SimplePullActionCallback() {
            @Override
            public boolean canPullRefresh() {
                boolean isTop = isScrollTop();
                return isTop && !vAHErrorLayout.isShown();
            }

            @Override
            public boolean canLoadMore() {
                return !vAHErrorLayout.isShown();
            }

        });
        if (vListView instanceof MagicRefreshableListView) {
            ((MagicRefreshableListView) vListView).setMagic(true);
        }
        vAHErrorLayout = (AHErrorLayout) vRootView.findViewById(R.id.article_list_aherrorlayout);
        vAHErrorLayout.setErrorType(4);
        // The error layout stays visible until the first answer arrives, and onResponse hides it
        // for any answer at all.
        vAHErrorLayout.setVisibility(View.VISIBLE);
        vListView.setDividerHeight(1);
        ((ListView) vListView.getListView()).setSelector(new ColorDrawable(getActivity().getResources().getColor(
                android.R.color.transparent)));
        // The listener runs the mute autoplay, the banner scroll toggle, the hot-topic page view
        // and the snackbar hiding for every scroll.
        vListView.setOnScrollListener(originalScrollListener);
        vListView.setPullActionCall(new SimplePullActionCallback() {
            @Override
            public boolean canPullRefresh() {
                // isScrollTop returns true unconditionally, so only the error layout's visibility
                // decides whether a pull may refresh.
                return isScrollTop() && !vAHErrorLayout.isShown();
            }

            @Override
            public boolean canLoadMore() {
                return !vAHErrorLayout.isShown();
            }
        });
        /**
         * banner数据重左侧栏第一次点击进入资讯列表页时，更新数据，在resume时只轮寻，不重新从新请求添加数据
         */
        isInFirstNavigation = getActivity() instanceof ArticleHomeActivity
                || getActivity() instanceof GameNewsActivity;
        // In 原创's group the group's focus banner, above its strip, shows this list's pictures: no banner header here,
        // only the entrance grid
        if (getParentFragment() instanceof OriginalGroupFragment) {
            // Inside the group, the banner view and container belong to the parent.
            // isInFirstNavigation is then forced false, so no second banner header is added below.
            vBannerView = ((OriginalGroupFragment) getParentFragment()).getBannerView();
            vBannerParent = ((OriginalGroupFragment) getParentFragment()).getFocusBannerContainer();
            isInFirstNavigation = false;
            initNavEntrance();
        }
        if (isInFirstNavigation) {
            // Page type 3 and entryType are passed to the wrapper before the banner view is taken
            // from it. This fragment handles the banner's advert clicks.
            ArticleBannerWrapper articleBannerWrapper = new ArticleBannerWrapper(mContext, this);
            articleBannerWrapper.setEntryType(entryType);
            articleBannerWrapper.setPageType(3);
            vBannerView = articleBannerWrapper.getBannerView();
            vBannerView.setAdvertViewClickListener(this);
            View headerView = articleBannerWrapper.getContentView();
            vBannerParent = articleBannerWrapper.getBannerParentsView();
            setShowBannerView(isShowBanner);
            // The banner header is added before initNavEntrance adds its grid, so the grid sits
            // below the banner.
            vListView.addHeaderView(headerView);
            initNavEntrance();
        }
        vAHErrorLayout = (AHErrorLayout) vRootView.findViewById(R.id.article_list_aherrorlayout);
        // Creates the servant. When mValue is "0" it also reads the cached first page, so content
        // can show before any network answer.
        loadCacheListData();
        return vRootView;
    }

    /**
     * 初始化原创页面头部导航外露
     */
    private void initNavEntrance() {
        // The grid has no clipping and has 5 dp padding on every side. Column count comes from
        // NavHelper, items are spaced 10 dp apart, and the adapter is given two rows.
        RecyclerView navEntrance = new RecyclerView(getActivity());
        navEntrance.setClipChildren(false);
        navEntrance.setClipToPadding(false);
        navEntrance.setBackgroundColor(getActivity().getResources().getColor(R.color.color09));
        int top = ScreenUtils.dpToPxInt(getActivity(), 5);
        navEntrance.setPadding(top, top, top, top);
        int rowCount = 2;
        int columnCount = NavHelper.obtainNavEntranceColumnCount(getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columnCount);
        navEntrance.setLayoutManager(gridLayoutManager);
        navEntrance.addItemDecoration(new GridSpacingItemDecoration(columnCount, ScreenUtils.dpToPxInt(getActivity(), 10), true));
        mNavAdapter = new NavEntranceAdapter(rowCount, columnCount);
        mNavAdapter.setNavType(4);
        mNavAdapter.setEntryType(entryType);
        navEntrance.setAdapter(mNavAdapter);
        vListView.addHeaderView(navEntrance);
        // Starts the navigation request now, so the grid fills as soon as the answer arrives.
        initNavigationData();
    }

    @Override
    public boolean onBackPressed() {
        //only support fullscreen
        boolean result = false;
        // Only a full-screen player is handled, by calling goBack. Any other case returns false,
        // so the host can handle the back press.
        AHVideoBizView mVideoView = ArticlePlayManager.getInstance().getVideoView();
        if (mVideoView != null && mVideoView.isFullScreen()) {
            mVideoView.goBack();
            result = true;
        }
        return result;
    }

    /**
     * Does nothing when no banner container was found, so callers need not check for the group or
     * wrapper case.
     */
    private void setShowBannerView(boolean isShow) {
        if (vBannerParent != null) {
            vBannerParent.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isShowBannerView() {
        if (vBannerParent != null) {
            return vBannerParent.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    private void initNavigationData() {
        // Each call builds a new request of type 4. The answer fills mNavAdapter with its tab list
        // after filterNavigation.
        mNavRequest = new NavigationRequest();
        mNavRequest.type = 4;
        mNavRequest.listener = new NavigationRequest.OnResponseListener() {
            @Override
            public void onResponse(NavigationEntity entity, boolean isEqualPre) {
                if (mNavAdapter != null) {
                    mNavAdapter.setData(filterNavigation(entity.getTabList()));
                }
            }
        };
        // Called from initNavEntrance, and again on each visibility or resume when
        // isInFirstNavigation is set.
        NavigationPresenter.obtainNavigation(mNavRequest);
    }

    /**
     * 过滤原创导航
     *
     * @param entityList
     */
    private List<TabEntity> filterNavigation(List<TabEntity> entityList) {
        // Works on a copy, so the caller's list stays unchanged. For example, tabs (type 1, "0")
        // and (type 1, "3") give a list with only the second. remove takes out the first matching
        // element.
        List<TabEntity> defaultList = new ArrayList<>();
        defaultList.addAll(entityList);
        for (int i = 0; i < entityList.size(); i++) {
            TabEntity entity = entityList.get(i);
            if (entity.type == 1 && "0".equals(entity.value)) {
                defaultList.remove(entity);
            }
        }
        return defaultList;
    }

    public void fillStaticUIData() {
        LogUtil.i("OriginalListFragment", "----->OriginalListFragment--->fillStaticUIData()");
        // The "more topics" entry of the hot-topic card is enabled only when the arguments ask for
        // it and the host is ArticleHomeActivity.
        boolean showHotTopicFromArticleHome = false, isArticleHome = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            showHotTopicFromArticleHome = bundle.getBoolean("showHotTopicFromArticleHome", false);
        }
        isArticleHome = mContext instanceof ArticleHomeActivity;
        mListAdapter = new FirstListAdapter((Activity) mContext);
        mListAdapter.setShowOriginalHotTopicMore(showHotTopicFromArticleHome
                && isArticleHome); // 是否显示原创的更多话题内页
        // Starts with an empty list, so isEmptyPage and the adapter are valid before any data
        // arrives.
        mListAdapter.setList(new ArrayList<BaseNewsEntity>());
        //判断是否是全部原创，还是标签原创
        final int type = "1".equals(mValue) ? 257 : 258;
        //设置页面类型
        mListAdapter.setPageType(type);
        //设置PV类型
        mListAdapter.setPVType(type);
        //设置静音播放管理器页面类型
        mMuteListener.setPageType(type);

        AdvertInfoStreamSDKAdapter pAdvertAdapter = new AdvertInfoStreamSDKAdapter(mListAdapter, getActivity());
        // The advert model wraps the list adapter and receives SDK callbacks on this fragment,
        // such as showFocusView.
        mInfoStreamModel = new AdvertCommonListModel(pAdvertAdapter, "原创");
        mInfoStreamModel.setCallBack(this);

        // The list shows the adapter returned by the advert model, not mListAdapter itself. Click
        // and scroll positions are therefore read through the list's own adapter, headers
        // included.
        vListView.setAdapter(mInfoStreamModel.getAdvertVisFuncAdapter2());
        vListView.setSelection(0);
        vListView.setOnItemClickListener(this);
        vListView.setPullToRefreshCallback(this);
        vListView.setLoadMoreCallback(this);
    }


    private void loadCacheListData() {

        if (mOriginalListServant == null) {
            // The servant always uses the cache key "original", whatever getCacheKey gave in
            // onCreate.
            String cachekey = "original";
            mOriginalListServant = new OriginalListServant(mContext, mValue, cachekey);
            mOriginalListServant.setClearListener(false);
            mOriginalListServant.setNetResponseListener(this);
        }
        if ("0".equals(mValue)) {
            // The cached page comes back through onResponse marked FromCache. That marking makes
            // handleMessage skip the first-screen autoplay and makes onResponse leave the refresh
            // indicator alone.
            requestNewsList("", AHBaseServant.ReadCachePolicy.ReadCacheOnly, false, false);
        }
    }

    private void requestNewsList(String lastId, AHBaseServant.ReadCachePolicy readPolicy,
                                 boolean isOriginalList, boolean isLoadMore) {
        // Overload that defaults isShowBanner to false. The start-up cache read and load-more use
        // it.
        requestNewsList(lastId,readPolicy,isOriginalList,isLoadMore,false);

    }

    void requestNewsList(String lastId, AHBaseServant.ReadCachePolicy readPolicy,
                                 boolean isOriginalList, boolean isLoadMore, boolean isShowBanner) {
        // All list requests pass through here. Answers come back asynchronously to onResponse or
        // onFailed, carrying the isLoadMore flag.
        mOriginalListServant.getDataForList(lastId, readPolicy, isOriginalList, isLoadMore,isShowBanner);
    }

    /** The servant whose answers are this list's (a subclass that loads through its own names it). */
    AbsBaseServant listServant() {
        return mOriginalListServant;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.i("OriginalListFragment", "----->OriginalListFragment--->onSaveInstanceState: " + mType + "." + mValue + "." + mRefreshed);
        // Same keys as those read back in initArguments; mRefreshed is saved so a recreated page
        // does not auto-refresh again.
        outState.putString("type", mType);
        outState.putString("value", mValue);
        outState.putInt("entryType", entryType);
        outState.putBoolean("isRefreshed", mRefreshed);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.d(TAG, "setUserVisibleHint():" + isVisibleToUser);
        mPlayController.setUserVisibleHint(getActivity(), isVisibleToUser);
        // Set before the banner and PV logic below, so the scroll listener and updateBannerData
        // see the new visibility straight away.
        isFragmentVisible = isVisibleToUser;
        LogUtil.i("OriginalListFragment", "----->OriginalListFragment--->setUserVisibleHint(): " + isVisibleToUser);
        if (isAdded() && isVisibleToUser) {
            // The automatic refresh runs once: it needs the inherited first-visible flag, which is
            // then cleared, and needs mRefreshed to still be false.
            if (isFirstVisible() && !mRefreshed) {
                mIsAutoRefresh = true;
                setFirstVisible(false);
                LogUtil.i("OriginalListFragment","------>启动下拉刷新");
                if (vListView != null) {
                    vListView.startRefreshing(false);
                }
            }

            if (isInFirstNavigation) {
                initNavigationData();
            }
            Activity activity = getActivity();
            // Registers for back presses while visible, so a full-screen video can be left with
            // back.
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).setOnBackPressedListener(this);
            }
        }
        if (isAdded()) {
           if(isVisibleToUser) {
               // For example, visible, visible, hidden gives one begin and one end, because each
               // call is skipped when pvPreType already holds its state.
               if (pvPreType != PV_TYPE_BEGIN) {
                   PVHomeUtil.beginOriginalFragmentPV(mType, mValue);
                   pvPreType = PV_TYPE_BEGIN;
               }
           }else{
               if(pvPreType != PV_TYPE_END) {
                   PVHomeUtil.endOriginalFragmentPV(mType, mValue);
                   pvPreType = PV_TYPE_END;
               }
           }
        }
        // Banner scrolling starts only when the page is visible, page views are enabled and row 0
        // is on screen. Every other case stops it.
        if(isVisibleToUser && isPvEnabled()){
            if (vBannerView != null && isFirstVisible){
                vBannerView.startScroll();
            }
        }else{
            if (vBannerView != null){
                vBannerView.stopScroll();
            }
        }
        if(isAdded() && isVisibleToUser){
            // Re-arms the hot-topic page view, so the next scroll that shows the topic card
            // records it once.
            pvHotTopicShow = true;
        }
        super.setUserVisibleHint(isVisibleToUser);

    }

    private boolean isLockScreenOn() {
        // Used only in the log line of onResume.
        KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume():" + getUserVisibleHint() + ",isLockScreenOn=>" + isLockScreenOn());
        mPlayController.onResume(getContext(), getUserVisibleHint());
        // Nothing here runs for a hidden page or an empty list, so an empty page sends no
        // page-view begin on resume.
        if (getUserVisibleHint() && !isEmptyPage()) {
            VideoUtils.restartVideo();
            ImmersiveAnimHelper.getInstance().performFinishAnim(getActivity(), null);
            if (!isFirstVisible() && mListAdapter != null) {
                // Redraws the rows on return, except on a first visit where the automatic refresh
                // will fill them anyway.
                mListAdapter.notifyDataSetChanged();
            }
            if (isInFirstNavigation) {
                initNavigationData();
            }
            if (pvPreType != PV_TYPE_BEGIN) {
                PVHomeUtil.beginOriginalFragmentPV(mType, mValue);
                pvPreType = PV_TYPE_BEGIN;
            }
            if (vBannerView != null && isFirstVisible){
                vBannerView.startScroll();
            }
            pvHotTopicShow = true;
        }
        super.onResume();
    }

    private boolean isEmptyPage() {
        // The page counts as empty when the adapter does not exist yet, or when it exists with no
        // rows.
        boolean result = false;
        if (mListAdapter == null) {
            result = true;
        } else if (mListAdapter.isEmpty()) {
            result = true;
        }
        return result;
    }

    protected AHErrorLayout getErrorLayout() {
        return vAHErrorLayout;
    }

    /**
     * banner图PV
     *
     * @param pvtype
     * @param position
     * @param bean
     */
    @Override
    public void onBannerPvClick(int pvtype, int position, BaseNewsEntity bean) {
        // 当前banner位置需要+1
        String ID = ("" + bean.id) + "";
        if (bean instanceof VRCarEntity) {
            ID = ((VRCarEntity) bean).seriesids;
        }
        // Positions are sent one-based, so the first banner picture is reported as 1.
        PVHomeUtil.pvBannerClickOnOriginal(String.valueOf(pvtype), ID, position + 1);
    }

    /**
     * 广告点击
     *
     * @param bean
     * @param position
     */
    @Override
    public void advertClick(AdvertItemBean bean, int position) {
        if (bean != null) {
            String id = "";
            PVHomeUtil.pvBannerClickOnOriginal("", id, position + 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A second tap within ClickUtil's window is ignored, so a page does not open twice.
        if (ClickUtil.isFastDoubleClick()) return;
        // Reads through the list's adapter, so header rows and advert rows come back as objects
        // that are not news entities and are ignored below.
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof CardEntity) {
            return;
        } else if (!(object instanceof BaseNewsEntity)) {
            return;
        }
        BaseNewsEntity entity = (BaseNewsEntity) object;
        //减去头部的个数，并且从1开始
        int index = position - vListView.getHeaderViewsCount() + 1;
        int pvtype = PVType.mediaTypeToPvType(entity.mediatype);
        PVHomeUtil.pvArticleOriginalChannelListItemClick(index, pvtype, "");

        // Jump type 2 opens jumpurl in the in-app browser, and a non-empty scheme opens through
        // ACTION_VIEW. The switch below runs only when neither applies, and the page view above
        // has already been recorded in every case.
        if (entity.jumptype == 2) {
            SchemaUtil.startInsideBrowserActivity(mContext, entity.jumpurl, false);
            return;
        } else {
            String scheme = entity.scheme;
            if (!TextUtils.isEmpty(scheme)) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(scheme));
                IntentHelper.startActivity(mContext, webIntent);
                return;
            }
        }

        // A mediatype with no case opens nothing.
        switch (entity.mediatype) {
            case 1:// 文章
                ArticleEntity articleEntity = (ArticleEntity) entity;
                // fromType is null when entryType is 0.
                String fromType = entryType > 0 ? String.valueOf(entryType) : null;
                ActivityUtils.startArticlePageActivity(mContext, articleEntity, "7", fromType);
                break;
            case 3:// 视频
                // These two card types open the immersive list instead of the video page.
                if (entity.cardtype == 10400 ||
                        entity.cardtype == 10600) {
                    startImmersiveListPage(view, entity);
                    return;
                }
                if (entity instanceof VideoEntity) {
                    VideoEntity videoEntity = (VideoEntity) entity;
                    //点击的是正在连播的视频
                    AHVideoBizView mVideoBizView = ArticlePlayManager.getInstance().getVideoView();
                    // The player counts as playing this row when its UI state is not 0 and its vid
                    // matches. It is then kept running: for a 1080-pixel screen a 1080 by 607
                    // screenshot (1080 * 9 / 16, rounded down) is saved and the page is opened
                    // with the video.
                    if (mVideoBizView != null && mVideoBizView.getCurrentUIState() != 0
                            && ((VideoEntity) object).vid != null &&
                            ((VideoEntity) object).vid.equals(mVideoBizView.getContentMediaInfo().mVId)) {
                        mPlayController.setContinuedPlay(true);
                        int screenWidth = com.calbedor.commonlib.tools.ScreenUtils.getScreenWidth(getContext());
                        ContinuedPlayUtils.saveScreenshot(mVideoBizView, screenWidth, screenWidth * 9 / 16);
                        ActivityUtils.startVideoPageActivityWithVideo(mContext, videoEntity, 14, false);
                        break;
                    }
                    ActivityUtils.startVideoPageActivity(mContext, videoEntity, 14, false);
                }
                break;
            case 5:// 帖子
                if (entity instanceof TieziEntity) {
                    TieziEntity tieziEntity = (TieziEntity) entity;
                    SchemaUtil.startTieziPageActivity(mContext, tieziEntity, "6");
                }
                break;
            case 6:// 图库
                // carinfo is split on its separator. The first part is taken as the series id and
                // the second as the spec id. The history row is written as soon as carinfo is not
                // empty, even when fewer than two parts come out and no page opens.
                TuKuEntity tuKuEntity = (TuKuEntity) object;

                String carinfo = ((TuKuEntity) object).carinfo;
                if (!TextUtils.isEmpty(carinfo)) {
                    String[] temp = carinfo.split("\u32a3");
                    ProviderUtil.insertHistoryData(DBTypeEnum.Picture.value() + "", tuKuEntity.id + "",
                            tuKuEntity.title);
                    if (temp.length >= 2) {
                        String seriesId = temp[0];
                        String mSpecId = temp[1];
                        SchemaUtil.startCarPictureViewActivity(getContext(), tuKuEntity.title, seriesId, mSpecId, tuKuEntity.id + "");
                    }
                }
                break;
            case 7:// 快报
                KuaiBaoEntity kuaiBaoEntity = (KuaiBaoEntity) entity;
                ActivityUtils.startBulletinPageActivity(mContext, kuaiBaoEntity.id, kuaiBaoEntity.state, "");
                break;
            case 10:// 图文
                TuWenEntity tuWenEntity = (TuWenEntity) entity;
                ActivityUtils.startPictureActivity(mContext, tuWenEntity, "");
                break;
            case 11:// 口碑
                KouBeiEntity kouBeiEntity = (KouBeiEntity) entity;
                ActivityUtils.startKoubeiDetailActivity(mContext, kouBeiEntity);
                break;
            case 12:
            case 13:
            case 15:
                // These three types open with source 0, with no player hand-over.
                ActivityUtils.startUchuangPageActivity(mContext, entity, "20006", false, 0);
                break;
            case 14:
            case 82:
                if (entity.cardtype == 10400 ||
                        entity.cardtype == 10600) { //沉浸式播放
                    startImmersiveListPage(view, entity);
                    return;
                }
                AHVideoBizView mPlayViewX = ArticlePlayManager.getInstance().getVideoView();
                int FromSource = 0;
                // When a player is running, the player is handed over to the single-play manager.
                // Source 3 tells the page the hand-over worked, and 0 means playback stopped.
                boolean isContinued = ContinuedPlayUtils.isPlaying(mPlayViewX);
                if (isContinued) {
                    //尝试播放Item改变,切换播放器管理,成功就继续,失败就停止
                    isContinued = ArticlePlayManager.getInstance().moveToSinglePlayManager(entity);
                    FromSource = isContinued ? 3 : 0;
                }
                UVideoEntity uvideo = (UVideoEntity) object;
                ActivityUtils.startUchuangPageActivity(mContext, uvideo, "20006", false, FromSource);
                break;
            case 20:// 直播
                // Live and replay differ only in the history type recorded by onClickOfVideo.
                onClickOfVideo(view, entity, DBTypeEnum.LiveVideo);
                break;
            case 21:// 回放
                onClickOfVideo(view, entity, DBTypeEnum.REPLAY_VIDEO);
                break;
        }
    }

    private void startImmersiveListPage(View view, BaseNewsEntity entity) {
        // The screenshot and continued-play flags are set only when the tapped row's own player is
        // showing this entity's vid.
        AHVideoBizView videoView = FirstItemView.tryObtainVideoView(view);
        String vid = ContinuedPlayUtils.obtainVid(entity);
        if (videoView != null && videoView.getCurrentUIState() != 0
                && vid != null && vid.equals(videoView.getContentMediaInfo().mVId)) {
            int screenWidth = com.calbedor.commonlib.tools.ScreenUtils.getScreenWidth(getContext());
            ContinuedPlayUtils.saveScreenshot(videoView, screenWidth, screenWidth * 9 / 16);
            //记录连播状态
            mPlayController.setContinuedPlay(true);
            ContinuedPlayUtils.setContinuedToList(true);
        }
        ImmersiveAnimHelper.getInstance().initPreLayoutInfo(videoView, getActivity());
        ImmersiveAnimHelper.getInstance().generateAnimView(videoView);
        // Started for a result with request code 100. The source is 3 when mValue is "1" and 4
        // otherwise, and the play count is passed on.
        ActivityUtils.startImmersiveVideoListForResult(this, entity, "1".equals(mValue) ?
                3 : 4
                , 100, entity.playcount);
    }

    private void onClickOfVideo(View view, BaseNewsEntity entity, DBTypeEnum dbTypeEnum) {

        // Only a LiveVideoEntity opens a page. It is recorded in history, and its card is marked
        // read at once when the row is an ImageCardView_V2 card.
        if (entity instanceof LiveVideoEntity) {
            LiveVideoEntity tempEntity = (LiveVideoEntity) entity;
            SchemaUtil.startLiveVideoPageActivity(mContext, String.valueOf(tempEntity.id));
            HistoryCache.getInstance().addHistory(tempEntity.id, dbTypeEnum.value());
            if (view instanceof FirstItemView) {
                BaseCardView baseCardView = ((FirstItemView) view).mBaseCardView;
                if (baseCardView instanceof ImageCardView_V2) {
                    ((ImageCardView_V2) baseCardView).getViewHolder().setReadedState(true);
                }
            }
        }

    }

    public boolean onLoadMore(boolean autoLoad) {
        // loadMoreListData itself skips the request when the list is empty.
        loadMoreListData();
        return false;
    }

    @Override
    public boolean onPullToRefresh(boolean isUserRefresh) {
        mIsUserRefresh = isUserRefresh;
        // With no network the exception view is shown, but the refresh below is still sent and its
        // failure reaches onFailed.
        if (!NetUtils.isAvailable()) {
            showException();
        }
        if (mListAdapter != null) {
            // Tells the adapter a refresh is in progress before the request goes out.
            mListAdapter.setRefresh(true);
        }
        if (!"1".equals(mValue)) {//不是标签进来的
            // Pages opened from a tag (mValue "1") request no adverts.
            loadAdvert();
        }
        // The banner flag is re-read and the first page is requested from the network only.
        refreshOriginalList();
        return false;
    }

    //请求广告
    void loadAdvert() {
        if (mInfoStreamModel != null) {
            // Area ids are set on every call, just before loading, so the model always uses these
            // lists.
            mInfoStreamModel.setBannerAreaIds("3658,3659");
            mInfoStreamModel.setListAreaIds("3068,3069,3071");
            mInfoStreamModel.LoadAdvert();
        }
    }

    public void onSkinChangedFragment() {
    }

    @Override
    public void onPause() {
        mPlayController.onPause(getContext(), getUserVisibleHint());
        LogUtil.i("OriginalListFragment", "----->OriginalListFragment--->onPause()-->getUserVisibleHint:" + getUserVisibleHint());
        // Ends the page view only when the page is visible and a begin is still open, keeping
        // begin and end paired.
        if (getUserVisibleHint() && pvPreType != PV_TYPE_END) {
            PVHomeUtil.endOriginalFragmentPV(mType, mValue);
            pvPreType = PV_TYPE_END;
        }
        if(getUserVisibleHint()){
            if(vBannerView != null) {
                vBannerView.stopScroll();
            }
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i("b364", "----->OriginalListFragment---->onStop()");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the last non-empty banner list. An empty banner answer leaves it unchanged.
     */
    private List<BaseNewsEntity> mBannerList = new ArrayList<>();
    private AdvertCommonListModel mInfoStreamModel;

    /**
     * 只有请求banner数据成功时更新
     */
    public void updateBannerData(List<BaseNewsEntity> bannerList) {
        // Example: a refresh whose banner list is empty goes to refreshBanner, so the container
        // keeps its visibility and the old pictures stay.
        if (bannerList != null && !bannerList.isEmpty()) {
            if (!isShowBanner) {
                // A flag already turned on is never re-read here, so only a switch from off to on
                // can happen.
                isShowBanner = isBannerShow();
            }
            if (isShowBanner) {
                setShowBannerView(true);
            }

            mBannerList.clear();
            mBannerList.addAll(bannerList);
            if (vBannerView != null) {
                if (mInfoStreamModel != null) {
                    mInfoStreamModel.setBannerList(mBannerList);
                    // With an advert model the banner shows the model's merged list of news and
                    // advert banners; without one it shows the news banners alone.
                    vBannerView.setSource(mInfoStreamModel.getMergedBannerList());
                } else {
                    vBannerView.setSource(mBannerList);
                }
                // Scrolling starts only for a visible fragment, so hidden tabs do not rotate
                // pictures.
                if (isFragmentVisible) {
                    vBannerView.startScroll();
                }
            }
        } else {
            refreshBanner(isShowBanner, false);
        }
    }

    /**
     * Called when the advert SDK reports its focus content. It rebuilds the banner from the merged
     * list and starts it scrolling.
     */
    private void resetBannerList() {
        if (mInfoStreamModel != null) {
            if (vBannerView != null) {
                vBannerView.setSource(mInfoStreamModel.getMergedBannerList());
                vBannerView.startScroll();
            }
        }
    }

    private boolean isFragmentVisible = false;
    private boolean pvHotTopicShow = false;
    /**
     * Drives muted autoplay as the list settles. It gets scroll events only while the fragment is
     * visible.
     */
    private MutePlayOnScrollListener mMuteListener = new MutePlayOnScrollListener();

    /**
     * Combines the immersive-animation scroll handling with the banner, autoplay, hot-topic and
     * snackbar handling for this list.
     */
    private class OriginalScrollListener extends AnimOnScrollListener {
        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            if (isFragmentVisible) {
                mMuteListener.onScrollStateChanged(view, scrollState);
            }
        }

        // 处理跟banner相关的操作
        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                             final int totalItemCount) {
            // The immersive animation's own scroll handling runs only for a visible page inside
            // ArticleHomeActivity.
            if (getUserVisibleHint() && getActivity() instanceof ArticleHomeActivity) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            //记录第一个item当前是否可见
            if (isFirstVisible != (firstVisibleItem == 0)) {
                isFirstVisible = isFirstVisible ? false : true;
                if (vBannerView != null) {
                    if (isFirstVisible) {
                        vBannerView.startScroll();
                    } else {
                        vBannerView.stopScroll();
                    }
                }
            }
            if (isFragmentVisible) {
                mMuteListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // last is exclusive. The check is posted so it runs after this scroll pass, and it
            // records the topic card once per arming.
            final int last = firstVisibleItem + visibleItemCount;
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (pvHotTopicShow && isFragmentVisible) {
                        if (isTopicEntity(view, firstVisibleItem, last)) {
                            pvHotTopicShow = false;
                            PVArticleListUtil.recordOriginalListHotCardShowPV();
                        }
                    }
                }
            });
            // Passes the first visible row to ViewUtils.snackBarHide on every scroll.
            ViewUtils.snackBarHide(OriginalListFragment.this, view, firstVisibleItem);
        }

}




    /**
     * 以下信息流接口响应，刷新UI
     */
    @Override
    public void showSearchKeyWord(AdvertItemBean creativeBean) {
        //暂未实现
    }

    @Override
    public void showSearchKeyWordList(List<AdvertItemBean> beanList) {
        //暂未实现
    }

    @Override
    public void showCreativeView(AdvertItemBean creativeBean) {
        //暂未实现
    }

    @Override
    public void showFocusView() {
        // Runs only while attached, because resetBannerList touches the banner view.
        if (isAdded()) {
            resetBannerList();
        }
    }

    @Override
    public void showListInfoAdvert(List<AdvertItemBean> beanList) {
        //暂未实现
    }

    @Override
    public void onAdvertloadfailed() {
        //暂未实现
    }

    @Override
    public void onAdvertNeedSearchKeyWord(List<AdvertItemBean> beanList) {
        //暂未实现
    }

    @Override
    public void onResponse(int MojorKey, Object data, EDataFrom from, Object isLoadMore) {
        // Hides the error layout for every answer, including one with no data or one for another
        // request.
        vAHErrorLayout.setVisibility(View.GONE);

        if (!isAdded() || isRemoving() || isDetached() || data == null) {
            return;
        }
        // Only answers for this list's servant are handled; other keys are ignored.
        if (MojorKey == listServant().getMojorKey()) {
            NewsDataResult result = (NewsDataResult) data;
            // Empty results skip the handler entirely, so the adapter keeps its previous rows.
            if (result.newlist != null && result.newlist.resourceList.size() > 0) {
                if (EDataFrom.FromCache != from) {
                    // Network data that is not from the automatic refresh closes the open page
                    // view and starts a new one.
                    if (!mIsAutoRefresh && pvPreType == PV_TYPE_BEGIN) { //自动刷新，则不进行PV统计，用户手动刷新，则进行PV统计，记录点击情况
                        PVHomeUtil.endOriginalFragmentPV(mType, mValue);
                        PVHomeUtil.beginOriginalFragmentPV(mType, mValue);
                    }
                }
                Message messge = Message.obtain(mHandler);
                messge.what = MSG_REQUEST_SUCCESS;
                // isLoadMore is the Boolean the request carried. A null value is treated as a
                // refresh.
                if (isLoadMore != null && (Boolean) isLoadMore) {
                    messge.arg1 = ARG_LOADMORE;
                } else {
                    messge.arg1 = ARG_REFRESH;
                    // 如果是自动刷新，记录已经刷新过
                    if (getUserVisibleHint() && mIsAutoRefresh) {
                        mIsAutoRefresh = false;
                        mRefreshed = true;
                    }
                    //页面可见时，切断视频
                    if (getUserVisibleHint()) {
                        // A visible refresh stops any playing video before the list is replaced.
                        VideoUtils.releaseVideo();
                    }
                    pvHotTopicShow = true;
                }
                // arg2 tells handleMessage whether the data came from cache, which decides the
                // first-screen autoplay.
                messge.arg2 = from == EDataFrom.FromCache ? DATA_CACHE : DATA_NET;
                messge.obj = result;
                mLastId = result.getLastId();
                if (mHandler != null) {
                    mHandler.sendMessage(messge);
                }
                // Only network answers end the refresh indicator, save pages through PageCacheUtil
                // and start web preloading.
                if (EDataFrom.FromCache != from) {
                    vListView.onRefreshComplete();
                    PageCacheUtil.downloadNewsPageData(result, "7");
                    //预加载
                    WebViewPreGeneratorHelper.preloadOldDataUrl(result);
                }
            } else if (EDataFrom.FromCache != from) {
                vListView.onRefreshComplete();
            }
        }
    }

    private final int DATA_CACHE = 100;
    private final int DATA_NET = 200;

    @Override
    public void onFailed(int MojorKey, AHError error, Object isLoadMore) {
        // The key is checked first, so failures of other requests do nothing here, even after
        // detachment.
        if (MojorKey == listServant().getMojorKey()) {
            if (!isAdded() || isRemoving() || isDetached()) {
                return;
            }
            if (vListView != null) {
                // The indicator that matches the failed request is closed: load-more for a next
                // page, refresh otherwise.
                if (isLoadMore != null && (Boolean) isLoadMore) {
                    vListView.onLoadMoreComplete();
                } else {
                    vListView.onRefreshComplete();
                }
            }
            String netTip = getString(R.string.network_error_info);
            // A failed read under a cache-only policy shows no network message, so the start-up
            // cache read fails silently.
            if (listServant().getReadPolicy() != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
                showNetErrorSnackBar(netTip);
            }
            if (error.errorFrom == EErrorFrom.NET_ERROR) {
                // A network failure still tries the one-time autoplay on whatever rows are already
                // showing.
                playFirstScreenVideo();
            }

        }
    }

    private RefreshableTopView vRefreshableTopView;
    private boolean isFirstScreen = true;

    private void playFirstScreenVideo() {
        // Runs at most once per fragment. After 200 ms, once the rows are laid out, an idle scroll
        // state is passed to the mute-play listener so it can start the first video.
        if (isFirstScreen) {
            isFirstScreen = false;
            if (vListView != null) {
                vListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMuteListener != null && vListView != null) {
                            mMuteListener.onScrollStateChanged(vListView.getListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                        }
                    }
                }, 200);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns early when the activity is gone or finishing, or the fragment is being removed,
        // so no view is touched after teardown.
        if (getActivity() == null || getActivity().isFinishing() || isRemoving())
            return false;
        switch (msg.what) {
            case MSG_REQUEST_SUCCESS:
                NewsDataResult result = (NewsDataResult) msg.obj;
                if (result != null && result.newlist != null) {
                    List<BaseNewsEntity> list = result.newlist.resourceList;
                    if (msg.arg1 == ARG_REFRESH) {
                        // Refresh answers are expected to carry a non-null bannerList.
                        Log.i(TAG, "ARG_REFRESH current.bannerList.isEmpty()=>" + result.bannerList.isEmpty());
                        updateBannerData(result.bannerList);
                        // Cleared on every refresh. insertHotTopic sets it when the card is
                        // placed, and load-more then adds no second card.
                        isHaveHotTopic = false;
                        if(result.newlist.hotTopic != null){
                            insertHotTopic(list, result.newlist.hotTopic);
                        }
                        //刷新时去掉列表中重复的头条
                        inhideHeadLineInList(result.newlist.resourceList, result.newlist.resourceList);
                        // initData replaces the rows. The same list object has just had the card
                        // inserted and repeated headlines removed.
                        mListAdapter.initData(list);
                        final boolean isCaching = msg.arg2 == DATA_CACHE ? true : false;
                        if (!isCaching) {
                            //不是读取缓存时，执行播放第一个视频
                            playFirstScreenVideo();
                        }
                    } else if (msg.arg1 == ARG_LOADMORE) {
                        if(!isHaveHotTopic) {
                            if (result.newlist.hotTopic != null) {
                                insertHotTopic(list, result.newlist.hotTopic);
                            }
                        }
                        //加载更多，和之前的头条号对比，有重复就从后面列表去掉，留头不留尾;
                        inhideHeadLineInList(mListAdapter.getList(), result.newlist.resourceList);
                        mListAdapter.loadMoreData(list);
                        vListView.showFooter(false);
                    }
                    // When the answer says there are no more pages, load-more is turned off and
                    // the footer says so. Otherwise it is turned back on.
                    if (!result.isLoadMore) {
                        vListView.showFooterInfoNoMore();
                        vListView.setAutoLoadMore(false);
                        vListView.setLoadMoreEnabled(false);
                    } else {
                        vListView.showFooter(false);
                        vListView.setAutoLoadMore(true);
                        vListView.setLoadMoreEnabled(true);
                    }
                    LogUtil.i("OriginalListFragment", "------>数据加载完成");

                }
                break;
        }
        return false;
    }

    private boolean isHaveHotTopic;

    /**
     * Searches from the end of the list for an entry whose "month-day" time matches today, then
     * inserts the card right after it. Example for March 15: times "3-15", "3-15", "3-14" put the
     * card at index 2. With no match the card goes to index 0. When the match is the last entry,
     * nothing is inserted and isHaveHotTopic stays false. Times without "-" are skipped. A part
     * that is not a number makes Integer.valueOf throw NumberFormatException.
     */
    private void insertHotTopic(List<BaseNewsEntity> list, BaseNewsEntity hotTopic) {
        Calendar cal = Calendar.getInstance();
        int cMonth = cal.get(Calendar.MONTH) + 1;
        int cDay = cal.get(Calendar.DATE);

        int month;
        int day;
        int insertIndex = -1;
        for (int i = list.size() - 1; i >= 0; i--) {
            BaseNewsEntity model = list.get(i);
            if (model.time == null || model.time.indexOf("-") == -1) {
                continue;
            }
            String[] StringList = model.time.split("-");
            month = Integer.valueOf(StringList[0]);
            day = Integer.valueOf(StringList[1]);
            if ((cMonth == month) && (cDay == day)) {
                insertIndex = list.indexOf(model) + 1;
                break;
            }
        }
        if (insertIndex == -1) {
            list.add(0, hotTopic);
            isHaveHotTopic = true;
        } else if (insertIndex < list.size()) {
            list.add(insertIndex, hotTopic);
            isHaveHotTopic = true;
        }
    }

    /**
     * 隐藏后面列表头条
     *
     * @param originList
     * @param list
     */
    private void inhideHeadLineInList(List<BaseNewsEntity> originList, List<BaseNewsEntity> list) {
        // Looks for a headline only in the first two entries of originList. The first headline
        // found gives the id to remove from list, and a null or empty list on either side returns
        // at once.
        if (CollectionUtils.isEmpty(list) || CollectionUtils.isEmpty(originList)) {
            return;
        }
        int headathor = -1;
        int index = 0;
        int N = Math.min(2, originList.size());
        for (int i = 0; i < N; i++) {
            BaseNewsEntity temp = originList.get(i);
            if (temp.isheadline) {
                headathor = temp.id;
                index = i;
                break;
            }
        }
        // Example refresh: ids 7 (headline), 4, 7 (headline) give 7, 4. Example load-more: when
        // the adapter starts with headline 7, a new page 9, 7 (headline) becomes 9. The index only
        // moves forward when nothing was removed.
        if (headathor != -1) {
            // On refresh, both arguments are the same list, so scanning starts one past the
            // headline itself and the first copy survives; a new page is scanned from its start.
            if (originList == list) {
                index += 1;
            } else {
                index = 0;
            }
            int i = index;
            while (i < list.size()) {
                BaseNewsEntity bean = list.get(i);
                if (bean.isheadline && bean.id == headathor) {
                    list.remove(i);
                } else {
                    i++;
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: video and play state are released first, then queued messages are
        // dropped so handleMessage cannot run against a dead fragment. After that the list and
        // navigation requests are released, the servant listener is detached, and the SDK adverts
        // are cancelled.
        VideoUtils.releaseVideo();
        mPlayController.onDestroy(getContext());
        mHandler.removeCallbacksAndMessages(null);
        RequestUtil.releaseRequest(mOriginalListServant);
        if (mNavRequest != null) {
            mNavRequest.cancel();
        }
        mOriginalListServant.setNetResponseListener(null);
        if (mInfoStreamModel != null) {
            mInfoStreamModel.cancelSDKAdvert();
            mInfoStreamModel = null;
        }
        super.onDestroy();
    }

    private boolean isTopicEntity(AbsListView view, int first, int last) {
        boolean isTopic = false;
        // Positions are bounds-checked against the adapter count on each pass, so a range that
        // runs past the end is simply skipped.
        for (int i = first; i < last; i++) {
            Object oj;
            int count = view.getAdapter().getCount();
            if (i >= 0 && i < count) {
                oj = view.getAdapter().getItem(i);
            } else {
                continue;
            }

            if (oj == null || !(oj instanceof BaseNewsEntity)) {
                continue;
            }

            BaseNewsEntity tempEntity = (BaseNewsEntity) oj;
            // 热门话题卡片
            if (tempEntity.cardtype == 91000) {
                isTopic = true;
                break;
            }
        }
        return isTopic;
    }


    /**
     * Shows the text for 2000 ms only when the fragment is added, not being removed, visible and
     * the message is not empty.
     */
    private void showNetErrorSnackBar(String message) {
        if (!isAdded() || isRemoving()) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        TipViewController.showTip(this, message, 2000);
    }

    /**
     * Gives out the tip view found in onCreateViewBody. It is null before the view exists.
     */
    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }
}
