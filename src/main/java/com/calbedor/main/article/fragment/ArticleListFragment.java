/*
 * Shows one news channel as a pull-to-refresh article list that pages through the channel's news
 * feed and places sponsored entries into it. The channel value from the arguments keys the
 * first-screen cache, the ad slot set and every request sent through loadData. A pull-to-refresh
 * request resets paging, and a load-more request continues from the last id the server returned.
 * Both answers come back through one listener that updates the footer, replaces or appends rows,
 * and tracks page views. Visibility and lifecycle callbacks share the pvPreType and isAutoPlay
 * flags, which decide when page-view timing starts or stops and whether inline video is paused or
 * released.
 */
package com.calbedor.main.article.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.ArticleListAdapter;
import com.calbedor.main.article.advert.model.AdvertLazyLoadInfoStremModel;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.homepage.SystemDialogMonitor;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.servant.NewsServant;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.PageCacheUtil;
import com.calbedor.main.article.util.SysUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 咨询列表页面
 */
public class ArticleListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback, RefreshableTopViewHolder {
    private BaseFragmentActivity mActivity;
    private ParallaxListView vAHRefreshableListView;
    private ArticleListAdapter mAdapter;
    private AHErrorLayout vAHErrorLayout;
    private RefreshableTopView vRefreshableTopView;
    private static final String TAG = ArticleListFragment.class.getSimpleName();
    /**
     * Highest page loaded so far; it only advances when a load-more answer carries rows, and
     * onLoadMore asks for mPage + 1.
     */
    private int mPage = 1;
    /**
     * Rows requested per call, sent as the page size string on both refresh and load-more.
     */
    private int PAGE_SIZE = 30;
    /**
     * Set once a pull-to-refresh starts and kept in the saved state, so reFreshTheLatestData does
     * not refresh the list again after the fragment is recreated.
     */
    private boolean isRefreshed = false;
    private ArrayList<AbsListView.OnScrollListener> mScrollListeners;
    private String mType;
    private String mValue;
    /**
     * "0" marks the next request as a refresh; any other value is the server's last id and makes
     * the answer be appended as the next page.
     */
    private String mLastId = "0";
    private boolean isFragmentVisible = false;
    /**
     * True when leaving the screen should only pause the video (Home key or screen off) rather
     * than release it; onPause resets it after use.
     */
    private boolean isAutoPlay = false;
    private SystemDialogMonitor mDialogMonitor;
    private SystemDialogMonitor.EntityKeyPressedReceiver mEntityKeyPressedReceiver;
    private int entryType;

    /**
     * Must be created here in onCreate, because initView and initAdData in onCreateView read it to
     * wrap the adapter and set up ad slots.
     */
    private AdvertLazyLoadInfoStremModel mInfoStremModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read first, and any saved state read below overrides them, so a recreated
        // fragment keeps its own channel and refresh flag.
        Bundle b = getArguments();
        if (b != null) {
            mType = b.getString("type");
            mValue = b.getString("value");
            entryType = b.getInt("entryType", 0);
        }

        if (savedInstanceState != null) {
            mType = savedInstanceState.getString("type");
            entryType = savedInstanceState.getInt("entryType", 0);
            mValue = savedInstanceState.getString("value");
            isRefreshed = savedInstanceState.getBoolean("isRefreshed", false);
        }

        //缓存第一屏数据
        String cachekey = CacheHelper.getOriginalTransformKey("", mValue, false);
        // If nothing is cached under the channel's first-screen key, the cache for that key is
        // initialised before the first request.
        String originalData = AHCache.readCache(cachekey);
        //无数据请求接口
        if (TextUtils.isEmpty(originalData)) {
            CacheHelper.initCacheByKey(cachekey);
        }
        mInfoStremModel = new AdvertLazyLoadInfoStremModel(getActivity());
        mInfoStremModel.registerUI(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "------>BaseListFragment -->onCreateView()");
        mActivity = (BaseFragmentActivity) getActivity();
        View view = inflater.inflate(R.layout.article_list, container, false);
        initView(view);
        initAdData();
        listenKeyAction();
        return view;
    }

    /**
     * Creates the monitor and registers its key receiver once, and every call re-checks whether
     * the screen is off; onPause calls it to decide between pausing and releasing the video.
     */
    private void listenKeyAction() {
        if (mDialogMonitor == null) {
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
        //如果没有点击home键盘和menu键，只是亮屏灭屏
        if (!isAutoPlay) {
            // With no Home press recorded, a screen that is off also counts, so turning the screen
            // off pauses the video instead of releasing it.
            isAutoPlay = mDialogMonitor.isScreenOff();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View targetView) {
        vRefreshableTopView = (RefreshableTopView) targetView.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);
        vAHRefreshableListView = (ParallaxListView) targetView.findViewById(R.id.article_list_ahpullview);
        vAHRefreshableListView.setPullActionCall(new ParallaxListView.PullActionCall() {
            @Override
            public void performPullAction() {
                ViewUtils.snackBarHide(ArticleListFragment.this);
            }
        });
        vAHRefreshableListView.setDividerHeight(1);
        // Load-more stays off until the first answer reports that more pages exist, as handled in
        // resetListViewState.
        vAHRefreshableListView.setLoadMoreEnabled(false);
        mAdapter = new ArticleListAdapter(mActivity);
        mAdapter.setTypeValue(mValue);
        // The list shows the ad model's wrapper around the article adapter, so list positions can
        // include ad rows as well as articles.
        vAHRefreshableListView.setAdapter(mInfoStremModel.getWrappedAdapter(mAdapter));
        vAHRefreshableListView.setOnItemClickListener(this);
        vAHRefreshableListView.setPullToRefreshCallback(this);
        vAHRefreshableListView.setLoadMoreCallback(this);
        vAHRefreshableListView.setOnScrollListener(this);

        vAHErrorLayout = (AHErrorLayout) targetView.findViewById(R.id.article_list_aherrorlayout);
        // The error layout starts visible and stays that way until a first answer arrives;
        // onReceiveData then hides it.
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);
        // The retry action resets the error type and runs a refresh as if the user had pulled,
        // which also reloads the ads.
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                vAHErrorLayout.setErrorType(4);
                onPullToRefresh(true);
            }

            @Override
            public void onNoDataStatusAction(View view) {
            }
        });
    }

    /**
     * Chooses the ad slot list and the visibility statistics tag from the channel value, then
     * starts the ad load.
     */
    private void initAdData() {
        LogUtil.i("ad_pv", "------>value:" + mValue + "type:" + mType);
        if (mInfoStremModel != null) {
            // Each listed channel value has its own slot list and tag, and "97107" reuses the
            // settings of "97"; any other value leaves the model's defaults in place.
            switch (mValue) {
                case "1":
                    mInfoStremModel.setAdvertAreaID("1785,2581,2546");
                    mInfoStremModel.getAdvertVisFuncAdapter().setVisibleStatisticsTag("新闻");
                    break;
                case "3":
                    mInfoStremModel.setAdvertAreaID("2071,2579,2548");
                    mInfoStremModel.getAdvertVisFuncAdapter().setVisibleStatisticsTag("测评");
                    break;
                case "60":
                    mInfoStremModel.setAdvertAreaID("2072,2578,2549");
                    mInfoStremModel.getAdvertVisFuncAdapter().setVisibleStatisticsTag("导购");
                    break;
                case "82":
                    mInfoStremModel.setAdvertAreaID("2588,2589,2542");
                    mInfoStremModel.getAdvertVisFuncAdapter().setVisibleStatisticsTag("用车");
                    break;
                case "102":
                    mInfoStremModel.setAdvertAreaID("2587,2586,2543");
                    mInfoStremModel.getAdvertVisFuncAdapter().setVisibleStatisticsTag("技术");
                    break;
                case "97":
                    mInfoStremModel.setAdvertAreaID("2545,2582,2583");
                    mInfoStremModel.getAdvertVisFuncAdapter().setVisibleStatisticsTag("文化");
                    break;
                case "97107": //文化
                    mInfoStremModel.setAdvertAreaID("2545,2582,2583");
                    mInfoStremModel.getAdvertVisFuncAdapter().setVisibleStatisticsTag("文化");
                    break;
                default:
                    break;
            }
            // The ad load runs even when the switch matched no case.
            mInfoStremModel.loadSDKAdvert();
        }
    }

    /**
     * pvPreType makes each page-view begin and end call happen at most once per visible stretch,
     * however many callbacks fire.
     */
    private int pvPreType;//当前页面是否开始了pv
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;

    {
        // The instance initializer starts in the ended state, so the first time the page becomes
        // visible it starts timing.
        pvPreType = PV_TYPE_END;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The video is released only on a change from visible to hidden, not on repeated hidden
        // hints.
        if (!isVisibleToUser && isFragmentVisible) {
            VideoUtils.releaseVideo();
        }
        isFragmentVisible = isVisibleToUser;
        // The first time the page is shown while attached, it triggers one automatic refresh, then
        // clears the first-visible flag so later hints skip it.
        if (isAdded() && isVisibleToUser && isFirstVisible()) {
            reFreshTheLatestData();
            setFirstVisible(false);
        }

        // pv逻辑
        if (isAdded()) {
            // The hint only reaches the page-view tracking once the fragment is added; resume and
            // pause cover the other cases.
            if (isVisibleToUser) {
                if (pvPreType != PV_TYPE_BEGIN) {
                    PVHomeUtil.beginPvArticleListFragmentPV(mValue);
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (pvPreType != PV_TYPE_END) {
                    PVHomeUtil.endPvArticleListFragmentPV(mValue);
                    pvPreType = PV_TYPE_END;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop video, drop the scroll listeners, detach the adapter, cancel ad
        // loading, then unregister the key receiver added in listenKeyAction.
        VideoUtils.releaseVideo();
        if (mScrollListeners != null) {
            mScrollListeners.clear();
            mScrollListeners = null;
        }

        vAHRefreshableListView.setAdapter(null);
        vAHRefreshableListView = null;
        mAdapter = null;

        if (mInfoStremModel != null) {
            mInfoStremModel.cancelSDKAdvert();//清除广告数据及状态
            mInfoStremModel = null;
        }

        SysUtil.unregisterEntityKeyPressedReceiver(mActivity, mEntityKeyPressedReceiver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the fields that onCreate reads back, so the channel and the refresh flag outlive
        // recreation.
        outState.putString("type", mType);
        outState.putString("value", mValue);
        outState.putInt("entryType", entryType);
        outState.putBoolean("isRefreshed", isRefreshed);
        super.onSaveInstanceState(outState);
    }

    public AHErrorLayout getErrorLayout() {
        return vAHErrorLayout;
    }

    public void onSkinChangedFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list gets no video restart or page-view start, for example before the first
        // load finishes.
        if (getUserVisibleHint() && !isEmptyPage()) {
            VideoUtils.restartVideo();
            if (pvPreType != PV_TYPE_BEGIN) {
                PVHomeUtil.beginPvArticleListFragmentPV(mValue);
                pvPreType = PV_TYPE_BEGIN;
            }
            // After the first showing, rows are redrawn on resume so any state changed on another
            // screen appears.
            if (!isFirstVisible() && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Counts the page as empty both before the adapter exists and while it holds no rows.
     */
    private boolean isEmptyPage() {
        return mAdapter == null || mAdapter.isEmpty();
    }

    @Override
    public void onPause() {
        // Page-view timing is ended only for the page the user can see and only if it is running,
        // mirroring onResume.
        if (getUserVisibleHint() && (pvPreType != PV_TYPE_END)) {
            PVHomeUtil.endPvArticleListFragmentPV(mValue);
            pvPreType = PV_TYPE_END;
        }
        if (getUserVisibleHint()) {
            //按Home键或灭屏时暂停播放器，否则释放播放器
            listenKeyAction();
            // isAutoPlay is consumed here: a Home press or screen off pauses the player and clears
            // the flag; any other pause releases it.
            if (!isAutoPlay) {
                VideoUtils.releaseVideo();
            } else {
                VideoUtils.pauseVideo();
                isAutoPlay = false;
            }
        }
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long longid) {
        // Rapid repeated taps are dropped.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        // The position is checked against the wrapped adapter's count, because the list's adapter
        // is the ad wrapper.
        if (position > parent.getAdapter().getCount()) {
            return;
        }
        Object obj = parent.getAdapter().getItem(position);
        if (obj instanceof BaseNewsEntity) {
            BaseNewsEntity newsEntity = (BaseNewsEntity) obj;
            // The media type picks the screen: 10 opens the picture viewer, 26 records history and
            // opens the article page as a topic, and any other type opens the article page with
            // the entry type when it is positive.
            if (newsEntity.mediatype == 10) {
                // 图文
                TuWenEntity tuwen = (TuWenEntity) newsEntity;
                ActivityUtils.startPictureActivity(getContext(), tuwen, "");
            } else if (newsEntity.mediatype == 26) {
                // 文章话题
                ArticleEntity articleEntity = (ArticleEntity) newsEntity;
                // 写历史记录
                HistoryCache.getInstance().addHistory(articleEntity.id, DBTypeEnum.ARTICLE_TOPIC.value());
                // newstype is set to 26 on the entity before it is handed to the article page.
                articleEntity.newstype = 26;
                ActivityUtils.startArticlePageActivity(getContext(), articleEntity, "3");
            } else {
                // 文章详情页单条咨询
                ArticleEntity article = (ArticleEntity) newsEntity;
                // An entryType of 0 (the default when absent) is sent as null; a positive value is
                // sent as its decimal string, for example 5 becomes "5".
                ActivityUtils.startArticlePageActivity(getContext(), article, "3", (entryType > 0 ? (String.valueOf(entryType)) : null));
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult");
        // Rows are redrawn after returning from a started activity.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the refresh flag so the next call to reFreshTheLatestData can start a refresh again.
     */
    public void resetRefreshedState() {
        isRefreshed = false;
    }

    /**
     * Starts the list's own refresh only while the list exists, is visible and has not been
     * refreshed; that refresh reaches onPullToRefresh.
     */
    public void reFreshTheLatestData() {
        if (vAHRefreshableListView != null && !isRefreshed && vAHRefreshableListView.getVisibility() == View.VISIBLE) {
            vAHRefreshableListView.startRefreshing();
        }
    }

    /**
     * 注册滚动监听器
     *
     * @param scrollListener
     */
    public void registerOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        // The list is created on first registration; the same listener can be added more than once
        // and would then be called once per entry.
        if (mScrollListeners == null) {
            mScrollListeners = new ArrayList<AbsListView.OnScrollListener>();
        }
        mScrollListeners.add(scrollListener);
    }

    /**
     * 取消滚动监听器
     *
     * @param scrollListener
     */
    public boolean unRegisterOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        // Returns false when no list exists yet or the listener was not registered.
        boolean result = false;
        if (mScrollListeners != null) {
            result = mScrollListeners.remove(scrollListener);
        }
        return result;
    }

    // -- 滚动操作的监听器
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll events are passed on in registration order to every listener registered with this
        // fragment.
        if (mScrollListeners != null) {
            for (AbsListView.OnScrollListener onScrollListener : mScrollListeners) {
                onScrollListener.onScrollStateChanged(view, scrollState);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListeners != null) {
            for (AbsListView.OnScrollListener onScrollListener : mScrollListeners) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
        //列表播放器滚动关闭
        if (getUserVisibleHint()) {
            // The list view is cast to ListView so the video helper can release a player scrolled
            // out of view, but only while the page is visible.
            VideoUtils.relaseVideoWhenScrollOut((ListView) view, firstVisibleItem, visibleItemCount);
        }
        //列表滚动snackbar隐藏
        ViewUtils.snackBarHide(this, view, firstVisibleItem);
    }

    // -- 下拉刷新事件
    @Override
    public boolean onPullToRefresh(boolean isUserManual) {
        LogUtil.i("ArticleListFragment", "------>onRefresh()");
        // A refresh not started by the user is flagged so onRefreshListDataComplete does not
        // restart page-view timing.
        isAutoRefreshPv = !isUserManual;
        if (isUserManual && mInfoStremModel != null) {
            mInfoStremModel.loadSDKAdvert();//刷新广告
        }

        // Resetting mLastId to "0" and asking for page "1" from the network is what marks this
        // request as a refresh in onReceiveData.
        isRefreshed = true;
        mLastId = "0";
        loadData(mValue, PAGE_SIZE, "1", AHBaseServant.ReadCachePolicy.ReadNetOnly, false, mLastId);
        return true;
    }

    @Override
    public boolean onLoadMore(boolean isUserManual) {
        // Load-more reuses the stored mLastId and asks for the next page number, e.g. after a
        // refresh mPage is 1, so page "2" is requested.
        loadData(mValue, PAGE_SIZE, String.valueOf(mPage + 1), AHBaseServant.ReadCachePolicy.ReadNetOnly, false, mLastId);
        return true;
    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }

    public void loadData(final String newsType, final int pageSize, final String pageIndex, AHBaseServant.ReadCachePolicy readCachePolicy,
                         final boolean isAddCache, final String lastId) {

        // The cache key is built the same way as in onCreate, so the first screen of a channel
        // shares one cache entry.
        String cacheKey = CacheHelper.getOriginalTransformKey("", newsType, false);
        NewsServant servant = new NewsServant(cacheKey, "0", newsType, String.valueOf(pageSize), pageIndex,
                readCachePolicy, isAddCache, lastId);

        String subjectId = "0";
        servant.getNewsList(subjectId, new ResponseListener<NewsDataResult>() {
            @Override
            public void onReceiveData(NewsDataResult data, EDataFrom dataFrom, Object tag) {
                LogUtil.d(TAG, "getNewsList success:" + data);

                // Answers that arrive after the fragment is detached or while it is being removed
                // are dropped, since the views they touch may be gone.
                if (!isAdded() || isRemoving()) {
                    return;
                }

                resetListViewState(data);
                vAHErrorLayout.setVisibility(View.GONE);

                // The lastId captured with the request, not the current field, decides refresh
                // versus append; afterwards mLastId takes the server's value, or stays as it was
                // when data is null, and only network answers are stored for offline pages.
                if ("0".equals(lastId)) {
                    onRefreshListDataComplete(data);
                } else {
                    onLoadMoreListDataComplete(data);
                }
                // 处理lastId
                mLastId = (data == null ? mLastId : data.getLastId());
                // 缓存网络返回的数据
                if (dataFrom == EDataFrom.FromNet) {
                    PageCacheUtil.downloadNewsPageData(data, "3");
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);

                LogUtil.e(TAG, "getNewsList error:" + error);

                if (!isAdded() || isRemoving()) {
                    return;
                }

                // Both spinners are stopped; with null data the load-more settings stay as they
                // were.
                resetListViewState(null);

                //网络异常
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    showNetErrorSnackBar();
                } else {
                    // With rows on screen the user gets a short tip; with none, the error layout
                    // switches to type 1.
                    vAHErrorLayout.setErrorType(1);
                }
            }

            // Called for every answer and failure, so neither the refresh header nor the load-more
            // footer is left spinning.
            private void resetListViewState(NewsDataResult data) {
                if (vAHRefreshableListView != null) {
                    vAHRefreshableListView.onLoadMoreComplete();
                    vAHRefreshableListView.onRefreshComplete();
                    if (data != null) {
                        // isLoadMore decides the footer: true turns on automatic load-more, false
                        // shows the no-more footer and disables load-more.
                        if (data.isLoadMore) {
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
     * 下拉刷新数据操作完成后调用
     *
     * @param data
     */
    private void onRefreshListDataComplete(NewsDataResult data) {
        // A refresh answer with no data is treated like a network error.
        if (data == null) {
            showNetErrorSnackBar();
        } else {
            // mPage returns to 1 on any non-null refresh answer, even one with no rows.
            mPage = 1;
            // Only user-started refreshes restart page-view timing, and only for the visible page.
            if (!isAutoRefreshPv) {//刷新的时候，页面再次初始化
                if (getUserVisibleHint()) {
                    PVHomeUtil.endPvArticleListFragmentPV(mValue);
                    PVHomeUtil.beginPvArticleListFragmentPV(mValue);
                }
            }
            // An empty or missing list leaves the rows already shown in place instead of clearing
            // them.
            LinkedList<BaseNewsEntity> list = (data.newlist == null ? null : data.newlist.resourceList);
            if (!ListUtils.equalsNull(list)) {
                if (getUserVisibleHint()) {
                    VideoUtils.releaseVideo();
                }
                // Any playing video is released before the rows are replaced, then the list jumps
                // back to the top.
                mAdapter.setList(list);
                mAdapter.notifyDataSetChanged();
                vAHRefreshableListView.setSelection(0);
            }
        }
    }

    /**
     * 加载更多数据操作完成后调用
     *
     * @param data
     */
    private void onLoadMoreListDataComplete(NewsDataResult data) {
        // A null answer, a missing newlist or an empty list appends nothing and leaves mPage
        // unchanged.
        LinkedList<BaseNewsEntity> list = (data == null || data.newlist == null) ? null : data.newlist.resourceList;
        if (!ListUtils.equalsNull(list)) {
            // New rows are appended straight to the adapter's own list, after the rows already
            // shown.
            mAdapter.mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            //加载更多的时候重置pv
            PVHomeUtil.endPvArticleListFragmentPV(mValue);
            PVHomeUtil.beginPvArticleListFragmentPV(mValue);
            // The page count grows only after rows were appended, so a later onLoadMore asks for
            // the page after this one.
            mPage++;
        }
    }

    /**
     * 网络异常提示处理
     */
    private void showNetErrorSnackBar() {
        // With rows on screen a 2000 ms tip is shown; with none the error layout is shown with
        // type 1.
        if (mAdapter != null && !mAdapter.isEmpty()) {
            showActivityNetErrorSnackBar();
        } else {
            vAHErrorLayout.setErrorType(1);
            vAHErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showActivityNetErrorSnackBar() {
        // The tip is shown only while the fragment is attached, not being removed, visible to the
        // user and has its activity.
        if (isAdded() && !isRemoving() && getUserVisibleHint() && mActivity != null) {
            TipViewController.showTip(this, getResources().getString(R.string.network_error_info), 2000);
        }

    }

}
