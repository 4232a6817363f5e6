/*
 * Shows short-video entries in a two-column staggered grid and connects a
 * SmallVideoListPresenterImpl to the screen through view callbacks such as completeData,
 * loadMoreComplete, writeDataToCache and the advert update methods. Refresh paths call loadData
 * with 1 and load-more paths call it with 2. createViewBody reads arguments that pick channel mode
 * or car-series mode (isCarserise). The modes differ in when the first load starts, which
 * page-view events are sent and whether adverts are requested. The fragment also serves a player
 * screen through SmallVideoDataSharer: it hands out the entries gathered in cacheData, forwards
 * paging requests and scrolls back to the played index. Visibility, resume and pause keep a
 * start/end page-view pair balanced through pvPreType and drive an exposure reporter that is
 * created lazily.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calbedor.advertsdk.common.adapter.AdvertVisFuncRecyclerViewAdapter;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.java.UriUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.home.NestedViewHelper;
import com.calbedor.main.article.advert.model.AdvertSmallVideoListModel;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.Secondmeta;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.SmallVideoTopCard;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.car.fragment.NewSeriseSmallVideoGroupFragment;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.fragment.PullLoadAdvertBaseGroupWrapper;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.inteface.IVideoAdvertLoad;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.main.article.pvpoint.exposure.ExposureReporterImpl;
import com.calbedor.main.article.pvpoint.exposure.NewSmallVideoExposureAssistantImpl;
import com.calbedor.main.article.smallvideo.play.SmallVideoDataSharer;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;

/**
 * description : 小视频列表
 */

public class NewSmallVideoListFragment extends BaseScrollFragment implements SmallVideoListContract.View, GroupFragmentContract.Child, SmallVideoDataSharer.DataProvider, RefreshableTopViewHolder,IVideoAdvertLoad {

    /**
     * Log tag used only by the advert result callbacks at the end of the class.
     */
    private static final String TAG = NewSmallVideoListFragment.class.getSimpleName();
    /**
     * On car-series paths (onRefresh, first show, resume after publishing) this is replaced by a
     * new presenter rather than reset. Each new presenter is bound to the same mListAdapter, and
     * only the current one is released in onDestroyView.
     */
    private SmallVideoListPresenterImpl mPresenter;
    /**
     * Set when the first car-series load starts from setUserVisibleHint, so later show/hide cycles
     * do not build another presenter and reload.
     */
    private boolean isLoaddata;
    /**
     * Created in initView. Its dataCall override pushes the first pull-down advert into the parent
     * SmallVideoGroupFragment's header and controller.
     */
    private PullLoadAdvertBaseGroupWrapper mPullLoadAdvertWrapper; // 每一个列表都有一个下拉加载视图....
    /**
     * Receives this fragment as its load listener. It is handed to the presenter only in channel
     * mode, and is cancelled and nulled in onDestroyView.
     */
    private AdvertSmallVideoListModel advertSmallVideoListModel;
    /**
     * Wraps mListAdapter and is the adapter actually set on the RecyclerView. updateUI fills its
     * sparse advert slots, so layout-manager counts include those slots.
     */
    private AdvertVisFuncRecyclerViewAdapter adAdapter;
    /**
     * Largest last-visible adapter position across both spans. onScrolled updates it, and the idle
     * check in onScrollStateChanged reads it to decide whether to request the next page.
     */
    private int lastVisibleItemPosition;
    /**
     * Child count captured at the last scroll-state change. Zero suppresses both load-more and
     * preloading.
     */
    private int visibleItemCount;
    /**
     * Parsed from the string argument "value". Together with type it forms objectid, and the pair
     * 1/1 sets mIsBi to 1 and turns off data-sharing cache writes and position sync.
     */
    private int value;

    private int type;
    private String name;
    /**
     * Item gap in pixels for the grid decoration. initView converts it from 0 dp.
     */
    private int divider;
    /**
     * True only when the int argument "carserise" equals 1. Most branches in this class split on
     * it.
     */
    private boolean isCarserise;

    /**
     * Gives BaseScrollFragment the grid so an outer scroll layout can coordinate with it.
     */
    @Override
    public View getScrollableView() {
        return vRecyclerView;
    }

    @Override
    public void showErrorLayout(int errorType) {

    }

    /**
     * Relies on createViewBody having run, since vAHErrorLayout is only assigned in initView.
     */
    @Override
    public void hideErrorLayout() {
        vAHErrorLayout.dismiss();
    }

    @Override
    public void notifyOnFirstVisible() {

    }

    /**
     * Reloads the first page from the network only, skipping the cache. The pull-down advert is
     * requested again only in channel mode, on a non-pad device, with the wrapper already built.
     */
    @Override
    public void notifyOnRefresh() {
        mPresenter.loadData(1, false, AHBaseServant.ReadCachePolicy.ReadNetOnly);
        if (!isCarserise && mPullLoadAdvertWrapper != null && !AHPadAdaptUtil.isPad(getContext())) {
            // 首页下拉加载广告视图
            mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true, "6851");
        }
    }

    public void onSkinChangedFragment() {

    }

    /**
     * In channel mode only the base refresh runs. In car-series mode a fresh presenter is built
     * with share key 0 and publish id 0, so shared data is not reused. The adapter gets the series
     * fields again (sec class -1 when there is no secondmeta) before page 1 is fetched from the
     * network.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        if (isCarserise) {
            mPresenter = new SmallVideoListPresenterImpl(this, type, value, isZhiNeng, name, isCarserise, 0,
                    orderby, seriesid, 0, secondmeta != null ? (secondmeta.id + "") : "", seriesname);
            mPresenter.bindAdapter(mListAdapter);
            mListAdapter.setCarSerise(isCarserise);
            mListAdapter.setBrandid(brandid);
            mListAdapter.setSeriesid(seriesid);
            mListAdapter.setSec_classid(secondmeta != null ? secondmeta.id : -1);
            mListAdapter.setBrandname(brandname);
            mListAdapter.setSeriesname(seriesname);
            mListAdapter.setOrderby(orderby);
            mPresenter.loadData(1, false, AHBaseServant.ReadCachePolicy.ReadNetOnly);
        }
    }

    /**
     * The container reports a constant Y offset of 0 and exposes the same RecyclerView as
     * getScrollableView.
     */
    @Override
    public ScrollableHelper.ScrollableContainer obtainScrollableContainer() {
        ScrollableHelper.ScrollableContainer scrollableContainer = new ScrollableHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return vRecyclerView;
            }

            @Override
            public int getScrollOffsexY() {
                return 0;
            }
        };
        return scrollableContainer;
    }

    @Override
    public void onBannerPvClick(int bannerPvType, int pvtype, BaseNewsEntity entity) {
    }

    @Override
    public void onOuterContainerScroll() {
    }

    /**
     * Runs after a first-page result. It reports refresh completion to a group parent with the tip
     * text, then jumps to the top unless that parent is stuck in nested scroll. Without a group
     * parent it always jumps.
     */
    public void completeData(EDataFrom from, String mLocalPageTips) {
        Fragment parent = getParentFragment();
        if (parent instanceof GroupFragmentContract.Parent) {
            ((GroupFragmentContract.Parent) parent).notifyRefreshComplete(mLocalPageTips);
            if (!((GroupFragmentContract.Parent) parent).isNestedStickTop()) {
                vRecyclerView.scrollToPosition(0);
            }
        }
        StaggeredGridLayoutManager mLayoutManager = (StaggeredGridLayoutManager) vRecyclerView.getLayoutManager();
        if (!(parent instanceof GroupFragmentContract.Parent) || !((GroupFragmentContract.Parent) parent).isNestedStickTop()) {
            // scrollToPositionWithOffset(0, 0) puts item 0's top flush with the list top, which a
            // plain scrollToPosition does not guarantee in a staggered grid.
            mLayoutManager.scrollToPositionWithOffset(0, 0);
        }
        // Splits the channel page-view session on a real network refresh that the user triggered:
        // not cached data, not the automatic load after becoming visible, and only while a start
        // is outstanding (pvPreType not END).
        if (!isCarserise && from != null && !mIsAutoRefresh && getUserVisibleHint() && EDataFrom.FromCache != from
                && pvPreType != PV_TYPE_END) {
            PVArticleVideoUtils.pvSmallVideoChannelEnd();
            PVArticleVideoUtils.pvSmallVideoChannelStart(objectid);
        }
        // Consumes the auto-refresh flag that setUserVisibleHint sets. Example: the tab is shown
        // (flag true), the network page arrives, exposure storing is scheduled at once and the
        // flag goes false. A later pull-to-refresh then takes the page-view split branch above
        // instead.
        if (!isCarserise && getUserVisibleHint() && mIsAutoRefresh && EDataFrom.FromCache != from) {
            if (checkExposureReporter()) {
                mReporter.notifyStoreVisible(0);
            }
            mIsAutoRefresh = false;
        }
        // A nonzero isloadmore is what lets the scroll listener request page 2.
        mListAdapter.setIsloadmore(isloadmore);
    }

    /**
     * Skipped while the list sits at its pull-to-refresh top position. Otherwise it sends a
     * completion from this fragment's NestedViewHelper code to the hosting activity's code.
     */
    public void notifyRefreshComplete() {
        if (!isPull2Refresh) {
            int sendCode = NestedViewHelper.getCode(NewSmallVideoListFragment.this);
            Activity parActivity = getActivity();
            int receiverCode = NestedViewHelper.getCode(parActivity);
            NestedViewHelper.notifyRefreshCompleted(sendCode, receiverCode);
        }
    }

    /**
     * Runs after a next-page result. It hides the footer and, for network data while visible,
     * restarts the channel or the series page-view pair. The series pair here does not consult
     * pvPreType.
     */
    public void loadMoreComplete(EDataFrom from) {
        if(mListAdapter != null) {
            mListAdapter.hideFooter();
        }
        mListAdapter.setIsloadmore(isloadmore);
        if (!isCarserise && from != null && getUserVisibleHint() && EDataFrom.FromCache != from) {
            PVArticleVideoUtils.pvSmallVideoChannelEnd();
            PVArticleVideoUtils.pvSmallVideoChannelStart(objectid);
        }
        if (isCarserise && from != null && getUserVisibleHint() && EDataFrom.FromCache != from) {
            PVArticleListUtil.pvSeriesSmallVideoEnd("10");
            PVArticleListUtil.pvSeriesSmallVideoStart();
        }
    }


    @Override
    public SmallVideoListResult obtainData() {
        SmallVideoListResult result = new SmallVideoListResult();
        result.list = new ArrayList<>(cacheData);
        result.isloadmore = isloadmore;
        return result;
    }

    /**
     * Set by loadMore and cleared by releaseDataShareResponseListener. The setDataShareResponse
     * methods forward presenter results to it while it is set.
     */
    private ResponseListener<SmallVideoListResult> dataShareResponseListener;

    @Override
    public void loadMore(ResponseListener<SmallVideoListResult> listener) {
        dataShareResponseListener = listener;
        mPresenter.loadData(2, true, AHBaseServant.ReadCachePolicy.ReadNetOnly);
    }

    //发布小视频ID
    int publishSmallVideoId;
    /**
     * Read from the "isbi" argument. It is passed to the presenter and adapter, and together with
     * mIsBi it decides whether an exposure reporter is created.
     */
    private int isZhiNeng = -1; //0 非智能 1 智能  保存原始值
    /**
     * Two-span vertical manager created in initView. The scroll listener calls span-specific
     * methods on it directly instead of casting the RecyclerView's manager.
     */
    private StaggeredGridLayoutManager recyclerViewLayoutManager;

    /**
     * Scrolls the grid back to the entry the player ended on. The 1/1 list never shares data, so
     * it ignores the call. An empty adapter shows error type 1, and an index of -1 means there is
     * nothing to sync. The smooth scroll is followed at once by an exact jump, so index 7 ends
     * with item 7's top at the list top.
     */
    @Override
    public void syncSmallVideoPosition(int index) {
        if (type == 1 && value == 1) {
            return;
        } else {
            if (mListAdapter == null || mListAdapter.isEmpty()) {
                vAHErrorLayout.setErrorType(1);
                vAHErrorLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (-1 == index || vRecyclerView == null) {
                return;
            }
            vRecyclerView.smoothScrollToPosition(index);
            StaggeredGridLayoutManager mLayoutManager = (StaggeredGridLayoutManager) vRecyclerView.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    @Override
    public void releaseDataShareResponseListener() {
        dataShareResponseListener = null;
    }

    /**
     * Zero means no further page is requested from scrolling. Copied into each
     * SmallVideoListResult handed to the player.
     */
    public int isloadmore = 0;

    /**
     * Entries mirrored for the player screen. It is filled by writeDataToCache and pruned by
     * deleteItem, and is not the adapter's own list.
     */
    private List<SmallVideoEntity> cacheData = new ArrayList<>();

    /**
     * A null or empty page is ignored, so an empty response never wipes entries already shared.
     * resetPage replaces the contents (first page) and otherwise appends. Example: 10 cached plus
     * a 10-item next page gives 20. The 1/1 list never writes here.
     */
    public void writeDataToCache(boolean resetPage, List<SmallVideoEntity> list, int position) {
        if (list ==null || list.isEmpty()) {
            return;
        }
        if (type == 1 && value == 1) {
            return;
        } else {
            if (resetPage) {
                cacheData.clear();
                cacheData.addAll(list);
            } else {
                cacheData.addAll(list);
            }
        }
    }

    /**
     * Replaces the cache with the single entry at position. That index must be valid for the list
     * or get() throws.
     */
    public void writeDataToCacheOnlyOne(List<SmallVideoEntity> list, int position) {
        if (list!=null && !list.isEmpty() && cacheData != null) {
            cacheData.clear();
            cacheData.add(list.get(position));
        }
    }

    public List<SmallVideoEntity> getCacheData() {
        return cacheData;
    }

    /**
     * Forwards a presenter result and its origin to the player's listener. Without a registered
     * listener nothing happens.
     */
    public void setDataShareResponseListener(SmallVideoListResult data, EDataFrom from) {

        if (dataShareResponseListener != null) {
            dataShareResponseListener.onReceiveData(data, from, "");
        }
    }

    public void setDataShareResponseFailureListener(AHError error) {
        if (dataShareResponseListener != null) {
            dataShareResponseListener.onFailure(error, "");
        }

    }

    /**
     * Shows the network error tip only when the failed servant was not a cache-only read. A failed
     * cache read, such as the one onActivityCreated issues before the network read when mIsBi is
     * 1, stays silent.
     */
    public void onLoadDataFailed(AbsBaseServant mListServant) {
        String message = getString(R.string.network_error_info);
        if (mListServant != null && mListServant.getReadPolicy() != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
            showTipMessage(message);
        }
    }

    /**
     * Acts only while attached, not being removed and visible. A group parent shows a snackbar,
     * otherwise a 2000 ms tip appears over this fragment. The footer is hidden in the same
     * condition.
     */
    public void onLoadDataFailed() {
        String message = getString(R.string.network_error_info);
        if (isAdded() && !isRemoving() && getUserVisibleHint()) {
            if (!TextUtils.isEmpty(message)) {
                if (isGroupChild()) {
                    Fragment parent = getParentFragment();
                    if (parent instanceof GroupFragmentContract.Parent) {
                        ((GroupFragmentContract.Parent) parent).showSnackBar(message);
                    }
                } else {
                    TipViewController.showTip(this, message, 2000);
                }
            }
            if (mListAdapter != null) {
                mListAdapter.hideFooter();
            }
        }
    }

    /**
     * Same routing as onLoadDataFailed, but suppressed in car-series mode, and it leaves the
     * footer alone.
     */
    public void showTipMessage(String message) {
        if (!isCarserise && isAdded() && !isRemoving() && getUserVisibleHint() && !TextUtils.isEmpty(message)) {
            if (isGroupChild()) {
                Fragment parent = getParentFragment();
                if (parent instanceof GroupFragmentContract.Parent) {
                    ((GroupFragmentContract.Parent) parent).showSnackBar(message);
                }
            } else {
                TipViewController.showTip(this, message, 2000);
            }
        }

    }

    /**
     * Forwards top cards only when the parent is exactly a SmallVideoGroupFragment. Other group
     * parents pass isGroupChild but get nothing.
     */
    public void showTopCardListData(ArrayList<SmallVideoTopCard> toplist) {
        if (!isCarserise && isAdded() && !isRemoving() && getUserVisibleHint() && isGroupChild()) {
            Fragment parent = getParentFragment();
            if (parent instanceof SmallVideoGroupFragment) {
                ((SmallVideoGroupFragment) parent).updateTopCardData(toplist);
            }
        }
    }

    /**
     * True when the parent fragment implements the group parent contract. This picks snackbar over
     * tip and gates top-card forwarding.
     */
    private boolean isGroupChild() {
        Fragment parent = getParentFragment();
        return (parent instanceof GroupFragmentContract.Parent);
    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }


    /**
     * Removes the entry from the shared cache by equals, then asks the presenter to delete it.
     * Both steps are skipped when the cache is empty, and any exception is swallowed.
     */
    @Override
    public void deleteItem(SmallVideoEntity entity) {
        try {
            if (!CollectionUtils.isEmpty(cacheData)) {
                cacheData.remove(entity);
                mPresenter.deleteData(entity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Preloads the entries that are probably on screen. The end index is the largest last-visible
     * position across spans and the start is that minus the child count, clamped at 0. The loop
     * excludes the end. Example: last positions [9, 11] with 6 children gives entries 5 to 10, so
     * 11 is not preloaded.
     */
    public void preloadVisibleVideo() {
        if (mListAdapter != null && vRecyclerView != null && !CollectionUtils.isEmpty(mListAdapter.getmList())) {
            try {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) vRecyclerView.getLayoutManager();
                int visibleitemscount = staggeredGridLayoutManager.getChildCount();
                int[] positions = new int[staggeredGridLayoutManager.getSpanCount()];
                if(positions == null){
                    positions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                // The visible window covers both columns, so one span's last position is not
                // enough.
                if (staggeredGridLayoutManager != null) {
                    staggeredGridLayoutManager.findLastVisibleItemPositions(positions);
                }
                int maxSize = findMax(positions);
                int minpos = maxSize-visibleitemscount;
                if(minpos<0){
                    minpos = 0;
                }
                List<BaseNewsEntity> mVideoList = new ArrayList<BaseNewsEntity>();
                // Indexes the adapter's list directly, so any position past its size throws and
                // the catch below silently ends the whole preload.
                for(int i=minpos;i<maxSize;i++){
                    if(mListAdapter.getmList().get(i)!=null) {
                        mVideoList.add(mListAdapter.getmList().get(i));
                    }
                }
                if(!CollectionUtils.isEmpty(mVideoList)){
                    VideoPreloadUtils.preload(mVideoList);
                    preloadImageView(mVideoList);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requests each non-empty imgurl through AHPictureHelper with a null listener. The loaded
     * bitmap is not used here.
     */
    private void preloadImageView(List<BaseNewsEntity> entitiesList) {
        if (!CollectionUtils.isEmpty(entitiesList)) {
            for (BaseNewsEntity baseNewsEntity : entitiesList) {
                if (baseNewsEntity != null && !TextUtils.isEmpty(baseNewsEntity.imgurl)) {
                    AHPictureHelper.getInstance().loadBitmap(baseNewsEntity.imgurl, null);
                }
            }
        }
    }

    /**
     * Returns true when a reporter exists, building it on first success. It is built only with a
     * live grid and adapter, in channel mode, and when both mIsBi and isZhiNeng are 1. Example:
     * type 1, value 1 and isbi 0 gives mIsBi 1 but isZhiNeng 0, so this returns false on every
     * call.
     */
    private boolean checkExposureReporter() {
        if (mReporter == null) {
            if (vRecyclerView == null) { //容错 Tab 可视化还在 Fragment 被销毁了
                return false;
            }
            if (mListAdapter == null) { //容错
                return false;
            }
            if (isCarserise) {
                return false;
            }
            if (mIsBi == 1 && isZhiNeng == 1) {
                // Exposure batches are reported with label "type-value", for example "1-1".
                ExposureContract.Assistant assistant = new NewSmallVideoExposureAssistantImpl(this.vRecyclerView, mIsBi) {
                    @Override
                    public void reportExposureData(List<NewsPosition> data) {
                        //上报
                        PVArticleVideoUtils.pvArticleSVideoListSightShow(data, 1,
                                NewSmallVideoListFragment.this.type + "-" + NewSmallVideoListFragment.this.value);
                    }
                };
                mReporter = new ExposureReporterImpl();
                mReporter.bindDataCaptor(assistant);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Marker values for pvPreType. Its initial END value lets the first show emit a start and
     * stops an end from being sent with no start.
     */
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    //上一次上报的pv类型，避免重复上报
    private int pvPreType = PV_TYPE_END;

    /**
     * Has four independent parts, all after the base call. The first sends the channel page view
     * and sets the auto-refresh flag. The second starts a lazy first load in series mode. The
     * third moves exposure storing and reporting. The fourth sends the series page view. pvPreType
     * is shared by the first and fourth parts, which never both run because they split on
     * isCarserise.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //Fragment 多Tab pv处理
        if (isAdded()) {
            // 使用该Fragment的视图被用户可见过了
            isFirstVisible = false;
            // mIsAutoRefresh marks the next network first page as a tab switch, so completeData
            // schedules exposure instead of splitting the page view.
            if (isVisibleToUser) { //被用户可见
                PVArticleVideoUtils.statusVideoSListNavAb();
                mIsAutoRefresh = true;
                if (!isCarserise && pvPreType != PV_TYPE_BEGIN) {
                    PVArticleVideoUtils.pvSmallVideoChannelStart(objectid);
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (!isCarserise && pvPreType != PV_TYPE_END) {
                    PVArticleVideoUtils.pvSmallVideoChannelEnd();
                    pvPreType = PV_TYPE_END;
                }
            }
        }
        if (isAdded() && isCarserise) {
            if (isVisibleToUser) {
                if (!isLoaddata) {
                    // A zero share key means no shared data came in. The loading layout (type 4)
                    // is shown and page 1 is fetched here, the first time the series tab is shown.
                    if (serise_data_share_key == 0) {
                        vAHErrorLayout.setErrorType(4);
                        vAHErrorLayout.setVisibility(View.VISIBLE);
                        mPresenter = new SmallVideoListPresenterImpl(this, type, value, isZhiNeng, name, isCarserise, serise_data_share_key,
                                orderby, seriesid, 0, secondmeta != null ? (secondmeta.id + "") : "", seriesname);
                        mPresenter.bindAdapter(mListAdapter);
                        mListAdapter.setCarSerise(isCarserise);
                        mListAdapter.setBrandid(brandid);
                        mListAdapter.setSeriesid(seriesid);
                        mListAdapter.setSec_classid(secondmeta != null ? secondmeta.id : -1);
                        mListAdapter.setBrandname(brandname);
                        mListAdapter.setSeriesname(seriesname);
                        mListAdapter.setOrderby(orderby);
                        isLoaddata = true;
                        mPresenter.loadData(1, false, AHBaseServant.ReadCachePolicy.ReadNetOnly);
                    }
                }
            }
        }

        // isFirstVisible stays true after createViewBody until the first attached visibility
        // change, so no exposure work happens before then. Hiding reports what was stored, then
        // cancels pending storing.
        if (!isFirstVisible && checkExposureReporter()) {
            if (isVisibleToUser) {
                mReporter.notifyStoreVisible(0);
            } else {
                mReporter.notifyReportVisible();
                mReporter.cancelStoreVisible();
            }
        }
        if (isAdded() && isCarserise) {
            //系列小视频pv 多Tab
            if (isVisibleToUser) {
                if (pvPreType != PV_TYPE_BEGIN) {
                    PVArticleListUtil.pvSeriesSmallVideoStart();
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (pvPreType != PV_TYPE_END) {
                    PVArticleListUtil.pvSeriesSmallVideoEnd("10");
                    pvPreType = PV_TYPE_END;
                }
            }
        }
    }

    /**
     * Records the startup timestamp "t1" for the 1-1 list, then restarts exposure storing and the
     * channel page view when visible. The page view starts only with a non-empty list and no start
     * outstanding.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ArticleHomeActivity.isReportStartupTime && "1-1".equals(objectid)) {
            StartupRecordHelper.recordTimestamp(182006, "t1");
        }
        if (getUserVisibleHint() && !isFirstVisible && checkExposureReporter()) {
            mReporter.notifyStoreVisible(0);
        }
        if (getUserVisibleHint() && mListAdapter != null && !mListAdapter.isEmpty() && !isCarserise
                && pvPreType != PV_TYPE_BEGIN) {
            PVArticleVideoUtils.pvSmallVideoChannelStart(objectid);
            pvPreType = PV_TYPE_BEGIN;
        }
        //发布小视频后重新加载列表
        if (isCarserise && getUserVisibleHint() && publishSmallVideoId > 0) {
            mPresenter = new SmallVideoListPresenterImpl(this, type, value, isZhiNeng, name, isCarserise, 0,
                    orderby, seriesid, publishSmallVideoId, secondmeta != null ? (secondmeta.id + "") : "", seriesname);
            mPresenter.bindAdapter(mListAdapter);
            mListAdapter.setCarSerise(isCarserise);
            mListAdapter.setBrandid(brandid);
            mListAdapter.setSeriesid(seriesid);
            mListAdapter.setSec_classid(secondmeta != null ? secondmeta.id : -1);
            mListAdapter.setBrandname(brandname);
            mListAdapter.setSeriesname(seriesname);
            mListAdapter.setOrderby(orderby);
            mPresenter.loadData(1, false, AHBaseServant.ReadCachePolicy.ReadNetOnly);
        }

    }

    /**
     * Closes the channel page view if it is open, then reports stored exposure and cancels pending
     * storing while visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isCarserise && getUserVisibleHint() && pvPreType != PV_TYPE_END) {
            PVArticleVideoUtils.pvSmallVideoChannelEnd();
            pvPreType = PV_TYPE_END;
        }
        if (getUserVisibleHint() && checkExposureReporter()) {
            mReporter.notifyReportVisible();
            mReporter.cancelStoreVisible();
        }
    }

    /**
     * Builds adapter, advert model and advert wrapper, then may start loading. The load starts in
     * channel mode, and in series mode only when a share key exists and this is secondmeta index
     * 0.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListAdapter = new NewSmallVideoListAdapter(getActivity(), type, value, isZhiNeng);
        mListAdapter.setDataShareKey(dataShareKey);
        mListAdapter.setFragment(this);
        //广告
        advertSmallVideoListModel = new AdvertSmallVideoListModel();
        advertSmallVideoListModel.setAdvertLoadListener(this);
        adAdapter = new AdvertVisFuncRecyclerViewAdapter(mListAdapter);
        vRecyclerView.setAdapter(adAdapter);
        // && binds tighter than ||, so this reads (series with shared key at index 0) || channel.
        // Other series tabs wait for setUserVisibleHint or a refresh.
        if (isCarserise && serise_data_share_key != 0 && secondmeta_index == 0 || !isCarserise) {//如果有分享就用分享的,否则就请求
            vAHErrorLayout.setErrorType(4);
            vAHErrorLayout.setVisibility(View.VISIBLE);
            if(secondmeta != null) {
                mPresenter = new SmallVideoListPresenterImpl(this, type, value, isZhiNeng, name, isCarserise, serise_data_share_key,
                        orderby, seriesid, 0, secondmeta.id + "", seriesname);
            }else{
                // 缓存为空时先初始化缓存
                String videoTransformKey = CacheHelper.getVideoTransformKey("10001");
                // When there is no secondmeta, an empty cache entry for the video transform key is
                // initialised before the presenter is created.
                String cacheResult = AHCache.readCache(videoTransformKey);
                if (TextUtils.isEmpty(cacheResult)) {
                    CacheHelper.initCacheByKey(videoTransformKey);
                }
                mPresenter = new SmallVideoListPresenterImpl(this, type, value, isZhiNeng, name, isCarserise, serise_data_share_key,
                        orderby, seriesid, 0, "", seriesname);
            }
            mPresenter.bindAdapter(mListAdapter);
            mListAdapter.setCarSerise(isCarserise);
            mListAdapter.setBrandid(brandid);
            mListAdapter.setSeriesid(seriesid);
            mListAdapter.setSec_classid(secondmeta != null ? secondmeta.id : -1);
            mListAdapter.setBrandname(brandname);
            mListAdapter.setSeriesname(seriesname);
            mListAdapter.setOrderby(orderby);
            if(!isCarserise) {
                mPresenter.setAdvertSmallVideoListModel(advertSmallVideoListModel);
            }
            // When mIsBi is 1 the cached first page is requested before the network one. The cache
            // read's failure is silent through onLoadDataFailed(servant).
            if (mIsBi == 1) {
                mPresenter.loadData(1, false, AHBaseServant.ReadCachePolicy.ReadCacheOnly);
            }
            mPresenter.loadData(1, false, AHBaseServant.ReadCachePolicy.ReadNetOnly);
        }

        // Handles load-more, pull-to-refresh eligibility, preloading and exposure timing.
        // onScrolled keeps lastVisibleItemPosition current and this callback acts on it.
        vRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int currentScrollState = 0; //当前滚动状态

            private int[] lastPositions;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll events on an empty list do nothing, which also keeps getChildAt(0) below
                // from being reached with no children.
                if (mListAdapter.isEmpty()) {
                    return;
                }
                // With GAP_HANDLING_NONE the manager does not fix gaps itself. Recomputing span
                // assignments on each state change lets columns rebalance.
                recyclerViewLayoutManager.invalidateSpanAssignments();
                currentScrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // 取到每列视图第一个在屏幕中的item
                int[] firstVisibleItemPositionArray = recyclerViewLayoutManager.findFirstVisibleItemPositions(null);
                // Pull-to-refresh is allowed only in channel mode when item 0 leads the first
                // span, the first child sits at y 0 and scrolling is idle.
                if (!isCarserise && firstVisibleItemPositionArray[0] == 0 && recyclerViewLayoutManager.getChildAt(0).getY() == 0 && currentScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    isPull2Refresh = true;
                } else {
                    isPull2Refresh = false;
                }
                // Example: 20 items counted by the layout manager (advert slots included) and a
                // last visible position of 19 gives 19 ≥ 19, so page 2 is requested once the list
                // settles.
                if (isloadmore != 0 && visibleItemCount > 0 && currentScrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= totalItemCount - 1) {
                    if (mPresenter != null) {
                        mPresenter.loadData(2, false, AHBaseServant.ReadCachePolicy.ReadNetOnly);
                    }
                }

                if (currentScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(visibleItemCount > 0) {
                        preloadVisibleVideo();
                    }
                }
                // Exposure is adjusted only when a reporter already exists. Any state change
                // cancels pending storing, and only settling to idle schedules it again after 1000
                // ms.
                if (mReporter != null) {
                    if (getUserVisibleHint() && checkExposureReporter()) {
                        mReporter.cancelStoreVisible();
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            mReporter.notifyStoreVisible(1000);
                        }
                    }
                }
            }

            // Runs on every scroll step. It reuses one positions array sized to the span count and
            // updates the pull-to-refresh flag without the idle condition.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mListAdapter.isEmpty()) {
                    return;
                }
                if (lastPositions == null) {
                    lastPositions = new int[recyclerViewLayoutManager.getSpanCount()];
                }
                // 取到每列视图最后一个在屏幕中的item
                recyclerViewLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItemPosition = findMax(lastPositions);
                // 取到每列视图第一个在屏幕中的item
                int[] firstVisibleItemPositionArray = recyclerViewLayoutManager.findFirstVisibleItemPositions(null);
                // Same test as in onScrollStateChanged minus the idle state, so the flag tracks
                // the top position while moving.
                if (!isCarserise && firstVisibleItemPositionArray[0] == 0 && recyclerViewLayoutManager.getChildAt(0).getY() == 0) {
                    isPull2Refresh = true;
                } else {
                    isPull2Refresh = false;
                }
            }
        });

    }

    //求最大值
    private int findMax(int[] lastPositions) {
        // Expects at least one element, which the span arrays passed here supply. Example: [9, 11]
        // returns 11.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }


    /**
     * Starts true and is forced false in series mode. It is recomputed by the scroll listener and
     * read by notifyRefreshComplete.
     */
    public boolean isPull2Refresh = true;
    /**
     * The series fields (orderby, seriesid, seriesname, brandid, brandname) come from arguments in
     * createViewBody. Each presenter rebuild and adapter setup copies them.
     */
    private int orderby;
    private int seriesid; //系列ID
    private String seriesname;//系列名称
    /**
     * Set true when the view is created and false on the first attached visibility change. It
     * gates exposure work in setUserVisibleHint and onResume.
     */
    private boolean isFirstVisible;

    /**
     * Set when the tab becomes visible and cleared by completeData after the next network first
     * page.
     */
    private boolean mIsAutoRefresh = false;

    public static final String JINGXUAN = "1-1"; //精选状态值

    /**
     * type and value joined as "type-value". It is the page-view object id, and "1-1" enables the
     * startup timestamps.
     */
    private String objectid = ""; //type-value
    /**
     * Taken from this instance's hashCode at construction. The same key registers this fragment in
     * SmallVideoDataSharer, goes to the adapter, and removes the registration in onDestroyView.
     */
    private int dataShareKey = hashCode();

    /**
     * Its id becomes the sec class string for the presenter and the adapter's sec class id. The
     * adapter gets -1 when it is absent.
     */
    private Secondmeta secondmeta;

    //=============================系列小视频===============================
    private int serise_data_share_key;
    private int secondmeta_index;//默认是0
    private int brandid;
    private String brandname;


    /**
     * Releases the presenter, removes the data provider, the startup recorder, the pending
     * pull-down advert, the publish receiver and the SDK adverts.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.release();
        }
        SmallVideoDataSharer.deleteDataProvider(dataShareKey);
        StartupRecordHelper.release(182006);

        if (mPullLoadAdvertWrapper != null) {
            mPullLoadAdvertWrapper.cancelPullAdvert();
        }
        LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).unregisterReceiver(publishReceiver);

        if(advertSmallVideoListModel != null){
            advertSmallVideoListModel.cancelSDKAdvert();
            advertSmallVideoListModel = null;
        }
    }

    public String getObjectid() {
        return objectid;
    }

    /**
     * The wrapped content adapter. Most calls in this class assume onActivityCreated has created
     * it.
     */
    private NewSmallVideoListAdapter mListAdapter;
    /**
     * Shows loading (type 4), empty-sync (type 1) or failure states. Its actions reload or open
     * publishing.
     */
    public AHErrorLayout vAHErrorLayout;
    private RecyclerView vRecyclerView;
    private RefreshableTopView vRefreshableTopView;
    /**
     * Bundle keys for type, value and name. type and value are stored as strings and parsed as
     * ints.
     */
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_VALUE = "value";
    private static final String PARAM_NAME = "name";
    /**
     * Created and registered only in car-series mode.
     */
    private BroadcastReceiver publishReceiver;
    /**
     * 1 for the 1/1 list, otherwise a copy of isZhiNeng. It decides the cache-first load and
     * exposure reporter creation.
     */
    private int mIsBi = 0;
    /**
     * Built lazily by checkExposureReporter and null until its conditions hold.
     */
    private ExposureContract.Reporter mReporter;

    /**
     * Wires the views and needs isCarserise already read, because the error-layout action and the
     * pull advert depend on it.
     */
    private void initView(View rootView) {
        vRefreshableTopView = rootView.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);
        vRecyclerView = rootView.findViewById(R.id.article_smallvideo_recyclerview);
        recyclerViewLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        vRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        vAHErrorLayout = rootView.findViewById(R.id.article_list_aherrorlayout);
        vAHErrorLayout.setNoDataActionContent("刷新重试");
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                mPresenter.loadData(1, false, AHBaseServant.ReadCachePolicy.ReadNetOnly);
            }

            @Override
            public void onNoDataStatusAction(View v) {
                // On the no-data action, the series list opens the publish flow while the channel
                // list reloads page 1.
                if (isCarserise) {
                    jupmToPhoto();
                } else {
                    mPresenter.loadData(1, false, AHBaseServant.ReadCachePolicy.ReadNetOnly);
                }
            }
        });
        recyclerViewLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Clearing the item animator means adapter updates are not animated.
        vRecyclerView.setItemAnimator(null);
        divider = ScreenUtils.dpToPxInt(getActivity(), 0);
        // Each item gets the full gap on top and half the gap on its inner side. Example: an 8 px
        // gap gives the left column right 4 and the right column left 4, so the columns end 8
        // apart.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int position = layoutParams.getSpanIndex();
                outRect.top = divider;
                if (position == 0) {//左
                    outRect.right = divider / 2;
                } else {//右
                    outRect.left = divider / 2;
                }
            }
        };
        vRecyclerView.addItemDecoration(itemDecoration);


        // 下拉广告视图
        mPullLoadAdvertWrapper = new PullLoadAdvertBaseGroupWrapper(this) {
            @Override
            public void dataCall(List<AdvertItemBean> dataList) {
                super.dataCall(dataList);
                try {
                    if (((SmallVideoGroupFragment) getParentFragment()).getNewHeaderProxy() != null) {
                        AdvertItemBean advertItemBean = null;
                        if (dataList != null && dataList.size() > 0) {
                            advertItemBean = dataList.get(0);
                        }

                        ((SmallVideoGroupFragment) getParentFragment()).getNewHeaderProxy().setPullDownLoadingAdvert(advertItemBean);
                        // 把Header的头广告和Fragment的一致
                        ((SmallVideoGroupFragment) getParentFragment()).setHeaderAdItemData(advertItemBean);
                        // 下拉刷新广告数据
                        ((SmallVideoGroupFragment) getParentFragment()).getmPullLoadAdvertController().setPullAdvertData(advertItemBean);

                    }
                } catch (Exception e) {

                }
            }
        };

        // The static isFirstLoadData flag lets only the first list created load the pull-down
        // advert here. Later loads come from notifyOnRefresh.
        if (!isCarserise) {
            if (mPullLoadAdvertWrapper != null && SmallVideoGroupFragment.isFirstLoadData && !AHPadAdaptUtil.isPad(getContext())) {
                // 首页下拉加载广告视图
                mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true, "6851");
            }
        }
        // Cleared by whichever list runs initView first, in either mode, so later instances skip
        // the initial advert load.
        SmallVideoGroupFragment.isFirstLoadData = false;
    }

    /**
     * 上传发布
     */
    private void jupmToPhoto() {
        // Users who are not logged in go to login with the post request code. Otherwise a
        // record-page intent is built whose query carries the publish target, source fields and
        // this series' ids and names.
        if (!UserHelper.isLogin()) {
            ActivityUtils.startLoginActivityForResult(getActivity(), SmallVideoPlayNewFragment.REQUEST_ACTION_POST_CODE);
        } else {
            PVArticleVideoUtils.SmallVideoPostPlusClick("25");
            Uri uri;
            String url = "autohome://littlevideorecord";
            Map<String, String> params = new HashMap<>();
            params.put("targetpage", "autohome://article/publishsmallvideo");
            params.put("source", "2");
            params.put("position", "1.25");
            params.put("detail_source", "25");
            params.put("playtype", "10001");
            // canChangeDuration is added only when a user object exists. It is the cached
            // permission lookup for that user id.
            if (UserHelper.isLogin() && UserHelper.getUser() != null) {
                int isHas1MPermissions = SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(UserHelper.getUser().getUserId());
                params.put("canChangeDuration", isHas1MPermissions + "");
            }
            params.put("seriesid", seriesid + "");
            params.put("brandid", brandid + "");
            params.put("seriesname", seriesname + "");
            params.put("brandname", brandname + "");

            uri = UriUtils.addParameters(url, params);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            IntentHelper.startActivity(getActivity(), intent);
        }
    }


    /**
     * Hands view creation to AHUIInjector's around advice together with a join point for this
     * call. The view returned is whatever that advice returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new NewSmallVideoListFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The body the around-advice closure runs: the fragment's own view building in createViewBody.
     */
    static final View onCreateView_aroundBody0(NewSmallVideoListFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.createViewBody(inflater, container, savedInstanceState);
    }

    /**
     * Static description of onCreateView, built once in the static initializer and reused by each
     * join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("NewSmallVideoListFragment.java", NewSmallVideoListFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.smallvideo.newchannel.NewSmallVideoListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 962);
    }

    /**
     * Inflates the list without a parent, then reads arguments before initView because initView
     * depends on isCarserise. Next it registers the data provider and starts the startup recorder,
     * and in series mode the publish receiver.
     */
    private View createViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.article_smallvideo_list, null);
        Bundle bd = getArguments();
        if (bd != null) {
            // getInt gives 0 for a missing key, so with any bundle present isZhiNeng becomes 0 or
            // the given value. It stays -1 only without arguments.
            isZhiNeng = getArguments().getInt("isbi");
            isCarserise = getArguments().getInt("carserise") == 1 ? true : false;
            if (!TextUtils.isEmpty(bd.getString(PARAM_TYPE))) {
                // Integer.parseInt throws NumberFormatException for a non-numeric "type" or
                // "value". Empty strings are skipped, leaving 0.
                type = Integer.parseInt(bd.getString(PARAM_TYPE));
            }
            if (!TextUtils.isEmpty(bd.getString(PARAM_VALUE))) {
                value = Integer.parseInt(bd.getString(PARAM_VALUE));
            }
            name = bd.getString(PARAM_NAME);
            if (type == 1 && value == 1) {
                //类型为智能并且精选
                mIsBi = 1;
            } else {
                //按照原有逻辑走
                mIsBi = isZhiNeng;
            }
            objectid = type + "-" + value;
        }

        isFirstVisible = true;
        // Series-only arguments. Missing names default to empty strings and missing ints to 0.
        if (isCarserise) {
            isPull2Refresh = false;
            serise_data_share_key = getArguments().getInt("serise_data_share_key");
            orderby = getArguments().getInt("orderby");
            secondmeta_index = getArguments().getInt("secondmeta_index");
            secondmeta = (Secondmeta) getArguments().getSerializable("secondmeta");
            seriesid = getArguments().getInt("seriesid");
            brandid = getArguments().getInt("brandid");
            seriesname = getArguments().getString("seriesname", "");
            brandname = getArguments().getString("brandname", "");
        }
        initView(view);
        SmallVideoDataSharer.addDataProvider(dataShareKey, this);

        // Starts a startup record for the 1-1 list with a report proxy and timestamp "t0".
        // onResume adds "t1" and onDestroyView releases the record.
        if (ArticleHomeActivity.isReportStartupTime && "1-1".equals(objectid)) {
            StartupRecordHelper.initStartupRecorder(182006);
            StartupRecordHelper.setReportProxy(182006, new NewSmallVideoListFragmentReportProxy(this));
            StartupRecordHelper.recordTimestamp(182006, "t0");
        }

        if (isCarserise) {
            // 小视频发布结果广播
            publishReceiver = new NewSmallVideoListFragmentPublishReceiver(this);
            IntentFilter filter = new IntentFilter(
                    "com.calbedor.plugin.article.ACTION_NOTIFY_SMALL_VIDEO_PUBLISH_RESULT");
            // Registered with LocalBroadcastManager on the plugin context to receive publish
            // results for this series list.
            LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).registerReceiver(publishReceiver, filter);
        }
        return view;
    }


    /**
     * Puts advert entries into the content adapter when it exists.
     */
    @Override
    public void updateUI2(List<SmallVideoEntity> dataList) {
        LogUtil.d(TAG, "广告请求成功 ....");
        if(mListAdapter != null){
            mListAdapter.setAdvert(dataList);
        }
    }

    /**
     * Converts each advert's 1-based posindex to a 0-based slot. Example: posindex 3 goes to key
     * 2. Two adverts with the same posindex keep the later one.
     */
    @Override
    public void updateUI(List<AdvertItemBean> dataList) {
        // 塞入adapter
        SparseArray<AdvertItemBean> list = new SparseArray<AdvertItemBean>();
        for (int i = 0; i < dataList.size(); i++) {
            list.put(dataList.get(i).posindex-1, dataList.get(i));
        }
        adAdapter.setData(list);
        LogUtil.d(TAG, "广告请求成功 ....");
    }

    /**
     * Any advert failure clears the adapter's adverts, whether or not it came from a
     * pull-to-refresh.
     */
    @Override
    public void loadFailed(boolean isPullToRefresh) {
        LogUtil.d(TAG, "广告请求失败 不添加视图....");
        if(mListAdapter != null){
            mListAdapter.clearAdvert();
        }

    }

    /**
     * Jumps to position 0 without animation, and only when the view has been created.
     */
    @Override
    public void scrollToTop() {
        if(vRecyclerView != null){
            vRecyclerView.scrollToPosition(0);
        }
    }
}
