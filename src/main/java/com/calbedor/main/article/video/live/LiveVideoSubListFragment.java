/*
 * Shows a two-column list of live videos inside a scrollable page. It loads pages from
 * LiveVideoListServant and folds each result into left/right rows via dataGroup before handing
 * them to LiveVideoListAdapter. A refresh calls loadLiveData(1) and load-more asks for pageIndex +
 * 1. The response callback resets the list's spinner and footer state, then replaces or appends
 * rows, and only a non-empty append advances pageIndex. Page-view begin/end events are guarded by
 * pvPreType across visibility changes, resume and pause. When the parent is a group page, refresh
 * feedback, snack bars and the banner go through that parent instead of this list's own pull
 * header.
 */
package com.calbedor.main.article.video.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.bean.news.VRCarEntity;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.fragment.OriginalGroupFragment;
import com.calbedor.main.article.fragment.PullLoadAdvertBaseGroupWrapper;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.immersive.listener.AnimOnScrollListener;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.main.article.view.banner.ArticleFocusBanner;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;

import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;

/**
 * Live Video Sub List Fragment
 */
public class LiveVideoSubListFragment extends BaseScrollFragment implements RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback,
                                                                              GroupFragmentContract.Child, OnBackPressedListener, RefreshableTopViewHolder {
    /**
     * Argument and saved-state keys: initArguments reads both under these names and
     * onSaveInstanceState writes them back, so the two must stay in step.
     */
    public static final String TYPE = "type";
    public static final String VALUE = "value";

    public static final String TAG = LiveVideoSubListFragment.class.getSimpleName();
    private Context mContext;
    private ParallaxListView vListView;
    private AHErrorLayout vAHErrorLayout;
    private String mType;
    private String mValue;
    /**
     * Holds only the servant of the latest request, because each loadLiveData replaces it;
     * onDestroy releases the one held here.
     */
    private LiveVideoListServant mServant;
    private LiveVideoListAdapter mListAdapter;

    /**
     * Last page shown. A refresh resets it to 1 and a non-empty load-more result increments it, so
     * a failed load-more retries the same next page.
     */
    private int pageIndex = 1; //默认为1
    private RefreshableTopView vRefreshableTopView;
    private PullLoadAdvertBaseGroupWrapper mPullLoadAdvertWrapper;
    private boolean mRefreshed = false;

    private final int PV_TYPE_BEGIN = 1; //页面跳入PV
    private final int PV_TYPE_END = 2; //页面跳出PV
    /**
     * The page-view event sent last. It starts at END so the first visibility sends a begin, and
     * checks against it keep the guarded begin/end calls from repeating.
     */
    private int pvPreType = PV_TYPE_END;

    private OriginalScrollListener originalScrollListener = new OriginalScrollListener();
    /**
     * Whether row 0 is on screen, kept by OriginalScrollListener; the parent's banner only
     * auto-scrolls while it is true.
     */
    private boolean isFirstVisibleItemVisible = false;

    @Override
    public void onAttach(Context context) {
        // mContext is later cast to Activity when the adapter is built, so it must be the host
        // activity.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type and value are read before any view exists, so the adapter and page-view calls can
        // use them.
        initArguments(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View creation goes through AHUIInjector's around advice: a join point describing this
        // call is built from the static part set up below, and the view returned is whatever the
        // advice produces.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new LiveVideoSubListFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The body the around-advice closure runs: the fragment's own view building in createViewBody.
     */
    static final View onCreateView_aroundBody0(LiveVideoSubListFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.createViewBody(inflater, container, savedInstanceState);
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Builds the static join-point description once per class load; its signature strings must
        // match onCreateView's real parameters.
        Factory factory = new Factory("LiveVideoSubListFragment.java", LiveVideoSubListFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.video.live.LiveVideoSubListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 96);
    }

    private View createViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container argument is not used for layout params.
        View vRootView = inflater.inflate(R.layout.article_list, null);
        vRefreshableTopView = (RefreshableTopView) vRootView.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);

        vListView = (ParallaxListView) vRootView.findViewById(R.id.article_list_ahpullview);
        vListView.setMagic(true);
        vListView.setDivider(null);
        // Inside a group page the parent owns pull-to-refresh, so the list's own pull gesture is
        // turned off.
        vListView.setPullRefreshEnabled(!isGroupChild());
        ((ListView) vListView.getListView()).setSelector(new ColorDrawable(getActivity().getResources().getColor(android.R.color.transparent)));
        vListView.setOnScrollListener(originalScrollListener);
        // Starting a pull hides any snack bar currently shown for this fragment.
        vListView.setPullActionCall(new ParallaxListView.PullActionCall() {
            @Override
            public void performPullAction() {
                ViewUtils.snackBarHide(LiveVideoSubListFragment.this, null, 0);
            }
        });

        vAHErrorLayout = (AHErrorLayout) vRootView.findViewById(R.id.article_list_aherrorlayout);
        // The layout stays visible until a response yields rows; both retry actions restart from
        // page 1 rather than the page that failed.
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                loadLiveData(1);
            }

            @Override
            public void onNoDataStatusAction(View view) {
                loadLiveData(1);
            }
        });

        // Loads the pull advert for this list; when it arrives notifyPullAdvert hands the model to
        // the adapter, skipping it if fillStaticUIData has not built one yet. No banner of its own
        // is supplied, and the advert manager and group status come from the parent fragment.
        mPullLoadAdvertWrapper = new PullLoadAdvertBaseGroupWrapper(this) {
            @Override
            protected void notifyPullAdvert() {
                if (mListAdapter != null) {
                    mListAdapter.setPullAdvertModel(mPullLoadAdvertWrapper.getPulLadvertModel());
                }
            }

            @Override
            protected ArticleFocusBanner getBannerView() {
                return null;
            }

            @Override
            protected PullAdvertManager getPullAdvertManager() {
                return LiveVideoSubListFragment.this.getPullAdvertManager();
            }

            @Override
            protected boolean isGroupChild() {
                return LiveVideoSubListFragment.this.isGroupChild();
            }
        };
        return vRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public boolean onBackPressed() {
        // Back is consumed only to leave full screen in the shared player; returning false lets
        // the activity handle it as usual.
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        // 播放器处于全屏状态则退出全屏
        if (ahVideoBizView != null && ahVideoBizView.isFullScreen()) {
            ahVideoBizView.goBack();
            return true;
        }

        return false;
    }

    /**
     * Must run after onCreateView, since it needs vListView; it builds a fresh adapter carrying
     * type and value and wires callbacks. Pull-to-refresh is attached only outside a group page,
     * while load-more is always attached.
     */
    public void fillStaticUIData() {
        LogUtil.i(TAG, "----->OriginalListFragment--->fillStaticUIData()");
        getArguments();
        mListAdapter = new LiveVideoListAdapter((Activity) mContext);
        mListAdapter.mType = mType;
        mListAdapter.mValue = mValue;
        vListView.setAdapter(mListAdapter);
        vListView.setSelection(0);
        if (!isGroupChild()) {
            vListView.setPullToRefreshCallback(this);
        }
        vListView.setLoadMoreCallback(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.i(TAG, "----->OriginalListFragment--->onSaveInstanceState: " + mType + "." + mValue + "." + mRefreshed);
        outState.putString(TYPE, mType);
        outState.putString(VALUE, mValue);
        // The refresh flag is saved under a literal key that initArguments reads back with a false
        // default.
        outState.putBoolean("isRefreshed", mRefreshed);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.d(TAG, "setUserVisibleHint():" + isVisibleToUser);
        // Only while attached and becoming visible: the first visibility of a page not yet
        // refreshed clears the first-visible flag and posts a refresh 100 ms later, and this
        // fragment becomes the activity's back handler.
        if (isAdded() && isVisibleToUser) {
            if (!mRefreshed && isFirstVisible()) {
                setFirstVisible(false);
                // 首次可见时延迟触发刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (vListView != null) {
                            // Passing false treats this as a standalone refresh: it may load the
                            // pull advert and sets isAutoRefreshPv to true.
                            onPullToRefresh(false);
                        }
                    }
                }, 100);
            }

            Activity activity = getActivity();
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).setOnBackPressedListener(this);
            }
        }

        // Begin/end events are sent only when the state differs from pvPreType, so repeated hints
        // with the same value send nothing.
        if (isAdded()) {
            if (isVisibleToUser) {
                //页面跳入PV
                if (pvPreType != PV_TYPE_BEGIN) {
                    PVHomeUtil.beginOriginalFragmentPV(mType, mValue);
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                //页面跳出PV
                if (pvPreType != PV_TYPE_END) {
                    PVHomeUtil.endOriginalFragmentPV(mType, mValue);
                    pvPreType = PV_TYPE_END;
                }
            }
        }

        // Banner scrolling needs visibility, isPvEnabled and row 0 on screen; in any other case it
        // is stopped.
        if (isVisibleToUser && isPvEnabled()) {
            if (getBannerView() != null && isFirstVisibleItemVisible) {
                getBannerView().startScroll();
            }
        } else {
            if (getBannerView() != null) {
                getBannerView().stopScroll();
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        //控制PV数据的开启
        if (getUserVisibleHint() && !isEmptyPage()) {

            // Nothing in this block runs for an empty or adapter-less page; once the first
            // visibility has been handled, resuming redraws the existing rows.
            if (!isFirstVisible() && mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
            }

            //页面跳入PV
            if (pvPreType != PV_TYPE_BEGIN) {
                PVHomeUtil.beginOriginalFragmentPV(mType, mValue);
                pvPreType = PV_TYPE_BEGIN;
            }


            if (getBannerView() != null && isFirstVisibleItemVisible) {
                getBannerView().startScroll();
            }
        }
        super.onResume();
    }

    protected AHErrorLayout getErrorLayout() {
        return vAHErrorLayout;
    }

    @Override
    public void onBannerPvClick(int type, int position, BaseNewsEntity entity) {
        // For a VR car series the series ids replace the article id; position is reported
        // one-based, so position 0 is sent as 1.
        String id = entity.id + "";//资讯时取Id
        if (entity instanceof VRCarEntity) {//Vr车系时取车系Id
            id = ((VRCarEntity) entity).seriesids;
        }
        PVHomeUtil.pvBannerClickOnOriginal(String.valueOf(type), id, (position + 1));
    }

    @Override
    public void onOuterContainerScroll() {

    }

    /**
     * Returns false; the list's load-more state is settled later in resetListViewState when the
     * response arrives.
     */
    public boolean onLoadMore(boolean isGroupScoll) {
        loadMoreListData();
        return false;
    }

    @Override
    public boolean onPullToRefresh(boolean isGroup) {
        // Without network the error is shown, but the request below is still issued and its
        // failure callback handles the outcome.
        if (!NetUtils.isAvailable()) {
            showException();
        }
        // Group refreshes skip the advert here because notifyOnRefresh loads it itself; tablets
        // never load it.
        if (!isGroup && mPullLoadAdvertWrapper != null && !AHPadAdaptUtil.isPad(getContext())) {
            mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true,"6848");
        }
        // The response uses this to pick the tracking type id and to decide whether a group
        // refresh restarts the page-view.
        isAutoRefreshPv = !isGroup;

        // Reset before loading so a refresh always asks for the first page.
        pageIndex = 1;
        loadLiveData(pageIndex);
        return false;
    }

    public void onSkinChangedFragment() {
    }

    @Override
    public void onPause() {
        // Ends tracking only for the visible page with a begin outstanding, matching the checks in
        // onResume and setUserVisibleHint.
        if (getUserVisibleHint() && pvPreType != PV_TYPE_END) {
            //页面跳出PV
            PVHomeUtil.endOriginalFragmentPV(mType, mValue);
            pvPreType = PV_TYPE_END;
        }
        if (getUserVisibleHint() && getBannerView() != null) {
            getBannerView().stopScroll();
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The pending request is released before teardown; the response callback also checks
        // isAdded for any reply still delivered.
        RequestUtil.releaseRequest(mServant);
        super.onDestroy();
        if (mPullLoadAdvertWrapper != null) {
            mPullLoadAdvertWrapper.cancelPullAdvert();
        }
    }

    @Override
    public void notifyOnFirstVisible() {

    }

    @Override
    public void notifyOnRefresh() {
        // Group refresh path: onPullToRefresh(true) skips the advert and clears isAutoRefreshPv,
        // then the advert is loaded here, still not on tablets.
        onPullToRefresh(true);
        if (mPullLoadAdvertWrapper != null && !AHPadAdaptUtil.isPad(getContext())) {
            mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true,"6848");
        }
    }

    @Override
    public ScrollableHelper.ScrollableContainer obtainScrollableContainer() {
        // This fragment is its own scroll container; getScrollableView returns the inner ListView,
        // which exists only after onCreateView.
        return this;
    }

    @Override
    public View getScrollableView() {
        return vListView.getListView();
    }

    private void initArguments(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getString(TYPE);
            mValue = bundle.getString(VALUE);
        }

        // Saved state wins over arguments, so a recreated fragment keeps the values it saved.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getString(TYPE);
            mValue = savedInstanceState.getString(VALUE);
            mRefreshed = savedInstanceState.getBoolean("isRefreshed", false);

        }
    }

    private void loadMoreListData() {
        // Requires fillStaticUIData to have run. An empty list ignores load-more; otherwise it
        // asks for the page after the last one shown, e.g. pageIndex 3 requests 4.
        if (!mListAdapter.isEmpty()) {
            loadLiveData(pageIndex + 1);
        }
    }

    /**
     * 1:下拉刷新/初始化数据
     * 其他:上拉加载更多
     *
     * @param pageIndex
     */
    final void loadLiveData(final int pageIndex) {
        // A new servant per call. pageIndex is captured by the callback, so it knows whether this
        // reply is a refresh (1) or an append.
        mServant = new LiveVideoListServant();
        mServant.loadData(pageIndex, new ResponseListener<LiveVideoListResult>() {
            @Override
            public void onReceiveData(LiveVideoListResult data, EDataFrom dataFrom, Object tag) {
                // Replies arriving after the fragment has left are dropped.
                if (!LiveVideoSubListFragment.this.isAdded() || LiveVideoSubListFragment.this.isRemoving()) {
                    return;
                }
                resetListViewState(data, pageIndex == 1);
                if (pageIndex == 1) {
                    // Only a network-sourced first page sends the channel pull event; a stored
                    // type id of 3 is kept for that one report, and the id is reset to 1
                    // afterwards.
                    if (EDataFrom.FromNet == dataFrom) {
                        if (OriginalGroupFragment.mTypeId != 3) {
                            OriginalGroupFragment.mTypeId = isAutoRefreshPv ? 1 : 2;
                        }
                        PVNewDataHomeUtil.pvChannelPullRequest(OriginalGroupFragment.mTypeId + "", "50_0");
                        OriginalGroupFragment.mTypeId = 1;
                    }
                    onRefreshListDataComplete(data);
                } else {
                    onLoadMoreListDataComplete(data);
                }

                // After either path the error layout is hidden if any rows exist, otherwise shown
                // in its empty form.
                if (!isEmptyPage()) {
                    vAHErrorLayout.setVisibility(View.GONE);
                } else {
                    vAHErrorLayout.setErrorType(3);
                    vAHErrorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // The shared type id is reset on a network error even when the fragment is gone,
                // because the attachment check comes after.
                if (error.errorFrom == EErrorFrom.NET_ERROR) {
                    OriginalGroupFragment.mTypeId = 1;
                }
                if (!LiveVideoSubListFragment.this.isAdded() || LiveVideoSubListFragment.this.isRemoving() || LiveVideoSubListFragment.this.isDetached()) {
                    return;
                }
                // A null result ends the refresh or load-more spinner without changing footer
                // state.
                resetListViewState(null, pageIndex == 1);
                String message = LiveVideoSubListFragment.this.getString(R.string.network_error_info);
                showNetErrorSnackBar(message);
            }
        });
    }

    private void onRefreshListDataComplete(LiveVideoListResult data) {
        // A refresh with no body leaves the old rows in place and only shows the message.
        if (data == null) {
            showNetErrorSnackBar("当前网络不可用,请检查网络设置");
            return;
        }
        pageIndex = 1;
        // For a group-driven refresh of the visible, tracked page, the page-view is ended and
        // begun again so the new content counts as a fresh view; pvPreType stays BEGIN.
        if (!isAutoRefreshPv && getUserVisibleHint() && pvPreType != PV_TYPE_END) {
            //页面跳出PV
            PVHomeUtil.endOriginalFragmentPV(mType, mValue);
            //页面跳入PV
            PVHomeUtil.beginOriginalFragmentPV(mType, mValue);
        }

        List<LiveVideoEntity> articleList = data.list;
        // An empty list also keeps the old rows; otherwise the rows are rebuilt from scratch and
        // the list returns to the top.
        if (!ListUtils.equalsNull(articleList)) {
            mListAdapter.initData(dataGroup(data.list, null));
            mListAdapter.notifyDataSetChanged();

            vListView.setSelection(0);
        }
    }

    private void onLoadMoreListDataComplete(LiveVideoListResult data) {
        List<LiveVideoEntity> articleList = (data == null ? null : data.list);
        if (!ListUtils.equalsNull(articleList)) {
            // Appends into the adapter's current rows, so an unpaired last row from the previous
            // page gets its right half from this page first.
            mListAdapter.setList(dataGroup(data.list, mListAdapter.mList));
            mListAdapter.notifyDataSetChanged();
            PVHomeUtil.endOriginalFragmentPV(mType, mValue);
            PVHomeUtil.beginOriginalFragmentPV(mType, mValue);
            // Only a non-empty page advances pageIndex, keeping it equal to the last page actually
            // shown.
            pageIndex++;
        }
    }

    /**
     * Pairs entries two per row, left then right, appending to retList or to a new list if it is
     * null. Each entry fills the right slot of the last row when that slot is empty, otherwise it
     * opens a new row. Example: an existing row [A,-] plus B, C, D gives [A,B],[C,D]; with no
     * prior rows, B, C, D gives [B,C],[D,-].
     */
    private List<LiveVideoGroupEntity> dataGroup(List<LiveVideoEntity> list, List<LiveVideoGroupEntity> retList) {
        if (retList == null) {
            retList = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            LiveVideoEntity entity = list.get(i);
            LiveVideoGroupEntity lastGroupEntity = null;
            if (!retList.isEmpty()) {
                LiveVideoGroupEntity last = retList.get(retList.size() - 1);
                if (last.right == null) {
                    lastGroupEntity = last;
                }
            }

            if (lastGroupEntity == null) {
                lastGroupEntity = new LiveVideoGroupEntity();
                lastGroupEntity.left = entity;
                retList.add(lastGroupEntity);
            } else {
                lastGroupEntity.right = entity;
            }


        }
        return retList;
    }


    /**
     * Always ends the matching spinner; footer and auto load-more follow result.isLoadMore only
     * when a result exists, so a failure leaves them as they were.
     */
    private void resetListViewState(LiveVideoListResult result, boolean isRefresh) {
        if (vListView == null) {
            return;
        }
        if (isRefresh) {
            notifyRefreshComplete();
        } else {
            vListView.onLoadMoreComplete();
        }

        if (result != null) {
            if (result.isLoadMore) {
                vListView.showFooter(false); // 隐藏底部
                vListView.setAutoLoadMore(true);
                vListView.setLoadMoreEnabled(true);
            } else {
                vListView.showFooterInfoNoMore();
                vListView.setAutoLoadMore(false);
                vListView.setLoadMoreEnabled(false);
            }
        }

    }

    /**
     * A page also counts as empty before the adapter exists.
     */
    private boolean isEmptyPage(){
        return mListAdapter==null||mListAdapter.isEmpty();
    }


    /**
     * 显示错误提示
     */
    // 列表为空时显示错误布局,否则显示提示条
    private void showNetErrorSnackBar(String a_strHintInfo) {
        // Hidden or detached pages show nothing. When rows are present, a group child passes the
        // message to its parent, while a standalone page shows a tip for 2000 ms.
        if (!isAdded() || isRemoving() || !getUserVisibleHint()) {
            return;
        }
        if (mListAdapter == null || mListAdapter.isEmpty()) {
            vAHErrorLayout.setErrorType(1);
            vAHErrorLayout.setVisibility(View.VISIBLE);
        } else {
            if (isGroupChild()) {
                GroupFragmentContract.Parent fa = ((GroupFragmentContract.Parent) getParentFragment());
                fa.showSnackBar(a_strHintInfo);
            } else {
                TipViewController.showTip(this, a_strHintInfo, 2000);
            }

        }
    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }

    /** The group page that shows this list's pull advert, when it is one. */
    private PullLoadAdvertBaseGroupWrapper.PullAdvertManager getPullAdvertManager() {
        return getParentFragment() instanceof PullLoadAdvertBaseGroupWrapper.PullAdvertManager
                ? (PullLoadAdvertBaseGroupWrapper.PullAdvertManager) getParentFragment() : null;
    }

    private boolean isGroupChild() {
        Fragment fa = getParentFragment();
        // Group membership is decided only by the parent's type; the casts in showNetErrorSnackBar
        // and notifyRefreshComplete rely on this check.
        return fa instanceof GroupFragmentContract.Parent;
    }

    private ArticleFocusBanner getBannerView() {
        Fragment fa = getParentFragment();
        // Only an OriginalGroupFragment parent supplies a banner; with any other parent the banner
        // calls are skipped.
        return fa instanceof OriginalGroupFragment ? ((OriginalGroupFragment) fa).getBannerView() : null;
    }

    private void notifyRefreshComplete() {
        // As the visible group child, the parent ends its refresh and shows the success tip, and
        // the list jumps to the top 100 ms later unless the parent reports isNestedStickTop.
        // Otherwise the list's own pull header is closed.
        if (getUserVisibleHint() && isGroupChild()) {
            Fragment fa = getParentFragment();
            ((GroupFragmentContract.Parent) fa).notifyRefreshComplete("");
            ((GroupFragmentContract.Parent) fa).showSnackBar(getString(R.string.article_refresh_tips_success));
            boolean isTopStick = ((GroupFragmentContract.Parent) fa).isNestedStickTop();
            if (vListView != null && !isTopStick) {
                vListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (vListView != null) {
                            vListView.setSelection(0);
                        }
                    }
                }, 100);
            }

        } else {
            if (vListView != null) {
                vListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (vListView != null) {
            vListView.setSelection(0);
        }
    }

    /**
     * Forwards scrolls to the animation listener only while visible inside ArticleHomeActivity,
     * and tracks whether row 0 is on screen.
     */
    private class OriginalScrollListener extends AnimOnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (getUserVisibleHint() && getActivity() instanceof ArticleHomeActivity) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            // Flips only on a change, so the banner is started or stopped once per crossing rather
            // than on every scroll event.
            if (isFirstVisibleItemVisible != (firstVisibleItem == 0)) {
                isFirstVisibleItemVisible = !isFirstVisibleItemVisible;
                if (getBannerView() != null) {
                    if (isFirstVisibleItemVisible) {
                        getBannerView().startScroll();
                    } else {
                        getBannerView().stopScroll();
                    }
                }
            }
            // Runs on every scroll event, passing the list and first visible row so the snack bar
            // can be hidden.
            ViewUtils.snackBarHide(LiveVideoSubListFragment.this, view, firstVisibleItem);
        }

    }

}
