/*
 * Shows a black-themed, pull-to-refresh list of recommended picture, image-text and article items
 * as one page of a picture view pager, with info-stream ads mixed into the list. The host calls
 * attach, then init, then getView, and only the first setUserVisibleHint(true) starts loading.
 * Pages come from a servant that is keyed by mLastId: a refresh resets the key to "0" and
 * load-more continues from the last id returned. Each response updates the footer state, the
 * adapter contents and the error layout. Clicks open a screen chosen by media type, and the
 * isDestroyed flag drops responses that arrive after onDestroy.
 */
package com.calbedor.main.article.picture;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.PictureListAdapter;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.advert.model.AdvertCommonListModel;
import com.calbedor.main.article.bean.CarInfoEntity;
import com.calbedor.main.article.bean.news.ArticlePictureEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.servant.RecommendPictureListServant;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.AHPictureViewPage;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;

import java.util.List;

/**
 * 图文推荐或看图页相关推荐View
 * 
 */
public class PictureRecommendView extends AHPictureViewPage.CustomItemView
        implements PictureContract.RecommendView,
        AdapterView.OnItemClickListener,
        RefreshableView.PullToRefreshCallback,
        RefreshableView.LoadMoreCallback {

    // Log
    private static final String TAG = PictureRecommendView.class.getSimpleName();

    // 页面类型
    private int mPageType = -1;

    /**
     * Set only by attach. It must be set before getView, because inflation, both adapters and the
     * toasts all use it.
     */
    private Activity mActivity;
    private View vRoot;
    private AHRefreshableListView vRefreshableView;
    private AHErrorLayout vErrorLayout;
    private PictureListAdapter mAdapter;
    /**
     * Wraps the advert adapter, which in turn wraps mAdapter. The adapter it returns is the one
     * the list view actually shows, so list positions include ad rows.
     */
    private AdvertCommonListModel mInfoStreamModel;

    /**
     * Set by onDestroy. Both response callbacks check it first and discard any result that arrives
     * after destruction.
     */
    private boolean isDestroyed = false;
    //标记是否是第一次显示
    private boolean isFirst = true;
    private boolean isVisibleToUser;
    // 请求
    private RecommendPictureListServant mPictureServant = null;
    /**
     * Paging key sent with each request, where "0" asks for the first page. onPullToRefresh resets
     * it to "0", and every response replaces it with result.getLastId(). A null result keeps the
     * old value.
     */
    private String mLastId = "0";

    // 页面监控
    private String pvLabel = null;
    /**
     * Built together with pvLabel in createPvParams, so init must run before any load, or
     * pvEnd/pvBegin receive null.
     */
    private UmsParams pvParams = null;

    @Override
    public void attach(Activity activity) {
        mActivity = activity;
    }

    /**
     * 初始化页面类型和PV统计参数
     */
    @Override
    public void init(int pageType, int newsId) {
        mPageType = pageType;
        createPvParams(mPageType, newsId);
    }

    /**
     * 返回根View，首次调用时创建并初始化
     */
    public View getView() {
        if (null == vRoot) {
            // Inflated only once. Later calls return the same root, so initView and its listener
            // setup run a single time.
            vRoot = View.inflate(mActivity,
                    R.layout.picture_recommend_layout, null);
            initView(vRoot);
        }
        return vRoot;
    }

    /**
     * 初始化列表、广告和错误页
     */
    private void initView(View rootView) {

        if (rootView == null) {
            return;
        }
        vRefreshableView = (AHRefreshableListView) rootView.findViewById(R.id.list_view);
        //黑色背景
        vRefreshableView.setBackgroundColor(Color.parseColor("#ff000000"));
        mAdapter = new PictureListAdapter(mActivity);
        mAdapter.setBlackMode(true);
        AdvertInfoStreamSDKAdapter pAdvertAdapter = new AdvertInfoStreamSDKAdapter(mAdapter, mActivity);
        pAdvertAdapter.setPageFrom(1);
        mInfoStreamModel = new AdvertCommonListModel(pAdvertAdapter, "看图页相关推荐");
        // The list shows the ad-wrapped adapter, not mAdapter. For that reason onItemClick reads
        // items through parent.getAdapter().
        vRefreshableView.setAdapter(mInfoStreamModel.getAdvertVisFuncAdapter2());
        vRefreshableView.setOnItemClickListener(this);
        vRefreshableView.setPullToRefreshCallback(this);
        vRefreshableView.setLoadMoreCallback(this);

        vErrorLayout = (AHErrorLayout) rootView.findViewById(R.id.network_error);
        vErrorLayout.setBlackMode(true);
        vErrorLayout.setBackgroundColor(Color.parseColor("#ff000000"));
        // Both retry actions reload as a refresh, which also reloads ads. They keep the current
        // mLastId, which is still "0" if no page has arrived yet.
        vErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

            public void onFailStatusAction(View rootView) {
                // 网络错误状态下的重试操作
                loadPictureData(true);
            }

            public void onNoDataStatusAction(View rootView) {
                // 重试操作
                loadPictureData(true);
            }
        });
    }

    @Override
    public void onResume() {
        // Only redraws the rows already held; no data is requested on resume.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        // The initial load is deferred until the page is first shown. Later visibility changes
        // only store the flag. initData uses vErrorLayout, so getView must have run before the
        // first visible hint.
        if (isVisibleToUser && isFirst) {
            isFirst = false;
            initData();
        }
    }

    private void initData() {
        // 显示加载中界面
        vErrorLayout.setErrorType(4);
        vErrorLayout.setVisibility(View.VISIBLE);
        loadPictureData(true);
    }

    private void loadPictureData(final boolean isRefresh) {

        if (isRefresh) { //第一页的时候 显示信息流广告
            // Ads are requested only for refreshes, so load-more pages add list items without new
            // ads.
            loadAdvert();
        }

        int pageSize = 30;
        // Releases the previous request before starting a new one, so only one request is live. A
        // refresh issued during load-more replaces that load-more.
        RequestUtil.releaseRequest(mPictureServant);
        // Requests 30 items per page after mLastId. ReadNetOnly skips the cache, so results always
        // come from the network.
        mPictureServant = new RecommendPictureListServant("", "", "", mLastId,
                0, pageSize, AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
        mPictureServant.getPictureRecommendList(new ResponseListener<NewsDataResult>() {
            @Override
            public void onReceiveData(NewsDataResult result, EDataFrom eDataFrom,
                                      Object userObj) {
                if (isDestroyed) { // 返回结果之时，页面已被销毁，不做任何操作
                    return;
                }

                // Footer and spinner state are reset before the adapter changes, whichever kind of
                // load this was.
                resetListViewState(result);
                if (isRefresh) {
                    onRefreshListDataComplete(result);
                } else {
                    onLoadMoreListDataComplete(result);
                }

                // 更新LastId
                mLastId = (result == null) ? mLastId : result.getLastId();

                // 如果数据列表不为空，则隐藏页面加载等待层
                if (!isEmptyPage()) {
                    // Hidden only when rows exist. Otherwise the loading, error or no-data state
                    // set earlier stays visible.
                    vErrorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(AHError error, Object userObj) {
                super.onFailure(error, userObj);

                if (isDestroyed) { // 返回结果之时，页面已被销毁，不做任何操作
                    return;
                }

                resetListViewState(null);
                // Cache-side errors show nothing. Any other failure shows the full error layout if
                // the list is empty, or a toast if it has rows.
                if (error.errorFrom != EErrorFrom.CACHE_ERROR) {
                    showNetErrorSnackBar(true);
                }
                LogUtil.e(TAG, "loadPictureData error:" + error);
            }

            /**
             * 设置ListView状态
             */
            private void resetListViewState(NewsDataResult result) {
                if (vRefreshableView == null) {
                    return;
                }

                // Both completion calls run so that whichever spinner, pull or load-more, started
                // this load stops.
                vRefreshableView.onLoadMoreComplete();
                vRefreshableView.onRefreshComplete();
                // A null result, as on failure, leaves the footer and load-more settings
                // unchanged.
                if (result != null) {
                    // isLoadMore from the server decides whether automatic load-more stays on.
                    // When it is false, the footer shows the no-more state and further loads are
                    // disabled.
                    if (result.isLoadMore) {
                        vRefreshableView.showFooter(false);
                        vRefreshableView.setAutoLoadMore(true);
                        vRefreshableView.setLoadMoreEnabled(true);
                    } else {
                        vRefreshableView.showFooterInfoNoMore();
                        vRefreshableView.setAutoLoadMore(false);
                        vRefreshableView.setLoadMoreEnabled(false);
                    }
                }
            }
        });
    }


    /**
     * 下拉刷新数据完成
     */
    private void onRefreshListDataComplete(NewsDataResult result) {
        if (mAdapter == null || vRefreshableView == null) {
            return;
        }

        // A null result on refresh is treated as a network error.
        if (result == null) {
            showNetErrorSnackBar(true);
            return;
        }

        List<BaseNewsEntity> temp = (result.newlist == null) ? null : result.newlist.resourceList;
        if (!ListUtils.equalsNull(temp)) {            
            // PV timing restarts only when rows were already shown. The first fill into an empty
            // adapter does not call pvBegin here.
            if (!isEmptyPage()) {
                UmsAnalytics.pvEnd(pvLabel);
                UmsAnalytics.pvBegin(pvLabel, pvParams);
            }
            
            // Replaces the whole list and scrolls to the top.
            mAdapter.setList(temp);
            vRefreshableView.setSelection(0);
        } else {
            // An empty refresh shows the no-data layout with retry when the list is empty, or the
            // toast when it has rows.
            showNetErrorSnackBar(false);
        }
    }

    /**
     * 上拉加载更多数据完成,追加数据
     */
    private void onLoadMoreListDataComplete(NewsDataResult result) {
        // A null result here is ignored without any message.
        if (mAdapter == null || result == null) {
            return;
        }

        List<BaseNewsEntity> temp = (result.newlist == null) ? null : result.newlist.resourceList;
        if (!ListUtils.equalsNull(temp)) {
            
            UmsAnalytics.pvEnd(pvLabel);
            UmsAnalytics.pvBegin(pvLabel, pvParams);
            
            // Appends straight to the adapter's list field and then notifies. Items that repeat
            // earlier ones are not filtered out.
            mAdapter.mList.addAll(temp);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 返回列表是否为空
     */
    private boolean isEmptyPage() {
        return mAdapter == null || mAdapter.isEmpty();
    }

    /**
     * 显示错误提示：列表为空时，网络错误显示错误页，否则显示无数据及点击重试；列表不为空时，Toast提示当前网络不可用
     */
    private void showNetErrorSnackBar(boolean isNetError) {
        // For example, if the very first load fails with a network error, the full error layout is
        // shown. If a failure comes after rows are visible, only a toast appears and the rows
        // stay.
        if (mAdapter == null || mAdapter.isEmpty()) {
            if (isNetError) {
                vErrorLayout.setErrorType(1);
            } else {
                vErrorLayout.setErrorType(6);
                vErrorLayout.setNoDataActionContent("点击重试");
            }
            vErrorLayout.setVisibility(View.VISIBLE);
        } else {
            if (mActivity != null) {
                AHCustomToast.makeTextShow(mActivity,
                        0, "当前网络不可用,请检查网络设置");
            }
        }
    }


    @Override
    public void onDestroy() {
        // 释放资源
        cancelAdvert();
        // Set before the request is released, so any callback still delivered is dropped by the
        // isDestroyed check.
        isDestroyed = true;

        // 请求资源
        RequestUtil.releaseRequest(mPictureServant);
    }

    /**
     * 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }

        // Guards positions against the wrapped adapter's count, which includes ad rows.
        if (position > parent.getAdapter().getCount()) {
            return;
        }

        Object clickObj = parent.getAdapter().getItem(position);
        if (clickObj instanceof BaseNewsEntity) {
            // The click is recorded for every news entity before dispatching. Entities of other
            // media types are recorded but open nothing.
            BaseNewsEntity infoEntity = (BaseNewsEntity) clickObj;

            recordItemClick(infoEntity.id);

            if (infoEntity.mediatype == MediaType.PICTURE) {
                // The casts assume each mediatype value always comes with the matching entity
                // subclass. A mismatch would throw ClassCastException.
                CarInfoEntity carInfoEntity = (CarInfoEntity) infoEntity;

                // typeid "16" goes to the VR path. All other pictures are first written to history
                // and then opened in the car picture viewer.
                if ("16".equals(carInfoEntity.typeid)) {
                    invokeVRPicture(carInfoEntity);
                } else {
                    ProviderUtil.insertHistoryData("" + DBTypeEnum.Picture.value(),
                            carInfoEntity.imageid, infoEntity.title);
                    SchemaUtil.startCarPictureViewActivity(mActivity, carInfoEntity.title,
                            carInfoEntity.seriesid, carInfoEntity.specid,
                            carInfoEntity.imageid);
                }
            } else if (infoEntity.mediatype == MediaType.TUWEN) {
                ActivityUtils.startPictureActivity(mActivity, (TuWenEntity) infoEntity, "");
            } else if (infoEntity.mediatype == MediaType.ARTICLE) {
                ActivityUtils.startPictureArticleActivity(mActivity,
                        (ArticlePictureEntity) infoEntity, "");
            }
        }
    }

    /**
     * 跳转VR看图页
     */
    private void invokeVRPicture(CarInfoEntity carInfoEntity) {
        // The VR click PV is recorded even when nothing opens afterwards.
        PVArticleListUtil.recordPicListVRClickPV(carInfoEntity.seriesid);
        // 如果支持WebGL，则启动VR看图页面，否者Toast消息
        if (SpHelper.isWebGLEnable()) {
            // With WebGL enabled but an empty linkurl, the click does nothing further.
            if (!TextUtils.isEmpty(carInfoEntity.linkurl)) {
                SchemaUtil.startInsideBrowserActivity(mActivity, carInfoEntity.linkurl, false);
            }
        } else {
            AHCustomToast.makeTextShow(mActivity, 2, "设备暂不支持，请浏览其他图片");
        }
    }

    @Override
    public boolean onPullToRefresh(boolean automatic) {
        // The key is reset before loading, so the refresh requests the first page again.
        mLastId = "0";
        loadPictureData(true);
        recordRefreshClick(true);
        return true;
    }

    public boolean onLoadMore(boolean automatic) {
        // Continues from the current mLastId. The servant release in loadPictureData cancels any
        // refresh still running.
        loadPictureData(false);
        recordRefreshClick(false);
        return true;
    }
    
    /**
     * 加载信息流广告
     */
    private void loadAdvert() {
        if (mInfoStreamModel != null) {
            // The area ids are set again before each ad load.
            mInfoStreamModel.setListAreaIds("3340,3341");
            mInfoStreamModel.LoadAdvert();
        }
    }

    /**
     * 取消信息流广告
     */
    private void cancelAdvert() {
        if (null != mInfoStreamModel) {
            mInfoStreamModel.cancelSDKAdvert();
        }
    }

    /**
     * 创建PV统计参数
     */
    private void createPvParams(int pageType, int newsId) {
        // The image-text recommend page reports only userid. Every other page type also reports
        // newsId as objectid under a different label.
        if (pageType == PictureHelper.PAGE_TYPE_PIC_TEXT) {
            pvLabel = "article_pic_text_recommend";
            UmsParams params = new ArticleUmsParam();
            params.put("userid", UmsAnalytics.getUserId() + "", 1);
            pvParams = params;


        } else {
            pvLabel = "car_pic_article_page_more";
            UmsParams params = new ArticleUmsParam();
            params.put("userid", UmsAnalytics.getUserId() + "", 1);
            params.put("objectid", newsId + "", 2);
            pvParams = params;
        }
    }

    /**
     * 记录刷新列表点击UMS
     */
    private void recordRefreshClick(boolean isPullDown) {
        UmsParams params = new ArticleUmsParam();
        params.put("userid", UmsAnalytics.getUserId() + "", 1);
        // Marks the trigger type, "0" for pull-down and "1" for load-more. The event name is the
        // same for both page types.
        params.put("typeid", isPullDown ? "0" : "1", 2);
        UmsAnalytics.postEventWithParams("article_pic_text_recommend_refresh", params);
    }

    /**
     * 记录点击item的UMS
     */
    private void recordItemClick(int objectId) {
        UmsParams params = new ArticleUmsParam();
        params.put("userid", UmsAnalytics.getUserId() + "", 1);
        params.put("objectid", String.valueOf(objectId), 2);
        // Uses one event name for all page types. The objectid is the clicked entity's id, not the
        // newsId given to init.
        UmsAnalytics.postEventWithParams("article_pic_text_recommend", params);
    }
}
