/*
 * Shows the speaker article list in a pull-to-refresh list view and interleaves adverts through a
 * wrapping adapter. onCreate reads type and value from the arguments or from saved state.
 * fillStaticUIData builds the adapters and loads the first page from cache only; the first time
 * the fragment is visible, a pull-down refresh reloads adverts and fetches the first page from the
 * network. Each response goes through fillUI, which stores the page and the next lastId, then
 * replaces the adapter's list or appends to it. pvPreType pairs the page-view begin and end calls
 * across visibility, resume and pause.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.ArticleListAdapter;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamAdapter;
import com.calbedor.main.article.advert.facade.AdvertArticleListFacade;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.servant.SpeakerServant;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.PageCacheUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 说客列表页
 */
public class SpeakerListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback,
        AdvertArticleListFacade.AdvertView<SparseArray<NewsAdvertEntity>>, AbsListView.OnScrollListener {

    // 切面织入用的连接点
    private static JoinPoint.StaticPart tjpOnCreate;
    private static JoinPoint.StaticPart tjpOnCreateView;
    private static JoinPoint.StaticPart tjpOnResume;

    static {
        // Runs once when the class loads, so the join-point parts exist before any lifecycle
        // method builds a join point from them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each static part describes one method execution (its name, declaring type, parameter
        // types and names, and return type) for the aspects; onCreate, onCreateView and onResume
        // each build a runtime join point from one of these.
        Factory factory = new Factory("SpeakerListFragment.java", SpeakerListFragment.class);
        tjpOnCreate = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.fragment.SpeakerListFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"), 86);
        tjpOnCreateView = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.SpeakerListFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 110);
        tjpOnResume = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.fragment.SpeakerListFragment", "", "",
                "", "void"), 366);
    }

    /**
     * Set from the fragment arguments, then overwritten by saved state in onCreate; mValue goes to
     * the adapter and to every page-view begin call.
     */
    private String type;
    private String mValue;

    public static final String TAG = "FragmentPagerAdapter";
    private final int PAGE_SIZE = 30;// 每页加载30条数据
    private View vRootView;
    private AHErrorLayout vAHErrorLayout;
    private AHRefreshableListView vAHRefreshableListView;
    private ArticleListAdapter mAdapter;
    private SpeakerServant mSpeakerServant;
    /**
     * Starts at "0". fillUI replaces it with the response's last id, and both load-more and the
     * error layout's retry send it back. A request sent with "0" is treated by fillUI as a
     * refresh.
     */
    String mLastId = "0"; // 下拉刷新和加载更多的索引值
    /**
     * Set from each response's isLoadMore. It starts false, so onLoadMore sends nothing until a
     * page has reported that more exist.
     */
    private volatile Boolean mIsLoadMore = false;// 是否还有更多数据
    /**
     * Holds only the most recently received page; fillUI reassigns it to the response's resource
     * list, while the adapter's own list collects the pages.
     */
    private List<BaseNewsEntity> mArticleList;
    /**
     * Acts as an in-flight flag for load-more. onLoadMore clears it before a request and both
     * response callbacks set it again, so a second load-more while one is pending is dropped.
     */
    private boolean mLoadDataSuccess = true;

    /**
     * Becomes true once a pull-down refresh has run, and after that reFreshTheLatestData starts
     * nothing. It survives recreation through saved state; resetRefreshedState clears it.
     */
    private boolean isRefreshed = false;

    private BaseFragmentActivity mActivity;

    /*
     * 广告
     */
    // 广告工厂
    private AdvertArticleListFacade pAdvertFacade = new AdvertArticleListFacade(
            this);
    private AdvertInfoStreamAdapter pAdvertAdapter;

    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    /**
     * Records whether the last page-view call was a begin or an end, so setUserVisibleHint,
     * onResume and onPause never send two begins or two ends in a row. It starts at end, so the
     * first visible moment sends a begin.
     */
    private int pvPreType = PV_TYPE_END;

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be a BaseFragmentActivity; any other host throws
        // ClassCastException here.
        mActivity = (BaseFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reports the fragment's creation to the visit-path tracer aspect before the normal
        // onCreate work runs.
        JoinPoint point = Factory.makeJP(tjpOnCreate, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        LogUtil.i(TAG, "----->SpeakerListFragment--->onCreate()");
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            type = b.getString("type");
            mValue = b.getString("value");
        }
        // Saved state is read after the arguments, so on recreation its values win.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
            mValue = savedInstanceState.getString("value");
            isRefreshed = savedInstanceState.getBoolean("isRefreshed", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps type, value and the refresh flag so onCreate can restore them after recreation.
        outState.putString("type", type);
        outState.putString("value", mValue);
        outState.putBoolean("isRefreshed", isRefreshed);
        super.onSaveInstanceState(outState);
    }

    /**
     * Holds the real body of onCreateView and is reached through the closure built there, so the
     * UI injector's around advice can wrap it. It inflates the list layout, calls the advert
     * facade's createADPV, and keeps load-more off until a non-empty refresh turns it on.
     */
    static final View onCreateView_aroundBody0(final SpeakerListFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        LogUtil.i(TAG, "----->SpeakerListFragment--->onCreateView()");
        // Inflated with no parent, so the view is not attached to the container here.
        fragment.vRootView = inflater.inflate(R.layout.article_list, null);
        fragment.vAHRefreshableListView = (AHRefreshableListView) fragment.vRootView
                .findViewById(R.id.article_list_ahpullview);
        fragment.vAHRefreshableListView.setDividerHeight(1);
        // 创建该页面的广告
        fragment.pAdvertFacade.createADPV("16", "说客");

        // 禁用加载更多
        fragment.vAHRefreshableListView.setLoadMoreEnabled(false);

        fragment.vAHErrorLayout = (AHErrorLayout) fragment.vRootView
                .findViewById(R.id.article_list_aherrorlayout);
        fragment.vAHErrorLayout
                .setActionListener(new AHErrorLayout.LoadActionListener() {
                    @Override
                    public void onFailStatusAction(View v) {
                        // Retry uses the network only, with caching on, from mLastId. After a
                        // failed first load mLastId is still "0", so fillUI handles the result as
                        // a refresh.
                        fragment.loadSpeakerData(fragment.mLastId,
                                AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
                    }

                    @Override
                    public void onNoDataStatusAction(View v) {

                    }
                });
        return fragment.vRootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Packs the arguments into a join point and hands the body to AHUIInjector's around advice
        // through SpeakerListFragment$AjcClosure1; the view returned is whatever that advice
        // returns.
        JoinPoint point = Factory.makeJP(tjpOnCreateView, this, this,
                new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] os = {this, inflater, container, savedInstanceState, point};
        return injector.aroundAllFragmentCreateView(((AroundClosure) new SpeakerListFragment$AjcClosure1(os))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void fillStaticUIData() {
        LogUtil.i(TAG, "----->SpeakerListFragment--->fillStaticUIData()");
        mAdapter = new ArticleListAdapter(mActivity);
        mAdapter.setTypeValue(mValue);
        mArticleList = new ArrayList<BaseNewsEntity>();
        mAdapter.setList(mArticleList); // 更改adapter
        // 设置剥离广告的adapter
        vAHRefreshableListView.setAdapter(getWrappedAdapter(mAdapter));
        vAHRefreshableListView.setOnItemClickListener(this);
        vAHRefreshableListView.setPullToRefreshCallback(this);
        vAHRefreshableListView.setLoadMoreCallback(this);
        vAHRefreshableListView.setOnScrollListener(this);
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);
        loadSpeakerData("0",
                AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);
    }

    /**
     * 包装剥离广告的paper adapter
     */
    protected BaseAdapter getWrappedAdapter(BaseAdapter rawAdapter) {
        pAdvertAdapter = new AdvertInfoStreamAdapter(rawAdapter, mActivity);
        return pAdvertAdapter;
    }

    protected AHErrorLayout getErrorLayout() {
        return vAHErrorLayout;
    }

    @Override
    public void onSkinChangedFragment() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.i(TAG, "----->SpeakerListFragment--->setUserVisibleHint:"
                + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the fragment becomes visible while added, a refresh is attempted. The
        // first-visible flag is then cleared, so later tab switches do not refresh again.
        if (isAdded()) {
            if (isVisibleToUser && isFirstVisible()) {
                reFreshTheLatestData();
                setFirstVisible(false);
            }
        }
        // pv统计
        if (isAdded()) {
            if (isVisibleToUser) {
                if (pvPreType != PV_TYPE_BEGIN) {
                    PVHomeUtil.beginPvSpeakerListFragmentPV(mValue);
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (pvPreType != PV_TYPE_END) {
                    PVHomeUtil.endPvSpeakerListFragmentPV();
                    pvPreType = PV_TYPE_END;
                }
            }
        }
    }

    public void resetRefreshedState() {
        isRefreshed = false;
    }

    public void reFreshTheLatestData() {
        // Does nothing before the view exists, after a refresh has already run, or while the list
        // is hidden.
        if (vAHRefreshableListView != null) {
            if (!isRefreshed
                    && vAHRefreshableListView.getVisibility() == View.VISIBLE) {
                LogUtil.i(TAG, "------>BaseListFragment -- >启动下拉刷新");
                vAHRefreshableListView.startRefreshing();
            }
        }
    }

    /**
     * 请求最新的说客列表数据
     */
    final void loadSpeakerData(final String lastid,
            AHBaseServant.ReadCachePolicy cache, final boolean isAddCache) {
        LogUtil.d(TAG, "------>SpeakerListFragment -- >loadSpeakerData()");
        // A new servant is built for each request and kept in mSpeakerServant, so onDestroy can
        // release only the latest one.
        mSpeakerServant = new SpeakerServant(
                mActivity.getApplicationContext(), PAGE_SIZE, lastid, cache,
                isAddCache);
        mSpeakerServant.getSpeakerList(new ResponseListener<NewsDataResult>() {

            @Override
            public void onReceiveData(NewsDataResult data, EDataFrom dataFrom,
                    Object tag) {
                LogUtil.d(TAG, "getSpeakerList success:" + data);
                // Responses that arrive after the fragment is detached, or while it is being
                // removed, are ignored, because its views may be gone.
                if (SpeakerListFragment.this.isAdded()
                        && !SpeakerListFragment.this.isRemoving()) {
                    // 关闭加载状态，结束下拉刷新和加载更多
                    vAHErrorLayout.dismiss();
                    vAHRefreshableListView.onRefreshComplete();
                    vAHRefreshableListView.onLoadMoreComplete();
                    fillUI(data, lastid);
                    // 设置数据保存
                    if (dataFrom == EDataFrom.FromNet
                            && !ListUtils.equalsNull(mArticleList)) {
                        PageCacheUtil.downloadNewsPageData(data, "4");
                    }
                    mLoadDataSuccess = true;
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                LogUtil.e(TAG, "getSpeakerList error:" + error);
                if (SpeakerListFragment.this.isAdded()
                        && !SpeakerListFragment.this.isRemoving()) {
                    // A failure also re-allows load-more, so scrolling can retry it.
                    mLoadDataSuccess = true;
                    vAHRefreshableListView.onRefreshComplete();
                    vAHRefreshableListView.onLoadMoreComplete();
                    // When items are already shown, only a snackbar appears; when the list is
                    // empty, the error layout is set to type 1 instead.
                    if (vAHRefreshableListView != null
                            && vAHRefreshableListView.getAdapter().getCount() > 0) {
                        showNetErrorSnackBar();
                    } else {
                        vAHErrorLayout.setErrorType(1);
                    }
                }
            }

        });
    }

    /**
     * Reloads adverts, then fetches the first page ("0") from the network with caching on. When
     * the refresh was not started by the user, isAutoRefreshPv is set, and
     * onRefreshListDataComplete then does not restart the page view.
     */
    @Override
    public boolean onPullToRefresh(boolean isUserManual) {
        // 刷新数据前，刷新广告
        pAdvertFacade.loadAdvert();
        // 刷新文章列表
        loadSpeakerData("0", AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        isAutoRefreshPv = !isUserManual;
        isRefreshed = true;
        return true;
    }

    @Override
    public boolean onLoadMore(boolean isUserManual) {
        // Requests the next page from mLastId only when the last response said more pages exist
        // and no load-more request is pending; otherwise the call is ignored but still returns
        // true.
        if (mIsLoadMore && mLoadDataSuccess) {
            mLoadDataSuccess = false;
            loadSpeakerData(mLastId,
                    AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
        }
        return true;
    }

    /**
     * The branch follows the lastId the request was sent with, not the one returned. For example,
     * a request sent with "57" appends its page, while one sent with "0" replaces the list.
     */
    private void fillUI(NewsDataResult data, String lastId) {
        if (data != null) {
            mArticleList = data.newlist.resourceList;
            mLastId = data.getLastId();
            mIsLoadMore = data.isLoadMore;
            if ("0".equals(lastId)) {
                onRefreshListDataComplete(data);
            } else {
                onLoadMoreListDataComplete(data);
            }
            // When no more pages exist, auto load-more and load-more are switched off and the
            // no-more footer is shown; the next non-empty refresh turns them back on.
            if (!mIsLoadMore) {
                vAHRefreshableListView.setAutoLoadMore(false);
                vAHRefreshableListView.showFooterInfoNoMore();
                vAHRefreshableListView.setLoadMoreEnabled(false);
            } else {
                vAHRefreshableListView.showFooter(false);
            }
        } else {
            // A null result puts the error layout into type 3.
            vAHErrorLayout.setErrorType(3);
        }
    }

    /***
     * 刷新加载后的数据
     *
     * @param data
     *            获取的数据
     */
    public void onRefreshListDataComplete(NewsDataResult data) {
        // When ListUtils.equalsNull matches the received page, the shown list stays unchanged.
        if (!ListUtils.equalsNull(mArticleList)) {
            // Clearing and refilling keeps the adapter's existing list object instead of swapping
            // in the response's list.
            if (mAdapter.mList == null) {
                mAdapter.setList(mArticleList);
            } else {
                mAdapter.mList.clear();
                mAdapter.mList.addAll(mArticleList);
            }
            mAdapter.notifyDataSetChanged();
            // Turns load-more back on after a no-more page and scrolls to the top.
            vAHRefreshableListView.setAutoLoadMore(true);
            vAHRefreshableListView.setLoadMoreEnabled(true);
            vAHRefreshableListView.setSelection(0);

            // 刷新时统计pv
            if (!isAutoRefreshPv && getUserVisibleHint()) {
                PVHomeUtil.endPvSpeakerListFragmentPV();
                PVHomeUtil.beginPvSpeakerListFragmentPV(mValue);
            }
        }
    }

    /**
     * Appends to the adapter's existing list, and each non-empty page also ends and restarts the
     * page view.
     */
    public void onLoadMoreListDataComplete(NewsDataResult data) {
        if (!ListUtils.equalsNull(mArticleList)) {
            mAdapter.mList.addAll(mArticleList);
            mAdapter.notifyDataSetChanged();
            PVHomeUtil.endPvSpeakerListFragmentPV();
            PVHomeUtil.beginPvSpeakerListFragmentPV(mValue);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fast double taps are ignored. The position indexes the list view's adapter, so adverts
        // count as items. Advert items open their jumpBrowserUrl; any other item is cast to
        // NewsEntity and opens the speaker page.
        if (!ClickUtil.isFastDoubleClick()) {
            if (position <= parent.getAdapter().getCount()) {
                Object obj = parent.getAdapter().getItem(position);
                if (obj instanceof NewsAdvertEntity) {
                    NewsAdvertEntity advert = (NewsAdvertEntity) obj;
                    AdvertAHSchemaParser.clickAction(getActivity(),
                            advert.jumpBrowserUrl);
                    return;
                } else {
                    NewsEntity entity = (NewsEntity) obj;
                    ActivityUtils.startShuokePageAcitivty(mActivity, entity,
                            "4");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * StateView 滑动到头部 下拉刷新时 提示 网络错误提示
     */
    public void showNetErrorSnackBar() {
        // Shown only while the fragment is added, not being removed, and visible, and only when
        // the host is an ArticleHomeActivity.
        if (isAdded() && !isRemoving() && getUserVisibleHint()) {
            if (mActivity != null && (mActivity instanceof ArticleHomeActivity)) {
                ArticleHomeActivity activity = (ArticleHomeActivity) mActivity;
                activity.showSnackBar();
            }
        }
    }

    @Override
    public void onResume() {
        // Traces the resume before the base class runs. When visible, it redraws the list and
        // begins the page view unless one is already begun.
        JoinPoint point = Factory.makeJP(tjpOnResume, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        if (getUserVisibleHint()) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (pvPreType != PV_TYPE_BEGIN) {
                PVHomeUtil.beginPvSpeakerListFragmentPV(mValue);
                pvPreType = PV_TYPE_BEGIN;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page view only when the fragment is visible and a begin is outstanding,
        // mirroring onResume.
        if (getUserVisibleHint()) {
            if (pvPreType != PV_TYPE_END) {
                PVHomeUtil.endPvSpeakerListFragmentPV();
                pvPreType = PV_TYPE_END;
            }
        }
    }

    @Override
    public void onDestroyView() {
        LogUtil.i(TAG, "----->SpeakerListFragment--->onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "----->SpeakerListFragment--->onDestroy()");
        // Releases the latest request, clears the last page, destroys the advert facade and
        // detaches the adapter. pAdvertFacade is then null, which the scroll callbacks check
        // before use.
        RequestUtil.releaseRequest(mSpeakerServant);
        if (mArticleList != null) {
            mArticleList.clear();
            mArticleList = null;
        }
        // 释放广告
        pAdvertFacade.onDestroy();
        pAdvertFacade = null;
        pAdvertAdapter = null;

        vAHRefreshableListView.setAdapter(null);
        vAHRefreshableListView = null;
        mAdapter = null;
        super.onDestroy();
    }

    // 展示广告
    @Override
    public void showAdvert(SparseArray<NewsAdvertEntity> advertbean) {
        // Advert data that arrives before fillStaticUIData has created the wrapper is dropped.
        if (pAdvertAdapter != null) {
            pAdvertAdapter.setData(advertbean);
        }
    }

    @Override
    public Activity getAdvertContext() {
        return getActivity();
    }

    // 城市
    @Override
    public String getAdvertUserChoiceCity() {
        return "0";
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwards scroll events to the advert facade's listener when the facade and its listener
        // exist; the null checks cover callbacks after onDestroy.
        if (pAdvertFacade != null && pAdvertFacade.getOnScrollListener() != null) {
            pAdvertFacade.getOnScrollListener().onScrollStateChanged(view,
                    scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (pAdvertFacade != null && pAdvertFacade.getOnScrollListener() != null) {
            pAdvertFacade.getOnScrollListener().onScroll(view,
                    firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

}
