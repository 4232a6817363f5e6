/*
 * Shows a paged, pull-to-refresh list of picture entries whose adapter is wrapped by an advert
 * model, with an optional navigation grid header when the arguments select the first navigation
 * channel. Every load goes through loadPictureData, which builds a PictureListServant from the
 * shared paging state (mLastId, mPageIndex) and a cache policy; its callbacks reset the list
 * footer, then replace or append adapter data and toggle the error layout. Lifecycle and
 * visibility callbacks keep page-view begin/end events paired through pvPreType. They also release
 * or pause video, using the home-key/screen-off flag isAutoPlay to choose between the two.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.PictureListAdapter;
import com.calbedor.main.article.advert.model.AdvertLazyLoadInfoStremModel;
import com.calbedor.main.article.bean.CarInfoEntity;
import com.calbedor.main.article.bean.news.ArticlePictureEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.homepage.SystemDialogMonitor;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.NavigationPresenter;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.adapter.GridSpacingItemDecoration;
import com.calbedor.main.article.navigation.adapter.NavEntranceAdapter;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.servant.PictureListServant;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.SysUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.video.immersive.listener.AnimOnScrollListener;
import com.calbedor.main.article.view.MagicRefreshableListView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;

import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;

/**
 * Acts as its own item-click, pull-to-refresh and load-more callback, and as the holder that
 * supplies the top tip view.
 */
public class PictureListFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback, RefreshableTopViewHolder {

    private final String TAG = getClass().getSimpleName();
    private ParallaxListView vAHRefreshableListView;
    private RefreshableTopView vRefreshableTopView;
    private AHErrorLayout vAHErrorLayout;
    private String mType;
    private String mValue;
    /**
     * Paging cursor sent with each request: empty at first, set to "0" by a pull-to-refresh, and
     * replaced by the result's last id after each non-null response.
     */
    private String mLastId = "";
    /**
     * Page number sent with each request; it only moves past 1 when mValue is not "0", and a
     * failed load-more moves it back.
     */
    private int mPageIndex = 1;
    private PictureListAdapter mAdapter;
    /**
     * Set only when the arguments carry type "1" and value "201"; it adds the navigation header
     * and navigation requests.
     */
    private boolean isInFirstNavigation = false;
    private PictureListServant mPictureServant = null;
    private NavigationRequest mNavRequest = null;
    private NavEntranceAdapter mNavAdapter;
    private BaseFragmentActivity mActivity;
    private PictureListScrollListener mPictureListScrollListener = new PictureListScrollListener();
    private AdvertLazyLoadInfoStremModel mInfoStremModel;
    /**
     * Becomes true only after a refresh served from the network, and survives recreation through
     * the saved state, so refreshTheLatestData runs at most until then.
     */
    private boolean isRefreshed;
    private boolean isFragmentVisible = false;
    private SystemDialogMonitor mDialogMonitor;
    /**
     * True after the home key or while the screen is off; onPause reads it to pause rather than
     * release video, then clears it.
     */
    private boolean isAutoPlay = false;
    private SystemDialogMonitor.EntityKeyPressedReceiver mEntityKeyPressedReceiver;

    @Override
    public void onAttach(Activity activity) {
        mActivity = (BaseFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getString("type", String.valueOf(0));
            mValue = args.getString("value", "0");
            // Example: type "1" with value "201" sets the navigation flag and rewrites both to
            // "0", so the list loads as channel "0". Saved state is read afterwards and wins for
            // type and value, but the flag itself comes only from the arguments.
            if (String.valueOf(1).equals(mType) && "201".equals(mValue)) {
                isInFirstNavigation = true;
                mType = String.valueOf(0);
                mValue = String.valueOf(0);
            }
        }
        if (savedInstanceState != null) {
            mType = savedInstanceState.getString("type", String.valueOf(0));
            mValue = savedInstanceState.getString("value", "0");
            isRefreshed = savedInstanceState.getBoolean("isRefreshed", false);
        }

        //本地没有缓存时先初始化一次缓存
        String cachekey = CacheHelper.getPicTransfromKey(mValue);
        if(TextUtils.isEmpty(AHCache.readCache(cachekey))){
            CacheHelper.initCacheByKey(cachekey);
        }

        mInfoStremModel = new AdvertLazyLoadInfoStremModel(getActivity());
        // The advert model must exist before onCreateView, because initView wraps the list adapter
        // with it and initData loads its adverts.
        mInfoStremModel.setAdvertAreaID("3080,3083,3085");
        mInfoStremModel.registerUI(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built inside the UI injector's around advice: the join point and arguments
        // go into the closure, and the real work runs in onCreateViewBody through
        // onCreateView_aroundBody0.
        JoinPoint makeJP = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new PictureListFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static description of onCreateView's signature, shared by every join point made for this
     * method.
     */
    private static final JoinPoint.StaticPart onCreateViewJoinPoint = new Factory("PictureListFragment.java", PictureListFragment.class).makeSJP("method-execution",
        new Factory("PictureListFragment.java", PictureListFragment.class).makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.PictureListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 141);

    /** The body the closure runs (through the UI injector's around advice). */
    static final View onCreateView_aroundBody0(PictureListFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateViewBody(inflater, container, savedInstanceState);
    }

    /**
     * initView must run before initData, because the load callbacks use the list view, adapter and
     * error layout it creates. initNavigationData runs after it, since its response fills
     * mNavAdapter, which exists only when the navigation flag is set.
     */
    View onCreateViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.article_list, container, false);
        initView(result);
        initData();
        if (isInFirstNavigation) {
            initNavigationData();
            if (vAHRefreshableListView instanceof MagicRefreshableListView) {
                ((MagicRefreshableListView) vAHRefreshableListView).setMagic(true);
            }
        }
        // Registered on every view creation, but the monitor and receiver are only created once.
        listenKeyAction();
        return result;
    }

    /**
     * 添加home键、锁屏监听
     */
    private void listenKeyAction() {
        // The receiver is registered once here and unregistered in onDestroy.
        if(mDialogMonitor == null){
            mDialogMonitor = new SystemDialogMonitor(mActivity, null);
            mDialogMonitor.setKeyListenCall(new SystemDialogMonitor.KeyListenCall() {
                @Override
                public void homeKeyCall() {
                    isAutoPlay = true;
                }
            });
            mEntityKeyPressedReceiver = mDialogMonitor.newEntityKeyPressedReceiver();
            SysUtil.registerEntityKeyPressedReceiver(mActivity, mEntityKeyPressedReceiver);
        }
        //锁屏时同样保留播放状态
        if(!isAutoPlay){
            isAutoPlay = mDialogMonitor.isScreenOff();
        }
    }

    private void initView(View result) {
        vRefreshableTopView = (RefreshableTopView) result.findViewById(R.id.article_list_ahpullview_topview);
        // A pull gesture on the list hides any snack bar shown for this fragment.
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);
        vAHRefreshableListView = (ParallaxListView) result.findViewById(R.id.article_list_ahpullview);
        vAHRefreshableListView.setPullActionCall(new ParallaxListView.PullActionCall() {
            @Override
            public void performPullAction() {
                ViewUtils.snackBarHide(PictureListFragment.this);
            }
        });
        vAHRefreshableListView.setDividerHeight(CommonUtils.getGlobalListDividerHeight());
        vAHErrorLayout = (AHErrorLayout) result.findViewById(R.id.article_list_aherrorlayout);
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View refreshBtn) {
                // Both retry actions force a network-only refresh that also writes the cache.
                loadPictureData(2, true);
            }

            @Override
            public void onNoDataStatusAction(View refreshBtn) {
                loadPictureData(2, true);
            }
        });

        // The navigation grid is added as a list header before setAdapter is called on the list.
        if (isInFirstNavigation) {
            RecyclerView navEntrance = new RecyclerView(getActivity());
            navEntrance.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.color09));
            int pad = ScreenUtils.dpToPxInt(getActivity(), 5);
            navEntrance.setPadding(pad, pad, pad, pad);
            // The adapter gets two rows and a column count that depends on the screen; the same
            // column count drives the grid layout and its 10dp spacing.
            int row = 2;
            int col = NavHelper.obtainNavEntranceColumnCount(getActivity());
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), col);
            navEntrance.setLayoutManager(layoutManager);
            navEntrance.addItemDecoration(new GridSpacingItemDecoration(col, ScreenUtils.dpToPxInt(
                    getActivity(), 10), true));
            mNavAdapter = new NavEntranceAdapter(row, col);
            mNavAdapter.setNavType(3);
            navEntrance.setAdapter(mNavAdapter);
            vAHRefreshableListView.addHeaderView(navEntrance);
        }
        mAdapter = new PictureListAdapter(getActivity());
        // The list's adapter is the advert-wrapped one, so positions and items seen in onItemClick
        // include advert entries as well as the picture entries.
        vAHRefreshableListView.setAdapter(mInfoStremModel.getWrappedAdapter(mAdapter));
        mInfoStremModel.getAdvertVisFuncAdapter().setVisibleStatisticsTag("图片");
        vAHRefreshableListView.setOnItemClickListener(this);
        vAHRefreshableListView.setPullToRefreshCallback(this);
        vAHRefreshableListView.setLoadMoreCallback(this);
        vAHRefreshableListView.setOnScrollListener(mPictureListScrollListener);

        // The error layout starts visible with type 4 while the first load runs; a response that
        // leaves the adapter non-empty hides it.
        vAHErrorLayout.setVisibility(View.VISIBLE);
        vAHErrorLayout.setErrorType(4);
    }

    private void initData() {
        if (mInfoStremModel != null) {
            mInfoStremModel.loadSDKAdvert();
        }
        // The first load reads the cache only, with refresh semantics, so cached pictures appear
        // before any network call.
        loadPictureData(1, true);
    }

    /**
     * Requests navigation type 3; the response replaces the header grid's tabs. It is called again
     * whenever the fragment becomes visible or resumes.
     */
    private void initNavigationData() {
        mNavRequest = new NavigationRequest();
        mNavRequest.type = 3;
        mNavRequest.listener = new NavigationRequest.OnResponseListener() {
            @Override
            public void onResponse(NavigationEntity navigationEntity,
                    boolean isEqualPreNavigationData) {
                if (mNavAdapter != null) {
                    mNavAdapter.setData(navigationEntity.getTabList());
                }
            }
        };
        NavigationPresenter.obtainNavigation(mNavRequest);
    }

    /**
     * @param cachePolicy 1：仅读缓存，2：仅读网络，其他：读缓存后拉取网络
     */
    private void loadPictureData(int cachePolicy, final boolean isRefresh) {
        // Example: policy 2 with isRefresh true gives ReadNetOnly with forceReadCache true, a
        // load-more gives ReadNetOnly with false, and any policy other than 1 or 2 reads the cache
        // and then the network.
        AHBaseServant.ReadCachePolicy readCachePolicy = AHBaseServant.ReadCachePolicy.ReadCacheAndNet;
        boolean forceReadCache = false;
        switch (cachePolicy) {
        case 1: //仅仅读缓存
            readCachePolicy = AHBaseServant.ReadCachePolicy.ReadCacheOnly;
            forceReadCache = false;
            break;
        case 2:
            readCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
            forceReadCache = isRefresh;//强制刷新添加缓存
            break;
        default:
            break;
        }
        int pageSize = 30;
        String cacheKey = CacheHelper.getPicTransfromKey(mValue);
        // Each call replaces mPictureServant, so onDestroy releases only the most recent request.
        mPictureServant = new PictureListServant(cacheKey , mType, mValue, mLastId, mPageIndex, pageSize, readCachePolicy, forceReadCache);
        mPictureServant.getPictureList(new ResponseListener<NewsDataResult>() {

            @Override
            public void onReceiveData(NewsDataResult result, EDataFrom from, Object tag) {
                // Responses that arrive after the fragment is detached or being removed are
                // dropped before any view is touched.
                if (!isAdded() || isRemoving()) {
                    return;
                }

                resetListViewState(result);
                if (isRefresh) {
                    onRefreshListDataComplete(result);
                    // Only network data marks the page refreshed; the cache-only first load does
                    // not, so the first visible refresh still runs.
                    if (from == EDataFrom.FromNet) {
                        isRefreshed = true;
                    }
                } else {
                    onLoadMoreListDataComplete(result);
                }
                // A null result keeps the previous cursor, so the next load-more reuses it.
                mLastId = result == null ? mLastId : result.getLastId();
                if (!isEmptyPage()) {
                    vAHErrorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // The rollback runs before the attached check, so a failed load-more keeps the
                // page number consistent even when the view is gone. Example: a load-more that
                // advanced the page from 2 to 3 and failed puts it back to 2.
                if (!isRefresh && !"0".equals(mValue) && mPageIndex > 1) {
                    mPageIndex -= 1;
                }
                if (!isAdded() || isRemoving()) {
                    return;
                }
                resetListViewState(null);
                // Failures reported from the cache are only logged, so a failed cache-only first
                // load shows no error.
                if (error.errorFrom != EErrorFrom.CACHE_ERROR) {
                    showNetErrorSnackBar(true);
                }
                LogUtil.e(TAG, "loadPictureData error:" + error);
            }

            // Ends both the refresh and load-more indicators whatever started the load. A non-null
            // result sets the footer and auto load-more from its isLoadMore flag; a null one
            // leaves them unchanged.
            private void resetListViewState(NewsDataResult result) {
                if (vAHRefreshableListView != null) {
                    vAHRefreshableListView.onLoadMoreComplete();
                    vAHRefreshableListView.onRefreshComplete();
                    if (result != null) {
                        if (result.isLoadMore) {
                            vAHRefreshableListView.showFooter(false);
                            vAHRefreshableListView.setAutoLoadMore(true);
                            vAHRefreshableListView.setLoadMoreEnabled(true);
                        } else {
                            vAHRefreshableListView.showFooterInfoNoMore();
                            vAHRefreshableListView.setAutoLoadMore(false);
                            vAHRefreshableListView.setLoadMoreEnabled(false);
                        }
                    }
                }
            }

        });
    }

    /**
     * With an empty adapter the full-page error layout is used: type 1 for a network error, or
     * type 6 with a retry label when data came back empty. With items already shown, a short tip
     * is used instead so the list stays visible.
     */
    private void showNetErrorSnackBar(boolean hasNetError) {
        if (mAdapter == null || mAdapter.isEmpty()) {
            if (hasNetError) {
                vAHErrorLayout.setErrorType(1);
            } else {
                vAHErrorLayout.setErrorType(6);
                vAHErrorLayout.setNoDataActionContent("点击重试");
            }
            vAHErrorLayout.setVisibility(View.VISIBLE);
        } else {
            showActivityNetErrorSnackBar();
        }
    }

    private void showActivityNetErrorSnackBar() {
        // The tip is shown for 2000 ms, and only while the fragment is attached, not being
        // removed, visible to the user and has an activity.
        if (isAdded() && !isRemoving() && getUserVisibleHint() && mActivity != null) {
            TipViewController.showTip(PictureListFragment.this, getResources().getString(
                    R.string.network_error_info), 2000L);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns early on a fast double tap or when the position is greater than the wrapped
        // adapter's count; the item itself is also read from that wrapped adapter.
        if (ClickUtil.isFastDoubleClick() || position > parent.getAdapter().getCount()) {
            return;
        }
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof BaseNewsEntity) {
            BaseNewsEntity infoEntity = (BaseNewsEntity) object;
            // Dispatch is by mediatype, and each branch casts to the entity class tied to that
            // type: 200 to CarInfoEntity, 10 to TuWenEntity and 1 to ArticlePictureEntity. Any
            // other type, and any item that is not a BaseNewsEntity, is ignored.
            if (infoEntity.mediatype == 200) {
                CarInfoEntity carInfoEntity = (CarInfoEntity) infoEntity;
                if ("16".equals(carInfoEntity.typeid)) { //VR图
                    invokeVRPicture(carInfoEntity);
                } else { //普通图
                    // The picture is written to history before its viewer is opened.
                    ProviderUtil.insertHistoryData(DBTypeEnum.Picture.value() + "", carInfoEntity.imageid, infoEntity.title);
                    SchemaUtil.startCarPictureViewActivity(getContext(), carInfoEntity.title,
                            carInfoEntity.seriesid,
                            carInfoEntity.specid,
                            carInfoEntity.imageid);
                }
            }else if (infoEntity.mediatype == 10){
                ActivityUtils.startPictureActivity(getContext(), (TuWenEntity) infoEntity, "");
            } else if (infoEntity.mediatype == 1) { //文章
                ActivityUtils.startPictureArticleActivity(getContext(), (ArticlePictureEntity) infoEntity, "");
            }
        }
    }

    /**
     * 调VR图
     */
    private void invokeVRPicture(CarInfoEntity carInfoEntity) {
        // The click is counted even when the device then turns out to be unsupported.
        PVArticleListUtil.recordPicListVRClickPV(carInfoEntity.seriesid);
        // The VR link opens in the inside browser only when WebGL is enabled and the link is
        // non-empty; without WebGL a toast is shown instead.
        if (SpHelper.isWebGLEnable()) {
            if (!TextUtils.isEmpty(carInfoEntity.linkurl)) {
                SchemaUtil.startInsideBrowserActivity(mActivity
                        , carInfoEntity.linkurl, false);
            }
        } else {
            AHCustomToast.makeTextShow(getContext(), 2, "设备暂不支持，请浏览其他图片");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones onCreate reads back from saved state.
        outState.putString("type", mType);
        outState.putString("value", mValue);
        outState.putBoolean("isRefreshed", isRefreshed);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onPullToRefresh(boolean isUserManual) {
        // An automatic refresh is flagged so onRefreshListDataComplete skips restarting the page
        // view on a non-empty page; only manual pulls reload the adverts.
        isAutoRefreshPv = !isUserManual;
        if (isUserManual) {
            if (mInfoStremModel != null) {
                mInfoStremModel.loadSDKAdvert();
            }
        }
        // Paging restarts at cursor "0" and page 1 before the network-only refresh.
        mLastId = "0";
        mPageIndex = 1;
        loadPictureData(2, true);
        return true;
    }

    @Override
    public boolean onLoadMore(boolean isAutoLoadMore) {
        // For channel "0" the page number stays put and only mLastId, updated by the previous
        // response, changes between requests.
        if (!"0".equals(mValue)) {
            mPageIndex += 1;
        }
        loadPictureData(2, false);
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 切换频道的时候释放播放中的播放器
        if (!isVisibleToUser && isFragmentVisible) {
            VideoUtils.releaseVideo();
        }
        isFragmentVisible = isVisibleToUser;

        if(isAdded()) {
            if (isVisibleToUser) {
            	// The first time the fragment is shown with a list view it refreshes, and the
            	// first-visible flag is cleared so this happens once.
            	if (isFirstVisible() && vAHRefreshableListView != null) {
            		refreshTheLatestData();
            		setFirstVisible(false);
            	}
            	
            	if (isInFirstNavigation) {
            	    initNavigationData();
                }
            }
        }
        
        if (isAdded()) {
            if (isVisibleToUser) {
                // pvPreType keeps begin and end events alternating. Example: shown with data gives
                // begin, hidden gives end, shown again gives another begin; a second hide without
                // a show sends nothing.
                if (pvPreType != PV_TYPE_BEGIN && !isEmptyPage()) {
                    PVHomeUtil.pvPictureFragmentPV(true, mValue);
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else if (pvPreType != PV_TYPE_END) {
                PVHomeUtil.pvPictureFragmentPV(false, mValue);
                pvPreType = PV_TYPE_END;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment with data restarts video, redraws rows, refreshes navigation and
        // reopens the page view.
        if (getUserVisibleHint() && !isEmptyPage()) {
            VideoUtils.restartVideo();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (isInFirstNavigation) {
                initNavigationData();
            }
            if (pvPreType != PV_TYPE_BEGIN) {
                PVHomeUtil.pvPictureFragmentPV(true, mValue);
                pvPreType = PV_TYPE_BEGIN;
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // A visible fragment closes its page view on pause unless it is already closed.
        if (getUserVisibleHint() && pvPreType != PV_TYPE_END) {
            PVHomeUtil.pvPictureFragmentPV(false, mValue);
            pvPreType = PV_TYPE_END;
        }
        // Pausing because of the home key or screen-off only pauses video and clears the flag; any
        // other pause releases the player.
        if(getUserVisibleHint()){
            listenKeyAction();
            //如果不是HOME键或者锁屏需要释放视频
            if(!isAutoPlay){
                VideoUtils.releaseVideo();
            }else{
                VideoUtils.pauseVideo();
                isAutoPlay = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        if(vAHRefreshableListView != null)
        {
            // The scroll listener is detached before the view goes away, so its callbacks stop
            // reaching the fragment.
            vAHRefreshableListView.setOnScrollListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Tears down everything started in this fragment: video, advert loading, the latest
        // picture request, the navigation request and the key receiver.
        VideoUtils.releaseVideo();

        if (mInfoStremModel != null) {
            mInfoStremModel.cancelSDKAdvert();
            // initData checks for null, so the advert model is not used after this point.
            mInfoStremModel = null;
        }
        RequestUtil.releaseRequest(mPictureServant);
        if (mNavRequest != null) {
            mNavRequest.cancel();
        }
        SysUtil.unregisterEntityKeyPressedReceiver(mActivity, mEntityKeyPressedReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onSkinChangedFragment() {
    }

    /**
     * Scroll animation and video release run only while the fragment is visible inside
     * ArticleHomeActivity; snack bar hiding runs on every scroll.
     */
    private class PictureListScrollListener extends AnimOnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (getUserVisibleHint() && getActivity() instanceof ArticleHomeActivity) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                //滑动时判断是否需要暂停视频
                VideoUtils.relaseVideoWhenScrollOut((ListView) view, firstVisibleItem, visibleItemCount);
            }
            ViewUtils.snackBarHide(PictureListFragment.this, view, firstVisibleItem);
        }

    }

    /**
     * A null result shows the network error. Otherwise a manual refresh, or one landing on an
     * empty page while visible, ends any open page view and starts a new one. An empty list shows
     * the no-data layout and keeps the existing items; a non-empty list releases video if visible,
     * replaces the data and scrolls to the top.
     */
    private void onRefreshListDataComplete(NewsDataResult result) {
        if (result == null) {
            showNetErrorSnackBar(true);
        } else {
            if ((!isAutoRefreshPv || isEmptyPage()) && getUserVisibleHint()) {
                if (pvPreType == PV_TYPE_BEGIN) {
                    PVHomeUtil.pvPictureFragmentPV(false, mValue);
                }
                PVHomeUtil.pvPictureFragmentPV(true, mValue);
                pvPreType = PV_TYPE_BEGIN;
            }

            List<BaseNewsEntity> list = result.newlist == null ? null : result.newlist.resourceList;
            if (ListUtils.equalsNull(list)) {
                showNetErrorSnackBar(false);
            } else {
                if (getUserVisibleHint()) {
                    VideoUtils.releaseVideo();
                }
                mAdapter.setList(list);
                vAHRefreshableListView.setSelection(0);
            }
        }
    }

    /**
     * Normalises a missing newlist to a null result. Non-empty pages are appended straight to the
     * adapter's list, and the page view is closed and reopened to count the new page.
     */
    private void onLoadMoreListDataComplete(NewsDataResult result) {
        if (result == null || result.newlist == null) {
            result = null;
        }
        if (!ListUtils.equalsNull(result == null ? null : result.newlist.resourceList)) {
            mAdapter.mList.addAll(result.newlist.resourceList);
            mAdapter.notifyDataSetChanged();
            PVHomeUtil.pvPictureFragmentPV(false, mValue);
            PVHomeUtil.pvPictureFragmentPV(true, mValue);
            pvPreType = PV_TYPE_BEGIN;
        }
    }

    /**
     * Runs only while the list is visible, not already refreshing, and not yet refreshed from the
     * network; an empty page shows the loading error layout first.
     */
    public void refreshTheLatestData() {
        if (vAHRefreshableListView != null && !this.isRefreshed
                && (vAHRefreshableListView.getVisibility() == View.VISIBLE)
                && !vAHRefreshableListView.isDataRefreshing()) {
            if (isEmptyPage()) {
                vAHErrorLayout.setErrorType(4);
                vAHErrorLayout.setVisibility(View.VISIBLE);
            }
            vAHRefreshableListView.startRefreshing();
        }
    }

    /**
     * The page counts as empty before the adapter exists as well as when it has no items.
     */
    private boolean isEmptyPage() {
    	return mAdapter == null || mAdapter.isEmpty();
    }

    /**
     * pvPreType starts at END, so the first time the fragment is shown with data a begin event is
     * sent.
     */
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    private int pvPreType = PV_TYPE_END;

    /**
     * Hands the top tip view to RefreshableTopViewHolder callers.
     */
    @Override
    public RefreshableTopView getRefreshableTopView() {
    	return vRefreshableTopView;
    }
}
