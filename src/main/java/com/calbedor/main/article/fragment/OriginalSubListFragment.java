/*
 * A sub-page of OriginalListFragment that replaces the list servant and adds its own view wiring.
 * onCreate reads the arguments and builds OriginalSubListServant with this fragment as its
 * listener. The base list logic then reaches that servant through requestNewsList and listServant,
 * and replies come back to onResponse and onFailed. onCreateView runs through AHUIInjector's
 * around advice, and its closure ends in onCreateView_aroundBody0, which builds the base view and
 * attaches the pull, retry and pull-advert helpers. mTopnewsinfos carries a value from each
 * refresh reply into later requests, so onCreate must run before any request.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.servant.subservant.OriginalSubListServant;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 原创分组(OriginalGroupFragment)下的二级列表：与原创列表同一界面，按本页的 type、value 经 OriginalSubListServant 加载
 * (视频:videoedit，其它:orinews 带 newstype)，
 * 下拉时收起提示条，错误页重试只走网络，下拉广告交给父页面的头部。
 * 参数：type、value、entryType(String)。
 * 作为分组的子页：分组的下拉刷新本列表，列表的刷新答复结束分组的下拉，分组头部的滚动跟随本列表。
 */
public class OriginalSubListFragment extends OriginalListFragment implements GroupFragmentContract.Child {

    /**
     * Built once in the static initializer; every onCreateView call reuses it to make its join
     * point.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    static {
        // Runs at class load, so onCreateViewStaticPart is set before any onCreateView call.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OriginalSubListFragment.java", OriginalSubListFragment.class);
        // These signature strings describe onCreateView for the join point and must match its real
        // parameter types and names.
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.OriginalSubListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 0);
    }

    /** 是否显示焦点图(原创最新页由配置决定) */
    boolean isShowBanner = false;

    /**
     * The "value" argument; "0" marks the newest page, and it stays null when there are no
     * arguments, which isCurrentPageOriginalNew treats as not newest.
     */
    private String mSubValue;

    /**
     * Created only in onCreateView_aroundBody0, so it is null until the view exists;
     * loadOriginalAdvert checks for that.
     */
    private PullLoadAdvertBaseGroupWrapper mPullAdvertWrapper;

    /**
     * Created unconditionally in onCreate, which is why onDestroy can use it without a null check.
     */
    private OriginalSubListServant mListServant;

    /** 刷新答复给出的置顶信息，加载更多时带回 */
    private String mTopnewsinfos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both mSubValue and the servant's type stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSubValue = bundle.getString("value");
        }
        // Read from preferences on every create; only the exact string "1" turns the banner on.
        isShowBanner = "1".equals(SPUtil.getString("show_original_banner"));
        mListServant = new OriginalSubListServant(getContext(), bundle == null ? null : bundle.getString("type"), mSubValue, "original");
        mListServant.setClearListener(false);
        mListServant.setNetResponseListener(this);
    }

    @Override
    void requestNewsList(String lastId, AHBaseServant.ReadCachePolicy readPolicy, boolean isOriginalList, boolean isLoadMore, boolean isShowBanner) {
        // TextUtils.isEmpty covers null as well, so the servant always gets a non-null string, ""
        // before the first refresh reply.
        mListServant.getDataForList(lastId, readPolicy, isOriginalList, isLoadMore, isShowBanner, TextUtils.isEmpty(mTopnewsinfos) ? "" : mTopnewsinfos);
    }

    @Override
    AbsBaseServant listServant() {
        return mListServant;
    }

    @Override
    public void onDestroy() {
        RequestUtil.releaseRequest(mListServant);
        mListServant.setNetResponseListener(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new OriginalSubListFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
    }

    static final View onCreateView_aroundBody0(OriginalSubListFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // The static body cannot call super, so createListView exposes super.onCreateView to build
        // the base list view.
        View view = fragment.createListView(inflater, container, savedInstanceState);
        ParallaxListView listView = (ParallaxListView) view.findViewById(R.id.article_list_ahpullview);
        if (listView != null) {
            // For example, value "0" gets the call that hides the snackbar directly, while any
            // other value gets the call that uses the overload with null and 0.
            listView.setPullActionCall(fragment.isCurrentPageOriginalNew()
                    ? new OriginalSubListFragmentSnackBarHideCall(fragment) : new OriginalSubListFragmentPullHeaderCall(fragment));
        }
        AHErrorLayout errorLayout = (AHErrorLayout) view.findViewById(R.id.article_list_aherrorlayout);
        if (errorLayout != null) {
            errorLayout.setActionListener(new OriginalSubListFragmentRetryListener(fragment));
        }
        // The fragment is passed twice: once as the owner whose parent gets the advert, and once
        // as the Fragment the base wrapper needs.
        fragment.mPullAdvertWrapper = new OriginalSubListFragmentPullAdvertWrapper(fragment, fragment);
        return view;
    }

    private View createListView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 原创二级导航中的"最新"页 (value 为 "0")
     */
    public boolean isCurrentPageOriginalNew() {
        return "0".equals(mSubValue);
    }

    /**
     * 外层容器滚动时收起列表上方的提示条
     */
    public void onOuterContainerScroll() {
        ViewUtils.snackBarHide(this);
    }

    /**
     * 列表广告与下拉广告
     */
    public void loadOriginalAdvert() {
        loadAdvert();
        // Before the view is created only the list advert loads, because the pull wrapper does not
        // exist yet.
        if (mPullAdvertWrapper != null) {
            mPullAdvertWrapper.loadPullAdvertByAreaId(false, "6852");
        }
    }

    private ListView listView() {
        // Returns null both before the view exists and when the layout has no list, so each caller
        // checks for null.
        ParallaxListView list = getView() == null ? null : (ParallaxListView) getView().findViewById(R.id.article_list_ahpullview);
        return list == null ? null : list.getListView();
    }

    @Override
    public void scrollToTop() {
        if (listView() != null) {
            listView().setSelection(0);
        }
    }

    @Override
    public ScrollableHelper.ScrollableContainer obtainScrollableContainer() {
        // The offset is always 0, and the scrollable view is null until the view exists.
        return new ScrollableHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return listView();
            }

            @Override
            public int getScrollOffsexY() {
                return 0;
            }
        };
    }

    /** 分组的下拉：刷新本列表 */
    @Override
    public void notifyOnRefresh() {
        // This refresh's reply later ends the group's pull through notifyParentRefreshComplete.
        onPullToRefresh(true);
    }

    @Override
    public void notifyOnFirstVisible() {
        // 列表在可见时(setUserVisibleHint)自行加载
    }

    @Override
    public void onResponse(int key, Object data, EDataFrom from, Object isLoadMore) {
        super.onResponse(key, data, from, isLoadMore);
        // Only refresh replies update mTopnewsinfos; a null or non-Boolean isLoadMore counts as a
        // refresh.
        if (data instanceof NewsDataResult && !Boolean.TRUE.equals(isLoadMore)) {
            mTopnewsinfos = ((NewsDataResult) data).newlist.topnewsinfos;
        }
        // For example, a cache reply followed by a network reply notifies the parent once, on the
        // network reply; load-more replies never notify it.
        if (from != EDataFrom.FromCache && !Boolean.TRUE.equals(isLoadMore)) {
            notifyParentRefreshComplete();
        }
    }

    @Override
    public void onFailed(int key, AHError error, Object isLoadMore) {
        super.onFailed(key, error, isLoadMore);
        // A failed refresh also ends the group's pull, so the pull does not wait for a reply that
        // will not come.
        if (!Boolean.TRUE.equals(isLoadMore)) {
            notifyParentRefreshComplete();
        }
    }

    /** 刷新答复到了：结束分组的下拉 */
    private void notifyParentRefreshComplete() {
        // A null parent, or one that does not implement the contract, fails instanceof, so nothing
        // is notified.
        if (getParentFragment() instanceof GroupFragmentContract.Parent) {
            ((GroupFragmentContract.Parent) getParentFragment()).notifyRefreshComplete("");
        }
    }
}
