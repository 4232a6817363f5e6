/*
 * Fragment showing a card feed that loads once when it first becomes visible, refreshes on
 * pull-down and extends on load-more. Init and refresh first request focus-image headlines and the
 * search-bar words, then request the list whatever the headline outcome; load-more goes straight
 * to the list. Each response updates the paging state (bsdata, ratio, mode) used by later
 * requests, replaces or extends the adapter, keeps the local table in step and passes sugar and
 * scene data to the header proxy. A failure with an empty adapter falls back to the local table or
 * the error layout.
 */
package com.calbedor.main.article.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.home.HomeActivityProxy;
import com.calbedor.main.article.activitys.home.NestedViewHelper;
import com.calbedor.main.article.adapter.NewFirstListAdapter;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.result.NewArticleDataResult;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.fragment.searchkey.AdListSortController;
import com.calbedor.main.article.servant.FirstIntellSplitInterfaceArticleServant;
import com.calbedor.main.article.servant.FocusimgHeadlineinfoServant;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.IntellArticleNewDataDBUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.main.article.view.PullLoadAdvertListView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 推荐(精选下的 1-0 频道，新UI)：智能推荐卡片流。下拉刷新拿新一批(op=1)，上拉加载更多(op=2)，
 * 用上次返回的 bsdata、ratio 接续；卡片点击按 scheme 打开并记入已读。
 * 糖豆与场景数据通过精选页(头部代理)显示。正常模式下列表存入本地表(IntellArticleNewDataDBUtil)，
 * 网络失败且列表为空时显示本地表；下拉时加载下拉广告(PullLoadAdvertWrapper)；刷新时为精选的搜索框请求搜索词(AdListSortController)。
 */
public class FirstIntelligentListNewUIFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback {

    /** 应用本次启动后首次进入推荐 */
    public static boolean IS_APP_FIRST_IN = true;
    /** 正常(智能)模式；容错模式为 0 */
    public static final int NORMAL_MODE = 1;

    /**
     * Operation codes sent with the list request; OP_INIT is used only while IS_APP_FIRST_IN is
     * still true, which lasts until the first successful list response.
     */
    private static final int OP_INIT = 0;
    private static final int OP_REFRESH = 1;
    private static final int OP_LOAD_MORE = 2;
    /**
     * Page size sent with every list request.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Static join-point description of onCreateView, filled once at class load and paired with the
     * live arguments on each onCreateView call.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    static {
        ajc$preClinit();
    }

    /**
     * Describes onCreateView by modifiers, owner, parameter types and names and View return type,
     * so Factory.makeJP can build a join point for the UI injector.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("FirstIntelligentListNewUIFragment.java", FirstIntelligentListNewUIFragment.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.FirstIntelligentListNewUIFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 0);
    }

    ParallaxListView vListView;
    /**
     * Only read through isNestedStickTop(), which reports false while the pull-down advert is
     * shown.
     */
    boolean isNestedStickTop = false;
    AdListSortController adSearchListController;

    private AHErrorLayout vErrorLayout;
    private PullLoadAdvertWrapper mPullLoadAdvertWrapper;
    private NewFirstListAdapter mAdapter;
    private FirstIntellSplitInterfaceArticleServant mServant;
    private String mType;
    private String mValue;
    /**
     * Cursor from the last response; it is sent only with load-more, so refreshes always restart
     * from an empty cursor.
     */
    private String mBsdata = "";
    /**
     * Ratio from the last response, sent with every list request.
     */
    private int mRatio = 0;
    /**
     * Mode from the last response; only NORMAL_MODE refresh results replace the local table.
     */
    private int mMode = NORMAL_MODE;
    /**
     * Set on the first visible hint that finds a view, so the automatic first load runs once per
     * fragment instance.
     */
    private boolean isRefreshed = false;
    private boolean isPullAdvertShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getString("type");
            mValue = bundle.getString("value");
        }
        // Paired with unRegisterNestedScrollViewListener in onDestroy.
        NestedViewHelper.registerNestedScrollViewListener(this, new FirstIntelligentListNewUIFragmentChildCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        // The actual view creation is in onCreateView_aroundBody0; this hands it to AHUIInjector's
        // around advice with a join point built from the current arguments.
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new FirstIntelligentListNewUIFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Inflates the layout and wires the views; its result is what onCreateView returns through the
     * aspect.
     */
    static final View onCreateView_aroundBody0(FirstIntelligentListNewUIFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        View view = inflater.inflate(R.layout.intell_article_list_new_ui, container, false);
        fragment.initView(view);
        return view;
    }

    private void initView(View view) {
        vListView = (ParallaxListView) view.findViewById(R.id.article_list_ahpullview);
        vErrorLayout = (AHErrorLayout) view.findViewById(R.id.article_list_aherrorlayout);
        mAdapter = new NewFirstListAdapter(getActivity());
        vListView.setAdapter(mAdapter);
        vListView.setDividerHeight(1);
        // Load-more stays off until a response reports more data, see onDataReceived.
        vListView.setLoadMoreEnabled(false);
        vListView.setOnItemClickListener(this);
        vListView.setPullToRefreshCallback(this);
        vListView.setLoadMoreCallback(this);
        // The error layout starts visible in type 4 and stays until a response hides or retypes
        // it.
        vErrorLayout.setErrorType(4);
        vErrorLayout.setVisibility(View.VISIBLE);
        // 点击重试
        vErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vErrorLayout.setErrorType(4);
                // Retries as OP_INIT while no list has loaded since app start, otherwise as a
                // refresh.
                requestData(IS_APP_FIRST_IN ? OP_INIT : OP_REFRESH);
            }
        });
        // The cast requires the list view to be a PullLoadAdvertListView; otherwise a
        // ClassCastException is thrown here.
        mPullLoadAdvertWrapper = new PullLoadAdvertWrapper(this, (PullLoadAdvertListView) vListView);
        adSearchListController = new AdListSortController(getActivity(), this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 第一次可见时自动刷新
        if (isAdded() && isVisibleToUser && !isRefreshed && vListView != null) {
            isRefreshed = true;
            requestData(IS_APP_FIRST_IN ? OP_INIT : OP_REFRESH);
        }
    }

    @Override
    public void onDestroy() {
        NestedViewHelper.unRegisterNestedScrollViewListener(this);
        if (mPullLoadAdvertWrapper != null) {
            // Stops any pending pull-down advert load before the fragment goes away.
            mPullLoadAdvertWrapper.cancelPullAdvert();
        }
        super.onDestroy();
    }

    public boolean isNestedStickTop() {
        // The sticky-top state is reported as false whenever the pull-down advert is showing.
        return isNestedStickTop && !isPullAdvertShow;
    }

    /**
     * 下拉广告条显示时，列表不再处理吸顶
     */
    public void pullAdvertIsShow(boolean isShow) {
        isPullAdvertShow = isShow;
    }

    private void requestData(final int op) {
        // Load-more skips the search-word and headline steps and goes straight to the list with
        // the stored cursor.
        if (op == OP_LOAD_MORE) {
            requestList(op);
            return;
        }
        // 搜索框的搜索词：本页不加载信息流广告(无搜索词广告)，走广告无数据时的搜索词请求
        adSearchListController.showAdLoadFailSearchKey(op, obtainHeaderProxy());
        // 先请求焦点图头条(servant 把结果存入 SPUtil)，列表解析时合并缓存的头条
        FocusimgHeadlineinfoServant headServant = new FocusimgHeadlineinfoServant();
        headServant.setReadCachePoliy(AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        headServant.requestListData(new ResponseListener<NewArticleDataResult>() {
            @Override
            public void onReceiveData(NewArticleDataResult data, EDataFrom from, Object tag) {
                // Success and failure both continue to the list request, so a headline failure
                // never blocks the feed; the check stops it once the fragment is detached.
                if (isAdded() && !isRemoving()) {
                    requestList(op);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                if (isAdded() && !isRemoving()) {
                    requestList(op);
                }
            }
        });
    }

    private void requestList(final int op) {
        if (mServant == null) {
            mServant = new FirstIntellSplitInterfaceArticleServant();
        }
        mServant.setReadCachePoliy(AHBaseServant.ReadCachePolicy.ReadNetOnly, op != OP_LOAD_MORE);
        // restart is 1 only until the first successful list response clears IS_APP_FIRST_IN.
        int restart = IS_APP_FIRST_IN ? 1 : 0;
        mServant.requestListData(op, restart, "", new ResponseListener<NewArticleDataResult>() {
            @Override
            public void onReceiveData(NewArticleDataResult data, EDataFrom from, Object tag) {
                if (!isAdded() || isRemoving()) {
                    return;
                }
                // Cleared only on success, so after failures a retry still sends OP_INIT with
                // restart 1.
                IS_APP_FIRST_IN = false;
                onDataReceived(op, data);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                if (!isAdded() || isRemoving()) {
                    return;
                }
                // Both indicators are stopped, since either a refresh or a load-more may have
                // failed.
                vListView.onRefreshComplete();
                vListView.onLoadMoreComplete();
                // With cards already shown a failure leaves the list and the error layout
                // unchanged.
                if (mAdapter.isEmpty()) {
                    // 无网络时显示本地表中的列表
                    List<AbsCardEntity> cache = IntellArticleNewDataDBUtil.getNewsList();
                    if (!CollectionUtils.isEmpty(cache)) {
                        mAdapter.setList(cache);
                        vErrorLayout.setVisibility(View.GONE);
                        return;
                    }
                    // Type 1 marks that neither the network nor the local table gave any cards.
                    vErrorLayout.setErrorType(1);
                    vErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 1, PAGE_SIZE, op == OP_LOAD_MORE ? mBsdata : "", mRatio);
    }

    private void onDataReceived(int op, NewArticleDataResult data) {
        vListView.onRefreshComplete();
        vListView.onLoadMoreComplete();
        if (data == null) {
            return;
        }
        // A null cursor is stored as empty so later requests never send null.
        mBsdata = data.bsdata == null ? "" : data.bsdata;
        mRatio = data.ratio;
        mMode = data.mode;
        // A fresh list also covers a null newlist or resourceList, which become an empty page.
        List<AbsCardEntity> list = new ArrayList<>();
        if (data.newlist != null && data.newlist.resourceList != null) {
            list.addAll(data.newlist.resourceList);
        }
        if (op == OP_LOAD_MORE) {
            mAdapter.addList(list);
            // Load-more pages go into the table in any mode, unlike refresh results, which are
            // filtered below.
            IntellArticleNewDataDBUtil.getInstance().insertNewsList(list, mMode);
        } else {
            mAdapter.setList(list);
            // 本地表与显示的列表一致
            if (mMode == NORMAL_MODE && !list.isEmpty()) {
                IntellArticleNewDataDBUtil.getInstance().removeAllNews();
                IntellArticleNewDataDBUtil.getInstance().insertNewsList(list, mMode);
            }
            // Header data is pushed only for init and refresh, never for load-more.
            HomeActivityProxy.NewHeaderProxy headerProxy = obtainHeaderProxy();
            if (headerProxy != null) {
                if (!CollectionUtils.isEmpty(data.sugarEntities)) {
                    headerProxy.setSugarData(data.sugarEntities, data.sugarIcons, data.sugarModules, data.isUserCustomSugarData);
                }
                if (!CollectionUtils.isEmpty(data.rcmscenes)) {
                    headerProxy.setBallAndScene(data.rcmscenes);
                }
            }
        }
        // More pages only when the server says so and this page had cards; e.g. isLoadMore true
        // with 0 cards turns load-more off and shows the no-more footer.
        boolean hasMore = data.isLoadMore() && !list.isEmpty();
        vListView.setLoadMoreEnabled(hasMore);
        vListView.setAutoLoadMore(hasMore);
        if (!hasMore) {
            vListView.showFooterInfoNoMore();
        }
        // After a success the error layout shows in type 2 only when the adapter is empty.
        vErrorLayout.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        if (mAdapter.isEmpty()) {
            vErrorLayout.setErrorType(2);
        }
    }

    /**
     * Prefers the parent fragment; otherwise, inside ArticleHomeActivity, returns the first
     * top-level fragment implementing the proxy, or null when none does.
     */
    private HomeActivityProxy.NewHeaderProxy obtainHeaderProxy() {
        if (getParentFragment() instanceof HomeActivityProxy.NewHeaderProxy) {
            return (HomeActivityProxy.NewHeaderProxy) getParentFragment();
        }
        if (getActivity() instanceof com.calbedor.main.article.activitys.ArticleHomeActivity) {
            List<android.support.v4.app.Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            for (android.support.v4.app.Fragment f : fragments) {
                if (f instanceof HomeActivityProxy.NewHeaderProxy) {
                    return (HomeActivityProxy.NewHeaderProxy) f;
                }
            }
        }
        return null;
    }

    /**
     * 下拉刷新；首页"回到顶部并刷新"也走这里
     */
    @Override
    public boolean onPullToRefresh(boolean isUserManual) {
        if (vListView != null) {
            // Jumps to the top before refreshing, which serves the home page's
            // back-to-top-and-refresh too.
            vListView.setSelection(0);
        }
        if (mPullLoadAdvertWrapper != null) {
            // The pull-down advert is loaded with the same manual flag as the refresh.
            mPullLoadAdvertWrapper.loadPullAdvert(isUserManual);
        }
        requestData(OP_REFRESH);
        return true;
    }

    @Override
    public boolean onLoadMore(boolean isUserManual) {
        requestData(OP_LOAD_MORE);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeat clicks are ignored.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        // Resolved through the parent's adapter, so positions that count list headers still map to
        // the right item; non-card items are ignored.
        Object obj = parent.getAdapter().getItem(position);
        if (obj instanceof AbsCardEntity) {
            AbsCardEntity entity = (AbsCardEntity) obj;
            // The history entry is added and the rows redrawn before the scheme is opened.
            HistoryCache.getInstance().addHistory(entity);
            mAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(entity.scheme)) {
                SchemaUtil.startActivity(getActivity(), entity.scheme);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mAdapter != null) {
            // Redraws rows on return from an opened page.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mode of the last response; NORMAL_MODE before any response arrives.
     */
    public int getMode() {
        return mMode;
    }

    public void onSkinChangedFragment() {
    }
}
