/*
 * Shows a paged list of small videos for one car series, loaded through SmallVideoPlayListServant,
 * and shares the loaded items with other screens through SmallVideoDataSharer under dataShareKey.
 * onCreateView builds the layout and reads the arguments, and onActivityCreated attaches the
 * adapter. The first time the fragment becomes visible, it requests page "0". Each response stores
 * pageId and backData, so the next load-more continues from there, and the items are kept both in
 * the adapter and in cacheData, which obtainData copies. Page-view start and end events are paired
 * through pvPreType across visibility changes, resume and pause. A floating publish button added
 * to the activity window opens a recording page, and a local broadcast reporting a successful
 * publish makes the next visible resume refresh the list.
 */
package com.calbedor.main.article.car.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.java.UriUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.play.SmallVideoDataSharer;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayListServant;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Serves as the list's pull-to-refresh and load-more callback and supplies the top tip view. As a
 * DataProvider, it lets another screen read the cached items, ask for more pages and scroll this
 * list to a position.
 */
public class SeriesSmallVideoFragment extends BaseScrollFragment implements RefreshableTopViewHolder, RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback, SmallVideoDataSharer.DataProvider {
    /**
     * Argument keys read in onCreateViewBody. When a bundle is present, missing ints default to 0
     * and missing strings to the empty string.
     */
    public static final String KEY_SERIESID = "seriesid";
    public static final String KEY_SERIESNAME = "seriesname";
    public static final String KEY_BRANDNAME = "brandname";
    public static final String KEY_BRANDID = "brandid";
    public static final String KEY_FROMTYPE = "fromtype";

    private AHErrorLayout vAHErrorLayout;
    private ParallaxListView vAHRefreshableListView;
    private RefreshableTopView vRefreshableTopView;
    private SeriesSmallVideoAdapter mListAdapter;
    private SmallVideoPlayListServant mListServant;
    private ImageView vPublishButton;
    private int seriesid;
    private String seriesname;
    private String brandname;
    private int brandid;
    private int fromtype;
    private BroadcastReceiver publishReceiver;
    private ResponseListener<SmallVideoListResult> dataShareResponseListener;
    private ListOnScrollListener mListOnScrollListener = new ListOnScrollListener();
    /**
     * Holds every non-empty page received so far. A page-"0" response replaces it and any other
     * page appends to it; obtainData hands out copies of it.
     */
    private List<SmallVideoEntity> cacheData = new ArrayList<>();
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    /**
     * Last page-view event sent. Starting at END means the first visible or resume path sends a
     * start, and later starts or ends are sent only when they switch this state.
     */
    private int pvPreType = PV_TYPE_END;
    /**
     * Paging cursor from the last non-null response. "0" requests the first page and is what every
     * refresh uses.
     */
    private String pageId = "0";
    private String backData = "";
    /**
     * Key under which this fragment is registered with SmallVideoDataSharer; the adapter is given
     * the same key. hashCode is read once, when the fragment is constructed.
     */
    private int dataShareKey = hashCode();
    /**
     * Set by the publish receiver to a newly published id and passed with every list request. It
     * is reset to 0 after any answer to a page-"0" request, and while it is positive, resuming in
     * the visible state triggers a refresh.
     */
    int publishSmallVideoId;
    /**
     * isloadmore from the last non-null response; a value above 0 means more pages exist.
     */
    private int isloadmore = 0;

    private class ListOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view,
                             int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // Runs on every scroll event, not only on state changes, so ViewUtils gets the current
            // first visible row each time.
            ViewUtils.snackBarHide(SeriesSmallVideoFragment.this, view, firstVisibleItem);
        }
    }

    /**
     * The layout is built in onCreateViewBody through the AHUIInjector around advice. The order of
     * argsWithJp must match the indices read in SeriesSmallVideoFragmentOnCreateViewClosure.run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The join point carries the original three arguments for the advice, while argsWithJp
        // also adds the fragment itself and the join point.
        JoinPoint joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector aspectObj = AHUIInjector.aspectOf();
        Object[] argsWithJp = {this, inflater, container, savedInstanceState, joinPoint};
        return aspectObj.aroundAllFragmentCreateView(new SeriesSmallVideoFragmentOnCreateViewClosure(argsWithJp).linkClosureAndJoinPoint(69648));
    }

    @Override
    public SmallVideoListResult obtainData() {
        // Returns a new list copied from cacheData, so the caller can change it without touching
        // the cache, plus the latest isloadmore value.
        SmallVideoListResult result = new SmallVideoListResult();
        result.list = new ArrayList<SmallVideoEntity>(cacheData);
        result.isloadmore = isloadmore;
        return result;
    }

    @Override
    public void loadMore(ResponseListener<SmallVideoListResult> listener) {
        // The listener is kept until releaseDataShareResponseListener clears it. Until then it
        // receives every later response, including refreshes, not only this load-more.
        dataShareResponseListener = listener;
        onLoadMore(true);
    }

    @Override
    public void syncSmallVideoPosition(final int videoId) {
        // -1 means there is nothing to sync. The value is divided by the column count to get a
        // row: with 2 columns, 7 / 2 selects row 3. A column count of 0 is skipped so nothing is
        // divided by zero.
        if (videoId != -1) {
            if (vAHRefreshableListView != null && mListAdapter != null) {
                int index = videoId;
                final int columnCount = mListAdapter.getColumnCount();
                if (columnCount != 0) {
                    final int pos = index / columnCount;
                    // Selection is delayed by 100 ms, and the list field is checked again when the
                    // runnable runs.
                    vAHRefreshableListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (vAHRefreshableListView != null) {
                                vAHRefreshableListView.setSelection(pos);
                            }
                        }
                    }, 100L);
                }
            }
        }
    }

    @Override
    public void releaseDataShareResponseListener() {
        dataShareResponseListener = null;
    }

    @Override
    public void deleteItem(SmallVideoEntity smallVideoEntity) {
    }

    private void initView(View view) {
        vRefreshableTopView = (RefreshableTopView) view.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);

        vAHRefreshableListView = (ParallaxListView) view.findViewById(R.id.article_list_ahpullview);
        vAHRefreshableListView.setMagic(true);

        int deviderHeight = com.calbedor.commontools.android.ScreenUtils.dpToPxInt(getContext(), 1);
        // Pull refresh and load-more both start disabled. resetListViewState turns load-more on
        // once a response reports isloadmore above 0, and the first load comes from
        // setUserVisibleHint.
        vAHRefreshableListView.setPullRefreshEnabled(false);
        vAHRefreshableListView.setLoadMoreEnabled(false);
        vAHRefreshableListView.setDivider(new ColorDrawable(Color.WHITE));
        vAHRefreshableListView.setDividerHeight(deviderHeight);
        vAHRefreshableListView.setBackgroundColor(getResources().getColor(R.color.color09));
        vAHErrorLayout = (AHErrorLayout) view.findViewById(R.id.article_list_aherrorlayout);
        // Tapping the error layout in its failure or no-data state reloads from page "0" with
        // empty backData.
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            public void onFailStatusAction(View container) {
                loadListData("0", seriesid, "");
            }

            public void onNoDataStatusAction(View container) {
                loadListData("0", seriesid, "");
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListAdapter = new SeriesSmallVideoAdapter(getActivity());
        // The adapter gets the same dataShareKey under which this fragment is registered with the
        // sharer.
        mListAdapter.setDataShareKey(dataShareKey);
        vAHRefreshableListView.setAdapter(mListAdapter);
        vAHRefreshableListView.setPullToRefreshCallback(this);
        vAHRefreshableListView.setLoadMoreCallback(this);
        // Error type 4 stays until the first response replaces it with content, with type 3 for an
        // empty result, or with type 1 for a failure.
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);
        vAHRefreshableListView.setOnScrollListener(mListOnScrollListener);
    }

    /**
     * Every call replaces mListServant with a new servant, and only the latest one is released in
     * onDestroyView. Responses to page "0" replace the list and the cache, and any other pageId
     * appends.
     */
    private void loadListData(final String pageId, int seriesId, String backData) {
        mListServant = new SmallVideoPlayListServant();
        mListServant.getVideoList(pageId, seriesId, backData, publishSmallVideoId,
                new ResponseListener<SmallVideoListResult>() {
                    @Override
                    public void onReceiveData(SmallVideoListResult obj, EDataFrom source, Object expand) {
                        // The shared listener is told before the isAdded check, so it still gets
                        // data after this fragment is detached. It receives "" as the expand value
                        // instead of the original.
                        if (dataShareResponseListener != null) {
                            dataShareResponseListener.onReceiveData(obj, source, "");
                        }
                        if (!isAdded() || isRemoving()) {
                            return;
                        }
                        // The published id only has to go with a first-page request, so it is
                        // cleared once that request answers.
                        if ("0".equals(pageId)) {
                            publishSmallVideoId = 0;
                        }
                        // Footer and load-more state are reset before the data is applied; a null
                        // result leaves the load-more settings as they were.
                        resetListViewState(obj);
                        if ("0".equals(pageId)) {
                            onRefreshListDataComplete(obj);
                        } else {
                            onLoadMoreListDataComplete(obj);
                        }
                        if (obj != null) {
                            // The cursor is updated only when obj is not null, so after a null
                            // result the next load-more sends the same pageId and backData again.
                            writeDataToCache("0".equals(pageId), obj.list);
                            SeriesSmallVideoFragment.this.pageId = obj.pageid;
                            SeriesSmallVideoFragment.this.backData = obj.backData;
                            SeriesSmallVideoFragment.this.isloadmore = obj.isloadmore;//赋值到全局赋值
                        }
                        // Checked after the data is applied: an empty adapter shows error type 3,
                        // and otherwise the error layout is hidden.
                        if (isEmptyPage()) {
                            vAHErrorLayout.setErrorType(3);
                            vAHErrorLayout.setVisibility(View.VISIBLE);
                        } else {
                            vAHErrorLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object expand) {
                        if (dataShareResponseListener != null) {
                            dataShareResponseListener.onFailure(error, "");
                        }
                        if (!isAdded() || isRemoving()) {
                            return;
                        }
                        if ("0".equals(pageId)) {
                            publishSmallVideoId = 0;
                        }
                        resetListViewState(null);
                        // With items already shown, the failure is only reported as a tip; with an
                        // empty list, the error layout switches to type 1.
                        if (mListAdapter != null && mListAdapter.getCount() > 0) {//已经有数据
                            showNetErrorSnackBar();
                        } else {
                            vAHErrorLayout.setErrorType(1);
                        }
                    }

                    // An isloadmore above 0 hides the footer and turns automatic load-more on. A
                    // value of 0 or less shows the no-more footer and turns load-more off.
                    private void resetListViewState(SmallVideoListResult obj) {
                        if (vAHRefreshableListView != null) {//vAHRefreshableListView可能为空
                            vAHRefreshableListView.onLoadMoreComplete();
                            vAHRefreshableListView.onRefreshComplete();
                            if (obj != null) {
                                if (obj.isloadmore > 0) {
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

    private void onRefreshListDataComplete(SmallVideoListResult obj) {
        if (obj == null) {
            showNetErrorSnackBar();
        } else {
            // When isAutoRefreshPv is false and the fragment is visible, the current page view is
            // ended and a new one started.
            if (!isAutoRefreshPv && this.getUserVisibleHint()) {
                PVArticleListUtil.pvSeriesSmallVideoEnd("10");
                PVArticleListUtil.pvSeriesSmallVideoStart();
            }
            final List<SmallVideoEntity> datalist = obj.list;
            // An empty page-"0" list keeps the old items in the adapter. Only a non-empty list
            // replaces them and scrolls back to the top.
            if (!CollectionUtils.isEmpty(datalist)) {
                if (getUserVisibleHint()) {//可见 去释放
                    // Video is released only when the fragment is visible, before the adapter's
                    // items are replaced.
                    VideoUtils.releaseVideo();
                }
                mListAdapter.mList.clear();
                mListAdapter.mList.addAll(datalist);
                mListAdapter.notifyDataSetChanged();
                vAHRefreshableListView.setSelection(0);
            }
        }
    }

    /**
     * Appends one page to the adapter. A null result is reported as a network error, and an empty
     * list changes nothing.
     */
    private void onLoadMoreListDataComplete(SmallVideoListResult obj) {
        if (obj == null) {
            showNetErrorSnackBar();
        } else {
            final List<SmallVideoEntity> datalist = obj.list;
            // Each non-empty page closes the running PV and starts a new one, if a PV is running.
            if (!CollectionUtils.isEmpty(datalist)) {
                mListAdapter.mList.addAll(datalist);
                mListAdapter.notifyDataSetChanged();
                //PV数据上报
                if (pvPreType == PV_TYPE_BEGIN) {
                    PVArticleListUtil.pvSeriesSmallVideoEnd("10");
                    PVArticleListUtil.pvSeriesSmallVideoStart();
                }
            }
        }
    }

    private void showNetErrorSnackBar() {
        // With nothing listed, the error layout covers the page as type 1; otherwise a tip is
        // shown over the existing items.
        if (mListAdapter == null || mListAdapter.isEmpty()) {
            vAHErrorLayout.setErrorType(1);
            vAHErrorLayout.setVisibility(View.VISIBLE);
        } else {
            showActivityNetErrorSnackBar();
        }
    }

    private void showActivityNetErrorSnackBar() {
        Activity activity = getActivity();
        // The tip is dropped silently unless the fragment is added, not being removed and visible,
        // and its activity exists and is not finishing.
        if (!isAdded() || isRemoving() || !this.getUserVisibleHint()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Shows for 2000 ms. This fragment is passed as the RefreshableTopViewHolder, whose
        // getRefreshableTopView returns vRefreshableTopView.
        TipViewController.showTip(this, getResources().getString(R.string.network_error_info), 2000L);
    }

    private void writeDataToCache(boolean refresh, List<SmallVideoEntity> listData) {
        // Null or empty lists are ignored, so an empty refresh keeps the old cache. A non-empty
        // refresh replaces the cache, and any other page appends to it.
        if (listData != null && !listData.isEmpty()) {
            if (refresh) {
                cacheData.clear();
                cacheData.addAll(listData);
            } else {
                cacheData.addAll(listData);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what onCreateViewBody set up: the pending request, the sharer entry, the publish
        // button and the receiver, which uses the same plugin context it was registered with.
        RequestUtil.releaseRequest(mListServant);
        // The button was added to the activity's decor view, not to this fragment's layout, so it
        // has to be removed here or it would stay on screen after this view is gone.
        if (vPublishButton != null && vPublishButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) vPublishButton.getParent()).removeView(vPublishButton);
        }
        vPublishButton = null;
        SmallVideoDataSharer.deleteDataProvider(dataShareKey);
        if (publishReceiver != null) {// 页面关闭
            LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).unregisterReceiver(publishReceiver);
        }
    }

    private boolean isEmptyPage() {
        // A null adapter counts as empty.
        return (mListAdapter == null || mListAdapter.isEmpty());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //首次可见时主动刷新页面
        if (isAdded() && isVisibleToUser && isFirstVisible()) {
            onPullToRefresh(false);
            setFirstVisible(false);
        }
        if (isAdded()) {
            // Start and end events are only sent when pvPreType changes, so repeated hints with
            // the same value send nothing.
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
        if (isAdded()) {
            if (vPublishButton != null) {
                // The floating button sits in the whole window, so it follows this fragment's
                // visibility.
                vPublishButton.setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumeJoinPoint, this, this);
        // The tracer's advice runs at the start of the method, before super.onResume.
        VisitPathTracer.aspectOf().onFragmentResumeBefore(joinPoint);
        super.onResume();
        // A page view starts on resume only when the fragment is visible and something is listed.
        // An empty page waits for setUserVisibleHint or a later resume.
        if (this.getUserVisibleHint() && !isEmptyPage()) {
            if (pvPreType != PV_TYPE_BEGIN) {
                PVArticleListUtil.pvSeriesSmallVideoStart();
                pvPreType = PV_TYPE_BEGIN;
            }
        }
        // A publish reported by the receiver refreshes page "0". That request carries
        // publishSmallVideoId, and the id is cleared once it answers.
        if (this.getUserVisibleHint() && publishSmallVideoId > 0) {//发布过视频
            onPullToRefresh(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing while visible ends the running page view. When the fragment was hidden while
        // added, setUserVisibleHint has already ended it.
        if (this.getUserVisibleHint()) {
            if (pvPreType != PV_TYPE_END) {
                PVArticleListUtil.pvSeriesSmallVideoEnd("10");
                pvPreType = PV_TYPE_END;
            }
        }
    }

    public void onSkinChangedFragment() {
    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }

    public boolean onLoadMore(boolean autoClick) {
        // Continues from the pageId and backData stored by the last non-null response.
        loadListData(pageId, seriesid, backData);
        return true;
    }

    @Override
    public boolean onPullToRefresh(boolean autoClick) {
        // Always restarts from page "0" with empty backData.
        loadListData("0", seriesid, "");
        return true;
    }

    @Override
    public void onRefresh() {
        // Forwards to a pull refresh, so both paths load page "0".
        onPullToRefresh(true);
    }

    @Override
    public View getScrollableView() {
        return vAHRefreshableListView;
    }

    private void initPublishButton() {
        Activity context = getActivity();
        // Without an activity, or when the decor view is not a FrameLayout, no button is made and
        // vPublishButton stays null; the later users check for null.
        if (context == null) {
            return;
        }
        View choseView = context.getWindow().getDecorView();
        if (choseView instanceof FrameLayout) {
            final FrameLayout rootView = (FrameLayout) choseView;
            vPublishButton = new ImageView(context);
            // Hidden until setUserVisibleHint reports the fragment as visible.
            vPublishButton.setVisibility(View.GONE);
            vPublishButton.setImageResource(R.drawable.icon_smallvideo_post_selector);
            vPublishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//打开录像页面
                    if (!UserHelper.isLogin()) {
                        // Without a login, the login screen opens for result with the player
                        // fragment's request code, and no recording starts.
                        ActivityUtils.startLoginActivityForResult(getActivity(), SmallVideoPlayNewFragment.REQUEST_ACTION_POST_CODE);
                    } else {
                        PVArticleVideoUtils.SmallVideoPostPlusClick("25");
                        final String scheme = "autohome://littlevideorecord";
                        Map<String, String> parameters = new HashMap<>();
                        parameters.put("targetpage", "autohome://article/publishsmallvideo");
                        parameters.put("source", "2");
                        parameters.put("position", "1.25");
                        parameters.put("detail_source", "25");
                        parameters.put("playtype", "10001");
                        // canChangeDuration comes from SmallVideo1MPermissionListCache for the
                        // current user and is only added when a user object exists.
                        if (UserHelper.isLogin() && UserHelper.getUser() != null) {
                            int canChangeDuration = SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(UserHelper.getUser().getUserId());
                            parameters.put("canChangeDuration", "" + canChangeDuration);
                        }
                        // Values are joined to "", so if the fragment had no arguments bundle, the
                        // still-null names are sent as the text "null".
                        parameters.put("seriesid", "" + seriesid);
                        parameters.put("brandid", "" + brandid);
                        parameters.put("seriesname", "" + seriesname);
                        parameters.put("brandname", "" + brandname);
                        Uri uri = UriUtils.addParameters(scheme, parameters);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        IntentHelper.startActivity(getActivity(), intent);
                    }
                }
            });
            // The button is a 70 dp square, anchored bottom-right with a 70 dp bottom margin.
            int size = ScreenUtils.dpToPxInt(context, 70);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            lp.bottomMargin = ScreenUtils.dpToPxInt(context, 70);
            rootView.addView(vPublishButton, lp);
        }
    }

    //////////////////////////////////////AspectJ 动态添加代码/////////////////////////////////////////////
    static {
        // Runs when the class loads, so both static join-point parts exist before onCreateView or
        // onResume calls makeJP.
        initJoinPoints();
    }

    /**
     * Receives the fragment as a parameter and sets its private fields directly. It reads the
     * arguments, builds the view, and registers the provider and the publish receiver;
     * onDestroyView undoes each registration.
     */
    static final View onCreateViewBody(final SeriesSmallVideoFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        View rootView = inflater.inflate(R.layout.fragment_series_small_video_list, container,
                false);
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            fragment.seriesid = bundle.getInt(KEY_SERIESID, 0);
            fragment.brandid = bundle.getInt(KEY_BRANDID, 0);
            fragment.fromtype = bundle.getInt(KEY_FROMTYPE, 0);
            fragment.brandname = bundle.getString(KEY_BRANDNAME, "");
            fragment.seriesname = bundle.getString(KEY_SERIESNAME, "");
        }
        fragment.initView(rootView);
        // A fromtype of 10051 gets no publish button; every other value adds one.
        if (fragment.fromtype != 10051) {
            fragment.initPublishButton();
        }
        SmallVideoDataSharer.addDataProvider(fragment.dataShareKey, fragment);
        // Reacts only to broadcasts with source "25", success true and a non-zero small_video_id.
        // The id is stored and sent with the next page-"0" request, which the next visible resume
        // triggers.
        fragment.publishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String source = intent.getStringExtra("source");
                if ("25".equals(source)) {
                    boolean resultSucc = intent.getBooleanExtra("success", false);
                    int smallVideoId = intent.getIntExtra("small_video_id", 0);
                    if (resultSucc && smallVideoId != 0) {
                        fragment.publishSmallVideoId = smallVideoId;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.calbedor.plugin.article.ACTION_NOTIFY_SMALL_VIDEO_PUBLISH_RESULT");
        // Registered with the plugin context's LocalBroadcastManager, which is the same one
        // onDestroyView uses to unregister.
        LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).registerReceiver(fragment.publishReceiver, filter);
        return rootView;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SeriesSmallVideoFragment.java", SeriesSmallVideoFragment.class);
        // Builds static parts for onCreateView and onResume, from which makeJP creates a join
        // point on each call for the advice.
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.car.fragment.SeriesSmallVideoFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 123);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.car.fragment.SeriesSmallVideoFragment", "", "", "", "void"), 443);
    }

    /**
     * Left without initializers, because static initializers run in text order: an initializer
     * here would overwrite what the earlier static block assigned.
     */
    private static JoinPoint.StaticPart onCreateViewJoinPoint;
    private static JoinPoint.StaticPart onResumeJoinPoint;
    //////////////////////////////////////AspectJ 动态添加代码/////////////////////////////////////////////
}
