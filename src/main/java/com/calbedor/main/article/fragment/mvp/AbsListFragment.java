/*
 * Abstract list fragment that shows an article feed in a ParallaxListView and hands loading, item
 * clicks, page-view recording and exposure reporting to an ArticleListContract presenter, whose
 * adapter an optional advert presenter may wrap. Visibility arrives through setUserVisibleHint,
 * onResume and onPause; each uses pvPreType so begin and end page views alternate, starts or stops
 * the parent's banner while list row 0 is on screen, and arms or flushes the exposure reporter.
 * When the parent fragment is a group parent it owns pull-to-refresh, snack bars and refresh
 * completion; a BaseGroupFragment parent supplies banner, advert and operate views.
 */
package com.calbedor.main.article.fragment.mvp;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.advert.holder.AdvertFocusImgInnerHolder;
import com.calbedor.main.article.advert.model.ISDKViewCallBack;
import com.calbedor.main.article.bean.OperateItem;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.fragment.autoshow.AutoShowGroupFragment;
import com.calbedor.main.article.fragment.autoshow.AutoShowPresenterImpl;
import com.calbedor.main.article.fragment.group.BaseGroupFragment;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.listener.OnShowVRClickListener;
import com.calbedor.main.article.play.PlayListController;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.video.immersive.ImmersiveAnimHelper;
import com.calbedor.main.article.video.immersive.listener.AnimOnScrollListener;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.main.article.view.banner.ArticleFocusBanner;
import com.calbedor.main.article.view.cardview.PanoramaCardView;
import com.calbedor.main.article.view.carshow.CarshowContainer;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;

import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;

/*
 * 基础文章简单列表界面
 */
public abstract class AbsListFragment extends BaseScrollFragment implements AdapterView.OnItemClickListener,
        RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback, GroupFragmentContract.Child,
        OnBackPressedListener, RefreshableTopViewHolder, ISDKViewCallBack, AdvertFocusImgInnerHolder.AdvertViewClickListener, ArticleListContract.View, AbsListView.OnScrollListener, AdvertListContract.View, OnShowVRClickListener {

    /**
     * Built from the runtime class, so log lines name the concrete subclass rather than this
     * abstract one.
     */
    public final String TAG = getClass().getSimpleName();

    protected ParallaxListView vListView;
    protected AHErrorLayout vAHErrorLayout;
    /**
     * Subclasses must assign this before onActivityCreated, which calls it without a null check;
     * every other use is guarded.
     */
    protected ArticleListContract.Presenter mPresenter;
    /**
     * Optional; when null, the presenter's adapter is used unwrapped and banner lists are shown
     * without merging advert entries.
     */
    protected AdvertListContract.Presenter mAdvertPresenter;

    private RefreshableTopView vRefreshableTopView;

    /**
     * When true, the first time the fragment becomes visible no automatic refresh is posted; kept
     * across recreation under the "isRefreshed" key and changed by resetRefreshedState.
     */
    private boolean mRefreshed = false;
    /**
     * 1 fragment不可见->可见
     * 2 fragment可见->不可见
     */
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    /**
     * Starts at END so the first visible transition records a begin page view; each record site
     * checks and flips this, so setUserVisibleHint(true) followed by onResume records only one
     * begin.
     */
    private int pvPreType = PV_TYPE_END;
    /**
     * Set true when the view is built and cleared at the end of every setUserVisibleHint; while it
     * is true the exposure reporter is not notified.
     */
    private boolean isFirstVisible = false;
    /**
     * True while list row 0 is the first visible row; banner scrolling is only started or stopped
     * when this holds.
     */
    private boolean isFirstVisibleItemVisible = false;
    /**
     * Last value passed to setUserVisibleHint; gates forwarding of scroll events to the
     * presenter's mute listener.
     */
    private boolean isFragmentVisible = false;

    /**
     * Receives scroll events only while this fragment is visible and hosted by
     * ArticleHomeActivity.
     */
    private AnimOnScrollListener animOnScrollListener = new AnimOnScrollListener();

    /**
     * Told about every visibility and lifecycle change so it can pause, resume or release playback
     * for this list.
     */
    private PlayListController mPlayController = new PlayListController();


    public void onSkinChangedFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the flag stops a recreated fragment from auto-refreshing again after it had
        // already refreshed.
        if (savedInstanceState != null) {
            mRefreshed = savedInstanceState.getBoolean("isRefreshed", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Packs the three arguments into a join point and runs the closure through AHUIInjector's
        // around advice; the value the advice returns is the root view.
        JoinPoint makeJP = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new AbsListFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static join-point description of the onCreateView signature, shared by every call.
     */
    private static final JoinPoint.StaticPart onCreateViewJoinPoint = new Factory("AbsListFragment.java", AbsListFragment.class).makeSJP("method-execution",
        new Factory("AbsListFragment.java", AbsListFragment.class).makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.mvp.AbsListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 119);

    /** The body the closure runs (through the UI injector's around advice). */
    static final View onCreateView_aroundBody0(AbsListFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateViewBody(inflater, container, savedInstanceState);
    }

    /**
     * Builds the real view: inflates the layout, wires the list, sets refresh mode from the parent
     * type and shows the error layout until data arrives.
     */
    View onCreateViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vRootView = inflater.inflate(R.layout.article_list, container, false);

        vRefreshableTopView = (RefreshableTopView) vRootView.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);
        vListView = (ParallaxListView) vRootView.findViewById(R.id.article_list_ahpullview);
        ((ListView) vListView.getListView()).setSelector(new ColorDrawable(getActivity().getResources().getColor(android.R.color.transparent)));
        // The fragment is its own scroll listener; onScroll and onScrollStateChanged drive the
        // banner, exposure timing and mute listener.
        vListView.setOnScrollListener(this);
        vListView.setMagic(true);
        vListView.setDividerHeight(CommonUtils.getGlobalListDividerHeight());
        vListView.setOnItemClickListener(this);
        // A group child leaves pull-to-refresh to its parent, so no refresh callback is set and
        // pulling is disabled; load-more is registered in both cases.
        boolean isGroupChild = isGroupChild();
        if (!isGroupChild) {
            vListView.setPullToRefreshCallback(this);
        }
        vListView.setLoadMoreCallback(this);

        if (isGroupChild) {
            vListView.setPullRefreshEnabled(false);
        } else {
            vListView.setPullRefreshEnabled(true);
            vListView.setPullActionCall(new ParallaxListView.PullActionCall() {
                @Override
                public void onTouchDistance(int distance) {

                    // Once the pull distance exceeds 1, the parent is asked to handle an
                    // action-down unless it reports nested stick-top; any exception here is
                    // swallowed so a drag never crashes.
                    if (distance > 1) {
                        try {
                            GroupFragmentContract.Parent parentFragment = (GroupFragmentContract.Parent) getParentFragment();
                            if (!parentFragment.isNestedStickTop()) {
                                parentFragment.onActionDown();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        vAHErrorLayout = (AHErrorLayout) vRootView.findViewById(R.id.article_list_aherrorlayout);
        // Starts visible with type 4 until the presenter calls hideErrorLayout or showErrorLayout
        // with another type.
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);

        // The banner belongs to a BaseGroupFragment parent; registering here routes advert banner
        // clicks to advertClick.
        if (getBannerView() != null) {
            getBannerView().setAdvertViewClickListener(this);
        }
        // Marks the next setUserVisibleHint as the first after view creation, so that call skips
        // exposure notification.
        isFirstVisible = true;
        // Static registration whose VR clicks reach onclickListener; onDestroy removes it with
        // unRegisterShowVRListener.
        PanoramaCardView.setClickListener(this);
        return vRootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the adapter is obtained, optionally wrapped, attached and scrolled to the
        // top before cached data is loaded into it.
        BaseAdapter adapter = mPresenter.obtainAdapter();
        if (mAdvertPresenter != null) {
            adapter = mAdvertPresenter.wrapperAdapter(adapter);
        }
        vListView.setAdapter(adapter);
        vListView.setSelection(0);
        mPresenter.loadCacheData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Can run before the fragment is attached, so UI work below is guarded with isAdded.
        LogUtil.i(TAG, "---->setUserVisibleHint(): " + isVisibleToUser);
        mPlayController.setUserVisibleHint(getActivity(), isVisibleToUser);
        isFragmentVisible = isVisibleToUser;
        if (isAdded() && isVisibleToUser) {
            // Auto-refresh happens once: only if nothing refreshed yet and the base first-visible
            // flag is set, which is cleared at once so repeated hints queue no more refreshes.
            if (!mRefreshed && isFirstVisible()) {
                setFirstVisible(false);

                // 不直接刷新，延时100毫秒后再执行
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (vListView != null) {
                            // Passing false marks the refresh as not user-initiated; the null
                            // check covers a view destroyed during the 100 delay.
                            onPullToRefresh(false);
                        }
                    }
                }, 100);
            }

            Activity activity = getActivity();
            // Registers for back presses so onBackPressed can leave fullscreen video while this
            // list is shown.
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).setOnBackPressedListener(this);
            }
        }
        if (isAdded()) {
            if (isVisibleToUser) {
                // Records a begin page view only on a hidden-to-visible change and an end only on
                // the reverse, keeping pairs balanced.
                if (pvPreType != PV_TYPE_BEGIN) {
                    if (mPresenter != null) {
                        mPresenter.recordPagePv(true);
                    }
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (pvPreType != PV_TYPE_END) {
                    if (mPresenter != null) {
                        mPresenter.recordPagePv(false);
                    }
                    pvPreType = PV_TYPE_END;
                }
            }
        }
        // Banner scrolling starts only when visible, page views are enabled and row 0 is showing;
        // any other case stops it if row 0 is showing.
        if (isVisibleToUser && isPvEnabled()) {
            if (getBannerView() != null) {
                if (isFirstVisibleItemVisible) {
                    getBannerView().startScroll();
                }
            }
        } else {
            if (getBannerView() != null) {
                if (isFirstVisibleItemVisible) {
                    getBannerView().stopScroll();
                }
            }
        }

        // Becoming visible stores visible rows with no delay; becoming hidden reports what was
        // stored, then cancels any pending store.
        if (!isFirstVisible) {
            ExposureContract.Reporter reporter = mPresenter != null ? mPresenter.obtainExposureReporter() : null;
            if (reporter != null) {
                if (isVisibleToUser) {
                    reporter.notifyStoreVisible(0);
                } else {
                    reporter.notifyReportVisible();
                    reporter.cancelStoreVisible();
                }
            }
        }
        isFirstVisible = false;

        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onResume() {

        mPlayController.onResume(getContext(), getUserVisibleHint());
        // Treated as not empty when there is no presenter, so the visible branch still runs.
        boolean isEmptyPage = mPresenter != null && mPresenter.isEmptyPage();
        if (getUserVisibleHint() && !isEmptyPage) {

            // Resuming while visible restarts video and finishes any immersive animation left
            // running in the activity.
            VideoUtils.restartVideo();
            ImmersiveAnimHelper.getInstance().performFinishAnim(getActivity(), null);

            // On returns after the first appearance the adapter is refreshed so rows redraw with
            // current state.
            if (!isFirstVisible()) {
                final BaseAdapter adapter = mPresenter != null ? mPresenter.obtainAdapter() : null;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Same begin guard as in setUserVisibleHint, so resuming an already-counted page
            // records nothing extra.
            if (pvPreType != PV_TYPE_BEGIN) {
                if (mPresenter != null) {
                    mPresenter.recordPagePv(true);
                }
                pvPreType = PV_TYPE_BEGIN;
            }
            if (getBannerView() != null) {
                if (isFirstVisibleItemVisible) {
                    getBannerView().startScroll();
                }
            }
        }

        // Resuming visible stores currently visible rows at once, except during the first
        // appearance.
        if (getUserVisibleHint() && !isFirstVisible) {
            ExposureContract.Reporter reporter = mPresenter != null ? mPresenter.obtainExposureReporter() : null;
            if (reporter != null) {
                reporter.notifyStoreVisible(0);
            }
        }

        super.onResume();
    }


    @Override
    public void onPause() {

        // Mirrors onResume: while visible it records the end page view, stops the banner and
        // flushes exposure.
        mPlayController.onPause(getContext(), getUserVisibleHint());
        if (getUserVisibleHint()) {
            if (pvPreType != PV_TYPE_END) {
                if (mPresenter != null) {
                    mPresenter.recordPagePv(false);
                }
                pvPreType = PV_TYPE_END;
            }
        }

        if (getUserVisibleHint()) {
            if (getBannerView() != null) {
                // 这里此时可见
                getBannerView().stopScroll();
            }
        }

        if (getUserVisibleHint()) {
            ExposureContract.Reporter reporter = mPresenter != null ? mPresenter.obtainExposureReporter() : null;
            if (reporter != null) {
                reporter.notifyReportVisible();
                reporter.cancelStoreVisible();
            }
        }

        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i("b364", "----->OriginalListFragment---->onStop()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases video, playback control, both presenters and the static VR listener
        // registration in one place.
        VideoUtils.releaseVideo();
        mPlayController.onDestroy(getContext());
        if (mPresenter != null) {
            mPresenter.release();
        }
        if (mAdvertPresenter != null) {
            mAdvertPresenter.release();
        }
        PanoramaCardView.unRegisterShowVRListener();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when a fullscreen video consumed the back press by leaving fullscreen;
        // otherwise the activity handles it.
        boolean backPressed = false;
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        if (ahVideoBizView != null && ahVideoBizView.isFullScreen()) {
            ahVideoBizView.goBack();
            backPressed = true;
        }
        return backPressed;
    }

    @Override
    public void onBannerPvClick(int bannerPVType, int position, BaseNewsEntity entity) {
        if (mPresenter != null) {
            mPresenter.onBannerPvClick(bannerPVType, position, entity);
        }
    }


    // 处理广告bannner的点击
    @Override
    public void advertClick(final AdvertItemBean bean, final int position) {
        if (mAdvertPresenter != null) {
            mAdvertPresenter.onAdvertBannerClick(bean, position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A rapid second tap is dropped so one item cannot be opened twice.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.onItemClick(parent, view, position, id);
        }
    }

    /**
     * Always reports the request as handled, even with no presenter.
     */
    public boolean onLoadMore(boolean isUserManual) {
        if (mPresenter != null) {
            mPresenter.onLoadMore(isUserManual);
        }
        return true;
    }

    @Override
    public boolean onPullToRefresh(boolean isUserManual) {
        if (mPresenter != null) {
            mPresenter.onPullToRefresh(isUserManual);
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so onCreate can restore it and skip a second automatic refresh.
        outState.putBoolean("isRefreshed", mRefreshed);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void notifyOnFirstVisible() {
    }


    @Override
    public void notifyOnRefresh() {
        // A refresh requested by the group parent is passed on as user-initiated.
        onPullToRefresh(true);
    }

    @Override
    public ScrollableHelper.ScrollableContainer obtainScrollableContainer() {
        return this;
    }

    @Override
    public View getScrollableView() {
        return vListView.getListView();
    }

    @Override
    public Activity obtainActivity() {
        return getActivity();
    }

    @Override
    public void setBannerVisibility(boolean visibility) {
        if (getFocusBannerContainer() != null) {
            getFocusBannerContainer().setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        setShowBannerView(visibility);
    }

    @Override
    public boolean isInvalid() {
        // Lets the presenter skip UI updates once the fragment is detached, being removed or not
        // added.
        return !isAdded() || isRemoving() || isDetached();
    }

    @Override
    public void showErrorLayout(int type) {
        if (vAHErrorLayout != null) {
            vAHErrorLayout.setErrorType(type);
            vAHErrorLayout.show();
        }
    }

    @Override
    public void hideErrorLayout() {
        if (vAHErrorLayout != null) {
            vAHErrorLayout.dismiss();
        }
    }

    @Override
    public void showSnackBar(String tip) {
        // Tips show only while added, not being removed and visible; a group child asks its
        // parent, otherwise TipViewController shows it with 2000 as its duration.
        if (isAdded() && !isRemoving() && getUserVisibleHint()) {
            if (isGroupChild()) {
                GroupFragmentContract.Parent parentFragment = (GroupFragmentContract.Parent) getParentFragment();
                parentFragment.showSnackBar(tip);
            } else {
                TipViewController.showTip(this, tip, 2000);
            }

        }
    }

    @Override
    public ISDKViewCallBack obtainISDKViewCallBack() {
        return this;
    }

    @Override
    public ListView obtainListView() {
        return vListView != null ? (ListView) vListView.getListView() : null;
    }

    /**
     * Completes the load-more or refresh indicator, then sets footer and load-more from
     * loadMoreState: 2 means more pages remain, 1 means none remain, 0 and any other value are
     * only logged.
     */
    @Override
    public void notifyLoadComplete(boolean isLoadMoreAction, int loadMoreState, boolean isSuccess) {

        if (vListView != null) {
            if (isLoadMoreAction) {
                vListView.onLoadMoreComplete();
            } else {
                notifyRefreshComplete(isSuccess);
            }
            if (loadMoreState == 2) {
                vListView.showFooter(false);
                // State 2: footer hidden and load-more kept automatic so reaching the end fetches
                // the next page.
                vListView.setAutoLoadMore(true);
                vListView.setLoadMoreEnabled(true);
            } else if (loadMoreState == 1) {
                vListView.showFooterInfoNoMore();
                // State 1: the no-more footer is shown and load-more is turned off so the end
                // stops fetching.
                vListView.setAutoLoadMore(false);
                vListView.setLoadMoreEnabled(false);
            } else if (loadMoreState == 0) {
                LogUtil.e(TAG, "notifyLoadComplete loadMoreState is LOAD_MORE_STATE_IDLE");
            } else {
                LogUtil.e(TAG, "notifyLoadComplete loadMoreState is illegal");
            }

        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Scroll events reach the mute listener only while visible, so hidden lists do not affect
        // playback muting.
        if (isFragmentVisible && mPresenter != null && mPresenter.obtainMuteListener() != null) {
            mPresenter.obtainMuteListener().onScrollStateChanged(view, scrollState);
        }

        if (getUserVisibleHint()) {
            ExposureContract.Reporter reporter = mPresenter != null ? mPresenter.obtainExposureReporter() : null;
            if (reporter != null) {
                // Any scroll-state change cancels a pending store; only settling to idle schedules
                // one after 1000, so rows passed in a fling are not counted.
                reporter.cancelStoreVisible();
                if (scrollState == SCROLL_STATE_IDLE) {
                    reporter.notifyStoreVisible(1000);
                }
            }
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (getUserVisibleHint() && getActivity() instanceof ArticleHomeActivity && animOnScrollListener != null) {
            animOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // Acts only when row-0 visibility flips: scrolling from row 0 to row 3 turns the flag off
        // and stops the banner, returning to row 0 starts it again.
        if (isFirstVisibleItemVisible != (firstVisibleItem == 0)) {
            isFirstVisibleItemVisible = !isFirstVisibleItemVisible;
            if (getBannerView() != null) {
                if (isFirstVisibleItemVisible) {// 这里已经是开始滚动了
                    getBannerView().startScroll();
                } else {
                    getBannerView().stopScroll();
                }
            }
        }

        if (isFragmentVisible && mPresenter != null && mPresenter.obtainMuteListener() != null) {
            mPresenter.obtainMuteListener().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Passes the first visible row so the snack bar can be hidden according to scroll
        // position.
        ViewUtils.snackBarHide(this, view, firstVisibleItem);
    }


    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }

    /**
     * A group child is any fragment whose parent implements GroupFragmentContract.Parent, not only
     * BaseGroupFragment.
     */
    private boolean isGroupChild() {
        Fragment parentFragment = getParentFragment();
        return parentFragment instanceof GroupFragmentContract.Parent;
    }

    @Override
    public ArticleFocusBanner getBannerView() {
        Fragment parentFragment = getParentFragment();
        return parentFragment instanceof BaseGroupFragment ? ((BaseGroupFragment) parentFragment).getBannerView() : null;
    }

    @Override
    public AdvertView getAdvertView() {
        Fragment parentFragment = getParentFragment();
        return parentFragment instanceof BaseGroupFragment ? ((BaseGroupFragment) parentFragment).getAdvertView() : null;
    }

    @Override
    public LinearLayout getOperateView() {
        Fragment parentFragment = getParentFragment();
        return parentFragment instanceof BaseGroupFragment ? ((BaseGroupFragment) parentFragment).getAdvertOperate() : null;
    }

    @Override
    public boolean isUserVisibleHint() {
        return getUserVisibleHint();
    }

    @Override
    public void updateBannerData(ArrayList<BaseNewsEntity> bannerList) {
        // A null or empty list hides the banner; otherwise it is shown, advert entries are merged
        // in when an advert presenter exists, and scrolling starts if visible.
        if (bannerList != null && !bannerList.isEmpty()) {
            setBannerVisibility(true);
            final BaseBanner<BaseNewsEntity> banner = getBannerView();
            if (banner != null) {
                if (mAdvertPresenter != null) {
                    List<BaseNewsEntity> newsEntities = mAdvertPresenter.getMergedBannerList(bannerList);
                    banner.setSource(newsEntities);
                } else {
                    banner.setSource(bannerList);
                }
                if (getUserVisibleHint()) {
                    banner.startScroll();
                }
            }
        } else {
            setBannerVisibility(false);
        }
    }

    @Override
    public void updateBannerBackground(String bannerbg) {
        // Empty values are ignored, and only an AutoShowGroupFragment parent receives the
        // background.
        if (!TextUtils.isEmpty(bannerbg)) {
            Fragment parentFragment = this.getParentFragment();
            if (parentFragment != null && parentFragment instanceof AutoShowGroupFragment) {
                ((AutoShowGroupFragment) parentFragment).updateBannerBackground(bannerbg);
            }
        }
    }

    @Override
    public void updateOperateData(final ArrayList<OperateItem> operates) {
        // Needs a non-empty list and both parent containers; both are made visible, data is set
        // with 102, and any exception is swallowed.
        if (operates != null && !operates.isEmpty() && getOperateContainer() != null && getOperateRootContainer() != null) {
            try {
                getOperateContainer().setVisibility(operates.size() > 0 ? View.VISIBLE : View.GONE);
                getOperateRootContainer().setVisibility(operates.size() > 0 ? View.VISIBLE : View.GONE);
                getOperateContainer().setData(operates, 102);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void resetRefreshedState(boolean isRefreshed) {
        // Set by the presenter; false lets the next first appearance refresh again.
        mRefreshed = isRefreshed;
    }


    @Override
    public void setContinuedPlay(boolean useFocusView) {
        if (mPlayController != null) {
            mPlayController.setContinuedPlay(useFocusView);
        }
    }

    private ViewGroup getFocusBannerContainer() {
        Fragment parentFragment = getParentFragment();
        return parentFragment instanceof BaseGroupFragment ? ((BaseGroupFragment) parentFragment).getFocusBannerContainer() : null;
    }

    private CarshowContainer getOperateContainer() {
        Fragment parentFragment = getParentFragment();
        return parentFragment instanceof BaseGroupFragment ? ((BaseGroupFragment) parentFragment).getOperateContainer() : null;
    }

    private View getOperateRootContainer() {
        Fragment parentFragment = getParentFragment();
        return parentFragment instanceof BaseGroupFragment ? ((BaseGroupFragment) parentFragment).getOperateRootView() : null;
    }

    private void setShowBannerView(boolean isShow) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof BaseGroupFragment) {
            ((BaseGroupFragment) parentFragment).setShowBannerView(isShow);
        }
    }


    @Override
    public void onOuterContainerScroll() {
        // Scrolling of an outer container restarts the 1000 store timer, as the list's own idle
        // state does.
        if (getUserVisibleHint()) {
            ExposureContract.Reporter reporter = mPresenter != null ? mPresenter.obtainExposureReporter() : null;
            if (reporter != null) {
                reporter.cancelStoreVisible();
                reporter.notifyStoreVisible(1000);
            }
        }
    }

    private void notifyRefreshComplete(boolean isSuccess) {
        // A visible group child lets the parent end its refresh with empty text and a success or
        // network-error tip, then returns the list to row 0 after 100 unless the parent is nested
        // at stick-top.
        if (getUserVisibleHint() && isGroupChild()) {
            GroupFragmentContract.Parent parentFragment = (GroupFragmentContract.Parent) getParentFragment();
            parentFragment.notifyRefreshComplete("");
            if (isSuccess) {
                parentFragment.showSnackBar(getString(R.string.article_refresh_tips_success));
            } else {
                parentFragment.showSnackBar(getString(R.string.network_error_info));
            }
            boolean nestedStickTop = parentFragment.isNestedStickTop();
            if (vListView != null && !nestedStickTop) {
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
            // Standalone lists, and group children that are not visible, end the list's own
            // refresh indicator; notifyLoadComplete has already checked vListView for null.
            vListView.onRefreshComplete();
        }
    }

    @Override
    public void onclickListener(View view, BaseNewsEntity info) {
        // VR clicks are handled only by an AutoShowPresenterImpl presenter; any exception it
        // throws is swallowed.
        if (mPresenter instanceof AutoShowPresenterImpl) {
            try {
                ((AutoShowPresenterImpl) mPresenter).onVrClick(view, info);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void scrollToTop() {
        // Null-checked because the parent may ask before the view exists or after it is gone.
        if (vListView != null) {
            vListView.setSelection(0);
        }
    }
}
