/*
 * Shows a channel's news feed as a refreshable list, with advert banners and in-list advert slots
 * merged in through an advert model that wraps FirstListAdapter. Data arrives two ways: the
 * fragment's own servant requests (a cache read at start, pull-to-refresh and load-more), which
 * land in mResponseListener, or results pushed in through onDataRefresh. When mIsBi is 1, requests
 * carry a bsdata/ratio/restart cursor taken from the previous response; otherwise they carry the
 * last item id as the page id. Visibility changes drive video playback, page-view begin/end
 * reporting, exposure reporting and click-listener registration. Static flags on
 * EnergyChannelFragment (mTypeId, isLoadPreData) are read and reset here.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.aheventbus.EventBus;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.home.NestedViewHelper;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.advert.model.AdvertCommonListModel;
import com.calbedor.main.article.advert.model.ISDKViewCallBack;
import com.calbedor.main.article.bean.CarProductEntity;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.ArticleTopicEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.bean.news.KouBeiEntity;
import com.calbedor.main.article.bean.news.TieziEntity;
import com.calbedor.main.article.bean.news.TuKuEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VRCarEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.event.NewEnergyEvent;
import com.calbedor.main.article.newenergy.EnergyChannelFragment;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.PlayListController;
import com.calbedor.main.article.play.listener.MutePlayOnScrollListener;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.pvpoint.exposure.ExposureAssistantImpl;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.main.article.pvpoint.exposure.ExposureReporterImpl;
import com.calbedor.main.article.receiver.CardAdapterUpdateReciver;
import com.calbedor.main.article.servant.NewEnergyArticleListServant;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.MultiImageSingleViewClickUtils;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.PageCacheUtil;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.video.immersive.ImmersiveAnimHelper;
import com.calbedor.main.article.video.immersive.listener.AnimOnScrollListener;
import com.calbedor.main.article.view.ArticleBaseScrollFragment;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.main.article.view.banner.ArticleFocusBanner;
import com.calbedor.main.article.view.scrollview.ArticleScrollableHelper;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.LinkedList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The Class NewEnergyArticleListFragment.
 */
public class NewEnergyArticleListFragment extends ArticleBaseScrollFragment implements RefreshableTopViewHolder, AdapterView.OnItemClickListener,
        RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback, ISDKViewCallBack, MultiImageSingleViewClickUtils.MultiImageSingleViewClickListener, OnBackPressedListener,
        ArticleScrollableHelper.ScrollableContainer {

    /**
     * Log tag for the request and error messages below.
     */
    private static final String TAG = "newenergy";

    /**
     * Action codes that requestArticleList maps to a cache policy; the last one used is kept in
     * mActionType so the response listener can choose between appending a page and replacing the
     * list.
     */
    private static final int READ_CACHE = 1;

    private static final int PULL_TO_REFRESH = 2;

    private static final int PULL_TO_LOADMORE = 3;

    /**
     * Stays "-1" unless arguments or saved state supply a type; only the pair type "1" and value
     * "1" turns on intelligent mode in onCreate.
     */
    private String mType = "-1";

    /**
     * Channel value. When it is "1", the start-up cache read, the first-visible auto refresh and
     * the back-press registration are skipped, and list advert areas and exposure reporting are
     * enabled.
     */
    private String mValue;

    /**
     * Read from arguments with default 0; item clicks pass it to the article page only when it is
     * greater than 0, otherwise they pass null.
     */
    private int entryType;

    private AdvertInfoStreamSDKAdapter advertInfoStreamSDKAdapter;

    /**
     * Becomes true once data arrives from the network and is kept across state saves, so
     * refreshLatestData does nothing after the first successful network load.
     */
    private boolean isRefreshed;

    private RefreshableTopView vRefreshableTopView;

    private ParallaxListView vAHRefreshableListView;

    private ListScrollListener mScrollListener = new ListScrollListener();

    /**
     * Mirrors the last visibility hint; the scroll listener forwards events to the mute-play
     * listener only while it is true.
     */
    private boolean isVisibleFragment = true;

    private FirstListAdapter mAdapter;

    private PlayListController mPlayController = new PlayListController();

    /**
     * Cast from getActivity() in view creation, so the host must be a BaseFragmentActivity; it is
     * used to build the adapter, register the receiver and install the back-press listener.
     */
    private BaseFragmentActivity mContext;//上下文件环境保存
    private AHErrorLayout vAHErrorLayout;
    /**
     * 第一帧的自动播放
     */
    private boolean isFirstScreen = true;

    /**
     * True when the host is ArticleHomeActivity; it selects page-view type 261 rather than 262 for
     * the adapter.
     */
    private boolean isFirstNewEnergy = false;

    /**
     * Holds the resource list of the latest response; a multi-image click is ignored while it is
     * empty.
     */
    private List<BaseNewsEntity> entities = new LinkedList<>();

    private AdvertCommonListModel mInfoStreamModel;

    /**
     * 第一次可见change
     */
    private boolean isFirstVisible;

    /**
     * 新能源广告卡片处理广播接受者
     */
    private CardAdapterUpdateReciver cardAdapterUpdateReciver;

    /**
     * -1 until the first request, then the action code of the most recent request.
     */
    private int mActionType = -1;

    /**
     * 1 enables the intelligent request and exposure paths; set in onCreate or overwritten by
     * onDataRefresh.
     */
    private int mIsBi = -1;

    private String mPageId;

    private String mBsData = "";

    private int mRatio = -1;

    /**
     * Starts at 1 and becomes 0 after the first successful response, so only requests before any
     * data has arrived send restart 1; onDataRefresh can set it again.
     */
    private int mRestart = 1;

    /**
     * Built lazily by checkExposureReporter once the list and adapter exist.
     */
    private ExposureContract.Reporter mReporter;

    /**
     * Join-point descriptors built once in the static initializer and passed to the tracer aspect
     * before onCreate and onResume, and to the UI injector around onCreateView.
     */
    private static JoinPoint.StaticPart ON_CREATE_POINT;
    private static JoinPoint.StaticPart ON_CREATE_VIEW_POINT;

    private static JoinPoint.StaticPart ON_RESUME_POINT;

    /**
     * Replaced by every request and released in onDestroy.
     */
    private NewEnergyArticleListServant mServant;

    /**
     * Builds one static join-point descriptor per traced method from its signature, using the
     * class's Factory.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("NewEnergyArticleListFragment.java", NewEnergyArticleListFragment.class);
        ON_CREATE_POINT = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.fragment.NewEnergyArticleListFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 184);
        ON_CREATE_VIEW_POINT = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.NewEnergyArticleListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 240);
        ON_RESUME_POINT = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.fragment.NewEnergyArticleListFragment", "", "", "", "void"), 504);
    }

    static {
        // Runs at class load, so the descriptors exist before any lifecycle callback uses them.
        initJoinPoints();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracer is notified before super.onCreate, so it records the visit before any
        // base-class work runs.
        VisitPathTracer.aspectOf().onFragmentCreateBefore(Factory.makeJP(ON_CREATE_POINT, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        // Arguments are read first and saved state second, so a restored fragment keeps the values
        // it saved rather than its original arguments.
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getString("type");
            mValue = args.getString("value");
            entryType = args.getInt("entryType", 0);
        }
        if (savedInstanceState != null) {
            mType = savedInstanceState.getString("type");
            mValue = savedInstanceState.getString("value");
            entryType = savedInstanceState.getInt("entryType");
            isRefreshed = savedInstanceState.getBoolean("isRefreshed", false);
        }

        // Example: type "1" and value "1" give mIsBi 1; type "1" with value "2" leaves it at -1.
        if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mValue) && "1".equals(mType) && "1".equals(mValue)) {
            mIsBi = 1;
        }
        // Registration is keyed by this.hashCode(); the same key is removed when the fragment is
        // hidden and in onDestroy.
        MultiImageSingleViewClickUtils.addListener(this.hashCode(), this);
        if (getActivity() != null) {
            isFirstNewEnergy = getActivity() instanceof ArticleHomeActivity;
        }
    }

    /**
     * Creates and registers the sync receiver only once, and only when mContext is set; on every
     * call it then pushes the current value and type into the receiver.
     */
    private void initReciver() {
        if (cardAdapterUpdateReciver == null && (mContext != null)) {
            cardAdapterUpdateReciver = new CardAdapterUpdateReciver(mValue, mType) {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);
                }

                @Override
                public void businessReceiveImpl(String value, String type, String attentionChange) {
                    // Refers to the field, which holds this same anonymous instance; it updates
                    // the list adapter, the info-stream model and the SDK adapter together.
                    cardAdapterUpdateReciver.updateAdapter(value, type, attentionChange, mAdapter, mInfoStreamModel, advertInfoStreamSDKAdapter);
                }

                @Override
                public void businessReceiveImplWithOutTabValue(String pvValue, String pvType, String pvTabid, String title, String type) {

                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.calbedor.kAC_Notification_Syn_Dynamic_Info");
            // Registered on the activity, not through LocalBroadcastManager; onDestroy unregisters
            // it through the same context.
            mContext.registerReceiver(cardAdapterUpdateReciver, intentFilter);
        }
        if (cardAdapterUpdateReciver != null)
            cardAdapterUpdateReciver.updateValueAndType(mValue, String.valueOf(mType));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the real view creation in a closure so the UI injector's around advice runs it;
        // the body is onCreateView_aroundBody0.
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new NewEnergyArticleListFragmentOnCreateViewClosure(new Object[]{this, inflater, container, savedInstanceState, Factory.makeJP(ON_CREATE_VIEW_POINT, this, this, new Object[]{inflater, container, savedInstanceState})}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Steps run in this order for a reason: mContext must be set before initView builds the
     * adapter and before initReciver, which skips registration while it is null, and initAdData
     * needs the advert model that initView creates.
     */
    static final View onCreateView_aroundBody0(NewEnergyArticleListFragment ajc$this, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        View root = inflater.inflate(R.layout.article_list, container, false);
        ajc$this.mContext = (BaseFragmentActivity) ajc$this.getActivity();
        ajc$this.initView(root);
        ajc$this.initAdData();
        // Set here so the first setUserVisibleHint after view creation skips exposure
        // notifications; every setUserVisibleHint clears it at its end.
        ajc$this.isFirstVisible = true;
        ajc$this.initReciver();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Channels other than "1" first show whatever is cached for page "0"; a network refresh
        // follows later on first visibility.
        if (!mValue.equals("1")) {
            //默认进行缓存读取操作
            requestArticleList(READ_CACHE, "0");
        }
    }

    /**
     * Maps the action to a cache policy. READ_CACHE reads the cache only; PULL_TO_REFRESH reads
     * the network only and writes the cache; PULL_TO_LOADMORE reads the network only without
     * writing the cache; any other code keeps ReadCacheAndNet. A new servant is built for every
     * call.
     */
    private void requestArticleList(int actionType, String pageId) {
        AHBaseServant.ReadCachePolicy finalReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadCacheAndNet;
        boolean isAddCache = false;
        //不同状态参数的加载
        mActionType = actionType;
        switch (actionType) {
            case READ_CACHE:
                finalReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadCacheOnly;
                isAddCache = false;
                break;
            case PULL_TO_REFRESH:
                finalReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
                isAddCache = true;
                break;
            case PULL_TO_LOADMORE:
                finalReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
                isAddCache = false;
                break;
            default:
                break;
        }
        //设置服务
        mServant = new NewEnergyArticleListServant(finalReadCachePolicy, isAddCache);
        // Intelligent mode ignores pageId and sends the stored cursor with the fixed arguments 2
        // and "1"; other modes page by id within mValue.
        if (mIsBi == 1) {
            mServant.requestIntelligentData(2, mBsData, mRatio, mRestart, mResponseListener, "1");
        } else {
            mServant.requestNewEnergyArticleList(pageId, mValue, mResponseListener);
        }
        com.calbedor.main.article.util.LogUtil.d(TAG, "op_type:2 bsdata:" + mBsData + " ratio:" + mRatio + " restart:" + mRestart + " type:" + mType);
    }

    /**
     * 网络数据请求回调
     */
    ResponseListener<NewsDataResult> mResponseListener = new ResponseListener<NewsDataResult>() {
        // Ignores results that arrive while the fragment is being removed. It expects
        // result.newlist to be non-null, saves the cursor and last id for the next request, then
        // updates the list according to the action of the most recent request.
        @Override
        public void onReceiveData(NewsDataResult result, EDataFrom from, Object tag) {
            if (result != null && !isRemoving()) {
                entities = result.newlist.getResourceList();
                if (from == EDataFrom.FromNet) {
                    isRefreshed = true;
                }
                mBsData = result.bsdata;
                mRatio = result.ratio;
                // After any successful response, later intelligent requests continue the cursor
                // instead of restarting.
                mRestart = 0;
                mPageId = result.getLastId();
                // Loading indicators and the footer are reset before the adapter changes, so a
                // failed or empty page still ends the spinner.
                resetListViewState(result);
                if (mActionType == PULL_TO_LOADMORE) {
                    onLoadMoreListDataComplete(result);
                } else {
                    onRefreshListDataComplete(result);
                }
                if (!isEmptyPage()) {
                    vAHErrorLayout.setVisibility(View.GONE);
                }
                // First-screen autoplay is attempted only for network data, because cached rows
                // may be replaced moments later.
                if (from == EDataFrom.FromNet) {
                    playFirstScreenVideo();
                }
                if (from == EDataFrom.FromNet && isIntelligent() && "1".equals(mValue)) {
                    PVHomeUtil.recordNewEnergyRequestExposureShow(result.newslistpvid, 5, result.newlist.resourceList);
                }
                // Reports a channel pull for every network response except load-more. Example:
                // mTypeId 1 and a manual pull (isAutoRefreshPv false) report "2"; an automatic one
                // reports "1"; a value of 3 is reported unchanged. The shared value is then reset
                // to 1.
                if (EDataFrom.FromNet == from && PULL_TO_LOADMORE != mActionType) {
                    if (EnergyChannelFragment.mTypeId != 3) {
                        EnergyChannelFragment.mTypeId = isAutoRefreshPv ? 1 : 2;
                    }
                    PVNewDataHomeUtil.pvChannelPullRequest(EnergyChannelFragment.mTypeId + "", "1_107");
                    EnergyChannelFragment.mTypeId = 1;
                }
            }
        }

        // A network error resets the shared mTypeId even when the fragment is detached; UI work
        // happens only while attached. Cache errors only end the loading state and show no error,
        // which covers an empty cache on the start-up read.
        @Override
        public void onFailure(AHError error, Object tag) {
            super.onFailure(error, tag);
            if (error.errorFrom == EErrorFrom.NET_ERROR) {
                EnergyChannelFragment.mTypeId = 1;
            }
            if (!isAdded() || isRemoving() || isDetached()) {
                return;
            }
            resetListViewState(null);
            if (error.errorFrom != EErrorFrom.CACHE_ERROR) {
                showNetErrorSnackBar(true);
            }
            LogUtil.e(TAG, "loadData error:" + error);
        }
    };

    /**
     * An empty page leaves the list unchanged and sends no broadcast. When the parent has flagged
     * preloaded data, the page replaces the list instead of being appended, and the flag is
     * cleared.
     */
    private void onLoadMoreListDataComplete(NewsDataResult result) {
        if (!CollectionUtils.isEmpty(result.newlist.resourceList) && mAdapter != null) {
            if (EnergyChannelFragment.isLoadPreData) {
                mAdapter.initData(result.newlist.resourceList);
                EnergyChannelFragment.isLoadPreData = false;
            } else {
                mAdapter.loadMoreData(result.newlist.resourceList);
            }
            sendSubFragmentLoadMoreCompleteReceiver();
        }
    }

    /**
     * 发送加载下一页完成的本地广播，携带最新的bsdata和ratio
     */
    private void sendSubFragmentLoadMoreCompleteReceiver() {
        // The broadcast is limited to this package and carries the cursor just received so
        // listeners can continue from it; getActivity() must be non-null here.
        final Intent intent = new Intent("load_more_complete");
        intent.putExtra("bsdata", mBsData);
        intent.putExtra("ratio", mRatio);
        intent.setPackage(getActivity().getPackageName());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }


    //刷新及加载更多状态重置
    private void resetListViewState(NewsDataResult data) {
        // Both loading indicators are stopped for every call; the footer and auto load-more follow
        // data.isLoadMore and are left as they are when data is null (the failure path).
        vAHRefreshableListView.onLoadMoreComplete();
        vAHRefreshableListView.onRefreshComplete();
        if (data != null) {
            if (data.isLoadMore) {
                vAHRefreshableListView.showFooter(false);
                vAHRefreshableListView.setAutoLoadMore(true);
                vAHRefreshableListView.setLoadMoreEnabled(true);
            } else {
                vAHRefreshableListView.showFooterInfoNoMore();
                vAHRefreshableListView.setAutoLoadMore(false);
                vAHRefreshableListView.setLoadMoreEnabled(false);
            }
        }
        // Called with possibly null data, including from the failure path.
        PageCacheUtil.downloadNewsPageData(data, "3");
        // The refresh-completed notice is addressed by the codes of this fragment and of its host
        // activity.
        int sendCode = NestedViewHelper.getCode(this);
        Activity context = this.getActivity();
        int receiverCode = NestedViewHelper.getCode(context);
        NestedViewHelper.notifyRefreshCompleted(sendCode, receiverCode);
    }

    /**
     * Replaces the list with a non-empty result and shows a success or network-error snackbar
     * through the parent, picked by NetUtils.isAvailable(). An empty adapter afterwards shows the
     * error layout with the non-network type; a visible fragment releases video because its rows
     * were rebuilt.
     */
    private void onRefreshListDataComplete(NewsDataResult result) {
        if (null == result) {
            showNetErrorSnackBar(true);
        } else {
            if (!CollectionUtils.isEmpty(result.newlist.resourceList) && mAdapter != null) {

                mAdapter.initData(result.newlist.resourceList);
                if (null != getParentFragment() && getParentFragment() instanceof EnergyChannelFragment) {
                    if (!NetUtils.isAvailable()) {
                        ((EnergyChannelFragment) getParentFragment()).showSnackBar(getString(R.string.network_error_info));
                    } else {
                        ((EnergyChannelFragment) getParentFragment()).showSnackBar(getString(R.string.article_refresh_tips_success));
                    }
                }
            }
            if (mAdapter != null && mAdapter.isEmpty()) {
                showNetErrorSnackBar(false);
            }
            if (getUserVisibleHint()) {
                VideoUtils.releaseVideo();
            }
            int sendCode = NestedViewHelper.getCode(this);
            Activity context = this.getActivity();
            int receiverCode = NestedViewHelper.getCode(context);
            NestedViewHelper.notifyRefreshCompleted(sendCode, receiverCode);
        }
    }

    /**
     * With rows on screen, only a snackbar is shown and the content stays; with an empty list, the
     * full error layout is shown, type 1 when ifNetError is true and 6 otherwise.
     */
    private void showNetErrorSnackBar(boolean ifNetError) {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            showActivityNetErrorSnackBar();
        } else {
            if (ifNetError) {
                vAHErrorLayout.setErrorType(1);
            } else {
                vAHErrorLayout.setErrorType(6);
            }
            vAHErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The snackbar is shown only when the fragment is attached, not being removed, visible, and
     * hosted by an EnergyChannelFragment.
     */
    private void showActivityNetErrorSnackBar() {
        if (isAdded() && !isRemoving() && getUserVisibleHint()) {
            if (mContext != null) {
                if (null != getParentFragment() && getParentFragment() instanceof EnergyChannelFragment) {
                    ((EnergyChannelFragment) getParentFragment()).showSnackBar(getString(R.string.network_error_info));
                }
            }
        }
    }

    /**
     * Can run before the fragment is attached, so the UI steps are guarded by isAdded; the play
     * controller and click-listener registration follow every call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisibleFragment = isVisibleToUser;
        mPlayController.setUserVisibleHint(getActivity(), isVisibleToUser);

        if (isAdded()) {
            // For channels other than "1", the first time the fragment becomes visible it triggers
            // an auto refresh, and each time it becomes visible it takes over the back key.
            if (isVisibleToUser && !TextUtils.isEmpty(mValue) && !"1".equals(mValue)) {
                if (isFirstVisible() && vAHRefreshableListView != null) {
                    setFirstVisible(false);
                    refreshLatestData();
                }
                if (null != mContext) {
                    mContext.setOnBackPressedListener(this);
                }
            }
        }

        // pvPreType keeps begin and end events paired: it starts at END, so the first visible call
        // emits a begin, a hidden call before any begin emits nothing, and repeated hints of the
        // same kind are dropped.
        if (isAdded()) {
            if (isVisibleToUser) {
                if (pvPreType != PV_TYPE_BEGIN) {
                    PVHomeUtil.beginNewEnergyFragmentPV(true);
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (pvPreType != PV_TYPE_END) {
                    PVHomeUtil.newEnergyFragmentPVEnd(true);
                    pvPreType = PV_TYPE_END;
                }
            }
        }
        // Skipped on the first call after view creation. Otherwise, becoming visible starts
        // collecting exposures with no delay, and becoming hidden reports what was collected, then
        // stops collecting.
        if (!isFirstVisible && isIntelligent() && "1".equals(mValue)) {
            if (checkExposureReporter()) {
                if (isVisibleToUser) {
                    mReporter.notifyStoreVisible(0);
                } else {
                    mReporter.notifyReportVisible();
                    mReporter.cancelStoreVisible();
                }
            }
        }
        if (isVisibleToUser) {
            MultiImageSingleViewClickUtils.addListener(this.hashCode(), this);
        } else {
            MultiImageSingleViewClickUtils.removeListener(this.hashCode());
        }
        isFirstVisible = false;
    }

    @Override
    public void onResume() {
        // Tracer first, then the play controller; a visible, non-empty list is redrawn so rows
        // reflect changes made while paused, and the receiver gets the current value and type
        // again.
        VisitPathTracer.aspectOf().onFragmentResumeBefore(Factory.makeJP(ON_RESUME_POINT, this, this));
        super.onResume();
        mPlayController.onResume(getContext(), getUserVisibleHint());
        if (getUserVisibleHint() && !isEmptyPage() && null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        if (cardAdapterUpdateReciver != null) {
            cardAdapterUpdateReciver.updateValueAndType(mValue, String.valueOf(mType));
        }
    }

    @Override
    public void onPause() {
        // Flushes collected exposures on pause, but only for the visible intelligent "1" channel.
        super.onPause();
        mPlayController.onPause(getContext(), getUserVisibleHint());
        if (getUserVisibleHint() && isIntelligent() && "1".equals(mValue)) {
            if (checkExposureReporter()) {
                mReporter.notifyReportVisible();
                mReporter.cancelStoreVisible();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the request, cancels advert loading, detaches the adapter from the list, drops
        // the scroll listener and unregisters the receiver; it relies on the list view created in
        // onCreateView.
        super.onDestroy();
        RequestUtil.releaseRequest(mServant);
        MultiImageSingleViewClickUtils.removeListener(this.hashCode());
        if (mInfoStreamModel != null) {
            mInfoStreamModel.cancelSDKAdvert();
            mInfoStreamModel = null;
        }
        mServant = null;
        VideoUtils.releaseVideo();
        vAHRefreshableListView.setAdapter(null);
        mAdapter = null;
        VideoUtils.releaseVideo();
        mPlayController.onDestroy(getContext());
        vAHRefreshableListView.setOnScrollListener(null);
        mScrollListener = null;
        if (cardAdapterUpdateReciver != null && mContext != null) {
            mContext.unregisterReceiver(cardAdapterUpdateReciver);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match those read back in onCreate.
        outState.putString("type", mType);
        outState.putString("value", mValue);
        outState.putInt("entryType", entryType);
        outState.putBoolean("isRefreshed", isRefreshed);
        super.onSaveInstanceState(outState);
    }

    /**
     * Inits the view.
     *
     * @param rootView the root view
     */
    private void initView(View rootView) {
        // Built in this order: the advert chain wraps FirstListAdapter in
        // AdvertInfoStreamSDKAdapter, and that in AdvertCommonListModel; the list receives the
        // model's visibility adapter, so list positions refer to that wrapper. Pull-to-refresh on
        // the list itself is disabled, so refreshes come through refreshLatestData,
        // onPullToRefresh or onDataRefresh.
        vRefreshableTopView = (RefreshableTopView) rootView.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);

        vAHRefreshableListView = (ParallaxListView) rootView.findViewById(R.id.article_list_ahpullview);

        vAHRefreshableListView.setDividerHeight(CommonUtils.getGlobalListDividerHeight());
        vAHRefreshableListView.setPullRefreshEnabled(false);
        mAdapter = new FirstListAdapter(mContext);

        mAdapter.setIsIntell(false);
        mAdapter.setPVType(isFirstNewEnergy ? 261 : 262);
        mAdapter.setReactCardPageSource(2);
        mAdapter.setPageType(261);

        //mAdapter展示广告给adapter

        advertInfoStreamSDKAdapter = new AdvertInfoStreamSDKAdapter(mAdapter, getActivity());
        advertInfoStreamSDKAdapter.setIntelligent(mIsBi == 1);
        mInfoStreamModel = new AdvertCommonListModel(advertInfoStreamSDKAdapter, "新能源");
        mInfoStreamModel.setCallBack(this);

        vAHRefreshableListView.setAdapter(mInfoStreamModel.getAdvertVisFuncAdapter2());

        vAHRefreshableListView.setOnItemClickListener(this);
        vAHRefreshableListView.setPullToRefreshCallback(this);
        vAHRefreshableListView.setLoadMoreCallback(this);
        vAHRefreshableListView.setOnScrollListener(mScrollListener);

        vAHErrorLayout = (AHErrorLayout) rootView.findViewById(R.id.article_list_aherrorlayout);
        // The error layout starts visible with type 4 until data arrives and hides it.
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View currentStatusView) {
                // Retry posts an event through EventBus for a subscriber to refresh the channel;
                // this fragment does not request anything itself here.
                EventBus.getDefault().post(new NewEnergyEvent("init_refresh"));
            }

            @Override
            public void onNoDataStatusAction(View currentStatusView) {

            }
        });
    }

    /**
     * All channels get the banner areas; only channel "1" gets list advert areas and a
     * visibility-statistics tag.
     */
    private void initAdData() {
        if (mInfoStreamModel != null) {
            mInfoStreamModel.setBannerAreaIds("5496,5497");
            if (mValue.equals("1")) {
                mInfoStreamModel.setListAreaIds("2545,2582,2583");
                mInfoStreamModel.getAdvertVisFuncAdapter().setVisibleStatisticsTag("新能源");
            }
        }
    }

    /**
     * Refreshes only when nothing has loaded from the network yet, the list is visible and no
     * refresh is running. An empty page shows the initial error-layout type first; passing false
     * marks the refresh as automatic for page-view reporting.
     */
    public void refreshLatestData() {
        if (vAHRefreshableListView != null && !isRefreshed && vAHRefreshableListView.getVisibility() == View.VISIBLE && !vAHRefreshableListView.isDataRefreshing()) {
            if (isEmptyPage()) {
                vAHErrorLayout.setErrorType(4);
                vAHErrorLayout.setVisibility(View.VISIBLE);
            }

            onPullToRefresh(false);

        }
    }

    /**
     * Item 点击事件.
     *
     * @param parent   the parent
     * @param view     the view
     * @param position the position
     * @param id       the id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid double taps are dropped. The item comes from the list's wrapping adapter, so
        // advert cards and plain CardEntity rows are skipped; itemLocation is the 1-based index in
        // FirstListAdapter's list, for example 3 for its third item and 0 when the item isn't in
        // it.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof CardEntity) {
            return;
        } else if (item instanceof BaseNewsEntity) {
            BaseNewsEntity entity = (BaseNewsEntity) item;
            int itemLocation = mAdapter.getList().indexOf(entity) + 1;
            PVArticleListUtil.recordArticleEnergyArticleListItemClick(entity, itemLocation, mValue);
            //默认跳转方案
            String schema = entity.scheme;
            if (!TextUtils.isEmpty(schema)) {
                schema = SchemaUtil.setSchemaWidthHeigth(getContext(), schema, entity.mediatype);
                handleSchemaInvoke(schema);
                addHistoryCache(view, entity);
            } else {
                String syndynamicfrom = "";
                if (cardAdapterUpdateReciver != null) {
                    syndynamicfrom = cardAdapterUpdateReciver.createSyndynamicfrom(position);
                }
                // Each case casts the entity to the subclass matching its media type before
                // launching the matching detail page; media types not listed do nothing.
                switch (entity.mediatype) {
                    case 1: {
                        ArticleEntity articleEntity = (ArticleEntity) entity;
                        ActivityUtils.startArticlePageWithSyncData(mContext, articleEntity, "2", entryType > 0 ? String.valueOf(entryType) : null, syndynamicfrom);

                    }
                    break;
                    case 3:
                        // Card types 10400 and 10600 open the immersive video list instead of the
                        // single video page.
                        if (entity.cardtype == 10400 || entity.cardtype == 10600) {
                            startImmersiveListPage(view, entity);
                        } else if (entity instanceof VideoEntity) {
                            VideoEntity videoEntity = (VideoEntity) entity;
                            AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
                            // Continues playback only when the shared player is in a UI state
                            // other than 0 and holds this vid. The screenshot is 16:9 of the
                            // screen width, for example 1080 by 1080*9/16 = 607 with integer
                            // division.
                            if (ahVideoBizView != null && ahVideoBizView.getCurrentUIState() != 0 && ContinuedPlayUtils.isEqualData(((VideoEntity) entity).vid, ahVideoBizView.getContentMediaInfo())) {
                                mPlayController.setContinuedPlay(true);
                                int screenWidth = ScreenUtils.getScreenWidth(getContext());
                                ContinuedPlayUtils.saveScreenshot(ahVideoBizView, screenWidth, screenWidth * 9 / 16);
                                ActivityUtils.startVideoPageActivityWithVideo(getActivity(), videoEntity, 2, false, -1, videoEntity.playcount);
                            } else {
                                ActivityUtils.startVideoPageActivity(getActivity(), videoEntity, 2, false);
                            }
                        }
                        break;
                    case 10: {
                        TuWenEntity tuWenEntity = (TuWenEntity) entity;
                        ActivityUtils.startPictureActivity(mContext, tuWenEntity, entity.pvid, syndynamicfrom);
                    }
                    break;
                    case 6: {
                        TuKuEntity tukuEntity = (TuKuEntity) entity;
                        List<CarProductEntity> productEntities = tukuEntity.carProductList;
                        // Needs at least two products; the first product supplies the series, spec
                        // and picture ids.
                        if (productEntities.size() >= 2) {
                            ProviderUtil.insertHistoryData(DBTypeEnum.Picture.value() + "", tukuEntity.id + "", tukuEntity.title);
                            String seriesid = productEntities.get(0).seriesid + "";
                            String specId = productEntities.get(0).specid + "";
                            String imgId = productEntities.get(0).picid + "";
                            SchemaUtil.startCarPictureViewActivity(getContext(), tukuEntity.title, seriesid, specId, imgId);
                        }
                    }
                    break;
                    case 11: {
                        KouBeiEntity koubeiEntity = (KouBeiEntity) entity;
                        ActivityUtils.startKoubeiDetailActivity(mContext, koubeiEntity);
                    }
                    break;
                    case 5: {
                        TieziEntity tieziEntity = (TieziEntity) entity;
                        SchemaUtil.startTieziPageActivity(getContext(), tieziEntity, "6");
                    }
                    break;
                    case 12:
                    case 13:
                    case 15:
                        // Media types 12, 13 and 15 open the page with stop state 0, so playback
                        // is not handed over.
                        ActivityUtils.startUchuangPageActivity(getActivity(), entity, "20005", false, 0);
                        break;
                    case 14:
                    case 82:
                        if (entity.cardtype == 10400 || entity.cardtype == 10600) {
                            startImmersiveListPage(view, entity);
                            break;
                        }

                        // Becomes 3 only when a video is playing and the play manager moved it to
                        // single play; in that case the stop is reported and the player's state
                        // listener gets onStop after the page launches.
                        int stopVideoState = 0;


                        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
                        if (ContinuedPlayUtils.isPlaying(ahVideoBizView) && ArticlePlayManager.getInstance().moveToSinglePlayManager(entity)) {
                            stopVideoState = 3;
                        }

                        UVideoEntity uvideoentity = (UVideoEntity) entity;
                        ActivityUtils.startUchuangPageActivity(getActivity(), uvideoentity, "20005", false, stopVideoState);

                        if (stopVideoState == 3) {
                            PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(uvideoentity.id + "", uvideoentity.sessionid, 1, 1, uvideoentity.pvid, 0, 0);
                            IPlayStateListener stopPlayListener = ahVideoBizView.getAHVideoPlayBizStateListener();
                            if (stopPlayListener != null) {
                                stopPlayListener.onStop();
                            }
                        }
                        break;
                    case 26:
                        ArticleTopicEntity articleTopicEntity = (ArticleTopicEntity) entity;
                        // newstype is forced to 26 before launch; the page then records topic
                        // history and greys out the row.
                        articleTopicEntity.newstype = 26;
                        ActivityUtils.startArticlePageActivity(getContext(), articleTopicEntity, "2");
                        HistoryCache.getInstance().addHistory(articleTopicEntity.id, DBTypeEnum.ARTICLE_TOPIC.value());
                        setReadState(view);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Saves a 16:9 screenshot and flags continued play, both on the controller and globally, only
     * when this row's player is in a UI state other than 0 and holds this vid. The animation
     * helper is prepared even when the row has no player, and the list opens for a result with
     * request code 100.
     */
    private void startImmersiveListPage(View view, BaseNewsEntity entity) {
        AHVideoBizView ahVideoBizView = FirstItemView.tryObtainVideoView(view);
        String vid = ContinuedPlayUtils.obtainVid(entity);
        if (ahVideoBizView != null && ahVideoBizView.getCurrentUIState() != 0 && vid != null && vid.equals(ahVideoBizView.getContentMediaInfo().mVId)) {
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            ContinuedPlayUtils.saveScreenshot(ahVideoBizView, screenWidth, screenWidth * 9 / 16);

            mPlayController.setContinuedPlay(true);
            ContinuedPlayUtils.setContinuedToList(true);
        }
        ImmersiveAnimHelper.getInstance().initPreLayoutInfo(ahVideoBizView, getActivity());
        ImmersiveAnimHelper.getInstance().generateAnimView(ahVideoBizView);
        ActivityUtils.startImmersiveVideoListForResult(this, entity, 2, 100, entity.playcount);
    }

    /**
     * Opens the scheme through a VIEW intent, leaving the choice of handler to the platform.
     */
    private void handleSchemaInvoke(String sch) {
        Intent schemeViewIntent = new Intent(Intent.ACTION_VIEW);
        schemeViewIntent.setData(Uri.parse(sch));
        IntentHelper.startActivity(getActivity(), schemeViewIntent);
    }

    /**
     * Only VR car items (media type 35) get history and read state on the scheme path.
     */
    private void addHistoryCache(View view, BaseNewsEntity entity) {
        switch (entity.mediatype) {
            case 35:
                VRCarEntity vrCarEntity = (VRCarEntity) entity;
                HistoryCache.getInstance().addHistory(vrCarEntity.id, DBTypeEnum.VR_CAR.value());
                setReadState(view);
                break;
            default:
                break;
        }
    }

    /**
     * Marks the row as read only for article and image card views; other card types are left as
     * they are.
     */
    private void setReadState(View view) {
        if (view != null && view instanceof FirstItemView) {
            if (((FirstItemView) view).mBaseCardView instanceof ArticleCardView_V2) {
                ArticleCardView_V2 articleCardView_V2 = (ArticleCardView_V2) ((FirstItemView) view).mBaseCardView;
                articleCardView_V2.getViewHolder().setReadedState(true);
            } else if (((FirstItemView) view).mBaseCardView instanceof ImageCardView_V2) {
                ImageCardView_V2 imageCardView_v2 = (ImageCardView_V2) ((FirstItemView) view).mBaseCardView;
                imageCardView_v2.getViewHolder().setReadedState(true);
            }
        }
    }

    /**
     * Applies a result fetched elsewhere and overwrites the intelligent flag and cursor. Network
     * results also reload adverts, replacing banners when present. Mode 1 merges by op; other
     * modes replace the list and store pageId. An empty page shows error type 3. The list returns
     * to the top unless the parent is stuck at the top, and stack-from-bottom is left off.
     */
    public void onDataRefresh(NewsDataResult result, String pageId, AHBaseServant.ReadCachePolicy finalReadCachePolicy, int mIsbi, int op, String bsdata, int ratio, int restart, boolean isPreLoad) {
        if (result != null && result.newlist != null) {
            mIsBi = mIsbi;
            mBsData = bsdata;
            mRatio = ratio;
            mRestart = restart;
            entities = result.newlist.getResourceList();
            if (finalReadCachePolicy == AHBaseServant.ReadCachePolicy.ReadNetOnly) {
                if (mInfoStreamModel != null) {
                    if (!CollectionUtils.isEmpty(result.bannerList)) {
                        mInfoStreamModel.setBannerList(result.bannerList);
                    }
                    mInfoStreamModel.LoadAdvert();
                }
            }

            resetListViewState(result);

            // 有数据返回时更新列表
            if (mIsbi == 1) {
                mergeNewEnergySource(result, op, isPreLoad);
            } else {
                if (!CollectionUtils.isEmpty(result.newlist.resourceList) && mAdapter != null) {
                    mAdapter.initData(result.newlist.resourceList);
                }
                mPageId = pageId;
            }
            if (!isEmptyPage()) {
                vAHErrorLayout.setVisibility(View.GONE);
            } else {
                vAHErrorLayout.setErrorType(3);
                vAHErrorLayout.setVisibility(View.VISIBLE);
            }

            if (getUserVisibleHint()) {
                VideoUtils.releaseVideo();
            }

            if (isIntelligent() && "1".equals(mValue) && finalReadCachePolicy == AHBaseServant.ReadCachePolicy.ReadNetOnly) {
                if (checkExposureReporter()) {
                    mReporter.notifyStoreVisible(0);
                }
            }
            //滚动到顶部
            if (vAHRefreshableListView != null && vAHRefreshableListView.getListView() != null) {
                Fragment parentFragment = getParentFragment();
                if (parentFragment != null && parentFragment instanceof EnergyChannelFragment) {
                    boolean isSticky = ((EnergyChannelFragment) parentFragment).isNestedStickTop();
                    if (!isSticky) {
                        ((ListView) vAHRefreshableListView.getListView()).setSelection(0);
                    }
                }
                if (((ListView) vAHRefreshableListView.getListView()).isStackFromBottom()) {
                    ((ListView) vAHRefreshableListView.getListView()).setStackFromBottom(true);
                }
                ((ListView) vAHRefreshableListView.getListView()).setStackFromBottom(false);
            }
        }
    }

    /**
     * op 0 replaces the list; op 1 prepends, for example [A, B] plus [C] gives [C, A, B]; other
     * ops are ignored. A non-preload result arriving while the parent's preload flag is set
     * replaces the list instead of prepending, and clears the flag.
     */
    private void mergeNewEnergySource(NewsDataResult result, int op, boolean isPreLoad) {
        if (!CollectionUtils.isEmpty(result.newlist.resourceList) && mAdapter != null) {
            switch (op) {
                case 0:
                    if (!isPreLoad) {
                        EnergyChannelFragment.isLoadPreData = false;
                    }
                    mAdapter.initData(result.newlist.resourceList);
                    break;
                case 1:
                    if (mAdapter.getList() != null) {
                        if (!isPreLoad && EnergyChannelFragment.isLoadPreData) {
                            EnergyChannelFragment.isLoadPreData = false;

                            mAdapter.initData(result.newlist.resourceList);
                        } else {
                            //新数据插入到列表顶部
                            mAdapter.getList().addAll(0, result.newlist.resourceList);
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * A missing adapter counts as empty, so error handling still works before view creation and
     * after destroy.
     */
    private boolean isEmptyPage() {
        return mAdapter == null || mAdapter.isEmpty();
    }

    /**
     * Skin changes need no work in this fragment.
     */
    public void onSkinChangedFragment() {

    }


    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }

    /**
     * Continues from the last id of the previous response; returning false leaves the list's own
     * load-more state to be cleared by resetListViewState.
     */
    @Override
    public boolean onLoadMore(boolean ifUserManual) {
        requestArticleList(PULL_TO_LOADMORE, mPageId);
        return false;
    }

    @Override
    public boolean onPullToRefresh(boolean ifUserManual) {
        if (mInfoStreamModel != null) {
            mInfoStreamModel.LoadAdvert();
        }
        isAutoRefreshPv = !ifUserManual;
        requestArticleList(PULL_TO_REFRESH, "0");
        return true;
    }

    /**
     * Runs once per fragment. After 200 ms, so rows are laid out, it feeds an idle scroll state to
     * the mute-play listener, which starts autoplay of the first visible video.
     */
    private void playFirstScreenVideo() {
        if (isFirstScreen) {
            isFirstScreen = false;
            if (vAHRefreshableListView != null) {
                vAHRefreshableListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mScrollListener != null && mScrollListener.muteListener != null && vAHRefreshableListView != null) {
                            mScrollListener.muteListener.onScrollStateChanged(vAHRefreshableListView.getListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                        }
                    }
                }, 200);
            }
        }
    }

    /**
     * Consumes back only to leave fullscreen video; otherwise the activity handles it.
     */
    @Override
    public boolean onBackPressed() {
        boolean isBack = false;
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        if (ahVideoBizView != null && ahVideoBizView.isFullScreen()) {
            ahVideoBizView.goBack();
            isBack = true;
        }
        return isBack;
    }

    /**
     * 监听列表item进入屏幕事件
     */
    private class ListScrollListener extends AnimOnScrollListener {

        /**
         * Drives muted autoplay from scroll events; playFirstScreenVideo also calls it directly.
         */
        private MutePlayOnScrollListener muteListener = new MutePlayOnScrollListener();

        /**
         * For the visible intelligent "1" channel, any scroll cancels the pending exposure store,
         * and reaching idle schedules a new one 1000 ms later, so only rows that stay on screen
         * for a second are collected.
         */
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (isVisibleFragment) {
                muteListener.onScrollStateChanged(absListView, scrollState);
            }
            if (getUserVisibleHint() && isIntelligent() && "1".equals(mValue)) {
                if (checkExposureReporter()) {
                    mReporter.cancelStoreVisible();
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        mReporter.notifyStoreVisible(1000);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Scroll positions go to autoplay only while the fragment is visible.
            if (isVisibleFragment) {
                muteListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    /**
     * The list is the view that the outer scrollable helper coordinates with.
     */
    @Override
    public View getScrollableView() {
        return vAHRefreshableListView;
    }


    /**
     * Records the same click page view as a row tap, with a 1-based position in the adapter list.
     */
    @Override
    public void onMultiImageSingleViewClick(BaseNewsEntity entity) {
        if (entity == null || CollectionUtils.isEmpty(entities)) {
            return;
        }
        int location = mAdapter.getList().indexOf(entity) + 1;
        PVArticleListUtil.recordArticleEnergyArticleListItemClick(entity, location, mValue);
    }

    /**
     * Affects only an empty list; a cache error switches to type 1, and other errors show the
     * layout with its current type.
     */
    public void onDataRefreshFailure(AHError error) {
        if (mAdapter == null || mAdapter.isEmpty()) {
            if (error.errorFrom == EErrorFrom.CACHE_ERROR) {
                vAHErrorLayout.setErrorType(1);
            }
            vAHErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Among the advert callbacks shown, only showFocusView does any work; the rest are left empty.
     */
    @Override
    public void showSearchKeyWord(AdvertItemBean creativeBean) {

    }

    @Override
    public void showSearchKeyWordList(List<AdvertItemBean> beanList) {

    }

    @Override
    public void showCreativeView(AdvertItemBean creativeBean) {

    }

    /**
     * Banners are applied only while the fragment is attached, because the banner comes from the
     * parent fragment.
     */
    @Override
    public void showFocusView() {
        // 判断Fragment是否附加到Activity
        if (isAdded()) {
            resetBannerList();
        }
    }

    @Override
    public void showListInfoAdvert(List<AdvertItemBean> list) {

    }

    @Override
    public void onAdvertloadfailed() {

    }

    @Override
    public void onAdvertNeedSearchKeyWord(List<AdvertItemBean> beanList) {

    }

    /**
     * Feeds the merged banner list into the parent's banner and starts it scrolling; nothing
     * happens without an EnergyChannelFragment parent or an advert model.
     */
    private void resetBannerList() {
        ArticleFocusBanner focusBanner = null;
        if (getParentFragment() != null && getParentFragment() instanceof EnergyChannelFragment) {
            Fragment fragment = getParentFragment();
            focusBanner = ((EnergyChannelFragment) fragment).getBannerView();
        }
        if (mInfoStreamModel != null && focusBanner != null) {
            focusBanner.setSource(mInfoStreamModel.getMergedBannerList());
            focusBanner.startScroll();
        }
    }

    /**
     * Scrolling of the outer container restarts the one-second exposure timer, as list scrolling
     * does.
     */
    public void onOuterContainerScroll() {
        if (getUserVisibleHint() && isIntelligent() && "1".equals(mValue)) {
            if (checkExposureReporter()) {
                mReporter.cancelStoreVisible();
                mReporter.notifyStoreVisible(1000);
            }
        }
    }

    private boolean isIntelligent() {
        return mIsBi == 1;
    }

    /**
     * Creates the reporter on first use and reuses it afterwards. It returns false until the list
     * and adapter exist; the assistant reads the adapter's mList and sends the collected positions
     * to the exposure page view.
     */
    private boolean checkExposureReporter() {
        if (mReporter != null) {
            return true;
        }
        if (vAHRefreshableListView != null && mAdapter != null) {
            ExposureContract.Assistant mAssistant = new ExposureAssistantImpl((ListView) (vAHRefreshableListView.getListView()), mAdapter.mList) {

                @Override
                public void reportExposureData(List<NewsPosition> list) {
                    PVHomeUtil.recordNewEnergyVisibleExposureShow(list);
                }
            };

            mReporter = new ExposureReporterImpl();
            mReporter.bindDataCaptor(mAssistant);
            return true;
        }
        return false;
    }

    /**
     * Jumps to the first row without animation; does nothing before the view exists.
     */
    public void scrollToTop() {
        if(vAHRefreshableListView != null && vAHRefreshableListView.getListView() != null) {
            ((ListView) vAHRefreshableListView.getListView()).setSelection(0);
        }
    }

    /**
     * Last page-view event sent, used by setUserVisibleHint to avoid repeating begin or end.
     */
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;

    /**
     * Starts at END, so the first visible hint sends a begin.
     */
    private int pvPreType = PV_TYPE_END;
}
