/*
 * Shows a pull-to-refresh list of bulletins with adverts mixed in. BulletinListAdapter holds the
 * NewsEntity rows, and AdvertInfoStreamAdapter wraps it and receives adverts through showAdvert.
 * fillStaticUIData wires the adapters and first reads the cached first page. Pull-to-refresh
 * reloads page "0" from the network, load-more asks for the page after mLastId, and fillUI
 * replaces or appends rows depending on which id was requested. fillStaticUIData must run after
 * the views exist and before any result arrives, because fillUI reads mAdapter. Page-view begin
 * and end events are kept alternating through pvPreType across visibility, resume and pause.
 */
package com.calbedor.main.article.bulletin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamAdapter;
import com.calbedor.main.article.advert.facade.AdvertArticleListFacade;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.bulletin.adapter.BulletinListAdapter;
import com.calbedor.main.article.bulletin.servant.BulletinListServant;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements the list's refresh and load-more callbacks and the advert facade's view, so the list
 * view and pAdvertFacade call back into this fragment.
 */
public class BulletinListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback,
        AdvertArticleListFacade.AdvertView<SparseArray<NewsAdvertEntity>> {
    private static final String TAG = "BulletinListFragment";

    private View vRootView;
    private AHRefreshableListView vAHRefreshableListView;
    private AHErrorLayout vAHErrorLayout;

    private BulletinListAdapter mAdapter;
    private AdvertInfoStreamAdapter pAdvertAdapter;
    private ArticleHomeActivity mActivity;
    /**
     * Copied from each result in fillUI; while it is false, onLoadMore starts no request.
     */
    private volatile Boolean mIsLoadMore = false;
    /**
     * False only while a load-more request is pending. onLoadMore clears it and the callbacks set
     * it again, so onLoadMore never starts a second request while one is outstanding.
     */
    private boolean mLoadDataSuccess = true;
    /**
     * Id the next page continues from; "0" means the first page, and fillUI replaces it with the
     * id carried by each result.
     */
    String mLastId = "0";
    /**
     * Starts as the adapter's own empty list in fillStaticUIData; fillUI then points it at each
     * result's list.
     */
    private List<NewsEntity> bulletinList;

    private int mPageSize = 30;
    private int mBrandId = 0;
    private int mLevelId = 0;
    private boolean isAutoRefresh = true;


    /** 广告接口*/
    private AdvertArticleListFacade pAdvertFacade = new AdvertArticleListFacade(this);

    /**
     * Servant of the latest request; each loadBulletinData call replaces it, and onDestroy
     * releases only this one.
     */
    private BulletinListServant mBulletinServant = null;

    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    /**
     * Last page-view event sent. Starting at END makes the first visibility send a begin event,
     * and the checks against it keep begin and end alternating.
     */
    private int pvPreType = PV_TYPE_END;


    @Override
    public void onAttach(Activity activity) {
        // The host must be an ArticleHomeActivity, or this cast throws ClassCastException;
        // mActivity is later used for the broadcast, the snack bar, the advert adapter and the
        // live-show intent.
        mActivity = (ArticleHomeActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracer aspect is told about onCreate before the base class runs it.
        VisitPathTracer.aspectOf().onFragmentCreateBefore(Factory.makeJP(ON_CREATE_JP,this,this,savedInstanceState));
        super.onCreate(savedInstanceState);

    }

    private static JoinPoint.StaticPart ON_CREATE_JP;

    /**
     * Describes onCreate, onCreateView and onResume by name and parameter types given as plain
     * strings, which nothing checks against the real signatures, so renaming those methods means
     * editing these strings too.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BulletinListFragment.java", BulletinListFragment.class);
        ON_CREATE_JP = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                        "com.calbedor.main.article.bulletin.BulletinListFragment",
                        "android.os.Bundle",
                        "savedInstanceState", "",
                        "void"), 99);
        ON_CREATE_VIEW_JP = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                        "com.calbedor.main.article.bulletin.BulletinListFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState",
                        "",
                        "android.view.View"), 104);
        ON_RESUME_JP = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                        "com.calbedor.main.article.bulletin.BulletinListFragment", "",
                        "", "",
                        "void"), 201);
    }

    static {
        // Runs at class load, so the join-point parts exist before any lifecycle callback builds a
        // join point from them.
        initJoinPoints();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint joinpoint1 = Factory.makeJP(ON_CREATE_VIEW_JP, this, this,
                new Object[]{inflater, container, savedInstanceState});
        // The aspect receives a closure holding this fragment, the three arguments and the join
        // point, and returns the view that onCreateView_aroundBody0 builds when the closure runs.
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(new BulletinListFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, joinpoint1}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Assigned by the static block above. Static initializers run in text order, so giving this
     * field or ON_RESUME_JP an initializer would overwrite the value set there.
     */
    private static JoinPoint.StaticPart ON_CREATE_VIEW_JP;

    /**
     * Static body of onCreateView, reached only through the closure, so it works on the fragment
     * passed in rather than on this.
     */
    static final View onCreateView_aroundBody0(BulletinListFragment bulletinListFragment,LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        bulletinListFragment.vRootView = inflater.inflate(R.layout.article_list, null);
        bulletinListFragment.vAHRefreshableListView = (AHRefreshableListView) bulletinListFragment.vRootView.findViewById(R.id.article_list_ahpullview);
        bulletinListFragment.vAHRefreshableListView.setDividerHeight(1);
        bulletinListFragment.vAHErrorLayout = (AHErrorLayout) bulletinListFragment.vRootView.findViewById(R.id.article_list_aherrorlayout);

        bulletinListFragment.vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View v) {
            }

            @Override
            public void onFailStatusAction(View v) {
                // Retry repeats the request for mLastId from the network with caching on; after a
                // failed first load that id is still "0", so the first page is requested again.
                bulletinListFragment.loadBulletinData(bulletinListFragment.mLastId, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
            }
        });
        bulletinListFragment.pAdvertFacade.createADPV("10", "快报");
        // The facade's scroll listener is removed again in onDestroyView.
        bulletinListFragment.vAHRefreshableListView.setOnScrollListener(bulletinListFragment.pAdvertFacade.getOnScrollListener());
        return bulletinListFragment.vRootView;
    }


    @Override
    public void onDestroyView() {
        // Detaches the facade's scroll listener when the view is torn down, so the list no longer
        // calls into it.
        if (vAHRefreshableListView != null) {
            vAHRefreshableListView.setOnScrollListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the latest servant before the references below are dropped.
        RequestUtil.releaseRequest(mBulletinServant);
        if (bulletinList != null) {
            bulletinList.clear();
            bulletinList = null;
        }
        vAHRefreshableListView.setAdapter(null);
        vAHRefreshableListView = null;
        pAdvertFacade.onDestroy();
        pAdvertFacade = null;
        mAdapter = null;
        pAdvertAdapter = null;
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i(TAG, "-------->BulletinListFragment -->isVisibleToUser:" + isVisibleToUser);
        // Visibility hints can arrive before the fragment is added; nothing is done then.
        if (isAdded()) {
            // Auto refresh happens only on the first visible hint that finds a list view;
            // setFirstVisible(false) keeps it from repeating.
            if (isVisibleToUser && isFirstVisible() && (vAHRefreshableListView != null)) {
                isAutoRefresh = true;
                vAHRefreshableListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(TAG, "------>BulletinListFragment -->启动下拉刷新");
                        // The list is checked again because onDestroy may set it to null during
                        // the one-second delay.
                        if (vAHRefreshableListView != null) {
                            vAHRefreshableListView.startRefreshing(false);
                        }
                    }
                }, 1000L);
                setFirstVisible(false);
            }
            // A begin event is sent when the fragment is shown and an end event when it is hidden,
            // each only if the opposite event was sent last, so repeated hints with the same value
            // send nothing.
            if (isVisibleToUser) {
                if (pvPreType != PV_TYPE_BEGIN) {
                    PVHomeUtil.pvBulletinFragmentPV(true);
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (pvPreType != PV_TYPE_END) {
                    PVHomeUtil.pvBulletinFragmentPV(false);
                    pvPreType = PV_TYPE_END;
                }
            }
        }
    }

    public void resetRefreshedState() {
        // Sends a begin event directly without changing pvPreType, so the next visibility change
        // still compares against the earlier state.
        PVHomeUtil.pvBulletinFragmentPV(true);
    }

    private static JoinPoint.StaticPart ON_RESUME_JP;
    @Override
    public void onResume() {
        VisitPathTracer.aspectOf().onFragmentResumeBefore(Factory.makeJP(ON_RESUME_JP,this,this));
        super.onResume();
        // Resume and pause count only while the fragment is visible; while the hint is false,
        // setUserVisibleHint sends the events instead.
        if (getUserVisibleHint()) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (pvPreType != PV_TYPE_BEGIN) {
                PVHomeUtil.pvBulletinFragmentPV(true);
                pvPreType = PV_TYPE_BEGIN;
            }
        }
    }

    @Override
    public void onPause() {
        // Ends the page view on pause only when visible and only if a begin event was sent last.
        if (getUserVisibleHint()) {
            if (pvPreType != PV_TYPE_END) {
                PVHomeUtil.pvBulletinFragmentPV(false);
                pvPreType = PV_TYPE_END;
            }
        }
        super.onPause();
    }

    /**
     * Uses the list and error views, so it must run after onCreateView. The error layout is shown
     * while the first page is read from cache only, with no cache write.
     */
    public void fillStaticUIData() {
        mAdapter = new BulletinListAdapter(getActivity());
        bulletinList = new ArrayList<>();
        mAdapter.setList(bulletinList);
        pAdvertAdapter = new AdvertInfoStreamAdapter(mAdapter, mActivity);
        vAHRefreshableListView.setAdapter(pAdvertAdapter);
        vAHRefreshableListView.setOnItemClickListener(this);
        vAHRefreshableListView.setPullToRefreshCallback(this);
        vAHRefreshableListView.setLoadMoreCallback(this);
        vAHErrorLayout.setVisibility(View.VISIBLE);
        vAHErrorLayout.setErrorType(4);
        // mLastId is still "0" unless a load has already run, so this normally reads the cached
        // first page.
        loadBulletinData(mLastId, AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);
    }

    public void onSkinChangedFragment() {
    }

    /**
     * 获取快报列表
     *
     * @param lastId
     */
    final void loadBulletinData(final String lastId, AHBaseServant.ReadCachePolicy readCachePolicy, boolean isAddCache) {
        // Starts one request for the page after lastId, where "0" means the first page. The
        // callbacks touch views only if the fragment is still added and not being removed. Each
        // call creates a new servant and overwrites mBulletinServant.
        mBulletinServant = new BulletinListServant(getContext(), mBrandId, mLevelId, mPageSize, lastId, readCachePolicy, isAddCache);
        mBulletinServant.getBulletinList(new ResponseListener<NewsDataResult>() {
            @Override
            public void onReceiveData(NewsDataResult newsEntity, EDataFrom eDataFrom, Object o) {
                LogUtil.d(TAG, "getBulletinList success:" +newsEntity);
                if (isAdded() && !isRemoving()) {
                    vAHErrorLayout.dismiss();
                    vAHRefreshableListView.onRefreshComplete();
                    vAHRefreshableListView.onLoadMoreComplete();
                    // The captured lastId, not mLastId, is passed, so fillUI can tell a first-page
                    // result from a next-page one.
                    fillUI(newsEntity, lastId);
                    mLoadDataSuccess = true;
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                // Set before the isAdded check, so after any failure onLoadMore is no longer
                // blocked by a pending request.
                mLoadDataSuccess = true;
                if (isAdded() && !isRemoving()) {
                    vAHRefreshableListView.onRefreshComplete();
                    vAHRefreshableListView.onLoadMoreComplete();
                    // Rows already on screen stay and only a snack bar appears; with an empty list
                    // the error layout switches state instead.
                    if (vAHRefreshableListView != null && vAHRefreshableListView.getAdapter().getCount() > 0) {
                        showNetErrorSnackBar();
                    } else {
                        vAHErrorLayout.setErrorType(1);
                    }
                    LogUtil.e(TAG, "getBulletinList error:" + error);
                }
            }
        });
    }

    /**
     * 填充界面
     *
     * @param data
     */
    private void fillUI(NewsDataResult data, String lastId) {
        // Null data shows the no-data state and leaves the list as it is.
        if (data != null) {
            // 快报列表的每一项都是 NewsEntity（BulletinListServant 填入）
            bulletinList = (List) data.newlist.resourceList;
            // Every result updates mLastId and mIsLoadMore, so the next load-more continues after
            // this page.
            mLastId = data.getLastId();
            mIsLoadMore = data.getIsLoadMore();
            // A lastId of "0" marks a first-page result, which replaces the rows and turns
            // load-more back on; any other id appends.
            if ("0".equals(lastId)) {
                if (mAdapter.mList == null) {
                    mAdapter.setList(bulletinList);
                } else {
                    // The adapter's list object is kept and only its contents are replaced; the
                    // invalidate between clear and addAll reports that the old rows are gone.
                    mAdapter.mList.clear();
                    mAdapter.notifyDataSetInvalidated();
                    mAdapter.mList.addAll(bulletinList);
                }
                mAdapter.notifyDataSetChanged();
                vAHRefreshableListView.setAutoLoadMore(true);
                vAHRefreshableListView.setLoadMoreEnabled(true);
                // On a first-page load the new-bulletin flag is cleared and a reminder broadcast
                // is sent once.
                if (SPUtil.hasNewBulletins()) {
                    SPUtil.sethasNewBulletins(false);
                    mActivity.sendBroadcast(new Intent("com.miravex.autohome.ACTION_BULLETIN_LIST_REMINDER"));
                }
                // Scrolls back to the top only when the page has rows.
                if (!ListUtils.equalsNull(bulletinList)) {
                    vAHRefreshableListView.setSelection(0);
                }
            } else {
                mAdapter.mList.addAll(bulletinList);
                mAdapter.notifyDataSetChanged();
            }

            // With mPageSize at 30 the limit is 15. If the server reports no more pages and 20
            // rows are listed, load-more is switched off and the no-more footer is shown. With 12
            // rows nothing changes here, but onLoadMore still sends nothing while mIsLoadMore is
            // false.
            if (!mIsLoadMore && mAdapter.mList.size() > mPageSize / 2) {
                vAHRefreshableListView.setAutoLoadMore(false);
                vAHRefreshableListView.setNoMoreDataInfoText("没有更多数据");
                vAHRefreshableListView.showFooterInfoNoMore();
                vAHRefreshableListView.setLoadMoreEnabled(false);//当没有更多快报时，禁用加载更多
            }
        } else {
            vAHErrorLayout.setNoDataContent("暂无符合条件的快报");
            vAHErrorLayout.setErrorType(3);
        }
    }

    /**
     * Fast repeated taps and positions past the adapter's count are ignored. Items come from the
     * list's own adapter, so each row is either a bulletin or an advert.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickUtil.isFastDoubleClick() || position > parent.getAdapter().getCount()) {
            return;
        }
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof NewsEntity) {
            NewsEntity newsEntity = (NewsEntity) object;
            // The position is reported one-based: a tap at position 0 is sent as 1.
            bulletinItemClickPV(newsEntity, position + 1);
            // Media type 2 opens the live-show page; any other type opens the bulletin page with
            // the bulletin's id and state.
            if (newsEntity.getBulletinMediatype() == 2) {
                gotoLive(newsEntity);
            } else {
                ActivityUtils.startBulletinPageActivity(getActivity(), newsEntity.getBulletinId(), newsEntity.getBullentinState(), "");
            }
        } else if (object instanceof NewsAdvertEntity) {
            NewsAdvertEntity advertEntity = (NewsAdvertEntity) object;
            AdvertAHSchemaParser.clickAction(getActivity(), advertEntity.jumpBrowserUrl);
        }
    }

    /**
     * Reloads adverts and the first page from the network with caching on. A manual pull sends an
     * end event and then a begin event, so a new page view is counted, and pvPreType is left
     * unchanged.
     */
    @Override
    public boolean onPullToRefresh(boolean isUserManual) {
        pAdvertFacade.loadAdvert();
        loadBulletinData("0", AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        if (isUserManual) {
            isAutoRefresh = false;
            PVHomeUtil.pvBulletinFragmentPV(false);
            PVHomeUtil.pvBulletinFragmentPV(true);
        } else {
            isAutoRefresh = true;
        }
        return true;
    }

    /**
     * Asks for the next page only if the last result reported more and no load-more is pending;
     * the end and begin page-view pair is sent on every call either way.
     */
    @Override
    public boolean onLoadMore(boolean isUserManual) {
        if (mIsLoadMore && mLoadDataSuccess) {
            mLoadDataSuccess = false;
            loadBulletinData(mLastId, AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
        }
        PVHomeUtil.pvBulletinFragmentPV(false);
        PVHomeUtil.pvBulletinFragmentPV(true);
        return true;
    }

    /**
     * Opens the live-show detail through a view intent whose URI ends with the bulletin id as room
     * id; a null entity does nothing.
     */
    private void gotoLive(NewsEntity newsEntity) {
        if (newsEntity != null) {
            final String LIVE_SHOW_DETAIL = "autohome://liveshow/liveshowdetail?roomid=";
            final String uriall = LIVE_SHOW_DETAIL + newsEntity.getBulletinId();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse(uriall);
            intent.setData(data);
            IntentHelper.startActivity(mActivity, intent);
        }

    }

    @Override
    public void showAdvert(SparseArray<NewsAdvertEntity> data) {
        // pAdvertAdapter is null before fillStaticUIData and after onDestroy, so adverts delivered
        // at those times are dropped.
        if (pAdvertAdapter != null) {
            pAdvertAdapter.setData(data);
        }
    }

    @Override
    public Activity getAdvertContext() {
        return getActivity();
    }

    @Override
    public String getAdvertUserChoiceCity() {
        return "0";
    }

    public void showNetErrorSnackBar() {
        // The snack bar appears only while the fragment is attached, not being removed and
        // visible.
        if (isAdded() && !isRemoving() && getUserVisibleHint() && mActivity != null) {
            mActivity.showSnackBar();
        }
    }

    /**
     * Live items (media type 2) map states 0, 1 and 2 to type ids 1, 2 and 3, and every other item
     * or state gives 0; for example a live item in state 1 is sent with typeid 2. A null entity
     * sends nothing.
     */
    private void bulletinItemClickPV(NewsEntity newsEntity, int position) {
        if (newsEntity != null) {
            int typeID = 0;
            if (newsEntity.getBulletinMediatype() == 2) {
                switch (newsEntity.getBullentinState()) {
                    case 0:
                        typeID = 1;
                        break;
                    case 1:
                        typeID = 2;
                        break;
                    case 2:
                        typeID = 3;
                        break;
                }
            }
            bulletinItemClickPV(newsEntity.getBulletinId(), typeID, position);
        }
    }

    private void bulletinItemClickPV(int bulletinId, int typeId, int position) {
        // Posts one bulletin_first_list event carrying the user id, bulletin id, position and type
        // id as strings.
        UmsParams umsParams = new ArticleUmsParam();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("objectid", String.valueOf(bulletinId), 2);
        umsParams.put("position", String.valueOf(position), 3);
        umsParams.put("typeid", String.valueOf(typeId), 4);
        UmsAnalytics.postEventWithParams("bulletin_first_list", umsParams);
    }
}
