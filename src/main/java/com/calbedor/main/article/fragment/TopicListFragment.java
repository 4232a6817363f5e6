/*
 * Shows a pull-to-refresh list of topic articles for one channel value, with an optional grid of
 * navigation entries as a list header and, for some channels, advert rows mixed into the stream.
 * onCreate fixes the channel value and builds the servant, onCreateViewBody builds the views, and
 * onActivityCreated attaches adapters and callbacks, so they must run in that order. Both list
 * loads install a fresh response listener on the shared servant before each request; replies
 * update the adapter, the cursor in mLastId and the load-more footer. Visibility changes, resume
 * and pause drive paired begin/end page-view calls, guarded by pvPreType.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.GameNewsActivity;
import com.calbedor.main.article.adapter.TopicListAdapter;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.advert.model.AdvertCommonListModel;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.ArticleTopicEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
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
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.servant.TopicListServant;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.immersive.listener.AnimOnScrollListener;
import com.calbedor.main.article.view.MagicRefreshableListView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;

import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;

public class TopicListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback, RefreshableTopViewHolder {

    /**
     * Number of items asked for per request, both on refresh and on load more.
     */
    private static final int PAGE_SIZE = 30;
    public static final int TOPIC_VOTE_LOGIN_REQUEST_CODE = 0x100;
    private RefreshableTopView vRefreshableTopView;
    private ParallaxListView vAHRefreshableListView;
    private AHErrorLayout vAHErrorLayout;
    /**
     * Paging cursor passed to load more; each successful response replaces it with the result's
     * last id.
     */
    private String mLastId = "0";
    /**
     * Set once a response carries a list; saved and restored across recreation and cleared only by
     * resetRefreshedState.
     */
    private boolean isRefreshed = false;
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    /**
     * Tracks whether the last page-view call was a begin or an end, so a second begin or end in a
     * row is skipped. Starting at END lets the first visible resume or hint issue a begin.
     */
    private int pvPreType = PV_TYPE_END;
    private String mValue;
    private BaseFragmentActivity mActivity;

    private TopicListServant mServant;
    private TopicListAdapter mAdapter;
    private NavEntranceAdapter mNavAdapter;
    private AdvertCommonListModel mInfoStreamModel;
    /**
     * True between the delayed first-visible refresh and the first visible non-cache response;
     * while set, responses neither clear the shown-card positions nor restart the page-view.
     */
    private boolean mIsAutoRefresh = false;
    private NavigationRequest mNavRequest = null;
    private boolean isInFirstNavigation = false;
    /**
     * Mirrors the latest setUserVisibleHint value; scroll callbacks only record card shows while
     * it is true.
     */
    private boolean isFragmentVisible = false;
    private int entryType;
    /**
     * List positions whose card-type-10700 row has already been counted as shown, so scrolling
     * back over a row does not count it twice.
     */
    private List<Integer> pvPkCardShowList = new ArrayList<>();

    boolean fromSub = false;

    /**
     * page fragment created life cycle
     *
     * @param savedInstanceState
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments give the starting values; a saved state then overrides them. Bundle.getString
        // with a default keeps mValue non-null whenever either bundle supplied it.
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            mValue = b.getString("value", "0");
            fromSub = b.getBoolean("fromSub", false);
            entryType = b.getInt("entryType");
        }
        if (savedInstanceState != null) {
            isRefreshed = savedInstanceState.getBoolean("isRefreshed", false);
            mValue = savedInstanceState.getString("value", "0");
            entryType = savedInstanceState.getInt("entryType");
        }
        // Unless opened with fromSub, the channel value is forced to "0", even after a restore;
        // this also covers a missing arguments bundle, so mValue is never null past this point.
        if (!fromSub) {
            mValue = "0";
        }
        // Cache key for this channel; when nothing is stored under it yet, the cache entry is
        // initialised before the servant is built with the same key.
        String cachekey = CacheHelper.getTopicTransfromKey(mValue, true);
        if (TextUtils.isEmpty(AHCache.readCache(cachekey))) {
            CacheHelper.initCacheByKey(cachekey);
        }
        mActivity = (BaseFragmentActivity) getActivity();
        mServant = new TopicListServant(mValue, cachekey);
        // The servant is shared by refresh and load more; each load call swaps in its own
        // listener.
        mServant.setClearListener(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        // Wraps the arguments in a closure and hands it to AHUIInjector's around advice; the real
        // view building happens in onCreateViewBody, reached through onCreateView_aroundBody0.
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new TopicListFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static description of the onCreateView signature that each join point built in onCreateView
     * refers to.
     */
    private static final JoinPoint.StaticPart onCreateViewJoinPoint = new Factory("TopicListFragment.java", TopicListFragment.class).makeSJP("method-execution",
        new Factory("TopicListFragment.java", TopicListFragment.class).makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.TopicListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 134);

    /** The body the closure runs (through the UI injector's around advice). */
    static final View onCreateView_aroundBody0(TopicListFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateViewBody(inflater, container, savedInstanceState);
    }

    /**
     * Builds the views only; adapters and callbacks are attached later in onActivityCreated, which
     * needs the fields set here.
     */
    View onCreateViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the layout is not attached here and the caller adds the
        // returned root.
        View root = inflater
                .inflate(R.layout.article_list, null);

        vRefreshableTopView = (RefreshableTopView) root.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);

        vAHRefreshableListView = (ParallaxListView) root
                .findViewById(R.id.article_list_ahpullview);
        // A pull gesture on the list hides any snack bar shown by this fragment.
        vAHRefreshableListView.setPullActionCall(new ParallaxListView.PullActionCall() {
            @Override
            public void performPullAction() {
                ViewUtils.snackBarHide(TopicListFragment.this);
            }
        });

        if (vAHRefreshableListView instanceof MagicRefreshableListView) {
            ((MagicRefreshableListView) vAHRefreshableListView).setMagic(true);
        }
        vAHRefreshableListView.setDividerHeight(1);
        // Load more stays off until checkData sees a result whose isLoadMore flag is set.
        vAHRefreshableListView.setLoadMoreEnabled(false);
        vAHErrorLayout = (AHErrorLayout) root.findViewById(R.id.article_list_aherrorlayout);
        // Tapping the error layout retries by starting a list refresh, whatever error type it
        // shows.
        vAHErrorLayout.setActionListener(new AHErrorLayout.OnErrorActionListener() {
            @Override
            public void onErrorAction(int type) {
                vAHRefreshableListView.startRefreshing();
            }

        });
        // The navigation header is added only inside these two activities; the same flag later
        // decides whether resume and visibility re-request navigation data.
        isInFirstNavigation = getActivity() instanceof ArticleHomeActivity || getActivity() instanceof GameNewsActivity;
        if(isInFirstNavigation){
            addNavView();
        }

        return root;
    }

    /**
     * Adds a RecyclerView grid as a list header. Running from onCreateViewBody places it before
     * the adapter is set in onActivityCreated, the order ListView header views need.
     */
    private void addNavView(){
        RecyclerView navEntrance = new RecyclerView(getActivity());
        navEntrance.setBackgroundColor(getActivity().getResources().getColor(R.color.color09));
        int padding = ScreenUtils.dpToPxInt(getActivity(), 5);
        navEntrance.setPadding(padding, padding, padding, padding);
        int RowCount = 2;//行数 目前只有2行分类
        int ColumnCount = NavHelper.obtainNavEntranceColumnCount(getActivity());//列数
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), ColumnCount);
        navEntrance.setLayoutManager(layoutManager);
        // Column count comes from NavHelper for this screen; the decoration spaces cells 10 dp
        // apart, and the adapter is told to lay out two rows over that many columns.
        navEntrance.addItemDecoration(new GridSpacingItemDecoration(ColumnCount, ScreenUtils.dpToPxInt(getActivity(), 10), true));
        mNavAdapter = new NavEntranceAdapter(RowCount, ColumnCount);
        mNavAdapter.setNavType(6);
        mNavAdapter.setEntryType(entryType);

        navEntrance.setAdapter(mNavAdapter);

        vAHRefreshableListView.addHeaderView(navEntrance);
        initNavigationData();

    }
    /**
     * get navigation data
     */
    private void initNavigationData() {
        // Each call builds a new request of type 6 and replaces mNavRequest; the response listener
        // fills the header adapter with the filtered tab list.
        mNavRequest = new NavigationRequest();
        mNavRequest.type = 6;
        mNavRequest.listener = new NavigationRequest.OnResponseListener() {
            @Override
            public void onResponse(NavigationEntity navigation, boolean isEqualPre) {
                // The adapter may be absent when the fragment is not in a first-level navigation
                // activity, so the update is skipped then.
                if (mNavAdapter != null) {
                    mNavAdapter.setData(filterNavigation(navigation.getTabList()));
                }
            }
        };
        NavigationPresenter.obtainNavigation(mNavRequest);
    }
    /**
     * filter data
     * @param tabList
     * @return
     */
    private List<TabEntity> filterNavigation(List<TabEntity> tabList){
        // Works on a copy so that removing entries does not disturb the loop over tabList.
        // Example: tabs (type 1, "0"), (type 1, "5"), (type 2, "0") leave the last two, since only
        // type 1 with value "0" is dropped.
        List<TabEntity> entities = new ArrayList<>();
        entities.addAll(tabList);
        // 去除全部
        for(int i = 0; i < tabList.size(); i++){
            if(tabList.get(i).type == 1 && "0".equals(tabList.get(i).value)) {
                entities.remove(tabList.get(i));
            }
        }
        return entities;
    }

    /**
     * page fragment activity callback life cycle
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new TopicListAdapter(getContext());
        // Channels "0", "1" and "2" get the topic adapter wrapped by the advert adapter, so advert
        // rows appear in the stream; other channels show the topic adapter alone.
        if (mValue.equals("0") || mValue.equals("1") || mValue.equals("2")) {
            AdvertInfoStreamSDKAdapter pAdvertAdapter = new AdvertInfoStreamSDKAdapter(mAdapter, getActivity());
            mInfoStreamModel = new AdvertCommonListModel(pAdvertAdapter, "话题频道");
            vAHRefreshableListView.setAdapter(mInfoStreamModel.getAdvertVisFuncAdapter2());
        } else {
            vAHRefreshableListView.setAdapter(mAdapter);
        }
        vAHRefreshableListView.setOnItemClickListener(this);
        vAHRefreshableListView.setPullToRefreshCallback(this);
        vAHRefreshableListView.setLoadMoreCallback(this);
        // Error type 4 is shown until the first successful response dismisses the layout.
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);

        vAHRefreshableListView.setOnScrollListener(mTopicListOnScrollListener);
        // Only channel "0" shows cached data at once; a cache-only read does not write back to the
        // cache. Other channels wait for the first-visible refresh.
        if ("0".equals(mValue)) {
            loadTopicListData(AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);
        }

    }

    /**
     * load  advert data
     */
    final void loadAdvert() {
      if(mInfoStreamModel != null){
          mInfoStreamModel.setListAreaIds("3660,3661,3662");
          mInfoStreamModel.LoadAdvert();
      }
    }
    /**
     * cancel advert data
     */
    private void cancelAdvert(){
        if(mInfoStreamModel != null){
            mInfoStreamModel.cancelSDKAdvert();
         }

    }

    public void onSkinChangedFragment() {
    }

    /**
     * listview item click event
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeat taps are ignored. Card entities open nothing; other news entities open only
        // if they are articles.
        if (!ClickUtil.isFastDoubleClick()) {
            Object item = parent.getAdapter().getItem(position);
            if (item instanceof CardEntity) {
            } else if (item instanceof BaseNewsEntity) {
                BaseNewsEntity tempEntity = (BaseNewsEntity) item;
                if (tempEntity != null) {
                    if (tempEntity instanceof ArticleEntity) {
                        // The row is marked read in the adapter before the article page opens, so
                        // it shows as read on return.
                        mAdapter.setReadState(tempEntity);
                        ArticleEntity entity = (ArticleEntity) tempEntity;
                        // The news type is rewritten before navigation: media type 1 gives 0, any
                        // other media type gives 26.
                        if (entity.mediatype == 1) {
                            entity.newstype = 0;
                        } else {
                            entity.newstype = 26;
                        }
                        // Taps on card type 10700 also record a click page-view with the topic id,
                        // but only when the row is an ArticleTopicEntity.
                        if(entity.cardtype == 10700 && entity instanceof ArticleTopicEntity) {
                            PVArticleListUtil.recordTopicListPkCardClickPV(String.valueOf(((ArticleTopicEntity)entity).id));
                        }
                        // Source "8" is passed with every open; entry type is passed only when
                        // positive, otherwise null.
                        ActivityUtils.startArticlePageActivity(getContext(), entity, "8", entryType > 0? String.valueOf(entryType) : null);
                    }
                }
            }
        }
    }

    @Override
    public boolean onLoadMore(boolean isUserManual) {
        loadMoreTopicListData();
        return true;
    }

    @Override
    public boolean onPullToRefresh(boolean isUserManual) {
        loadAdvert();
        loadTopicListData(AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These three values are read back in onCreate; fromSub is not saved and comes from the
        // arguments again.
        outState.putBoolean("isRefreshed", isRefreshed);
        outState.putString("value", mValue);
        outState.putInt("entryType",entryType);
        super.onSaveInstanceState(outState);
    }

    /**
     * get topic data
     *
     * @param readPolicy
     * @param addCache
     */
    final void loadTopicListData(final AHBaseServant.ReadCachePolicy readPolicy, final boolean addCache) {

        // Replacing the listener on each call means only the latest load handles replies; a reply
        // is also dropped once the fragment is detached or removed, or when its major key is not
        // the servant's.
        mServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
            @Override
            public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {
                if (!isAdded() || isRemoving() || isDetached()) {
                    return;
                }
                if (data != null && majorKey == mServant.getMojorKey()) {

                    if (!mIsAutoRefresh) {
                        pvPkCardShowList.clear();
                    }
                    // A visible, non-cache, user-started refresh closes the running page-view and
                    // opens a new one for the fresh list.
                    if (!mIsAutoRefresh && getUserVisibleHint() && EDataFrom.FromCache != from) {
                        PVHomeUtil.endTopicListFragmentPV();
                        PVHomeUtil.beginTopicListFragmentPV();
                    }
                    // The auto-refresh flag is cleared only by a visible network reply, so a cache
                    // reply in between keeps it set.
                    if (getUserVisibleHint() && mIsAutoRefresh && EDataFrom.FromCache != from) {
                        mIsAutoRefresh = false;
                    }
                    vAHErrorLayout.dismiss();
                    NewsDataResult bean = (NewsDataResult) data;
                    // A reply without a list keeps the old rows and cursor. An empty list still
                    // replaces the rows, then shows the no-data layout (type 6) with a retry
                    // label.
                    if (bean.newlist.resourceList != null) {
                        isRefreshed = true;
                        mAdapter.setList(bean.newlist.resourceList);
                        vAHRefreshableListView.setSelection(0);
                        mLastId = bean.getLastId();
                        if (bean.newlist.resourceList.isEmpty()) {
                            vAHErrorLayout.setErrorType(6);
                            vAHErrorLayout.setNoDataActionContent("点击重试");
                            vAHErrorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    vAHRefreshableListView.onRefreshComplete();
                    checkData(bean);
                }
            }

            @Override
            public void onFailed(int majorKey, AHError error, Object tag) {
                // After a failure, an empty list shows error type 1 unless the failure came from
                // the cache; a list with rows keeps them and shows a network tip instead.
                if (majorKey != mServant.getMojorKey() || !isAdded() || isRemoving() || isDetached()) {
                    return;
                }
                vAHRefreshableListView.onRefreshComplete();
                if (mAdapter.getCount() == 0) {
                    if (error.errorFrom != EErrorFrom.CACHE_ERROR) {
                        vAHErrorLayout.setErrorType(1);
                        vAHErrorLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    onLoadDataFailed();
                }
            }
        });

        // An empty cursor asks for the first page.
        mServant.getDataList("", PAGE_SIZE, readPolicy, addCache);

    }

    /**
     * load more
     *
     */
    private void loadMoreTopicListData() {

        // Same reply filtering as loadTopicListData, but rows are appended and the load-more
        // state, not the refresh state, is completed.
        mServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
            @Override
            public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {
                if (!isAdded() || isRemoving() || isDetached()) {
                    return;
                }
                if (data != null && majorKey == mServant.getMojorKey()) {
                    NewsDataResult bean = (NewsDataResult) data;

                    if (bean != null) {
                        // Each appended page closes and reopens the page-view.
                        PVHomeUtil.endTopicListFragmentPV();
                        PVHomeUtil.beginTopicListFragmentPV();
                        mAdapter.addMoreData(bean.newlist.resourceList);
                        mLastId = bean.getLastId();

                    }
                    vAHRefreshableListView.onLoadMoreComplete();


                    checkData(bean);
                }
            }

            @Override
            public void onFailed(int majorKey, AHError error, Object tag) {
                if (majorKey != mServant.getMojorKey() || !isAdded() || isRemoving() || isDetached()) {
                    return;
                }
                vAHRefreshableListView.onLoadMoreComplete();

                onLoadDataFailed();
            }
        });
        // Load more always reads from the network and never writes to the cache.
        mServant.getDataList(mLastId, PAGE_SIZE, AHBaseServant.ReadCachePolicy.ReadNetOnly, false);

    }

    /**
     * reset load more state
     *
     * @param result
     */
    private void checkData(NewsDataResult result) {

        // The footer, auto load and manual load more are switched together; a null result turns
        // all three off.
        if (result != null && result.isLoadMore) {
            vAHRefreshableListView.showFooter(true);
            vAHRefreshableListView.setAutoLoadMore(true);
            vAHRefreshableListView.setLoadMoreEnabled(true);
        } else {
            vAHRefreshableListView.setAutoLoadMore(false);
            vAHRefreshableListView.setLoadMoreEnabled(false);
            vAHRefreshableListView.showFooter(false);
        }
    }

    private void onLoadDataFailed() {
        String message = getString(R.string.network_error_info);
        // No tip is shown when the servant's current read policy is cache-only.
        if (mServant.getReadPolicy() != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
            showSnackBar(message);
        }
    }

    public void resetRefreshedState() {
        isRefreshed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Work is done only for the visible page: rows are redrawn, a page-view starts if the last
        // call was an end, navigation is re-requested in first-level screens, and shown cards may
        // be counted again.
        if (getUserVisibleHint()) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (pvPreType != PV_TYPE_BEGIN) {
                PVHomeUtil.beginTopicListFragmentPV();

                pvPreType = PV_TYPE_BEGIN;
            }
            if(isInFirstNavigation){
                initNavigationData();
            }
            pvPkCardShowList.clear();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page-view only for the visible page and only when a begin is still open.
        if (getUserVisibleHint()) {
            if (pvPreType != PV_TYPE_END) {
                PVHomeUtil.endTopicListFragmentPV();
                pvPreType = PV_TYPE_END;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isFragmentVisible = isVisibleToUser;

        // The hint can arrive before the fragment is added, when the view fields are still null,
        // so all view work waits for isAdded.
        if(isAdded() &&  isVisibleToUser) {
            // On the first visible hint, a refresh starts after 500 ms with the auto-refresh flag
            // set; later visible hints only reset the shown-card record.
            if (isFirstVisible()) {
                mIsAutoRefresh = true;
                vAHRefreshableListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vAHRefreshableListView.startRefreshing();
                    }
                }, 500);
                setFirstVisible(false);
            } else {
                pvPkCardShowList.clear();
            }
            if(isInFirstNavigation){
                initNavigationData();
            }
        }

        /**
         *  PV统计调用:进入本fragment与退出本fragment
         */

        if(isAdded()) {
            // Example: a hint of true with pvPreType END begins a page-view and sets BEGIN; a
            // following onResume then skips its own begin.
            if (isVisibleToUser) {
                if (pvPreType != PV_TYPE_BEGIN) {
                    PVHomeUtil.beginTopicListFragmentPV();
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (pvPreType != PV_TYPE_END) {
                    PVHomeUtil.endTopicListFragmentPV();
                    pvPreType = PV_TYPE_END;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending request is released and the listener dropped before the servant is cleared,
        // so no reply reaches this fragment afterwards.
        RequestUtil.releaseRequest(mServant);
        mServant.setNetResponseListener(null);
        mServant = null;
        cancelAdvert();
    }

    /**
     * 提示信息
     *
     * @param tips
     */
    private void showSnackBar(String tips) {
        // A tip appears only when the fragment is attached, not being removed, visible, and the
        // text is non-empty; it stays 2000 ms.
        if (isAdded() && !isRemoving() && getUserVisibleHint() && mActivity != null && !TextUtils.isEmpty(tips)) {
            TipViewController.showTip(this, tips, 2000);
        }
    }


    private class TopicListOnScrollListener extends AnimOnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The parent's animated scroll handling runs only for the visible page inside
            // ArticleHomeActivity; card counting and snack-bar hiding run regardless of the
            // activity.
            if(getUserVisibleHint() && (getActivity() instanceof ArticleHomeActivity)) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // Exclusive end for recordPkCardShow: first 3 with 4 visible gives 7, covering
            // positions 3 to 6.
            int lastVisiblePos = firstVisibleItem + visibleItemCount;
            //当前的fragment才统计
            if(isFragmentVisible){
                recordPkCardShow(view, firstVisibleItem, lastVisiblePos);
            }
            ViewUtils.snackBarHide(TopicListFragment.this, view, firstVisibleItem);
        }
    }

    /**
     * pv统计
     *
     * @param view ListView
     * @param from 统计卡片的起始位置
     * @param end  统计卡片的终止位置
     */
    private void recordPkCardShow(AbsListView view, int from, int end) {
        // Positions come from the list's own adapter, so header rows count too; items that are not
        // news entities are skipped.
        for (int i = from; i < end; i++) {
            Object obj = view.getAdapter().getItem(i);
            if (obj != null && obj instanceof BaseNewsEntity) {
                BaseNewsEntity entity = (BaseNewsEntity) obj;
                /* pk卡的展现统计 */
                if (entity.cardtype == 10700 && !pvPkCardShowList.contains(i)) {
                    pvPkCardShowList.add(i);
                    PVArticleListUtil.recordTopicListPkCardShowPV();
                }
            }
        }
    }

    /**
     * Created at construction, so it already exists when onActivityCreated installs it.
     */
    private TopicListOnScrollListener mTopicListOnScrollListener = new TopicListOnScrollListener();

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }
}
