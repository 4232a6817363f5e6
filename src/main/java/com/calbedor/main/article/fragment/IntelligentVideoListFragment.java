/*
 * Shows a pull-to-refresh, load-more list of recommended videos, either standalone or as a child
 * inside a group fragment. IntelligentVideoPresenter loads the data and calls back into this view
 * through showVideos, onRefreshComplete, onLoadMoreComplete and playFirstScreenVideo. ADPresenter
 * wraps the list adapter and loads SDK adverts. Visibility changes arrive through
 * setUserVisibleHint, onResume and onPause, and each one drives the play controller, the begin/end
 * page PV pair tracked in pvPreType, and exposure reporting through a reporter built on first use.
 * onCreate must run before the view is built, because createViewBody and initView use both
 * presenters and mActivity.
 */
package com.calbedor.main.article.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.contract.IntelligentVideoListContract;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.listener.OnCommentClickListener;
import com.calbedor.main.article.listener.OnScrollCall;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.adapter.GridSpacingItemDecoration;
import com.calbedor.main.article.navigation.adapter.NavEntranceAdapter;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.PlayListController;
import com.calbedor.main.article.play.listener.VideoListMutePlayOnScrollListener;
import com.calbedor.main.article.presenter.ADPresenter;
import com.calbedor.main.article.presenter.IntelligentVideoPresenter;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.exposure.ExposureAssistantImpl;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.main.article.pvpoint.exposure.ExposureReporterImpl;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.Injection;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.main.article.video.immersive.ImmersiveAnimHelper;
import com.calbedor.main.article.video.immersive.listener.AnimOnScrollListener;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.net.cache.AHCache;

import java.util.ArrayList;
import java.util.List;

public class IntelligentVideoListFragment extends BaseScrollFragment implements IntelligentVideoListContract.View, RefreshableView.PullToRefreshCallback,
        RefreshableView.LoadMoreCallback, AdapterView.OnItemClickListener, OnCommentClickListener,
        OnBackPressedListener, RefreshableTopViewHolder, GroupFragmentContract.Child {

    /**
     * Markers for the last page PV event sent, so that begin and end events alternate and are
     * never sent twice in a row.
     */
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;

    /**
     * Starts at END so the first time the page becomes visible with data, a begin event is sent.
     */
    private int pvPreType = PV_TYPE_END;
    /**
     * Set in onCreate and cleared at the end of every setUserVisibleHint call; while it is true,
     * exposure notifications in setUserVisibleHint and onResume are skipped.
     */
    private boolean isFirstVisible = false;

    private BaseFragmentActivity mActivity;

    private NavEntranceAdapter mNavAdapter;

    private IntelligentVideoListContract.ADPresenter mADPresenter;
    private IntelligentVideoListContract.Presenter mPresenter;

    private VideoListMutePlayOnScrollListener mOnScrollListener;
    /**
     * Receives every visibility, resume and pause change, plus the continued-play flag set when a
     * playing tile opens the immersive page.
     */
    private PlayListController mPlayController = new PlayListController();
    private AnimOnScrollListener animOnScrollListener = new AnimOnScrollListener();

    /**
     * Null until checkExposureReporter finds both the list view and the adapter; after that it is
     * reused for the fragment's lifetime.
     */
    private ExposureContract.Reporter mReporter;

    /**
     * Built in initView and cancelled in onDestroyView; it also loads the pull-down advert for
     * automatic and parent-driven refreshes.
     */
    private PullLoadAdvertBaseGroupWrapper mPullLoadAdvertWrapper;

    public IntelligentVideoListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a BaseFragmentActivity; any other host throws
        // ClassCastException here.
        mActivity = (BaseFragmentActivity) getActivity();
        isFirstVisible = true;

        // The presenter receives this fragment as its view, so data callbacks land in the show and
        // complete methods below.
        mPresenter = new IntelligentVideoPresenter(
                Injection.provideVideosRepository(), this);
        mADPresenter = new ADPresenter(mActivity);
        // Arguments are parsed before the view exists, so isInFistNavigation is already settled
        // when initView checks it.
        mPresenter.parseIntent(getArguments());
        mADPresenter.registerUIAD(this);

        String cacheKey = "videorecommend";
        // When nothing is cached under this key, CacheHelper seeds the entry so that later reads
        // have something to start from.
        String cacheData = AHCache.readCache(cacheKey);
        if (TextUtils.isEmpty(cacheData)) {
            CacheHelper.initCacheByKey(cacheKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The join point carries this fragment and the three arguments, and the view returned is
        // whatever AHUIInjector's around advice returns.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new IntelligentVideoListFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /** The body the around-advice closure runs: the fragment's own view building in createViewBody. */
    static final View onCreateView_aroundBody0(IntelligentVideoListFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.createViewBody(inflater, container, savedInstanceState);
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Describes onCreateView's signature once, as a static part that every join point built in
        // onCreateView shares.
        Factory factory = new Factory("IntelligentVideoListFragment.java", IntelligentVideoListFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.IntelligentVideoListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 135);
    }

    private View createViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; initView must run first, because it creates
        // the adapters that the navigation data and advert load then use.
        View rootView = inflater.inflate(R.layout.intell_video_list, container, false);
        initView(rootView);

        // mNavAdapter is assigned only in addNavEntranceView, so it is still null here unless that
        // ran with isInFistNavigation true.
        mPresenter.initNavigationData(mNavAdapter);
        mADPresenter.loadSDKAdvertAD();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts loading only after the activity exists, which is later than the view setup in
        // createViewBody.
        mPresenter.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The play controller hears about the change before any refresh or reporting below
        // happens.
        mPlayController.setUserVisibleHint(getActivity(), isVisibleToUser);

        // First visible showing: a group child has pull-to-refresh disabled, so it calls
        // onPullToRefresh(false) directly; a standalone list instead asks the list to start
        // refreshing, which has this fragment as its refresh callback.
        if (isVisibleToUser && isFirstVisible()) {
            if (isGroupChild()) {
                onPullToRefresh(false);
            } else {
                vAHRefreshableListView.startRefreshing(false);
            }
        }

        // Navigation data is reloaded and the back listener is registered again every time the
        // page becomes visible, so the most recently shown page receives back presses.
        if (isAdded() && isVisibleToUser) {
            mPresenter.initNavigationData(mNavAdapter);

            Activity activity = getActivity();
            //设置页面响应返回键事件--这应该由父类activity作为入口
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).setOnBackPressedListener(this);
            }
        }

        if (isAdded()) {
            if (isVisibleToUser) {
                // Begin is sent only if the last event was not begin and the list has items; end
                // only if the last event was not end. For example, visible sends begin, visible
                // again sends nothing, and hidden then sends end.
                if (pvPreType != PV_TYPE_BEGIN && !isEmptyPage()) {
                    PVArticleVideoUtils.pvVideoListStart("0", PV_TYPE_BEGIN);
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (pvPreType != PV_TYPE_END) {
                    PVArticleVideoUtils.pvVideoListEnd();
                    pvPreType = PV_TYPE_END;
                }
            }
        }

        // When the page is hidden, the reporter first flushes what it has stored and then cancels
        // any pending store, so nothing is recorded while the page is off screen.
        if(!isFirstVisible && checkExposureReporter()) {
            if(isVisibleToUser) {
                mReporter.notifyStoreVisible(0);
            }else{
                mReporter.notifyReportVisible();
                mReporter.cancelStoreVisible();
            }
        }
        isFirstVisible = false;
    }

    @Override
    public void setPresenter(IntelligentVideoListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private FirstListAdapter mAdapter;

    private ParallaxListView vAHRefreshableListView;

    @Override
    public void onResume() {
        // Resume is forwarded with the current visibility, so a resumed but hidden page can be
        // told apart by the controller.
        mPlayController.onResume(getContext(), getUserVisibleHint());

        if (getUserVisibleHint()) {
            // Finishes any pending immersive transition animation and refreshes the rows, since
            // returning from the immersive page can change the displayed play state.
            ImmersiveAnimHelper.getInstance().performFinishAnim(
                    getActivity(), null);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mPresenter.initNavigationData(mNavAdapter);
        }
        if (getUserVisibleHint()) {
            if (pvPreType != PV_TYPE_BEGIN && !isEmptyPage()) {
                PVArticleVideoUtils.pvVideoListStart("0", PV_TYPE_BEGIN);
                pvPreType = PV_TYPE_BEGIN;
            }
        }

        // Same guard as in setUserVisibleHint: no exposure store before the first visibility
        // change has been handled.
        if (getUserVisibleHint() && !isFirstVisible && checkExposureReporter()) {
            mReporter.notifyStoreVisible(0);
        }

        // The superclass is resumed last, after play, PV and exposure state are already restored.
        super.onResume();
    }

    @Override
    public void onPause() {
        // The end PV event and the exposure flush happen only for the page that was actually
        // visible when pausing.
        mPlayController.onPause(getContext(), getUserVisibleHint());

        if (getUserVisibleHint()) {
            if (pvPreType != PV_TYPE_END) {
                PVArticleVideoUtils.pvVideoListEnd();
                pvPreType = PV_TYPE_END;
            }
        }
        super.onPause();

        if (getUserVisibleHint() && checkExposureReporter()) {
            mReporter.notifyReportVisible();
            mReporter.cancelStoreVisible();
        }
    }

    @Override
    public void onDestroyView() {
        // Only the visible page owns the shared video view, so only it clears that view.
        if (getUserVisibleHint()) {
            ArticlePlayManager.getInstance().clearVideoView(true, 0);
        }

        // Cancels an in-flight pull-down advert load, so its callback does not reach a parent
        // after this view is gone.
        if(mPullLoadAdvertWrapper != null){
            mPullLoadAdvertWrapper.cancelPullAdvert();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Both presenters drop their reference to this view before the list and adapter are
        // detached.
        mPresenter.releaseReference();
        mADPresenter.releaseReference();

        // Detaching the adapter lets the list drop its reference to the wrapped adapter and its
        // data.
        vAHRefreshableListView.setAdapter(null);
        mAdapter = null;
        super.onDestroy();
    }

    private RefreshableTopView vRefreshableTopView;

    private void initView(View rootView) {
        vRefreshableTopView = (RefreshableTopView)rootView.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);

        vAHRefreshableListView = (ParallaxListView) rootView
                .findViewById(R.id.intell_video_list);

        // Any pull gesture on the list hides the snackbar.
        vAHRefreshableListView.setPullActionCall(new ParallaxListView.PullActionCall() {
            @Override
            public void performPullAction() {
                ViewUtils.snackBarHide(IntelligentVideoListFragment.this);
            }
        });

        // Magic mode is turned on only when the presenter says this is the first navigation tab.
        if (mPresenter != null && mPresenter.isInFistNavigation()) {
            vAHRefreshableListView.setMagic(true);
        }

        mAdapter = new FirstListAdapter(mActivity);
        mAdapter.setRoundRadius(true);
        mAdapter.setIsIntell(true);
        mAdapter.setCommentListener(this);

        // Runs before setAdapter, so a header added through addNavEntranceView is already in
        // place; older ListView versions reject headers added after an adapter is set.
        mPresenter.addNavEntrance();

        // The list uses ADPresenter's wrapper around mAdapter, so list positions can hold header
        // and advert rows; this is why item clicks and preloading check each item's type.
        vAHRefreshableListView.setAdapter(mADPresenter.getWrappedAdapter(mAdapter));
        mADPresenter.setVisibleStatisticsTag();

        // A group child does not own pull-to-refresh; its parent triggers refreshes through
        // notifyOnRefresh or onRefresh instead.
        if (!isGroupChild()) {
            vAHRefreshableListView.setPullToRefreshCallback(this);
        }

        vAHRefreshableListView.setLoadMoreCallback(this);
        vAHRefreshableListView.setOnItemClickListener(this);
        vAHRefreshableListView.setPullRefreshEnabled(!isGroupChild());

        mOnScrollListener = new VideoListMutePlayOnScrollListener();
        mOnScrollListener.setOnScrollCall(new OnScrollCall() {
            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int total) {
                ViewUtils.snackBarHide(IntelligentVideoListFragment.this, view, first);
                animOnScrollListener.onScroll(view, first, visibleCount, total);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every scroll state change cancels the pending exposure store, and only the idle
                // state schedules a new one with a 1000 delay, so rows count as exposed only once
                // the list stops.
                if (getUserVisibleHint() && checkExposureReporter()) {
                    mReporter.cancelStoreVisible();

                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        mReporter.notifyStoreVisible(1000);
                    }
                }

                // Videos are preloaded only when scrolling stops, using the positions visible at
                // that moment.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mAdapter != null) {
                    preloadVisibleVideo(view, mAdapter.mList);
                }
            }
        });
        vAHRefreshableListView.setOnScrollListener(mOnScrollListener);

        // Sends the first advert, or null when the list is null or empty, to the parent
        // VideoGroupFragment's header proxy, header item data and pull-advert controller. Any cast
        // failure or null is swallowed, so a parent of another type simply gets nothing.
        mPullLoadAdvertWrapper = new PullLoadAdvertBaseGroupWrapper(this) {
            @Override
            public void dataCall(List<AdvertItemBean> advertItemBeanList) {
                super.dataCall(advertItemBeanList);
                try {
                    if (((VideoGroupFragment) getParentFragment()).getNewHeaderProxy() != null) {
                        AdvertItemBean advertItemBean = null;
                        if (advertItemBeanList != null && advertItemBeanList.size() > 0) {
                            advertItemBean = advertItemBeanList.get(0);
                        }
                        ((VideoGroupFragment) getParentFragment())
                                .getNewHeaderProxy().setPullDownLoadingAdvert(advertItemBean);
                        ((VideoGroupFragment) getParentFragment()).setHeaderAdItemData(advertItemBean);
                        ((VideoGroupFragment) getParentFragment()).getmPullLoadAdvertController().setPullAdvertData(advertItemBean);
                    }
                }catch (Exception e){}
            }
        };
    }

    /**
     * Collects the news entities shown from the first to the last visible position inclusive,
     * skipping the navigation header, advert rows and footers.
     */
    private void preloadVisibleVideo(AbsListView view, List<BaseNewsEntity> data) {
        // Nothing to preload when there is no list view or the adapter holds no data.
        if (view == null || CollectionUtils.isEmpty(data)) {
            return;
        }

        try {
            // The last visible position is inclusive, hence +1. For example, first 3 and last 7
            // walk positions 3 to 7, which is five items, keeping only the video entities.
            int visibleEndIndex = view.getLastVisiblePosition() + 1;
            int visibleStartIndex = view.getFirstVisiblePosition();
            List<BaseNewsEntity> mVideoList = new ArrayList<>();
            for (int i = visibleStartIndex; i < visibleEndIndex; i++) {
                Object item = view.getItemAtPosition(i);
                if (item instanceof BaseNewsEntity) {
                    mVideoList.add((BaseNewsEntity) item);
                }
            }

            if (!CollectionUtils.isEmpty(mVideoList)) {
                VideoPreloadUtils.preload(mVideoList);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The pull-down advert loads only on an automatic refresh, while the shared static first-load
     * flag is still set, and not on a pad; the flag is then cleared whatever happened, so later
     * refreshes skip it.
     */
    @Override
    public boolean onPullToRefresh(boolean isUserManual) {
        //拉广告
        if(!isUserManual && VideoGroupFragment.isFirstLoadData && mPullLoadAdvertWrapper != null && !AHPadAdaptUtil.isPad(getContext())) {
            mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true, "6849");
        }

        VideoGroupFragment.isFirstLoadData = false;

        // The shared video view is cleared before the list data is replaced.
        ArticlePlayManager.getInstance().clearVideoView(true, 0);

        mPresenter.pullToRefresh(isUserManual);

        if (isFirstVisible()) {
            setFirstVisible(false);
            mPresenter.setFirstVisible(false);
        }

        // Only a refresh by the user reloads the SDK adverts; automatic refreshes keep the ones
        // loaded in createViewBody.
        if(isUserManual) {
            mADPresenter.loadSDKAdvertAD();
        }

        // onRefreshComplete reads this flag to decide whether to restart the PV pair.
        isAutoRefreshPv = !isUserManual;
        return true;
    }

    @Override
    public boolean onLoadMore(boolean userManual) {
        ArticlePlayManager.getInstance().clearVideoView(true, 0);
        mPresenter.onLoadMore();
        return true;
    }

    @Override
    public void addNavEntranceView(boolean isInFistNavigation) {
        // Builds the navigation entrance grid as a list header, only in the first navigation tab:
        // 2 rows, a column count from NavHelper, 5dp padding and 10dp spacing between cells.
        if (isInFistNavigation) {
            RecyclerView entranceRv = new RecyclerView(getActivity());
            entranceRv.setBackgroundColor(
                    getActivity().getResources().getColor(R.color.color09));

            int pading = ScreenUtils.dpToPxInt(getActivity(), 5);
            entranceRv.setPadding(pading, pading, pading, pading);

            int rowCount = 2;
            int itemSpan = NavHelper.obtainNavEntranceColumnCount(getActivity());
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
                    itemSpan);
            entranceRv.setLayoutManager(layoutManager);
            int spacing = ScreenUtils.dpToPxInt(getActivity(), 10);
            entranceRv.addItemDecoration(
                    new GridSpacingItemDecoration(itemSpan, spacing, true));

            mNavAdapter = new NavEntranceAdapter(rowCount, itemSpan);
            mNavAdapter.setNavType(2);
            entranceRv.setAdapter(mNavAdapter);

            vAHRefreshableListView.addHeaderView(entranceRv);
        }
    }

    @Override
    public void showVideos(List<BaseNewsEntity> videos, boolean isCache) {
        // Results that arrive after the fragment has left its activity are dropped, which avoids
        // touching a released adapter.
        if (!isAdded() || isRemoving() || isDetached()) {
            return;
        }
        mAdapter.setList(videos);

        // Cached data does not start an exposure store; only freshly loaded data does.
        if (checkExposureReporter() && !isCache) {
            mReporter.notifyStoreVisible(0);
        }
    }

    @Override
    public void showRecommendTip(NewsDataResult dataResult) {
        // The presenter's toast text is shown through the same visibility-gated tip path as the
        // error messages.
        showTipMessage(dataResult.toastmsg);
    }

    @Override
    public void showLoadingVideosError() {
        String errMsg = getString(R.string.network_error_info);
        showTipMessage(errMsg);
    }

    @Override
    public void showNetError() {
        String errMsg = getString(R.string.network_error_info);
        showTipMessage(errMsg);
    }

    @Override
    public void onRefreshComplete(String msg) {
        // The PV pair is restarted only after a manual refresh or on an empty page, and only if a
        // begin was already sent; pvPreType stays BEGIN, so the pair remains balanced.
        if (!isAutoRefreshPv || isEmptyPage()) {
            if (getUserVisibleHint()) {
                if (pvPreType == PV_TYPE_BEGIN) {
                    PVArticleVideoUtils.pvVideoListEnd();
                    //在刷新结束上报PV时，autodt=0
                    PVArticleVideoUtils.pvVideoListStart("0", PV_TYPE_BEGIN);
                }
            }
        }
        // Called in every case, so the refresh UI always finishes even when no PV is sent.
        notifyRefreshComplete(msg);
    }

    //invoke this method when loadmore complete
    @Override
    public void onLoadMoreComplete() {
        // Unlike refresh, load-more always ends and restarts the PV pair, whether or not the page
        // is visible, and it records BEGIN afterwards.
        vAHRefreshableListView.onLoadMoreComplete();

        //关闭之前的上报，开启新的上报
        PVArticleVideoUtils.pvVideoListEnd();
        //在加载更多结束之后上报的PV，autodt=0
        PVArticleVideoUtils.pvVideoListStart("0", PV_TYPE_BEGIN);
        pvPreType = PV_TYPE_BEGIN;
    }

    @Override
    public void playFirstScreenVideo() {
        // Runs only once per fragment instance. After 200, the scroll listener gets an idle state
        // (0) for the list, as if the user had just stopped scrolling.
        if (isFirstScreen) {
            isFirstScreen = false;
            if (vAHRefreshableListView != null) {
                vAHRefreshableListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnScrollListener != null && vAHRefreshableListView != null) {
                            mOnScrollListener.onScrollStateChanged(true,
                                    vAHRefreshableListView.getListView(), 0);
                        }
                    }
                }, 200);
            }
        }
    }

    public void onSkinChangedFragment() {

    }

    private void showTipMessage(String tip) {
        // A tip is shown only while attached, visible and non-empty. A group child routes it to
        // the parent's snackbar; otherwise a top tip view shows it for 2000.
        if (isAdded() && !isRemoving() && getUserVisibleHint() && (mActivity != null) && !TextUtils.isEmpty(tip)) {
            if (isGroupChild()) {
                Fragment parent = getParentFragment();
                GroupFragmentContract.Parent container = (GroupFragmentContract.Parent)parent;
                container.showSnackBar(tip);
            } else {
                TipViewController.showTip(this, tip, 2000);
            }
        }
    }

    private boolean isFirstScreen = true; //第一次进首页才play

    public void onItemClick(AdapterView<?> adapter, View view, int position, long rowId) {
        // The position comes from the list's own adapter, so it counts headers and adverts; only
        // video entities react, and the PV position is sent 1-based.
        int arrayPos = position;
        Object obj = adapter.getAdapter().getItem(arrayPos);
        if (obj instanceof BaseNewsEntity) {
            BaseNewsEntity entity = (BaseNewsEntity) obj;
            PVArticleVideoUtils.clickVideoListItemClick(entity, true, position + 1);
            startImmersiveListPage(view, entity);
        }
    }

    @Override
    public void onCommentClick(BaseNewsEntity entity) {
        if (entity != null) {
            /*
             * PV统计：点击评论数
             */
            PVArticleVideoUtils.clickVideoListItemClick(entity, true, getPvPosition(entity));

            mPresenter.onCommentClick(mActivity, entity, mPlayController);
        }
    }

    /**
     * Returns the entity's 1-based index in mList: -1 when the adapter is missing or empty, and 0
     * when the entity is not in the list, because indexOf gives -1.
     */
    private int getPvPosition(BaseNewsEntity entity) {
        int pvPosition = -1;
        if (mAdapter != null && !CollectionUtils.isEmpty(mAdapter.mList)) {
            int position = mAdapter.mList.indexOf(entity);
            pvPosition = position + 1;
        }
        return pvPosition;
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onBackPressed() {
        // A back press is consumed only while the shared video view is in full screen, where it
        // leaves full screen; otherwise the caller handles back as usual.
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        boolean isDisallowGoBackParentFragment = false;
        if (ahVideoBizView != null) {
            if (ahVideoBizView.isFullScreen()) {
                isDisallowGoBackParentFragment = true;
                ahVideoBizView.goBack();
            }
        }
        return isDisallowGoBackParentFragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes such as rotation are forwarded to the shared video view when one
        // exists.
        if (ArticlePlayManager.getInstance().getVideoView() != null) {
            ArticlePlayManager.getInstance().getVideoView().onConfigurationChanged(newConfig);
        }
    }

    private boolean isEmptyPage() {
        // A page counts as empty before its adapter exists as well as when the adapter has no
        // rows.
        return mAdapter == null || mAdapter.isEmpty();
    }

    private void startImmersiveListPage(View view, BaseNewsEntity entity) {
        AHVideoBizView videobizView = FirstItemView.tryObtainVideoView(view);
        String vid = ContinuedPlayUtils.obtainVid(entity);
        // Continued play applies only when the tapped tile's video view is in a non-zero UI state
        // and shows the same vid. The screenshot is screen-width by 9/16 of it, for example 1080
        // by 607.
        if (null != videobizView && videobizView.getCurrentUIState() != 0
                && (null != vid && vid.equals(videobizView.getContentMediaInfo().mVId))) {
            int distance = ScreenUtils.getDeviceScreenWidth(getContext());
            ContinuedPlayUtils.saveScreenshot(
                    videobizView, distance, distance * 9 / 16);
            mPlayController.setContinuedPlay(true);
            ContinuedPlayUtils.setContinuedToList(true);
        }
        // The transition animation is prepared even when the tile has no video view, which means
        // videobizView can be null here.
        ImmersiveAnimHelper.getInstance().initPreLayoutInfo(videobizView,
                getActivity());
        ImmersiveAnimHelper.getInstance().generateAnimView(videobizView);
        // Opened for a result with request code 11.
        ActivityUtils.startImmersiveVideoListForResult(
                this, entity, 11, 100);
    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }

    @Override
    public void notifyOnFirstVisible() {

    }

    @Override
    public void notifyOnRefresh() {
        // A parent-driven refresh counts as manual and always loads the pull-down advert on
        // non-pad devices, whatever the first-load flag says.
        onPullToRefresh(true);
        if (mPullLoadAdvertWrapper != null && !AHPadAdaptUtil.isPad(getContext())) {
            mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true, "6849");
        }
    }

    /**
     * Builds the reporter at most once, and returns false until the list view and adapter exist.
     * The assistant reads the list and adapter data, and reports exposures through PVHomeUtil.
     */
    private boolean checkExposureReporter() {
        if (mReporter != null) {
            return true;
        }
        if (vAHRefreshableListView != null && mAdapter != null) {
            ExposureContract.Assistant mAssistant = new ExposureAssistantImpl(
                    (ListView) vAHRefreshableListView.getListView(), mAdapter.mList) {

                @Override
                public void reportExposureData(List<NewsPosition> list) {
                    PVHomeUtil.pvVideoVisibleShow(list);
                }
            };
            mReporter = new ExposureReporterImpl();
            mReporter.bindDataCaptor(mAssistant);
            return true;
        }
        return false;
    }

    @Override
    public ScrollableHelper.ScrollableContainer obtainScrollableContainer() {
        // The fragment is its own scrollable container, exposing the list through
        // getScrollableView.
        return this;
    }

    @Override
    public void onBannerPvClick(int bannerPVType, int position, BaseNewsEntity baseNewsEntity) {

    }

    @Override
    public void onOuterContainerScroll() {
        // When the outer container scrolls, the store timer restarts with the same 1000 delay used
        // for an idle list.
        if (getUserVisibleHint() && checkExposureReporter()) {
            mReporter.cancelStoreVisible();
            mReporter.notifyStoreVisible(1000);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh from outside counts as manual, so the SDK adverts reload as well.
        onPullToRefresh(true);
    }

    @Override
    public View getScrollableView() {
        // Returns the inner list view, not the refreshable wrapper, so scroll coordination works
        // on the view that actually scrolls.
        return vAHRefreshableListView.getListView();
    }

    private boolean isGroupChild() {
        // Group mode depends only on the parent's type, so nesting under any other parent behaves
        // as a standalone page.
        return getParentFragment() instanceof GroupFragmentContract.Parent;
    }

    private void notifyRefreshComplete(String msg) {
        // A visible group child lets the parent end the refresh UI, then jumps to the top unless
        // the parent is stuck to the top; a hidden child or a standalone page ends the list's own
        // refresh.
        if (getUserVisibleHint() && isGroupChild()) {
            Fragment parent = getParentFragment();
            GroupFragmentContract.Parent container = (GroupFragmentContract.Parent)parent;
            container.notifyRefreshComplete(msg);
            boolean isNestedStickTop = container.isNestedStickTop();
            if(vAHRefreshableListView != null && !isNestedStickTop){
                vAHRefreshableListView.setSelection(0);
            }
        } else {
            if (vAHRefreshableListView != null) {
                vAHRefreshableListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (vAHRefreshableListView != null) {
            // Guarded because the parent may call this before the view exists or after it is gone.
            vAHRefreshableListView.setSelection(0);
        }
    }
}
