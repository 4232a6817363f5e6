/*
 * Runs a paged news list with pull-to-refresh, and a subclass supplies the data through the
 * abstract loadData. A cache-only first page from loadData() passes through afterLoadData into
 * fillUI, which fills the shared adapter and may start one automatic refresh. Refresh and
 * load-more each call loadData on an AsyncTask background thread and leave their results in
 * newsDataResult, temp, mLastId and mIsLoadMore. The matching Complete method then applies those
 * results to the adapter on the UI thread. Along the way it builds page-view parameters and count
 * events from type and id, starts or stops article pre-download on Wi-Fi, and passes list scroll
 * events on to registered listeners.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.ArticleListAdapter;
import com.calbedor.main.article.bean.ListDataResult;
import com.calbedor.main.article.bean.NewsDataResult;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NewsUtils;
import com.calbedor.main.article.video.CommonVideoListFragment;
import com.calbedor.main.article.view.AHListView;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHBaseServant;
import com.letv.component.player.AutoHomePlayerControl;
import com.letv.component.player.AutoHomeVideoViewBuilder;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as its list's item-click, refresh and scroll listener; fillStaticUIData wires all three, so
 * none of them fires before that call.
 */
public abstract class BaseListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, RefreshableView.OnRefreshListener,
        AbsListView.OnScrollListener {

    /**
     * Broadcast action that asks the visible list to jump back to its first row, but only when
     * BUNDLE_TAB_ID carries TAB_TAG_ARTICLE; see mReloadBroadcastReceiver.
     */
    public static final String ACTION_REFRESH_CURRENT_LIST = "com.miravex.autohome.ACTION_REFRESH_CURRENT_LIST";
    public static final String BUNDLE_TAB_ID = "bundle_tab_id";
    public static final String TAB_TAG_ARTICLE = "article";

    protected static final String TAG = "BaseListFragment";
    /**
     * Type value of the bulletin channel; lists of this type skip article pre-download in
     * downloadPage.
     */
    private static final String BULLETIN_TYPE = "5";

    /**
     * 1-based index of the last page shown; a fresh first page sets it back to 1, and it only
     * advances in onLoadMoreListDataComplete when the new page brought items.
     */
    public int page = 1;//当前页
    /**
     * Page size sent with every request, and the divisor used to derive totalPage.
     */
    public int PAGE_SIZE = 20;
    /**
     * Items from the most recent successful load, written by the loading code and read by the
     * Complete methods on the UI thread; after a refresh they replace the adapter rows, after
     * load-more they are appended.
     */
    public List temp = null;

    /**
     * Set false before each load-more request and true only when that request returned a list
     * wrapper, so onLoadMoreListDataComplete can tell a failed page from a usable one.
     */
    protected boolean isMoreLoadSucccess = false;
    // 是否已经刷新过列表
    protected boolean isRefreshed = false;
    protected AHErrorLayout mAHErrorLayout;
    protected AHRefreshableListView mAHRefreshableListView;
    protected FrameLayout mVideoModel;
    // 根布局
    protected View mRootView;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so the two calls must stay
     * paired across view recreation. It scrolls to row 0 only when the action and the tab extra
     * both match, the menu is visible, the list is shown and a refresh has already happened.
     */
    private BroadcastReceiver mReloadBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "mReloadBroadcastReceiver");
            if (intent != null) {
                if (ACTION_REFRESH_CURRENT_LIST.equals(intent.getAction())
                        && TAB_TAG_ARTICLE.equals(intent.getStringExtra(BUNDLE_TAB_ID))) {
                    if (isMenuVisable() && mAHRefreshableListView != null && mAHRefreshableListView.getVisibility() == View.VISIBLE && isRefreshed) {
                        mAHRefreshableListView.requestFocusFromTouch();
                        mAHRefreshableListView.setSelection(0);
                    }
                }
            }
        }
    };
    /**
     * Page count derived from the server Total by ceiling division; onLoadMore stops requesting
     * once page reaches it.
     */
    public int totalPage;
    public int totalNum;

    protected AHErrorLayout getErrorLayout() {
        return mAHErrorLayout;
    }

    /**
     * Clearing the flag lets a later fillUI or reFreshTheLatestData start the automatic refresh
     * again through loadNewData.
     */
    public void resetRefreshedState() {
        isRefreshed = false;
    }

    @Override
    public void onAttach(Activity activity) {
        // mActivity is set before super.onAttach, so it is ready for registerReceiver in
        // onCreateView and for everything later in the lifecycle.
        mActivity = (BaseFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds a join point for this call from the static descriptor made in preClinit and
        // reports it to VisitPathTracer before any other onCreate work.
        JoinPoint mJoinPoint = Factory.makeJP(onCreateJoinPoint, this,
                this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(mJoinPoint);
        super.onCreate(savedInstanceState);

        // Arguments are read first and saved state second. After recreation the saved type and id
        // therefore override the arguments, while articleTitle comes only from the arguments.
        Bundle b = getArguments();
        if (b != null) {
            type = b.getString("type");
            id = b.getString("id");
            articleTitle = b.getString("articleTitle");
        }

        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
            id = savedInstanceState.getString("id");
            isRefreshed = savedInstanceState.getBoolean("isRefreshed", false);
        }
        // Page-view reporting starts disabled; for non-video pages, onResume calls generatePVEvent
        // only while this flag is true.
        isPvEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.i(TAG, "------>BaseListFragment -->onCreateView()");
        // Each registration here is paired with the unregisterReceiver call in onDestroyView.
        mActivity.registerReceiver(mReloadBroadcastReceiver, new IntentFilter(
                ACTION_REFRESH_CURRENT_LIST));

        openThread = true;
        mRootView = inflater.inflate(R.layout.article_list, null);
        mAHRefreshableListView = (AHRefreshableListView) mRootView
                .findViewById(R.id.article_list_ahpullview);
        // Load-more stays off until fillUI or a completed refresh turns it on.
        mAHRefreshableListView.setDividerHeight(1);
        mAHRefreshableListView.setLoadMoreEnabled(false);
        mAHErrorLayout = (AHErrorLayout) mRootView
                .findViewById(R.id.article_list_aherrorlayout);
        // 乐视视频播放
        final AutoHomePlayerControl mPlayerControl = AutoHomeVideoViewBuilder
                .getInstants().build(getActivity(),
                        AutoHomeVideoViewBuilder.Type.MOBILE_H264_M3U8);
        // A player view is built on each view creation and becomes the only child of the video
        // container, replacing whatever the container held.
        mVideoModel = (FrameLayout) mRootView.findViewById(R.id.video_model);
        // 覆盖播放器创建，并装载到容器中
        mVideoModel.removeAllViews();
        mVideoModel.addView(mPlayerControl.getView());// 挂载到layout中去

        //是否destroy
        isActivityDestroy = false;

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // The receiver is removed before the view goes away; isActivityDestroy is raised only
        // after super.onDestroyView returns.
        mActivity.unregisterReceiver(mReloadBroadcastReceiver);
        super.onDestroyView();
        isActivityDestroy = true;
    }

    @Override
    public void onDestroy() {
        // Drops the list data, the scroll listeners and the adapter. Because
        // mAHRefreshableListView and adapter become null, pending AsyncTask callbacks that check
        // them return early.
        if (articleList != null) {
            articleList.clear();
            articleList = null;
        }
        if (mScrollListeners != null) {
            mScrollListeners.clear();
            mScrollListeners = null;
        }
        mAHRefreshableListView.setAdapter(null);
        mAHRefreshableListView = null;
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // type, id and isRefreshed are saved here and read back in onCreate; page and the list
        // contents are not saved by this method.
        outState.putString("type", type);
        outState.putString("id", id);
        outState.putBoolean("isRefreshed", isRefreshed);
        super.onSaveInstanceState(outState);
    }

    /**
     * Subclasses can override this to put another adapter around the article adapter; the list
     * uses whatever this method returns.
     */
    protected BaseAdapter getWrappedAdapter(BaseAdapter rawAdapter) {
        return adapter;
    }

    public void fillStaticUIData() {
        LogUtil.i(TAG, "------>BaseListFragment -->fillStaticUIData()");
        // Builds a fresh adapter over an empty list and makes this fragment the list's click,
        // refresh and scroll listener. It then shows the error layout with type 4 until fillUI
        // hides it.
        adapter = new ArticleListAdapter(mActivity);
        adapter.setId(id);
        articleList = new ArrayList<NewsEntity>();
        adapter.setList((List) articleList);
        mAHRefreshableListView.setAdapter(getWrappedAdapter(adapter));
        mAHRefreshableListView.setOnItemClickListener(this);
        mAHRefreshableListView.setOnRefreshListener(this);
        mAHRefreshableListView.setOnScrollListener(this);
        mAHErrorLayout.setErrorType(4);
        mAHErrorLayout.setVisibility(View.VISIBLE);
    }

    public void onSkinChangedFragment() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads page 1 from cache only, starting at the current mLastId, and keeps the cursor and
     * load-more flag returned; afterLoadData then derives the paging totals.
     */
    public void loadData() {
        LogUtil.i(TAG, "------>BaseListFragment -->加载缓存数据");
        newsDataResult = loadData(String.valueOf(PAGE_SIZE), "1", "0",
                mLastId, AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);
        if (newsDataResult != null) {
            mLastId = newsDataResult.getLastId();
            mIsLoadMore = newsDataResult.getIsLoadMore();
        }
        afterLoadData();
    }

    protected void afterLoadData() {
        if (newsDataResult != null) {
            // A cache hit counts as page 1, so the next load-more asks for page 2.
            page = 1;
            temp = newsDataResult.newlist.resourceList;
            // Ceiling division of Total by PAGE_SIZE. Total 45 with size 20 gives 45 % 20 = 5, so
            // 45 / 20 + 1 = 3 pages; Total 40 gives exactly 2; Total 0 gives 0.
            totalPage = (newsDataResult.newlist.Total % PAGE_SIZE == 0) ?
                    newsDataResult.newlist.Total / PAGE_SIZE : newsDataResult.newlist.Total / PAGE_SIZE + 1;
            totalNum = newsDataResult.newlist.Total;
        }
    }

    @Override
    public void fillUI() {
        LogUtil.i(TAG, "------>BaseListFragment -->fillUI");
        // Pre-download starts from the cached result before the list is filled.
        downloadPage(newsDataResult);
        mAHRefreshableListView.setVisibility(View.VISIBLE);
        if(newsDataResult != null && temp.size() > 0) {
            ArrayListAdapter adp = adapter;
            if(adp == null) {
                return;
            }
            // With no backing list, the page itself is installed as the list. Otherwise the rows
            // are replaced in place, so the adapter keeps the list object given in
            // fillStaticUIData.
            if ( adp.mList == null ) {
                adp.setList((ArrayList<NewsEntity>)temp);
            } else {
                adapter.mList.clear();
                adapter.mList.addAll(temp);
                adapter.notifyDataSetChanged();
            }
            // Here load-more follows the server flag, whereas a completed refresh turns it on
            // regardless.
            mAHRefreshableListView.setLoadMoreEnabled(mIsLoadMore);
            pvid = newsDataResult.newslistpvid;

            if(isCommonVideoPage()) {
                generatePVEventForVideo(type);
            }
        }
        // The channel count event and the one-time automatic refresh happen only when the fragment
        // is visible and page-view parameters exist.
        if(isMenuVisable() && mPvParams !=null) {
            addUMengEvent(type, id);
            loadNewData();
        }
        // Runs even when the cache was empty, because setLastTime itself skips a null result or an
        // empty list.
        setLastTime();
        mAHErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // The tracer sees the resume before any page-view work.
        JoinPoint mJoinPoint = Factory.makeJP(onResumeJoinPoint, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(mJoinPoint);
        // Video pages other than the first tab rebuild their page-view parameters before
        // super.onResume; other pages build theirs afterwards, and only when isPvEnabled is set.
        if (isMenuVisable() && isCommonVideoPage() && !isFirstVideoPage()) {
            generatePVEventForVideo(type);
        }
        super.onResume();
        if (isMenuVisable() && !isCommonVideoPage() && isPvEnabled) {
            generatePVEvent(type, id);
        }
    }

    @Override
    public void onPause() {
        // Closes the current page view before the base pause runs.
        endPv();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stores the publish tip time of the first item in the current result through SpHelper as the
     * bulletin last-time mark.
     */
    private void setLastTime() {
        if (newsDataResult != null) {
            List<NewsEntity> newsList = newsDataResult.newlist.resourceList;
            if (newsList != null && newsList.size() > 0) {
                String iptime = newsList.get(0).getPublishTipTime();
                SpHelper.setNewBulletinsLasttime(iptime);
            }
        }
    }

    /**
     * For the bulletin type, shows the error layout with a no-bulletins message when the adapter
     * list is empty and hides it otherwise; other types are left untouched.
     */
    private void setErrorLayoutForBulletin() {
        // 设置快报为空时的背景图
        if (type != null && type.equals(BULLETIN_TYPE)) {
            ArrayListAdapter adp = adapter;
            int bulletinSize = adp.mList.size();
            if (bulletinSize == 0) {
                mAHErrorLayout.setErrorMessage("抱歉，暂无符合条件的快报");
                mAHErrorLayout.setErrorType(1);
                mAHErrorLayout.setVisibility(View.VISIBLE);
            } else {
                mAHErrorLayout.setVisibility(View.GONE);
            }
        }
    }

    protected void downloadPage(NewsDataResult data) {
        // Pre-download runs for every type except the bulletin one, and only when isDownloadPage
        // allows it and data is present.
        if ((type == null || !type.equals(BULLETIN_TYPE)) && isDownloadPage()) {
                if (data != null) {
                    LogUtil.d(TAG, "BaseListFragment:" + type);
                    newsArticleDownload(data);
                }
        }
    }

    /**
     * fragment本身是否进行下载
     */
    public boolean isDownloadPage() {
        return true;
    }

    /**
     * 下拉刷新，获取新数据
     */
    public void onRefreshListData() {
        // Marked as refreshed before the request, so loadNewData will not start another automatic
        // refresh even if this one fails.
        isRefreshed = true;
        UMengHelper.addUMengCount("v400_article_articleList", "文章-文章列表页-下拉刷新");
        // Runs on LoadDataTask's background thread. It needs both an adapter and an id; without
        // them newsDataResult keeps its earlier value, and the Complete step reuses that value.
        if (adapter != null && id != null) {
            String lastId = "0";
            // Clearing first means a failed network read leaves null, which
            // onRefreshListDataComplete turns into the net-error snack bar.
            newsDataResult = null;
            // A refresh always asks the network only for page 1 with lastId "0", not the saved
            // cursor, and passes isRefresh true.
            newsDataResult = loadData(String.valueOf(PAGE_SIZE), "1", "0",
                    lastId, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
            if(newsDataResult != null) {
                mLastId = newsDataResult.getLastId();
                mIsLoadMore = newsDataResult.getIsLoadMore();
            }
            if(newsDataResult != null && newsDataResult.newlist != null) {
                temp = newsDataResult.newlist.resourceList;
                // Same ceiling division as in afterLoadData; for example, Total 21 with size 20
                // gives 2 pages.
                totalPage = (newsDataResult.newlist.Total % PAGE_SIZE == 0) ?
                        newsDataResult.newlist.Total / PAGE_SIZE :
                        newsDataResult.newlist.Total / PAGE_SIZE + 1;
                totalNum = newsDataResult.newlist.Total;
            }
        }
    }

    /**
     * 设置刷新完成
     */
    public void onRefreshListDataComplete() {
        // A pull-to-refresh returns to page 1 only when the network load succeeded.
        if (newsDataResult != null) {
            page = 1;
            if (isAutoRefreshPv && isCommonVideoPage() && !isFirstVideoPage()) {
                isAutoRefreshPv = false;
            }
            // An empty page keeps the old rows. A non-empty page replaces them, jumps to the first
            // row and turns load-more on.
            if ( temp != null && temp.size() > 0 ) {
                ArrayListAdapter adp = adapter;
                if ( adp.mList == null ) {
                    adp.setList((ArrayList<NewsEntity>)temp);
                } else {
                    adapter.mList.clear();
                    adapter.mList.addAll(temp);
                    adapter.notifyDataSetChanged();
                }
                mAHRefreshableListView.setSelection(0);
                mAHRefreshableListView.setLoadMoreEnabled(true);
            }
            downloadPage(newsDataResult);
        } else {
            // A null result means the network read gave nothing; showNetErrorSnackBar does nothing
            // in this class unless it is overridden.
            showNetErrorSnackBar();
        }
        // The automatic-refresh marker set by loadNewData is cleared here on both paths, so it
        // never outlives a completed refresh.
        if (isAutoRefreshPv) {
            isAutoRefreshPv = false;
        }
        // Runs on both paths; after a failure newsDataResult is null, so nothing is stored.
        setLastTime();
    }

    /**
     * 上拉加载
     */
    public void onBeginLoadMoreListData(AHListView lv) {
    }

    public void onBeginPullRefreshListData(AHListView lv) {
    }

    public void onLoadMoreListData() {
        LogUtil.d("GKTEST", "reach base onloadmore=================");
        UMengHelper.addUMengCount("v400_article_articleList", "文章-文章列表页-上拉加载");
        if (adapter != null) {
            isMoreLoadSucccess = false;
            // Runs on LoadMoreDataTask's background thread and asks the network for page + 1 after
            // mLastId; page itself only advances later, on the UI thread. With page at 1, for
            // example, it requests "2".
            NewsDataResult tn = loadData(String.valueOf(PAGE_SIZE),
                    String.valueOf(page + 1), "0", mLastId,
                    AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
            if( tn != null ) {
                mLastId = tn.getLastId();
                mIsLoadMore = tn.getIsLoadMore();
            }
            // Success requires a non-null list wrapper; downloadPage then pre-downloads only this
            // page.
            if( tn != null && tn.newlist != null ) {
                temp = tn.newlist.resourceList;
                isMoreLoadSucccess = true;
                downloadPage(tn);
            }
        }
    }

    /**
     * Runs on the UI thread after LoadMoreDataTask. It appends rather than replaces, and it is the
     * only place mIsCanLoadMore is set back to true, whether or not the loaded page held items.
     */
    public void onLoadMoreListDataComplete() {
        // Returns early if onDestroy has already released the view or the adapter; mIsCanLoadMore
        // then stays false.
        if (adapter == null || mAHRefreshableListView == null) {
            return;
        }
        if (isMoreLoadSucccess && temp.size() > 0) {
            page++;
            ArrayListAdapter adp = adapter;
            adp.mList.addAll(temp);
            mIsCanLoadMore = true;
            // The footer keeps offering more while pages remain and the server allows it: page 2
            // of 3 shows the normal footer, page 3 of 3 shows the no-more footer.
            if (page < totalPage && mIsLoadMore) {
                mAHRefreshableListView.showFooter(false);
            } else {
                mAHRefreshableListView.showFooterInfoNoMore();
            }
            adapter.notifyDataSetChanged();
        } else {
            // For a failed or empty page, page stays where it was, so the next load-more asks for
            // the same page again.
            mIsCanLoadMore = true;
            mAHRefreshableListView.showFooter(false);
        }
    }

    private void loadNewData() {
        // Starts the refresh only while no refresh has run yet and the list is visible;
        // isAutoRefreshPv marks this refresh as started from here.
        if (mAHRefreshableListView != null && !isRefreshed
                && mAHRefreshableListView.getVisibility() == View.VISIBLE) {
            isAutoRefreshPv = true;
            LogUtil.i(TAG, "------>BaseListFragment -- >启动下拉刷新");
            mAHRefreshableListView.startRefreshing();
        }
        LogUtil.d(TAG, "------>BaseListFragment -- >loadNewData()");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        UMengHelper.addUMengCount("v400_article_articleList", "文章-文章列表页-文章标题点击");
    }

    /**
     * Pull-to-refresh worker started by onRefresh: onRefreshListData runs in doInBackground, and
     * onRefreshListDataComplete runs on the UI thread afterwards.
     */
    private class LoadDataTask extends AsyncTask<String, Void, String> {
        private String dtype;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Resets the footer before the refresh work begins.
            mAHRefreshableListView.showFooter(false);
        }

        @Override
        @SuppressWarnings("unchecked")
        public String doInBackground(String... params) {
            dtype = params[0];
            LogUtil.d(TAG, "onRefreshListData---> doInBackground");
            onRefreshListData();
            return dtype;
        }

        @Override
        public void onPostExecute(String dtype) {
            super.onPostExecute(dtype);
            LogUtil.d(TAG, "onRefreshListData---> onPostExecute");
            // Skips every UI update if the fragment was destroyed while loading.
            if (mAHRefreshableListView == null || adapter == null) {
                return;
            }
            onRefreshListDataComplete();
            if(mAHRefreshableListView != null){
                mAHRefreshableListView.onRefreshComplete();
            }
            // The error layout is hidden only when the refresh left items in temp.
            if ( !isEmptyPage() ) {
                mAHErrorLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Load-more worker. Clearing mIsCanLoadMore in onPreExecute stops onLoadMore from starting a
     * second task until onLoadMoreListDataComplete sets it back.
     */
    private class LoadMoreDataTask extends AsyncTask<String, Void, String> {
        private String dtype;

        @Override
        public void onPreExecute() {
            mIsCanLoadMore = false;
            super.onPreExecute();
        }

        @Override
        @SuppressWarnings("unchecked")
        public String doInBackground(String... params) {
            dtype = params[0];
            onLoadMoreListData();
            return dtype;
        }

        @Override
        public void onPostExecute(String dtype) {
            onLoadMoreListDataComplete();
            super.onPostExecute(dtype);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Sends a channel count event for known type and id pairs, and both must parse as ints or
     * parseInt throws. Type "5" with id "117", for example, gives the bulletin label; type "1"
     * with id "5" matches no case, so nothing is sent.
     */
    private void addUMengEvent(String type, String id) {
        String value = null;
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
            switch (Integer.parseInt(type)) {
                case 1:
                    // 文章频道划分
                    switch (Integer.parseInt(id)) {
                        case 0:
                            value = "文章-最新";
                            break;
                        case 1:
                            value = "文章-新闻";
                            break;
                        case 2:
                            value = "文章-行情";
                            break;
                        case 3:
                            value = "文章-评测";
                            break;
                        case 60:
                            value = "文章-导购";
                            break;
                        case 82:
                            value = "文章-用车";
                            break;
                        case 97:
                            value = "文章-文化";
                            break;
                        case 100:
                            value = "文章-游记";
                            break;
                        case 102:
                            value = "文章-技术";
                            break;
                        case 107:
                            value = "文章-改装";
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    // 视频
                    switch (Integer.parseInt(id)) {
                        case 0:
                            value = "文章-视频";
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:
                    // 原创视频
                    switch (Integer.parseInt(id)) {
                        case 8:
                            value = "文章-原创视频";
                            break;
                        default:
                            break;
                    }
                    break;
                case 4:
                    // 说客
                    switch (Integer.parseInt(id)) {
                        case 109:
                            value = "文章-说客";
                            break;
                        default:
                            break;
                    }
                    break;
                case 5:
                    // 快报
                    switch (Integer.parseInt(id)) {
                        case 117:
                            value = "文章-快报";
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(value)) {
                UMengHelper.addUMengCount("v400_article", value);
            }
        }
    }

    /**
     * Called with the fragment's type as category and its id as type. Types 1, 4 and 5 build
     * parameters and restart the page view with them; type 2 builds video parameters and adds a
     * page view; type 3 and unknown values do nothing.
     */
    protected void generatePVEvent(String category, String type) {
        int icategory = Integer.parseInt(category);
        switch (icategory) {
            case 1:
                // 文章频道划分
                generatePVEventForArticle(type);
                endCurrentDataBeginPv(mPvParams);
                break;
            case 2:
                // 视频
                generatePVEventForVideo(type);
                addPV();
                break;
            case 4:
                // 说客
                generatePVEventForSpeaker(type);
                endCurrentDataBeginPv(mPvParams);
                break;
            case 5:
                // 快报
                generatePVEventForBulletin();
                endCurrentDataBeginPv(mPvParams);
                break;
            default:
                break;
        }

    }

    /**
     * The parameter is the channel id. If it is not numeric, mPvParams has already been replaced
     * when Integer.valueOf throws, so no label is set and the catch only prints the trace.
     */
    private void generatePVEventForArticle(String newstype) {
        try {
            ArticleUmsParam params = new ArticleUmsParam();
            params.put("nt_articleType", newstype, 1);
            params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
            mPvParams = params;
            pvBeginForArticle(Integer.valueOf(newstype));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the channel id to a page-view label; an id with no case passes null to setPvLabel.
     */
    private void pvBeginForArticle(int type) {
        String pvTag = null;
        switch (type) {
            case 0:
                pvTag = "aritlce_newest_article_list";
                break;
            case 1:
                pvTag = "aritlce_news_article_list";
                break;
            case 2:
                pvTag = "aritlce_price_article_list";
                break;
            case 3:
                pvTag = "aritlce_evaluate_article_list";
                break;
            case 60:
                pvTag = "aritlce_guide_article_list";
                break;
            case 82:
                pvTag = "aritlce_useCar_article_list";
                break;
            case 97:
                pvTag = "aritlce_culture_article_list";
                break;
            case 100:
                pvTag = "aritlce_travels_article_list";
                break;
            case 102:
                pvTag = "aritlce_tech_article_list";
                break;
            case 107:
                pvTag = "aritlce_change_article_list";
                break;
            default:
                break;
        }
        setPvLabel(pvTag);
    }

    private void generatePVEventForOriginVideo(String videotype) {
        try {
            ArticleUmsParam params = new ArticleUmsParam();
            params.put("vt_videoType", videotype, 1);
            params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
            mPvParams = params;
            setPvLabel("aritlce_originalVideo_list");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the video parameters with the fixed type "0" and the user id, then sets the video list
     * label.
     */
    private void generatePVEventForVideo(String videotype) {
        try {
            ArticleUmsParam params = new ArticleUmsParam();
            params.put("vt_videoType", "0", 1);
            params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
            mPvParams = params;
            setPvLabel("video_list");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void generatePVEventForSpeaker(String newstype) {
        try {
            ArticleUmsParam params = new ArticleUmsParam();
            // 这里个type是文章type
            params.put("nt_articleType", newstype, 1);
            params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
            mPvParams = params;
            setPvLabel("persuader_list");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bulletin parameters carry only the user id.
     */
    private void generatePVEventForBulletin() {
        try {
            ArticleUmsParam params = new ArticleUmsParam();
            params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            mPvParams = params;
            setPvLabel("aritlce_bulletin_article_list");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a page view with the mPvParams built most recently.
     */
    protected void addPV() {
        addPvForMenuVisible(mPvParams);
    }

    public ArticleListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult");
        // Redraws the rows from the current adapter data before the base class handles the result.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 一键下载
     */
    public void newsArticleDownload(NewsDataResult data) {
        //判断文章是否进行下载
        if (isDownloadPage()) {
            //判断是否是wifi
            boolean iswifi = NetUtil.isWifi();
            // On Wi-Fi, any running download is stopped and started again with this page's keys;
            // off Wi-Fi, downloading stops.
            if (iswifi) {
                ArrayList<String> keylist = getArticleCacheKeyList(data);
                //是否进行缓存下载
                if (NewsUtils.isDownloading()) {
                    //停止下载
                    NewsUtils.stopDownload();
                    //加载缓存
                    NewsUtils.startDownload(keylist);
                } else {
                    NewsUtils.startDownload(keylist);
                }
            } else {
                //停止下载
                NewsUtils.stopDownload();
            }
        }
    }

    /**
     * Builds one cache key per item in the result. The fragment's type must parse as an int: type
     * 2 maps to 1, type 4 to 2, anything else to 0. For example, type "2" with item id 42 and
     * update time u gives "1:42:u". A null result yields an empty list.
     */
    public ArrayList<String> getArticleCacheKeyList(NewsDataResult newsData) {
        //添加数据key
        ArrayList<String> cacheKey = new ArrayList<String>();
        if(newsData != null){
            ListDataResult<NewsEntity> listResult = newsData.newlist;
            List<NewsEntity> keyList = listResult.resourceList;
            for (int i = 0; i < keyList.size(); i++) {
                NewsEntity newsEntity = keyList.get(i);
                int newsId = newsEntity.getId();
                int typeKey = Integer.parseInt(type);
                int switchkey = 0;
                int newstype = newsEntity.getNewstype();
                switch (typeKey) {
                    case 2:
                        switchkey = 1;
                        break;
                    case 4:
                        switchkey = 2;
                        break;
                    default:
                        switchkey = 0;
                        break;
                }
                //1表示视频     0是文章
                cacheKey.add(createKey(switchkey, newsId, newstype, newsEntity.getUpdateTime()));
            }
        }
        return cacheKey;
    }

    /**
     * The server's answer on whether more pages exist; it is written by the background loads and
     * read on the UI thread.
     */
    protected volatile Boolean mIsLoadMore = false;
    /**
     * Guard against overlapping load-more tasks.
     */
    protected boolean mIsCanLoadMore = true;
    /**
     * Paging cursor returned by the server; the cache load and load-more send it, while refresh
     * sends "0" instead.
     */
    protected String mLastId = "0";
    protected int mPageSize = 20;
    protected String articleTitle;
    protected String typeid;
    protected String pvid;
    //文章分类
    protected String type;
    /**
     * Channel id within type; together they select the count events, page-view labels and cache
     * keys.
     */
    protected String id;
    /**
     * Latest cache or refresh result; it is volatile because the background refresh writes it and
     * UI callbacks read it.
     */
    protected volatile NewsDataResult newsDataResult;
    protected List<NewsEntity> articleList;
    protected ArticleListAdapter adapter;
    protected BaseFragmentActivity mActivity;

    protected boolean isMenuVisible = false;

    /**
     * Entry point for a refresh requested from outside; it may start the automatic refresh and
     * then sends the channel count event.
     */
    public void reFreshTheLatestData() {
        loadNewData();
        addUMengEvent(type, id);
    }

    /**
     * Called by the list on each pull, and every pull starts a new LoadDataTask.
     */
    public void onRefresh() {
        new LoadDataTask().execute("");
    }

    public void onLoadMore() {
        // Without a network connection the footer is reset, the snack bar is shown and no request
        // is made.
        if (!NetUtil.CheckNetState()) {
            mAHRefreshableListView.showFooter(false);
            showNetErrorSnackBar();
        } else {
            // 推荐
            if (SpHelper.getIntelligentRecommendation() == 1 && "0".equals(id)) {
                if (!mIsLoadMore) {
                    mAHRefreshableListView.showFooterInfoNoMore();
                    return;
                }
            } else if (page >= totalPage || !mIsLoadMore) {
                mAHRefreshableListView.showFooterInfoNoMore();
                return;
            }
            // Ignored while a load-more task is still running.
            if (mIsCanLoadMore) {
                new LoadMoreDataTask().execute("");
            }
        }
    }

    /**
     * Created on the first registration and dropped in onDestroy.
     */
    private ArrayList<AbsListView.OnScrollListener> mScrollListeners;

    public void registerOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        if (mScrollListeners == null) {
            mScrollListeners = new ArrayList<>();
        }
        mScrollListeners.add(scrollListener);
    }

    /**
     * Returns false when nothing was ever registered or the listener is not in the list.
     */
    public boolean unRegisterOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        boolean result = false;
        if (mScrollListeners != null) {
            result = mScrollListeners.remove(scrollListener);
        }
        return result;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwards each scroll callback to the registered listeners in registration order.
        if (mScrollListeners != null) {
            for (AbsListView.OnScrollListener onScrollListener : mScrollListeners) {
                onScrollListener.onScrollStateChanged(view, scrollState);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (mScrollListeners != null) {
            for (AbsListView.OnScrollListener onScrollListener : mScrollListeners) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    /**
     * Counts as empty when the latest load gave no items or nothing has loaded yet.
     */
    protected boolean isEmptyPage() {
        if (temp == null || temp.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Subclasses fetch one page here. It is called from loadData() with the cache-only policy and
     * from the AsyncTask workers with the network-only policy, and a null return counts as
     * failure.
     */
    protected abstract NewsDataResult loadData(String pageSize, String pageIndex, String docid, String lastid, AHBaseServant.ReadCachePolicy cachePolicy, boolean isRefresh);

    /**
     * 网络链接错误展示
     */
    public void showNetErrorSnackBar() {
    }

    private boolean isCommonVideoPage() {
        // True for CommonVideoListFragment and any subclass of it.
        return ((Object) this) instanceof CommonVideoListFragment;
    }

    private boolean isFirstVideoPage() {
        // The first video tab is recognised by a fixed title text taken from the arguments.
        return "全部".equals(articleTitle);
    }

    //******************************************代码插桩******************************************************
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onResumeJoinPoint;

    static {
        preClinit();
    }

    /**
     * Creates the static join-point descriptors for onCreate and onResume once, when the class
     * loads, before any instance uses them.
     */
    private static void preClinit() {
        Factory factory = new Factory("BaseListFragment.java", BaseListFragment.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.fragment.BaseListFragment",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 148);
        onResumeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.fragment.BaseListFragment",
                        "", "", "", "void"), 321);
    }

    /**
     * The key joins type, newsId and updateTime with colons; newstype is accepted but is not part
     * of the key.
     */
    public static String createKey(int type, int newsId, int newstype, String updateTime) {
        return type + ":" + newsId + ":" + updateTime;
    }


    /**
     * False from onCreateView until onDestroyView finishes.
     */
    boolean isActivityDestroy = false;
}
