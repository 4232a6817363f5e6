/*
 * Drives a news list screen. attachView stores the view and asks the subclass for a model and a
 * mute-play scroll listener; it must run before refresh or load-more, which otherwise send
 * nothing. Both requests go to the model with this presenter as the DataResponse callback. On
 * success, onResponse records PV/UV, lets the subclass merge data and refreshes the adapter,
 * banners and operate items. It then starts exposure reporting, first-screen playback and page
 * preloading for network data. On failure it shows a snack bar or an error layout, and while
 * adapter is null no data reaches the list.
 */
package com.calbedor.main.article.fragment.mvp;

import android.widget.AbsListView;
import android.widget.ListView;

import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.play.listener.BaseMutePlayOnScrollListener;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.PageCacheUtil;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;

import java.util.List;

/**
 * A presenter for ListFragment
 */
public abstract class AbsListPresenter<T> implements ArticleListContract.Presenter, ArticleListContract.Model.DataResponse<NewsDataResult> {

    protected final String TAG = this.getClass().getSimpleName();

    protected ArticleListContract.View mView;
    protected ArticleListContract.Model<NewsDataResult> model;
    protected ArrayListAdapter<T> adapter;

    private BaseMutePlayOnScrollListener muteListener;
    /**
     * One-shot flag: playFirstScreenVideo clears it on its first call, so first-screen autoplay is
     * attempted at most once per presenter.
     */
    protected boolean isFirstScreen = true;
    /**
     * 是否允许预加载webpage
     */
    protected boolean isPreloadWebPage = true;
    protected String webPagePreloadSource = "0";
    /**
     * 用来控制PV统计打点
     */
    protected boolean isAutoRefresh = false;

    @Override
    public void attachView(ArticleListContract.View view) {
        mView = view;
        muteListener = generateMutePlayListener();
        model = generateModel();
    }

    /**
     * subclass implement this to provide the {@link ArticleListContract.Model} that loads the list data
     */
    protected abstract ArticleListContract.Model<NewsDataResult> generateModel();

    /**
     * subclass implement this to provide a specific type {@code BaseMutePlayOnScrollListener}
     */
    protected abstract BaseMutePlayOnScrollListener generateMutePlayListener();

    protected abstract void onReportExposureData(List<NewsPosition> positions);

    @Override
    public BaseMutePlayOnScrollListener obtainMuteListener() {
        return muteListener;
    }

    @Override
    public void loadCacheData() {
    }

    @Override
    public void onPullToRefresh(boolean manual) {
        // Remembered for the later response: an automatic refresh (manual false) sets
        // isAutoRefresh, which makes recordPvOnResponse skip refresh PV/UV.
        isAutoRefresh = !manual;
        if (!NetUtils.isAvailable()) {
            if (mView != null) {
                // Without network, an empty list gets error layout 1, while a populated list keeps
                // its items and only gets a snack bar. Either way the view is told loading ended,
                // idle and unsuccessful, and no request is sent.
                if (adapter == null || adapter.isEmpty()) {
                    mView.showErrorLayout(1);
                } else {
                    String tips = "当前网络不可用,请检查网络设置";
                    mView.showSnackBar(tips);
                }
                mView.notifyLoadComplete(false, ArticleListContract.View.LOAD_MORE_STATE_IDLE, false);
            }
        } else {
            if (adapter instanceof FirstListAdapter) {
                ((FirstListAdapter) adapter).setRefresh(true);
            }
            if (model != null) {
                model.onPullToRefresh(manual, this);
            }
        }
    }

    @Override
    public void onLoadMore(boolean manual) {
        // Load-more is only requested when the list already has items and attachView has created
        // the model.
        if (adapter != null && !adapter.isEmpty() && model != null) {
            model.onLoadMore(manual, this);
        }
    }

    @Override
    public void onResponse(int action, NewsDataResult result, EDataFrom from, Object trigger) {
        // Responses arriving after the view is gone or invalid, or with a null result, are dropped
        // without touching the UI.
        if (mView == null || mView.isInvalid() || result == null) {
            return;
        }
        // Only ACTION_LOAD_MORE counts as load-more; ACTION_REFRESH_LOAD_MORE is reported to the
        // view and to PV recording as a refresh.
        boolean isLoadMoreAction = action == ArticleListContract.Model.ACTION_LOAD_MORE ? true : false;
        // The footer state becomes ALLOW when result.isLoadMore is set, otherwise FORBID.
        mView.notifyLoadComplete(isLoadMoreAction, result.isLoadMore ? ArticleListContract.View.LOAD_MORE_STATE_ALLOW : ArticleListContract.View.LOAD_MORE_STATE_FORBID, true);
        mView.hideErrorLayout();
        if (action == ArticleListContract.Model.ACTION_REFRESH_INIT || action == ArticleListContract.Model.ACTION_REFRESH_LOAD_MORE || action == ArticleListContract.Model.ACTION_LOAD_MORE) {
            //更新数据到ui上显示
            if (adapter != null) {

                //记录PV打点行为
                recordPvOnResponse(result, isLoadMoreAction);

                //更新Adapter数据源，此处需要subclass进行合并相关的处理
                updateAdapterData(action, result, from, trigger);
                adapter.notifyDataSetChanged();

                if (action == ArticleListContract.Model.ACTION_REFRESH_INIT) {
                    mView.updateBannerData(result.bannerList);
                }
                if (action == ArticleListContract.Model.ACTION_REFRESH_INIT) {
                    mView.updateBannerBackground(result.focusBannerBg);
                }
                if (action == ArticleListContract.Model.ACTION_REFRESH_INIT) {
                    mView.updateOperateData(result.operateItems);
                }
                //判断空页面
                if (adapter.isEmpty()) {
                    mView.showErrorLayout(3);
                }
                boolean isCache = from == EDataFrom.FromCache;

                // Exposure reporting and first-screen autoplay run only for network refresh
                // results, not cached ones or load-more pages, and only after the adapter holds
                // the new data; the reporter may be null if the list view isn't ready.
                if (!isCache
                        && (action == ArticleListContract.Model.ACTION_REFRESH_INIT
                        || action == ArticleListContract.Model.ACTION_REFRESH_LOAD_MORE)) {
                    //更新到数据之后，再进行粘度统计
                    ExposureContract.Reporter reporter = obtainExposureReporter();
                    if (reporter != null) {
                        reporter.notifyStoreVisible(0L);
                    }
                }

                if (!isCache
                        && (action == ArticleListContract.Model.ACTION_REFRESH_INIT
                        || action == ArticleListContract.Model.ACTION_REFRESH_LOAD_MORE)) {
                    //更新到数据之后，再进行首屏自动播放
                    playFirstScreenVideo();
                }

                // When the page is visible, any playing video is released on a refresh, whether
                // the data came from cache or network.
                if (mView.isUserVisibleHint() && (action == ArticleListContract.Model.ACTION_REFRESH_INIT || action == ArticleListContract.Model.ACTION_REFRESH_LOAD_MORE)) {
                    VideoUtils.releaseVideo();
                }
                // Web pages are preloaded only for network data and only while isPreloadWebPage is
                // true.
                if (!isCache && isPreloadWebPage) {
                    preloaddata(result);
                }
            }
        } else {
            LogUtil.e(TAG, "---数据操作的类别非法---");
        }
    }

    /**
     * 预加载webpage
     *
     * @param result 请求数据
     */
    private void preloaddata(NewsDataResult result) {
        PageCacheUtil.downloadNewsPageData(result, "7");
    }

    @Override
    public void onFailure(int action, AHError error, Object trigger) {
        if (mView == null || mView.isInvalid()) {
            return;
        }
        // Failure ends loading with the idle state, so load-more is left neither allowed nor
        // forbidden.
        mView.notifyLoadComplete(action == ArticleListContract.Model.ACTION_LOAD_MORE, ArticleListContract.View.LOAD_MORE_STATE_IDLE, false);
        if (adapter != null && !adapter.isEmpty()) {
            String tips = "当前网络不可用,请检查网络设置";
            mView.showSnackBar(tips);
        } else {
            mView.showErrorLayout(1);
        }
        // On a network error, first-screen playback is still attempted with whatever the list
        // already shows.
        if (error.errorFrom == EErrorFrom.NET_ERROR) {
            playFirstScreenVideo();
        }
    }

    /**
     * 记录网络响应时的pv统计
     *
     * @param result           网络请求结果
     * @param isLoadMoreAction 是否是加载更多，false为下拉、首次进入
     */
    protected void recordPvOnResponse(NewsDataResult result, boolean isLoadMoreAction) {
        if (isLoadMoreAction) {
            // The page list is passed as null when result or newlist is null; when
            // ListUtils.equalsNull reports it, a load-more with nothing new records nothing.
            boolean isNull = ListUtils.equalsNull(result == null || result.newlist == null ? null : result.newlist.resourceList) ? true : false;
            if (isNull) {// 数据为空
                return;
            }
            // 加载更多PV、UV统计
            recordPagePv(false);
            // PV is recorded before UV in both branches.
            recordPagePv(true);
        } else if (!isAutoRefresh) {// 下拉刷新和首次进入
            // Refresh PV/UV needs a manual refresh and a visible page; for example, an automatic
            // refresh sets isAutoRefresh to true and records nothing.
            if (mView.isUserVisibleHint()) {
                // 下拉刷新PV、UV统计
                recordPagePv(false);
                recordPagePv(true);
            }
        }
    }

    /**
     * 更新数据源，此处需要考虑如何合并数据列表内容
     */
    protected abstract void updateAdapterData(int action, NewsDataResult result, EDataFrom from, Object trigger);

    @Override
    public boolean isEmptyPage() {
        // Also true before any adapter exists.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void release() {
        if (model != null) {
            model.release();
        }
    }

    private void playFirstScreenVideo() {
        if (isFirstScreen) {
            isFirstScreen = false;
            ListView listView = null;
            if (mView != null) {
                listView = mView.obtainListView();
            }
            if (listView != null) {
                final ListView listview = listView;
                // 200 ms later, the mute listener is fed SCROLL_STATE_IDLE for this list view as
                // if scrolling had just stopped. The flag is cleared even when no list view
                // exists, so no retry happens.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (muteListener != null) {
                            muteListener.onScrollStateChanged(listview, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                        }
                    }
                }, 200);
            }
        }
    }
}
