/*
 * Shows a pull-to-refresh list of small-video topics with an optional focus banner header, fetched
 * in pages of 20 through a topic list servant. onCreateView runs through an around-advice closure
 * whose body reads objectid from the arguments, builds views in initView and requests page "0".
 * Pull-to-refresh, notifyOnRefresh and error-layout taps also request "0", while load-more
 * requests the page id saved from the last result. Responses are dropped while the fragment is not
 * user-visible; otherwise they update the footer, banner header, adapter rows and error layout,
 * and the parent group is told the refresh finished. pvPreType pairs page-view start and end
 * events across visibility, resume and pause.
 */
package com.calbedor.main.article.smallvideo.newchannel.topic;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.home.NestedViewHelper;
import com.calbedor.main.article.bean.SmallVideoGroupBean;
import com.calbedor.main.article.bean.SmallVideoGroupResult;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.fragment.PullLoadAdvertBaseGroupWrapper;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoGroupFragment;
import com.calbedor.main.article.smallvideo.result.SmallVideoTopicListServant;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.view.MagicRefreshableListView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.main.article.view.banner.ArticleBannerWrapper;
import com.calbedor.main.article.view.banner.ArticleFocusBanner;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SmallVideoSubjectTopicFragment extends BaseFragment implements RefreshableTopViewHolder, GroupFragmentContract.Child, RefreshableView.LoadMoreCallback, RefreshableView.PullToRefreshCallback {

    /**
     * Static join-point descriptions for onCreate, onCreateView and onResume, in that order; built
     * once in ajc$preClinit and used to make a join point on each call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    private RefreshableTopView vRefreshableTopView;
    private SmallVideoTopicListServant mListServant;
    private ParallaxListView vAHRefreshableListView;
    private AHErrorLayout vAHErrorLayout;
    private ArticleFocusBanner vBannerView;
    private LinearLayout vBannerContainer;
    private SmallVideoListTopicListAdapter mListAdapter;
    private PullLoadAdvertBaseGroupWrapper mPullLoadAdvertWrapper;
    private ListOnScrollListener mListOnScrollListener = new ListOnScrollListener();
    /**
     * Set on every scroll event: true only when the first item is visible and the measured header
     * or first row is not clipped at its top.
     */
    public boolean isPull2Refresh;
    /**
     * Built as "type-value" from the arguments, e.g. type "2" and value "15" give "2-15"; stays
     * null when the fragment has no arguments.
     */
    private String objectid;
    /**
     * Page requested on load-more; starts at "0" and is replaced by result.pageid after every
     * non-null response, refreshes included.
     */
    private String pageId="0";

    static {
        // Runs when the class initializes, so the static parts are set before any lifecycle method
        // builds a join point from them.
        ajc$preClinit();
    }

    // 织入的切点描述
    private static void ajc$preClinit() {
        // Each makeSJP records the join-point kind and a method signature given as modifiers,
        // name, declaring type, parameter types, parameter names, exceptions and return type.
        Factory factory = new Factory("SmallVideoSubjectTopicFragment.java", SmallVideoSubjectTopicFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.calbedor.main.article.smallvideo.newchannel.topic.SmallVideoSubjectTopicFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"), 94);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.main.article.smallvideo.newchannel.topic.SmallVideoSubjectTopicFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 100);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                "com.calbedor.main.article.smallvideo.newchannel.topic.SmallVideoSubjectTopicFragment", "", "", "",
                "void"), 427);
    }

    private class ListOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            ViewUtils.snackBarHide(SmallVideoSubjectTopicFragment.this,absListView,firstVisibleItem);
            Rect rect = new Rect();
            // With a header attached, the banner container's visible rectangle is measured;
            // otherwise the first child of the inner list is measured.
            if (vAHRefreshableListView.getHeaderView() != null)
                vBannerContainer.getLocalVisibleRect(rect);
            else
                vAHRefreshableListView.getListView().getChildAt(0).getLocalVisibleRect(rect);

            // E.g. first item shown and rect.top 0 gives true; if 20 pixels of the measured view
            // have scrolled off the top, rect.top is 20 and the flag becomes false.
            if (firstVisibleItem == 0 && rect.top == 0) {
                isPull2Refresh = true;
            } else
                isPull2Refresh = false;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The visit-path tracer receives this call's join point before the superclass onCreate
        // runs.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);

    }

    /**
     * Body of onCreateView, reached through SmallVideoSubjectTopicFragment$AjcClosure1 when the UI
     * injector's advice proceeds; ajc$this plays the role of this because the method is static.
     */
    static final View onCreateView_aroundBody0(SmallVideoSubjectTopicFragment ajc$this, LayoutInflater inflater,
            ViewGroup container, Bundle state, JoinPoint point) {

        // 页面布局
        View root = inflater.inflate(R.layout.small_video_subject_topic, null);

        Bundle bundle = ajc$this.getArguments();
        if (bundle != null) {
            // When arguments exist, both "type" and "value" must be present and parse as integers,
            // or Integer.parseInt throws.
            int type = Integer.parseInt(bundle.getString("type"));
            int value = Integer.parseInt(bundle.getString("value"));
            ajc$this.objectid = type + "-" + value;
        }

        // initView must come first because the response callbacks started by loadListData use the
        // list view, adapter and error layout it creates.
        ajc$this.initView(root);
        ajc$this.loadListData("0");

        return root;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // The injector's around advice gets a closure holding this, the three arguments and the
        // join point; the body runs only when that advice runs the closure.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, container, state});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] args = {this, inflater, container, state, point};
        return injector.aroundAllFragmentCreateView((new SmallVideoSubjectTopicFragment$AjcClosure1(args))
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * 可见状态
     */
    private final int PV_TYPE_BEGIN = 1;
    /**
     * 不可见状态
     */
    private final int PV_TYPE_END = 2;
    /**
     * fragment 前一个状态
     */
    private int pvPreType = PV_TYPE_END;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Events alternate: a visible hint sends start only if the last event was end, and a
        // hidden hint sends end only if the last was start, so repeated hints with the same value
        // send nothing.
        if (isVisibleToUser) {
            if (pvPreType != PV_TYPE_BEGIN) {
                PVArticleVideoUtils.pvVideoSActivitysStart();
                pvPreType = PV_TYPE_BEGIN;
            }
        } else {
            if (pvPreType != PV_TYPE_END) {
                PVArticleVideoUtils.pvVideoSActivitysEnd();
                pvPreType = PV_TYPE_END;
            }
        }
    }

    /**
     * 界面初始化
     */
    private void initView(View root) {

        // This top view is what getRefreshableTopView hands to the refreshable-view framework.
        vRefreshableTopView = (RefreshableTopView) root.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);

        vAHRefreshableListView = (ParallaxListView) root.findViewById(R.id.article_list_ahpullview);
        vAHRefreshableListView.setPullActionCall(new ParallaxListView.PullActionCall() {
            @Override
            public void performPullAction() {
                ViewUtils.snackBarHide(SmallVideoSubjectTopicFragment.this);
            }
        });
        // setMagic is applied only when the list found in the layout is the
        // MagicRefreshableListView subclass.
        if (vAHRefreshableListView instanceof MagicRefreshableListView) {
            vAHRefreshableListView.setMagic(true);
        }
        int dividerHeight = ScreenUtils.dpToPxInt(getActivity(), 1);
        // Load-more starts off and is switched on only after a response reports isloadmore above
        // zero, in resetListViewState.
        vAHRefreshableListView.setLoadMoreEnabled(false);
        vAHRefreshableListView.setDivider(new ColorDrawable(0xffffffff));
        vAHRefreshableListView.setDividerHeight(dividerHeight);
        vAHRefreshableListView.setBackgroundColor(getResources().getColor(R.color.color09));

        mListAdapter = new SmallVideoListTopicListAdapter(getActivity());
        vAHRefreshableListView.setAdapter(mListAdapter);
        vAHRefreshableListView.setPullToRefreshCallback(this);
        // Pull-to-refresh is disabled whenever the parent fragment implements
        // GroupFragmentContract.Parent.
        vAHRefreshableListView.setPullRefreshEnabled(!isGroupChild());
        vAHRefreshableListView.setLoadMoreCallback(this);
        vAHRefreshableListView.setOnScrollListener(mListOnScrollListener);

        vAHErrorLayout = (AHErrorLayout) root.findViewById(R.id.article_list_aherrorlayout);
        // The error layout is visible from the start, before any data arrives; the data and
        // failure callbacks hide it or change its type. Both of its retry actions reload page "0".
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

            @Override
            public void onFailStatusAction(View failView) {
                loadListData("0");
            }

            @Override
            public void onNoDataStatusAction(View errorView) {
                loadListData("0");
            }
        });

        // dataCall passes one advert item to the parent's header proxy, header ad data and pull
        // advert controller, but only when the parent's header proxy exists.
        mPullLoadAdvertWrapper = new PullLoadAdvertBaseGroupWrapper(SmallVideoSubjectTopicFragment.this) {
            @Override
            public void dataCall(List<AdvertItemBean> data) {
                super.dataCall(data);
                try {
                    if (((SmallVideoGroupFragment) getParentFragment()).getNewHeaderProxy() != null) {
                        AdvertItemBean bean;
                        // E.g. three adverts pass the first one; a null or empty list passes null.
                        if (null != data && data.size() > 0) {
                            bean = data.get(0);
                        } else {
                            bean = null;
                        }
                        ((SmallVideoGroupFragment) getParentFragment()).getNewHeaderProxy().setPullDownLoadingAdvert(bean);
                        ((SmallVideoGroupFragment) getParentFragment()).setHeaderAdItemData(bean);

                        ((SmallVideoGroupFragment) getParentFragment()).getmPullLoadAdvertController().setPullAdvertData(bean);
                    }
                } catch (Exception e) {
                    // 父容器不是小视频分组页时忽略
                }
            }
        };
        // isFirstLoadData is static and shared across instances: only an instance created while it
        // is true requests the pull advert, pads excepted, and the flag is then cleared for every
        // later instance.
        if (mPullLoadAdvertWrapper != null&&SmallVideoGroupFragment.isFirstLoadData) {
            if(!AHPadAdaptUtil.isPad(getContext()))
                mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true, "6851");
        }
        SmallVideoGroupFragment.isFirstLoadData = false;

        // The banner is built once here and attached as a list header only after a refresh that
        // carries focus images.
        addFocusBannerView();

    }

    private boolean isGroupChild() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof GroupFragmentContract.Parent) {
            return true;
        }
        return false;
    }

    private void addFocusBannerView() {
        // The container gets AbsListView layout params because it is added to the list as a header
        // view.
        vBannerContainer = new LinearLayout(getActivity());
        vBannerContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Activity activity = getActivity();
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // Banner items are the screen width less 30dp, e.g. a 1080-pixel-wide screen where 30dp
        // converts to 90 pixels gives 990.
        int bannerItemWidth = dm.widthPixels - ScreenUtils.dpToPxInt(activity, 30);

        ArticleBannerWrapper wrapper = new ArticleBannerWrapper(activity, new ArticleBannerWrapper.BannerClickListener() {
            @Override
            public void onBannerPvClick(int bannerPVType, int postion, BaseNewsEntity bean) {
                if (null != bean) {
                    // Position is reported one-based, so the first banner, position 0, is sent as
                    // 1; clicks with a null bean send nothing.
                    PVArticleVideoUtils.pvVideoSActivitysClick("", "", postion + 1, 0);
                }
            }
        }, bannerItemWidth);
        wrapper.setPageType(3);
        vBannerView = wrapper.getBannerView();
        vBannerView.setInspectNeedForbidScroll(true);
        vBannerView.setInterceptStartScroll(false);
        vBannerView.setContext(this);
        View bannerView = wrapper.getContentView();
        vBannerContainer.addView(bannerView);
        int topMarge = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 15);
        int bottomMarge = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 10);

        // The 15dp value pads the left, top and right sides; the bottom gets 10dp.
        vBannerContainer.setPadding(topMarge,topMarge,topMarge,bottomMarge);
        vBannerContainer.setBackgroundColor(Color.WHITE);
    }

    /**
     * vBannerView is created in addFocusBannerView, so this needs initView to have run first.
     */
    public void setBannerStopOrStart(boolean isStop) {
        if (isStop) {
            vBannerView.stopScroll();
        } else {
            vBannerView.startScroll();
        }
    }

    /**
     * Each call creates a new servant and replaces the reference that onDestroy releases; pageId
     * "0" means refresh, any other value means load-more, and each request asks for 20 items.
     */
    private void loadListData(final String pageId) {

        mListServant = new SmallVideoTopicListServant();

        mListServant.getTopicList(pageId, "", "20", new ResponseListener<SmallVideoGroupResult>() {
            @Override
            public void onReceiveData(SmallVideoGroupResult result, EDataFrom eDataFrom, Object o) {

                // Responses arriving while the fragment is not user-visible are dropped, so
                // footers, rows and the page id stay as they were.
                if (SmallVideoSubjectTopicFragment.this.getUserVisibleHint() == false) {
                    return;
                }

                // Loading indicators end first, for refresh and load-more alike, before rows are
                // touched.
                resetListViewState(result);
                if ("0".equals(pageId)) {
                    completeData();
                    onRefreshListDataComplete(result);
                } else {
                    onLoadMoreListDataComplete(result);
                }

                // A null result keeps the previous page id, so the next load-more asks for the
                // same page again.
                if (null != result) {
                    SmallVideoSubjectTopicFragment.this.pageId = result.pageid;
                }

                // The empty-data layout shows only when the adapter has no rows and the result has
                // no focus images; e.g. zero rows but two focus images hides it, so a banner alone
                // counts as content.
                if (isEmptyPage() && (result == null || CollectionUtils.isEmpty(result.focusimg))) {
                    vAHErrorLayout.setErrorType(3);
                    vAHErrorLayout.setVisibility(View.VISIBLE);
                }else {
                    vAHErrorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                if (SmallVideoSubjectTopicFragment.this.getUserVisibleHint() == false) {
                    return;
                }

                resetListViewState(null);

                // With no rows yet the failure layout is shown; with rows the snack bar path runs,
                // which itself chooses between a tip and the layout by the same emptiness test.
                if (mListAdapter == null || mListAdapter.getCount() <= 0) {
                    vAHErrorLayout.setErrorType(1);
                    vAHErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    showNetErrorSnackBar();
                }
            }

            private void resetListViewState(SmallVideoGroupResult result) {

                completeData();

                // Both the load-more and refresh indicators end whichever request ran. Footer and
                // auto load-more change only when a result is present, so a failure keeps the
                // previous load-more setting.
                if (vAHRefreshableListView != null) {
                    vAHRefreshableListView.onLoadMoreComplete();
                    vAHRefreshableListView.onRefreshComplete();
                    if (result != null) {
                        // isloadmore above zero enables automatic load-more; zero or less shows
                        // the no-more footer and disables it.
                        if (result.isloadmore > 0) {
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

    private void onRefreshListDataComplete(SmallVideoGroupResult result) {
        if (result == null) {
            // A null result on refresh takes the network-error path, showing a tip when rows exist
            // or the failure layout when none do.
            showNetErrorSnackBar();
        } else {
            if (!isEmptyPage()) {
            }
            if (!CollectionUtils.isEmpty(result.focusimg) && vBannerContainer != null) {
                // Removing the header before adding it keeps repeated refreshes from stacking a
                // second copy of the banner container.
                vAHRefreshableListView.removeHeaderView(vBannerContainer);
                vAHRefreshableListView.addHeaderView(vBannerContainer);
                vBannerView.setSource(result.focusimg);
                vBannerView.startScroll();
            } else {
                vAHRefreshableListView.removeHeaderView(vBannerContainer);
            }
            List<SmallVideoGroupBean> newsEntities = result.newsList;
            // Rows are replaced only when the refresh brings a non-empty list; an empty list keeps
            // the old rows. VideoUtils.releaseVideo runs before the swap and the list returns to
            // the first row afterwards.
            if (!CollectionUtils.isEmpty(newsEntities)) {
                VideoUtils.releaseVideo();
                mListAdapter.mList.clear();
                mListAdapter.mList.addAll(newsEntities);
                mListAdapter.notifyDataSetChanged();
                vAHRefreshableListView.setSelection(0);
            }
        }
    }

    private void notifyRefreshComplete() {
        completeData();

        // The parent is told through completeData, then NestedViewHelper is given the codes of
        // this fragment and its host activity.
        int code = NestedViewHelper.getCode(SmallVideoSubjectTopicFragment.this);
        Activity activity = getActivity();
        int parentCode = NestedViewHelper.getCode(activity);
        NestedViewHelper.notifyRefreshCompleted(code, parentCode);
    }

    private void onLoadMoreListDataComplete(SmallVideoGroupResult result) {
        if (result == null) {
            showNetErrorSnackBar();
        } else {
            List<SmallVideoGroupBean> newsEntities = result.newsList;
            // Load-more appends to the existing rows; an empty or null page changes nothing on
            // screen.
            if (!CollectionUtils.isEmpty(newsEntities)) {
                mListAdapter.mList.addAll(newsEntities);
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void showTipMessage(String text) {
        // Text is shown only while the fragment is attached, not being removed, user-visible and
        // the text is non-empty. Inside a group parent it goes to the parent's snack bar,
        // otherwise to a tip view with duration argument 2000.
        if (isAdded() && !isRemoving() && getUserVisibleHint() && !TextUtils.isEmpty(text)) {
            if (isGroupChild()) {
                GroupFragmentContract.Parent parent = (GroupFragmentContract.Parent) getParentFragment();
                parent.showSnackBar(text);
            } else {
                TipViewController.showTip(SmallVideoSubjectTopicFragment.this, text, 2000);
            }

        }
    }

    /**
     * 展示网络错误的警告条。
     */
    private void showNetErrorSnackBar() {

        // The refresh-complete notification runs first, so a failed request still reports
        // completion to the parent before the error is shown.
        notifyRefreshComplete();

        if (null != mListAdapter && !mListAdapter.isEmpty()) {
            showTipMessage(getResources().getString(R.string.network_error_info));
        } else {
            vAHErrorLayout.setErrorType(1);
            vAHErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showActivityNetErrorSnackBar() {
        if (SmallVideoSubjectTopicFragment.this.getUserVisibleHint() == true)
        {
            TipViewController.showTip(SmallVideoSubjectTopicFragment.this, getResources().getString(R.string.network_error_info), 2000);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Cleanup cancels the pull advert request and releases the servant from the most recent
        // loadListData call.
        if (mPullLoadAdvertWrapper != null) {
            mPullLoadAdvertWrapper.cancelPullAdvert();
        }
        RequestUtil.releaseRequest(mListServant);

    }


    private boolean isEmptyPage() {

        boolean result = false;

        // Counts as empty when no adapter exists or the adapter has no rows.
        if (mListAdapter == null || mListAdapter.isEmpty()) {
            result = true;
        }

        return result;

    }

    @Override
    public void onResume() {
        // The visit-path tracer receives this call's join point before the superclass onResume
        // runs.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        // On resume a start event is sent only when the fragment is visible, the adapter already
        // has rows and the last event was not start; mListAdapter comes from initView, so
        // onCreateView must have run.
        if (getUserVisibleHint() && !mListAdapter.isEmpty() && pvPreType != PV_TYPE_BEGIN) {
            PVArticleVideoUtils.pvVideoSActivitysStart();
            pvPreType = PV_TYPE_BEGIN;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause an end event is sent only when the fragment is visible and the last event was
        // not already end.
        if (getUserVisibleHint() && pvPreType != PV_TYPE_END) {
            PVArticleVideoUtils.pvVideoSActivitysEnd();
            pvPreType = PV_TYPE_END;
        }
    }

    @Override
    public void onSkinChangedFragment() {

    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return this.vRefreshableTopView;
    }

    @Override
    public boolean onLoadMore(boolean isUserManual) {
        // Requests the page id saved from the last non-null response and always reports that
        // loading started.
        loadListData(pageId);
        return true;
    }

    @Override
    public boolean onPullToRefresh(boolean isUserManual) {
        loadListData("0");

        return true;
    }

    @Override
    public void notifyOnFirstVisible() {

    }

    @Override
    public void notifyOnRefresh() {
        // Reloads page "0" and, except on pads, requests the pull advert on every call, unlike
        // initView, which asks only while isFirstLoadData is true.
        loadListData("0");
        //请求下拉广告
        if (mPullLoadAdvertWrapper != null&&!AHPadAdaptUtil.isPad(getContext())) {
            mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true, "6851");
        }
    }

    @Override
    public void onOuterContainerScroll() {

    }

    @Override
    public ScrollableHelper.ScrollableContainer obtainScrollableContainer() {
        // The container exposes the list view as the scrollable view and reports a fixed Y offset
        // of 0.
        ScrollableHelper.ScrollableContainer scrollableContainer = new ScrollableHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return vAHRefreshableListView;
            }

            @Override
            public int getScrollOffsexY() {
                return 0;
            }
        };

        return scrollableContainer;
    }

    @Override
    public void onBannerPvClick(int bannerPVType, int postion, BaseNewsEntity bean) {
    }

    /**
     * 通知父容器刷新完成
     */
    public void completeData() {
        // Requires the parent fragment to implement GroupFragmentContract.Parent; it is given the
        // refresh-success string.
        Fragment fragment = getParentFragment();
        ((GroupFragmentContract.Parent) fragment).notifyRefreshComplete(getString(R.string.article_refresh_tips_success));
    }

    public static boolean isVisibleLocal(View view) {
        Rect rect = new Rect();
        // True when the view's visible rectangle starts at its own top, e.g. a view with 40 pixels
        // scrolled off the top gives rect.top 40 and false.
        view.getLocalVisibleRect(rect);
        return rect.top == 0 ? true : false;
    }

    @Override
    public void scrollToTop() {
        // Does nothing until initView has created the list view.
        if (vAHRefreshableListView != null) {
            vAHRefreshableListView.setSelection(0);
        }
    }
}
