/*
 * Shows one sub-channel of a topic feed as a pull-to-refresh list inside a parent topic group
 * fragment. TopicSubListServant loads the data: one intelligent request when mIsBi is 1, or pages
 * of PAGE_SIZE keyed by the mLastId cursor otherwise. The data fills FirstListAdapter, which is
 * wrapped by an advert adapter for values "0", "1" and "2". Banner and hot-topic data go into
 * views owned by the parent, reached through the getters near the end. Refresh and load-more each
 * install a fresh response listener on the shared servant before they request, and visibility and
 * lifecycle callbacks pair page-view begin and end calls and schedule exposure reports.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.adapter.HotTopicAdapter;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.advert.model.AdvertCommonListModel;
import com.calbedor.main.article.author.attention.AttentionMonitor;
import com.calbedor.main.article.author.attention.AttentionObserver;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.ArticleTopicEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.bean.news.RecommendHotTopicEntity;
import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.fragment.group.BaseGroupFragment;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVType;
import com.calbedor.main.article.pvpoint.exposure.ExposureAssistantImpl;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.main.article.pvpoint.exposure.ExposureReporterImpl;
import com.calbedor.main.article.servant.TopicFollowServant;
import com.calbedor.main.article.servant.subservant.TopicSubListServant;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.IntellChannelUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.video.immersive.listener.AnimOnScrollListener;
import com.calbedor.main.article.view.MagicRefreshableListView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.main.article.view.banner.ArticleFocusBanner;
import com.calbedor.main.article.view.cardview.MultiItemCardView;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;

/**
 * Child list of a group fragment. It is its own item, card, refresh and load-more listener, so the
 * list view calls straight back into the methods below.
 */
public class TopicSubListFragment extends BaseScrollFragment implements AdapterView.OnItemClickListener, GroupFragmentContract.Child,
        MultiItemCardView.OnItemClickListener,
        RefreshableView.PullToRefreshCallback,
        RefreshableView.LoadMoreCallback {

    /**
     * Items per request, and also the cap on how many items getAdapterData hands back for caching.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Argument and saved-state keys; onCreate reads them and onSaveInstanceState writes them, so
     * the two must stay in step.
     */
    public static final String VALUE = "value";
    public static final String TYPE = "type";
    public static final String CHANNELID = "channelid";
    public static final String INTELL = "isbi";

    private AHCustomProgressDialog vProgressDialog;
    private AttentionObserver mAttentionObserver;

    public static final int TOPIC_VOTE_LOGIN_REQUEST_CODE = 256;
    /**
     * When false, onCreate forces mValue to "0", so the recommend feed always loads the value-"0"
     * list.
     */
    boolean fromSub;// true 自定义 false 推荐
    private int entryType;
    private ParallaxListView vAHRefreshableListView;
    private AHErrorLayout vAHErrorLayout;
    private FirstListAdapter mAdapter;
    private TopicSubListServant mServant;

    private boolean isFirstVisibleItemVisible = false; // 记录首次可见项是否可见

    private BaseFragmentActivity mActivity;

    /**
     * Paging cursor for non-intelligent load-more requests. It is replaced by getLastId() of every
     * response and is only ever passed as the last-id argument.
     */
    private String mLastId = "0";

    private boolean isRefreshed = false; // 是否刷新过

    private boolean isFirstVisible = false; // 是否第一次可见
    /**
     * pvPreType holds the last page-view call made, begin or end. Every begin or end site checks
     * it first, so the calls alternate and never repeat back to back.
     */
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    private int pvPreType = PV_TYPE_END;

    private String mValue;
    private String mType;
    private AdvertCommonListModel mInfoStreamModel;
    private PullLoadAdvertBaseGroupWrapper mPullLoadAdvertWrapper;
    /**
     * A copy owned by this fragment. updateBannerList clears and refills it, and the banner view
     * is given this list rather than the response's list.
     */
    private List<BaseNewsEntity> mBannerList = new ArrayList<BaseNewsEntity>();
    /**
     * Set by setNeedRecordTimeAndCacheData and used once in onActivityCreated, where it is cleared
     * after the adapter takes the parent's hash code.
     */
    private boolean isNeedRecordTime;

    /**
     * True while a refresh started by first visibility is in flight. Page-view restarts and the
     * clearing of PK-card records are skipped for it, and it is reset only by a network response
     * that arrives while the fragment is visible.
     */
    private boolean mIsAutoRefresh = false;
    private boolean isFragmentVisible = false;
    /**
     * Preloaded lists handed in by the parent. onActivityCreated shows them instead of reading the
     * cache and then nulls them, so they are applied at most once.
     */
    private List<BaseNewsEntity> cacheData;
    private List<BaseNewsEntity> cacheBannerData;

    /**
     * Adapter positions whose PK card show was already recorded. It is cleared on resume, on a
     * later visibility and on a non-auto refresh, so a card can be counted again after those.
     */
    private List<Integer> pvPkCardShowList = new ArrayList<Integer>();
    private int mChannelid = 0;
    private int mIsBi = 0;
    /**
     * Operation code sent with intelligent requests. A refresh response with op 0 replaces the
     * list and other values prepend to it; load-more sets it to 2.
     */
    private int op;
    /**
     * mBsData and mRatio are copied from each intelligent response and echoed into the next
     * request. mRestart starts at 1 and drops to 0 after the first network response in intelligent
     * mode.
     */
    private String mBsData = "";
    private int mRatio = -1;
    private int mRestart = 1;
    /**
     * Intelligent flag stored under "tabtopic" by an earlier run. Read once when the instance is
     * built.
     */
    private int mPreIsbi = SPUtil.getInt("tabtopic", 0);
    /**
     * Set in onCreate when the stored flag differs from this fragment's. The first network refresh
     * then asks for an initial op and stores the new flag.
     */
    private boolean mInitTopicList = false;
    private List<BaseNewsEntity> cacheHotTopicData;
    /**
     * Created lazily by checkExposureReporter; every exposure call goes through that check first.
     */
    private ExposureContract.Reporter mReporter;
    private TopicListOnScrollListener mTopicListOnScrollListener = new TopicListOnScrollListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read first and saved state second, so restored values win. fromSub comes
        // only from the arguments.
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            mValue = b.getString(VALUE, "0");
            mType = b.getString(TYPE, "0");
            fromSub = b.getBoolean("fromSub", false);
            entryType = b.getInt("entryType");
            mIsBi = b.getInt(INTELL, 0);
            mChannelid = b.getInt(CHANNELID, 0);
        }
        if (savedInstanceState != null) {
            isRefreshed = savedInstanceState.getBoolean("isRefreshed", false);
            mValue = savedInstanceState.getString(VALUE, "0");
            entryType = savedInstanceState.getInt("entryType");
            mIsBi = savedInstanceState.getInt(INTELL, 0);
            mType = savedInstanceState.getString(TYPE, "0");
            mChannelid = savedInstanceState.getInt(CHANNELID, 0);
        }

        // A change of intelligent mode since the last stored value marks the list for
        // re-initialisation; see loadTopicListData.
        if(mIsBi != mPreIsbi) mInitTopicList = true;

        if (!fromSub) {
            mValue = "0";
        }
        // The cache key is derived from mValue after it may have been forced to "0". The servant
        // is built with the same key, so both read and write the same cache entry.
        String cachekey = CacheHelper.getTopicTransfromKey(mValue, false);
        // For value "0" the cache entry is seeded only when it is empty, so an existing cached
        // list is never overwritten here.
        if ("0".equals(mValue) && TextUtils.isEmpty(AHCache.readCache(cachekey))) {
            CacheHelper.initCacheByKey(cachekey);
        }
        mActivity = (BaseFragmentActivity) getActivity();
        mServant = new TopicSubListServant(mValue, cachekey);
        mServant.setClearListener(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds a join point for this call and hands a closure to the UI injector's around
        // advice; the view itself is created in onCreateViewBody.
        JoinPoint makeJP = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new TopicSubListFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static description of the onCreateView signature that every join point built above shares.
     */
    private static final JoinPoint.StaticPart onCreateViewJoinPoint = new Factory("TopicSubListFragment.java", TopicSubListFragment.class).makeSJP("method-execution",
        new Factory("TopicSubListFragment.java", TopicSubListFragment.class).makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.TopicSubListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 208);

    /** The body the closure runs (through the UI injector's around advice). */
    static final View onCreateView_aroundBody0(TopicSubListFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateViewBody(inflater, container, savedInstanceState);
    }

    /**
     * Inflates the list layout and wires the error layout. Adapters and listeners are attached
     * later, in onActivityCreated, once the activity exists.
     */
    View onCreateViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so root layout params come from the layout itself rather
        // than from the container.
        View rootView = inflater.inflate(R.layout.article_list, null);
        vAHRefreshableListView = (ParallaxListView) rootView.findViewById(R.id.article_list_ahpullview);
        if (vAHRefreshableListView instanceof MagicRefreshableListView) {
            vAHRefreshableListView.setMagic(true);
        }
        if (getHotTopicTitle() != null) {
            getHotTopicTitle().setVisibility(View.VISIBLE);
        }
        // The list's own pull gesture is disabled. Refreshes arrive through the error-layout
        // actions, notifyOnRefresh and first visibility, all of which end in onPullToRefresh.
        vAHRefreshableListView.setPullRefreshEnabled(false);
        vAHRefreshableListView.setDividerHeight(CommonUtils.getGlobalListDividerHeight());
        vAHErrorLayout = (AHErrorLayout) rootView.findViewById(R.id.article_list_aherrorlayout);
        // Network-error, empty-data and retry taps all rerun the refresh, passing along the
        // parent's static first-load flag.
        vAHErrorLayout.setActionListener(new AHErrorLayout.ActionListener() {
            @Override
            public void onAction(View v, int type) {
                switch (type) {
                    case AHErrorLayout.ACTION_TYPE_NETWORK_ERROR:
                    case AHErrorLayout.ACTION_TYPE_EMPTY_DATAS:
                    case AHErrorLayout.ACTION_TYPE_CLICK_RETRY:
                        onPullToRefresh(TopicGroupFragment.isFirstLoadData);
                        break;
                }
            }
        });
        // Marks the fragment as not yet shown. setUserVisibleHint uses this to skip exposure on
        // the first call and then clears it.
        isFirstVisible = true;
        return rootView;
    }

    /**
     * Takes effect only when called before onActivityCreated, which is where these values are read
     * and released.
     */
    public void setNeedRecordTimeAndCacheData(boolean isNeedRecordTime, List<BaseNewsEntity> cacheData, List<BaseNewsEntity> cacheBannerData, List<BaseNewsEntity> hotTopicData) {
        this.isNeedRecordTime = isNeedRecordTime;
        this.cacheData = cacheData;
        this.cacheBannerData = cacheBannerData;
        this.cacheHotTopicData = hotTopicData;
    }

    /**
     * Returns at most PAGE_SIZE items, or null when there is no adapter or it is empty. Beyond 30
     * items, subList returns a view over the adapter list: for 45 items, a live view of indices 0
     * to 29.
     */
    public List<BaseNewsEntity> getAdapterData() {
        if (mAdapter != null && !CollectionUtils.isEmpty(mAdapter.mList)) {
            List<BaseNewsEntity> data;
            if (mAdapter.mList.size() > PAGE_SIZE) {
                data = mAdapter.mList.subList(0, PAGE_SIZE);
            } else {
                data = mAdapter.mList;
            }
            return data;
        }
        return null;
    }

    public List<BaseNewsEntity> getBannerData() {
        return mBannerList;
    }

    public List<BaseNewsEntity> getHotTopicData() {
        // Reads the parent's hot-topic adapter list; null when the parent is not a
        // TopicGroupFragment.
        return getHotTopicAdapter() != null ? getHotTopicAdapter().mPicList : null;
    }

    /**
     * 获取buffer数据
     *
     * @param savedInstanceState
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Builds the adapter, chooses the advert wrapper, registers observers and listeners, then
        // shows cached data or starts a cache-only read.
        super.onActivityCreated(savedInstanceState);
        mAdapter = new FirstListAdapter(getActivity());
        // The adapter is tied to the parent's hash code only under memory optimisation and only
        // once; clearing the flag stops a later call from repeating it.
        if (ArticleHomeActivity.isUseMemoryOptimization && isNeedRecordTime && (getParentFragment() != null)) {
            mAdapter.setRecordTimeHashCode(getParentFragment().hashCode());
            isNeedRecordTime = false;
        }
        // Only values "0", "1" and "2" get the advert-wrapping adapter, and only value "0" passes
        // the intelligent flag to it. Other values attach the plain adapter directly.
        if (mValue.equals("0") || mValue.equals("1") || mValue.equals("2")) {
            AdvertInfoStreamSDKAdapter pAdvertAdapter = new AdvertInfoStreamSDKAdapter(mAdapter, getActivity());
            mInfoStreamModel = new AdvertCommonListModel(pAdvertAdapter, "话题频道");
            if("0".equals(mValue)){
                pAdvertAdapter.setIntelligent(mIsBi == 1);
            }
            vAHRefreshableListView.setAdapter(mInfoStreamModel.getAdvertVisFuncAdapter2());
        } else {
            vAHRefreshableListView.setAdapter(mAdapter);
        }

        if ("0".equals(mValue)) {
            // Syncs the follow state of recommended topic cards when a follow or unfollow happens
            // elsewhere. onDestroy unregisters it.
            mAttentionObserver = new AttentionObserver() {
                @Override
                public void onChanged(int type, int action, int rs, String appendData) {
                    // type 2 是话题，action 1 是关注
                    if (type == 2) {
                        int topicId = StringUtil.getInt(appendData, 0);
                        boolean isFollow = (action == 1);
                        updateAttentionStatus(topicId, isFollow);
                    }
                }
            };
            AttentionMonitor.getInstance().registerObserver(mAttentionObserver);
        }
        mAdapter.setMultiItemClickListener(this);
        vAHRefreshableListView.setOnItemClickListener(this);
        vAHRefreshableListView.setPullToRefreshCallback(this);
        vAHRefreshableListView.setLoadMoreCallback(this);
        // The error layout starts visible and is hidden once data arrives, either from the cache
        // handed in below or from the response handler.
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);
        vAHRefreshableListView.setOnScrollListener(mTopicListOnScrollListener);
        // With memory optimisation on and cached data present, the lists are shown directly and no
        // cache read happens. Without cached data, or with optimisation off, only type "1" with
        // value "0" reads its cache.
        if (ArticleHomeActivity.isUseMemoryOptimization) {
            if (!CollectionUtils.isEmpty(cacheData)) {
                LogUtil.i("article_memory_opt", "TopicSubListFragment set cache data:" + cacheData.size() + " subTab:" + mType + "-" + mValue);
                mAdapter.setList(cacheData);
                if (!CollectionUtils.isEmpty(cacheBannerData)) {
                    updateBannerList(cacheBannerData);
                }
                if (!CollectionUtils.isEmpty(cacheHotTopicData)) {
                    updateHotTopicList(cacheHotTopicData, true);
                }
                cacheData = null;
                cacheBannerData = null;
                cacheHotTopicData = null;
                vAHErrorLayout.setVisibility(View.GONE);
            } else {
                if ("1".equals(mType) && "0".equals(mValue)) {
                    loadTopicListData(AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);
                }
            }
        } else {
            if ("1".equals(mType) && "0".equals(mValue)) {
                loadTopicListData(AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);
            }
        }
        // dataCall forwards the first pulled advert, or null when there is none, to the parent's
        // header, header data and pull controller. It does nothing when the parent has no header
        // proxy, and any exception, such as a parent that is not a TopicGroupFragment, is caught
        // and ignored.
        mPullLoadAdvertWrapper = new PullLoadAdvertBaseGroupWrapper(this) {
            @Override
            public void dataCall(List<AdvertItemBean> data) {
                super.dataCall(data);
                try {
                    if (((TopicGroupFragment) getParentFragment()).getNewHeaderProxy() == null) {
                        return;
                    }
                    AdvertItemBean itemAdvert = null;
                    if (data != null && data.size() > 0) {
                        itemAdvert = data.get(0);
                    }
                    ((TopicGroupFragment) getParentFragment()).setHeaderAdItemData(itemAdvert);
                    ((TopicGroupFragment) getParentFragment()).getNewHeaderProxy().setPullDownLoadingAdvert(itemAdvert);
                    ((TopicGroupFragment) getParentFragment()).getmPullLoadAdvertController().setPullAdvertData(itemAdvert);
                } catch (Exception ex) {
                }
            }

        };
    }

    /**
     * 更新是否关注状态
     *
     * @param topicId  关注的/取消关注的话题id
     * @param isFollow 是否关注
     */
    private void updateAttentionStatus(int topicId, boolean isFollow) {
        // Non-positive ids are ignored, which covers appendData that StringUtil.getInt could not
        // parse (default 0). The adapter is notified only when a matching card's flag actually
        // changes.
        if (topicId > 0) {
            List<BaseNewsEntity> entities = mAdapter.getList();
            for (int i = 0; i < entities.size(); i++) {
                BaseNewsEntity entity = entities.get(i);
                if (entity instanceof RecommendHotTopicEntity) {
                    if ((entity.id == topicId) && (((RecommendHotTopicEntity) entity).isfollow != isFollow)) {
                        ((RecommendHotTopicEntity) entity).isfollow = isFollow;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Only the advert model built in onActivityCreated is loaded; for values outside "0" to "2"
     * this does nothing.
     */
    final void loadAdvert() {
        if (mInfoStreamModel != null) {
            mInfoStreamModel.setListAreaIds("3660,3661,3662");
            mInfoStreamModel.LoadAdvert();
        }
    }

    /**
     * Cancels both the in-stream advert load and any pending pull advert. Called from onDestroy.
     */
    private void cancelAdvert() {
        if (mInfoStreamModel != null) {
            mInfoStreamModel.cancelSDKAdvert();
        }
        if (mPullLoadAdvertWrapper != null) {
            mPullLoadAdvertWrapper.cancelPullAdvert();
        }
    }

    public void onSkinChangedFragment() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Repeated taps inside the fast-double-click window are dropped. Card entities and
        // non-news objects are ignored, and only ArticleEntity items open a page.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof CardEntity) {
            return;
        }
        if (!(object instanceof BaseNewsEntity)) {
            return;
        }
        BaseNewsEntity tempEntity = (BaseNewsEntity) object;
        if (tempEntity != null) {
            if (tempEntity instanceof ArticleEntity) {
                int pvPosition;
                // Converts the adapter position to a 1-based item index without header rows. For
                // example, position 3 with 2 header views records 2.
                pvPosition = position - ((ListView) vAHRefreshableListView.getListView()).getHeaderViewsCount() + 1;
                int pvType = PVType.mediaTypeToPvType(tempEntity.mediatype);
                int contentid = tempEntity.id;
                PVArticleListUtil.recordTopicArticleListClickPV(pvPosition, pvType, contentid + "");

                ArticleEntity entity = (ArticleEntity) tempEntity;
                // newstype is set from mediatype before launching: 0 for mediatype 1, 26
                // otherwise. This mutates the list item itself.
                if (entity.mediatype == 1) {
                    entity.newstype = 0;
                } else {
                    entity.newstype = 26;
                }
                // 10700 为话题PK卡片
                if (entity.cardtype == 10700 && entity instanceof ArticleTopicEntity) {
                    PVArticleListUtil.recordTopicListPkCardClickPV(String.valueOf(((ArticleTopicEntity) entity).id));
                }
                // entryType is passed only when positive; otherwise the extra is null.
                ActivityUtils.startArticlePageActivity(getContext(), entity, "8", entryType > 0 ? String.valueOf(entryType) : null);
            }
        }
    }

    @Override
    public boolean onPullToRefresh(boolean b) {
        // Clears the parent's static first-load flag, so later retries through the error layout
        // pass false.
        TopicGroupFragment.isFirstLoadData = false;
        loadAdvert();
        loadTopicListData(AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        // The pull-down advert is requested only when the caller passes true and the device is not
        // a pad.
        if (b && (mPullLoadAdvertWrapper != null)) {
            if (!AHPadAdaptUtil.isPad(getContext())) {
                mPullLoadAdvertWrapper.loadPullAdvertByAreaId(b, "6853");
            }
        }
        return true;
    }

    @Override
    public boolean onLoadMore(boolean b) {
        loadMoreTopicListData();
        return true;
    }

    /**
     * Loads the first page, either from the cache or from the network depending on readCache. The
     * response handler replaces or prepends adapter data and updates footer, banner, hot topics
     * and exposure.
     */
    final void loadTopicListData(AHBaseServant.ReadCachePolicy readCache, final boolean isAddcache) {
        // Each call installs a new listener on the shared servant, so responses go to whichever of
        // this method or loadMoreTopicListData installed its listener last.
        mServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
            @Override
            public void onResponse(int majorTag, Object data, EDataFrom from, Object appendData) {
                // Callbacks that arrive after the fragment is detached or being removed are
                // dropped before any view is touched.
                if (!TopicSubListFragment.this.isAdded() || TopicSubListFragment.this.isRemoving() || TopicSubListFragment.this.isDetached()) {
                    return;
                }
                // Responses for other request tags and null data are ignored, so nothing changes
                // for them.
                if (data != null && majorTag == mServant.getMojorKey()) {
                    NewsDataResult bean = (NewsDataResult) data;
                    if (!mIsAutoRefresh) {
                        pvPkCardShowList.clear();
                    }

                    // A visible, non-auto network refresh ends and restarts the page-view record,
                    // but only if one is currently begun.
                    if (!mIsAutoRefresh && getUserVisibleHint() && (EDataFrom.FromCache != from)) {
                        if (pvPreType == PV_TYPE_END) {
                            // no action
                        } else {
                            PVHomeUtil.endTopicListFragmentPV();
                            PVHomeUtil.beginTopicListFragmentPV();
                        }
                    }

                    if (getUserVisibleHint() && mIsAutoRefresh && EDataFrom.FromCache != from) {///自动刷新
                        mIsAutoRefresh = false;
                    }

                    vAHErrorLayout.dismiss();
                    mLastId = bean.getLastId();
                    isRefreshed = true;
                    // In non-intelligent mode an empty result shows the retry error layout.
                    // Intelligent mode never takes this branch, even when the list is empty.
                    if ((bean.newlist.resourceList.isEmpty()) && (mIsBi != 1)) {
                        vAHErrorLayout.setErrorType(6);
                        vAHErrorLayout.setNoDataActionContent("点击重试");
                        vAHErrorLayout.setVisibility(View.VISIBLE);
                    } else if (mIsBi == 1) {
                        // Only network responses in intelligent mode show the server toast and
                        // switch mRestart to 0. Later network refreshes then use op 1; see below.
                        if (from == EDataFrom.FromNet) {
                            showSnackBar(bean.toastmsg);
                            mRestart = 0;
                        }
                        mBsData = bean.bsdata;
                        mRatio = bean.ratio;
                        updateBannerList(bean.bannerList);
                        updateHotTopicList(bean.topList, from == EDataFrom.FromCache);
                        // With op 0 the list is replaced. Otherwise the one pending pre-data load
                        // is replaced and its flag cleared, and after that new items are prepended
                        // at index 0.
                        if (op == 0) {
                            mAdapter.setList(bean.newlist.resourceList);
                            isLoadPreData = false;
                        } else {
                            if (isLoadPreData) {
                                mAdapter.setList(bean.newlist.resourceList);
                                isLoadPreData = false;
                            } else {
                                mAdapter.getList().addAll(0, bean.newlist.resourceList);
                            }
                        }
                        // Recommended topic cards are re-placed after every change to the list, so
                        // their positions refer to the merged list.
                        adjustInsertHotTopicPos(bean);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        updateBannerList(bean.bannerList);
                        updateHotTopicList(bean.topList, from == EDataFrom.FromCache);
                        // Items with mediatype 1 get the tab label before display. This branch
                        // always replaces the list and scrolls to the top.
                        for (int i = 0; i < bean.newlist.resourceList.size(); i++) {
                            BaseNewsEntity newsEntity = bean.newlist.resourceList.get(i);
                            if (newsEntity.mediatype == 1) {
                                newsEntity.vTabStr = "话题";
                            }
                        }
                        mAdapter.setList(bean.newlist.resourceList);
                        vAHRefreshableListView.setSelection(0);
                        adjustInsertHotTopicPos(bean);
                        mAdapter.notifyDataSetChanged();
                    }

                    // Only network data schedules an exposure report; cached data does not.
                    if (from == EDataFrom.FromNet) {
                        if (checkExposureReporter()) {
                            mReporter.notifyStoreVisible(0);
                        }
                    }
                    // Runs before checkData, so the parent's refresh callbacks and the
                    // scroll-to-top happen even when the footer state changes.
                    notifyRefreshComplete(false);

                    checkData(bean);
                    // Final visibility follows the adapter contents after all merges, which
                    // overrides the empty-result layout set above once items exist.
                    if (!mAdapter.isEmpty()) {
                        vAHErrorLayout.setVisibility(View.GONE);
                    } else {
                        vAHErrorLayout.setVisibility(View.VISIBLE);
                        vAHErrorLayout.setErrorType(3);
                    }
                }
            }

            @Override
            public void onFailed(int majorTag, AHError error, Object appendData) {
                // The tag check comes before the lifecycle check here, the reverse of onResponse.
                // Either one returning ends handling.
                if (majorTag != mServant.getMojorKey()) {
                    return;
                }
                if (!TopicSubListFragment.this.isAdded() || TopicSubListFragment.this.isRemoving() || TopicSubListFragment.this.isDetached()) {
                    return;
                }
                // Cache read failures neither complete the refresh nor show an error. Only network
                // failures do.
                if (error.errorFrom != EErrorFrom.CACHE_ERROR) {
                    notifyRefreshComplete(true);
                }
                // An empty list shows the network error layout; a list that already has data keeps
                // it and only shows a snackbar.
                if (mAdapter.getCount() == 0) {
                    if (error.errorFrom != EErrorFrom.CACHE_ERROR) {
                        vAHErrorLayout.setErrorType(1);
                        vAHErrorLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    onLoadDataFailed();
                }

            }
        });
        // A fresh op is taken only while mRestart is 1 and the read is not cache-only. When the
        // intelligent flag changed, the new flag is stored, so the next onCreate sees no change.
        if (mRestart == 1 && readCache != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
            op = IntellChannelUtils.obtainOPType(mInitTopicList);
            if (mInitTopicList) SPUtil.commitInt("tabtopic", mIsBi);
        }

        // After the first intelligent network response, network refreshes always use op 1.
        if (mRestart == 0 && readCache == AHBaseServant.ReadCachePolicy.ReadNetOnly) {
            op = 1;
        }

        // Intelligent mode sends one request carrying the echoed state. Otherwise value "0" asks
        // for the newest list from cursor "0", and other values ask for a list with an empty
        // cursor.
        if(mIsBi == 1){
            mServant.requestIntellTopicList(op, mBsData, mRatio, mRestart, mValue, mChannelid + "", readCache, isAddcache);
        } else{
            if (mValue.equals("0")) {
                mServant.getNewDataList("0", PAGE_SIZE, readCache, isAddcache);
            } else {
                mServant.getDataList("", PAGE_SIZE, readCache, isAddcache);
            }
        }
    }

    /**
     * 按照推荐的位置去调整基准位置，方便插入
     *
     * @param bean
     */
    private void adjustInsertHotTopicPos(NewsDataResult bean) {
        // First removes every item with mediatype 91 or 92 so inserts from earlier responses do
        // not pile up. Then it inserts bean.recommendTopics at their 1-based positions, in
        // ascending order through the TreeMap.
        if (mAdapter != null && !mAdapter.isEmpty()) {
            List<BaseNewsEntity> topLists = mAdapter.getList();
            Iterator<BaseNewsEntity> it = topLists.iterator();
            while (it.hasNext()) {
                BaseNewsEntity entity = it.next();
                if (entity.mediatype == 91 || entity.mediatype == 92) {
                    it.remove();
                }
            }

            //插入推荐热点话题
            TreeMap<Integer, BaseNewsEntity> insertMap = new TreeMap<>();
            if (!CollectionUtils.isEmpty(bean.recommendTopics)) {
                for (int i = 0; i < bean.recommendTopics.size(); i++) {
                    BaseNewsEntity entity = bean.recommendTopics.get(i);
                    // Positions are checked against the list size before any insert. A duplicate
                    // position keeps only the last topic, because put overwrites.
                    if (entity != null && (entity.position <= topLists.size())
                            && entity.position >= 0) {
                        insertMap.put(entity.position, entity);
                    }
                }

                if (insertMap.size() != 0) {
                    for (Map.Entry<Integer, BaseNewsEntity> entry : insertMap.entrySet()) {
                        int position = entry.getKey();
                        // Inserts go at position minus 1, so position 0 passes the filter but is
                        // skipped here. With 10 items and topics at 3 and 5, the first goes to
                        // index 2 and the second to index 4 of the now 11-item list.
                        if ((position - 1) >= 0 && (position - 1) <= topLists.size()) {
                            topLists.add(position - 1, entry.getValue());
                        }
                    }
                }
            }
        }
    }

    private void updateHotTopicList(List<BaseNewsEntity> topList, boolean isCache) {
        // Nothing changes unless the parent supplies all four hot-topic views. An empty or null
        // list hides container, title and divider.
        if (getHotTopicContainer() != null && getHotTopicList() != null && getHotTopicTitle() != null && getSplitLine() != null) { // 热点话题
            if (CollectionUtils.isEmpty(topList)) {
                getHotTopicContainer().setVisibility(View.GONE);
                getHotTopicTitle().setVisibility(View.GONE);
                getSplitLine().setVisibility(View.GONE);
            } else {
                // The split line stays hidden even when topics are shown; only title and container
                // appear.
                getSplitLine().setVisibility(View.GONE);
                getHotTopicTitle().setVisibility(View.VISIBLE);
                getHotTopicContainer().setVisibility(View.VISIBLE);
                if (getHotTopicAdapter() != null) {
                    // The adapter receives the response list itself plus whether it came from the
                    // cache.
                    getHotTopicAdapter().setSource(topList, getActivity(), isCache);
                }
            }
        }
    }

    private void updateBannerList(List<BaseNewsEntity> bannerList) {
        // Needs both the banner and its container from the parent. An empty list hides the
        // container and tells the parent not to show the banner.
        if (getBannerView() != null && getFocusBannerContainer() != null) {
            if (CollectionUtils.isEmpty(bannerList)) {
                getFocusBannerContainer().setVisibility(View.GONE);
                setShowBannerView(false);
            } else {
                setShowBannerView(true);
                getFocusBannerContainer().setVisibility(View.VISIBLE);
                mBannerList.clear();
                mBannerList.addAll(bannerList);
                getBannerView().setSource(mBannerList);
                // Auto-scroll starts only while the fragment is visible; otherwise the visibility
                // and scroll callbacks start it later.
                if (isFragmentVisible) {
                    getBannerView().startScroll();
                }
            }
        }
    }

    /**
     * Set by refreshPreData and read by the intelligent response branch. The next response with a
     * non-zero op then replaces the list instead of prepending, and the flag is cleared.
     */
    private boolean isLoadPreData = false;

    /**
     * Parses data through the servant and, when that yields a result, shows it like a
     * non-intelligent response: banner, hot topics, list, re-placed recommended topics, and the
     * error layout hidden. Any exception is printed and the current list is kept.
     */
    public void refreshPreData() {
        if (mServant != null) {
            try {
                String preDataJson = "";
                AHBaseServant.ParseResult parseResult = mServant.parseDataMakeCache(preDataJson);
                NewsDataResult bean = (NewsDataResult) parseResult.getT();
                if (bean != null) {
                    mLastId = bean.getLastId();
                    updateBannerList(bean.bannerList);
                    updateHotTopicList(bean.topList, true);
                    if (op == 0) {
                        mAdapter.setList(bean.newlist.resourceList);
                    } else {
                        mAdapter.getList().addAll(0, bean.newlist.resourceList);
                    }
                    //标记话题数据
                    for (int i = 0; i < bean.newlist.resourceList.size(); i++) {
                        BaseNewsEntity newsEntity = bean.newlist.resourceList.get(i);
                        if (newsEntity.mediatype == 1) {
                            newsEntity.vTabStr = "话题";
                        }
                    }
                    // Replaces the list with the parsed items and scrolls to the top.
                    // isLoadPreData then makes the next intelligent refresh replace rather than
                    // prepend.
                    mAdapter.setList(bean.newlist.resourceList);
                    vAHRefreshableListView.setSelection(0);
                    adjustInsertHotTopicPos(bean);
                    mAdapter.notifyDataSetChanged();
                    vAHErrorLayout.setVisibility(View.GONE);
                    isLoadPreData = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the next page and appends it. It reuses the servant, so it replaces whatever
     * listener loadTopicListData installed.
     */
    private void loadMoreTopicListData() {
        mServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
            @Override
            public void onResponse(int majorTag, Object data, EDataFrom from, Object appendData) {
                if (!TopicSubListFragment.this.isAdded() || TopicSubListFragment.this.isRemoving() || TopicSubListFragment.this.isDetached()) {
                    return;
                }
                if (data != null && majorTag == mServant.getMojorKey()) {
                    NewsDataResult bean = (NewsDataResult) data;
                    if (bean != null) {
                        // Every load-more response ends and restarts the page-view record, without
                        // checking pvPreType or visibility.
                        PVHomeUtil.endTopicListFragmentPV();
                        PVHomeUtil.beginTopicListFragmentPV();

                        //标记话题数据
                        for (int i = 0; i < bean.newlist.resourceList.size(); i++) {
                            BaseNewsEntity newsEntity = bean.newlist.resourceList.get(i);
                            if (newsEntity.mediatype == 1) {
                                newsEntity.vTabStr = "话题";
                            }
                        }
                        // Items are appended and the cursor advances only after the append, so a
                        // failed page leaves mLastId where it was.
                        mAdapter.loadMoreData(bean.newlist.resourceList);
                        mLastId = bean.getLastId();

                        if (from == EDataFrom.FromNet) {
                            if (checkExposureReporter()) {
                                mReporter.notifyStoreVisible(0);
                            }
                        }
                    }
                    // The load-more spinner is cleared before the footer is recomputed from
                    // isLoadMore.
                    vAHRefreshableListView.onLoadMoreComplete();
                    checkData(bean);
                }
            }

            @Override
            public void onFailed(int majorTag, AHError error, Object appendData) {
                if (majorTag != mServant.getMojorKey()) {
                    return;
                }
                if (!TopicSubListFragment.this.isAdded() || TopicSubListFragment.this.isRemoving() || TopicSubListFragment.this.isDetached()) {
                    return;
                }
                // On failure the spinner stops and a snackbar is shown, while the list and cursor
                // stay unchanged.
                vAHRefreshableListView.onLoadMoreComplete();
                onLoadDataFailed();
            }
        });
        // op 2 marks load-more for intelligent requests. Non-intelligent requests page from
        // mLastId and pass false for the cache-add argument.
        op = 2;
        if(mIsBi == 1){
            mServant.requestIntellTopicList(op, mBsData, mRatio, mRestart, mValue, mChannelid + "", AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        } else{
            if (mValue.equals("0")) {
                mServant.getNewDataList(mLastId, PAGE_SIZE, AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
            } else {
                mServant.getDataList(mLastId, PAGE_SIZE, AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
            }
        }
    }

    /**
     * 检查是否有新数据 用于更改页脚
     *
     * @param bean
     */
    private void checkData(NewsDataResult bean) {
        // A null bean, or one whose isLoadMore is false, shows the no-more footer and turns off
        // both automatic and manual load-more.
        if (bean != null && bean.isLoadMore) {
            vAHRefreshableListView.showFooter(false);
            vAHRefreshableListView.setAutoLoadMore(true);
            vAHRefreshableListView.setLoadMoreEnabled(true);
        } else {
            vAHRefreshableListView.showFooterInfoNoMore();
            vAHRefreshableListView.setAutoLoadMore(false);
            vAHRefreshableListView.setLoadMoreEnabled(false);
        }
    }

    /**
     * No snackbar follows a failed cache-only read, so the offline start stays quiet until a
     * network request fails.
     */
    private void onLoadDataFailed() {
        String message;
        message = getString(R.string.network_error_info);
        if (mServant.getReadPolicy() != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
            showSnackBar(message);
        }
    }

    /**
     * Clears the refreshed flag; the flag is also saved and restored across recreation.
     */
    public void resetRefreshedState() {
        isRefreshed = false;
    }

    @Override
    public void onResume() {
        // Only the visible fragment refreshes its list, begins a page view if none is active, and
        // resets PK-card show records.
        super.onResume();
        if (getUserVisibleHint()) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (pvPreType == PV_TYPE_BEGIN) {
                //no action
            } else {
                PVHomeUtil.beginTopicListFragmentPV();
                pvPreType = PV_TYPE_BEGIN;
            }

            pvPkCardShowList.clear();
        }

        // The banner resumes scrolling only when the list has items and its first item is on
        // screen.
        if (getUserVisibleHint() && (!isEmptyPage()) && (getBannerView() != null) && isFirstVisibleItemVisible) {
            getBannerView().startScroll();
        }

        // Exposure is scheduled on resume only after the first visibility has passed, because
        // setUserVisibleHint handles that first one.
        if (getUserVisibleHint() && !isFirstVisible) {
            if (checkExposureReporter()) {
                mReporter.notifyStoreVisible(0);
            }
        }
    }

    private boolean isEmptyPage() {
        return mAdapter == null || mAdapter.isEmpty();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends an active page view and flushes pending exposure data, but only for the visible
        // fragment.
        if (getUserVisibleHint() && pvPreType != PV_TYPE_END) {
            PVHomeUtil.endTopicListFragmentPV();
            pvPreType = PV_TYPE_END;
        }

        if (getUserVisibleHint()) {
            if (checkExposureReporter()) {
                mReporter.notifyReportVisible();
                mReporter.cancelStoreVisible();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isFragmentVisible = isVisibleToUser;
        // The first time the fragment becomes visible after being added it refreshes
        // automatically. Later visibility only resets the PK-card show records.
        if (isAdded() && isVisibleToUser) {
            if (isFirstVisible()) {
                mIsAutoRefresh = true;
                onPullToRefresh(TopicGroupFragment.isFirstLoadData);
                setFirstVisible(false);
            } else {
                pvPkCardShowList.clear();
            }
        }

        // Page-view calls need the fragment to be added. pvPreType keeps begin and end from
        // repeating when the hint is set to the same value twice.
        if (isAdded()) {
            if (isVisibleToUser) {
                if (pvPreType == PV_TYPE_BEGIN) {
                    // no action
                } else {
                    PVHomeUtil.beginTopicListFragmentPV();
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (pvPreType == PV_TYPE_END) {
                    // no action
                } else {
                    PVHomeUtil.endTopicListFragmentPV();
                    pvPreType = PV_TYPE_END;
                }
            }
        }

        // Scrolling starts only if page views are enabled, the banner is showing and the first
        // list item is on screen. Any other case stops a visible banner.
        if (isVisibleToUser && isPvEnabled()) {
            if ((getBannerView() != null) && (getBannerView().getVisibility() == View.VISIBLE) && isFirstVisibleItemVisible) {
                getBannerView().startScroll();
            }
        } else {
            if ((getBannerView() != null) && (getBannerView().getVisibility() == View.VISIBLE)) {
                getBannerView().stopScroll();
            }
        }

        // Skipped on the first call after view creation. Later calls schedule exposure when shown,
        // and report and cancel it when hidden.
        if (!isFirstVisible) {
            if (checkExposureReporter()) {
                if (isVisibleToUser) {
                    mReporter.notifyStoreVisible(0);
                } else {
                    mReporter.notifyReportVisible();
                    mReporter.cancelStoreVisible();
                }
            }
        }
        // Cleared after every call, so only the first hint after onCreateView counts as first.
        isFirstVisible = false;
    }

    /**
     * Parent-view getters. Each returns null unless the parent is a TopicGroupFragment, and
     * callers check for null before using the view.
     */
    private RelativeLayout getHotTopicContainer() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof TopicGroupFragment) {
            return ((TopicGroupFragment) fragment).getHotTopicListContainer();
        }
        return null;
    }

    private ViewGroup getFocusBannerContainer() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof TopicGroupFragment) {
            return ((TopicGroupFragment) fragment).getFocusBannerContainer();
        }
        return null;
    }

    private void setShowBannerView(boolean isShow) {
        // The banner flag checks for BaseGroupFragment rather than TopicGroupFragment, so it also
        // reaches other group parents.
        Fragment fragment = getParentFragment();
        if (fragment instanceof BaseGroupFragment) {
            ((BaseGroupFragment) fragment).setShowBannerView(isShow);
        }
    }

    private ArticleFocusBanner getBannerView() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof TopicGroupFragment) {
            return ((TopicGroupFragment) fragment).getBannerView();
        }
        return null;
    }

    private HotTopicAdapter getHotTopicAdapter() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof TopicGroupFragment) {
            return ((TopicGroupFragment) fragment).getHotTopicAdapter();
        }
        return null;
    }

    private RelativeLayout getHotTopicTitle() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof TopicGroupFragment) {
            return ((TopicGroupFragment) fragment).getHotTopicTitle();
        }
        return null;
    }

    private View getSplitLine() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof TopicGroupFragment) {
            return ((TopicGroupFragment) fragment).getSplitView();
        }
        return null;
    }

    /**
     * 获取 热点话题 本身RecyclerView
     */
    private RecyclerView getHotTopicList() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof TopicGroupFragment) {
            return ((TopicGroupFragment) fragment).getHotTopicList();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Releases the servant's request and drops its listener, then unregisters the attention
        // observer and cancels adverts. No load method may run after this, because mServant is
        // null.
        super.onDestroy();
        RequestUtil.releaseRequest(mServant);
        mServant.setNetResponseListener(null);
        mServant = null;
        AttentionMonitor.getInstance().unregisterObserver(mAttentionObserver);
        cancelAdvert();
    }

    private void showSnackBar(String tips) {
        // Shown only while the fragment is added, not being removed, and visible; the parent group
        // shows the snackbar itself.
        if (!isAdded() || isRemoving() || !getUserVisibleHint())
            return;

        if (mActivity != null && isGroupChild()) {
            Fragment fragment = getParentFragment();
            ((GroupFragmentContract.Parent) fragment).showSnackBar(tips);
        }
    }

    @Override
    public View getScrollableView() {
        // Hands the inner ListView to the scroll layout so it can coordinate nested scrolling.
        return vAHRefreshableListView.getListView();
    }

    @Override
    public void notifyOnFirstVisible() {

    }

    @Override
    public void notifyOnRefresh() {
        // Parent-driven refreshes pass true, so the pull-down advert is also requested on phones.
        onPullToRefresh(true);
    }

    @Override
    public void onItemClick(int pvType, Object eventEntity, Object itemEntity, int... position) {

    }

    @Override
    public void onItemClick(View view, Object entity) {
        if (entity != null && entity instanceof RecommendHotTopicEntity) {
            if (!NetUtil.CheckNetState()) {
                AHCustomToast.makeTextShow(getActivity(), 1, "当前网络不可用，请检查网络设置", 2000);
                return;
            }

            final RecommendHotTopicEntity entity1 = (RecommendHotTopicEntity) entity;
            if (!UserHelper.isLogin()) { // 未登录
                if (getActivity() instanceof ArticleHomeActivity) {
                    ArticleHomeActivity imActivity = (ArticleHomeActivity) getActivity();
                    ActivityUtils.startLoginActivityForResult(imActivity, TOPIC_VOTE_LOGIN_REQUEST_CODE);
                }
            } else {
                // The progress dialog text and the click record's last argument depend on the
                // current flag: "3" while already following, "0" otherwise.
                if (entity1.isfollow) { // 已经关注，点击后也要求调取话题关注接口
                    showDialog("正在取消关注...");
                    PVArticleListUtil.recordTopicFollowCard1Click(0, entity1.id, entity1.position, entity1.pvid, "3");
                } else { // 还没有关注，点击后就去请求关注接口
                    showDialog("正在关注...");
                    PVArticleListUtil.recordTopicFollowCard1Click(0, entity1.id, entity1.position, entity1.pvid, "0");
                }

                TopicFollowServant servant = new TopicFollowServant();
                // The current flag is sent as-is, so the servant decides whether to follow or
                // unfollow from it.
                servant.followTopic(entity1.isfollow, ((RecommendHotTopicEntity) entity).id, new ResponseListener<BaseResult>() {
                    @Override
                    public void onReceiveData(BaseResult bean, EDataFrom eDataFrom, Object o) {
                        // The dialog is hidden before the lifecycle check, so it is dismissed even
                        // when the fragment has gone.
                        hideDialog();
                        if (!TopicSubListFragment.this.isAdded() || TopicSubListFragment.this.isRemoving() || TopicSubListFragment.this.isDetached()) {
                            return;
                        }
                        if (bean != null) {
                            // On return code 0 the toast and button text use the flag before it
                            // flips, then the flag is toggled. For example, a followed card shows
                            // the unfollow toast, its button becomes "关注", and isfollow turns
                            // false.
                            if (bean.getReturncode() == 0) {
                                if (entity1.isfollow) {
                                    AHCustomToast.makeTextShow(getActivity(), 1, "取消关注成功", 2000);
                                } else {
                                    AHCustomToast.makeTextShow(getActivity(), 1, "关注成功", 2000);
                                }

                                if (view instanceof Button) {
                                    if (entity1.isfollow) {
                                        ((Button) view).setText("关注");
                                    } else {
                                        ((Button) view).setText("已关注");
                                    }
                                }

                                entity1.isfollow = !entity1.isfollow;
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        hideDialog();
                        // Error code -2 sets the card to followed; other failures keep the flag
                        // and only show a toast matching the attempted action.
                        if (error.errorcode == -2) { // 已经关注过啦
                            AHCustomToast.makeTextShow(getActivity(), 2, "你已经关注过该话题", 2000);
                            entity1.isfollow = true;
                            mAdapter.notifyDataSetChanged();
                        } else if (entity1.isfollow) {
                            AHCustomToast.makeTextShow(getActivity(), 2, "取消关注失败", 2000);
                        } else {
                            AHCustomToast.makeTextShow(getActivity(), 2, "关注失败", 2000);
                        }
                    }
                });
            }
        }
    }

    private void hideDialog() {
        if (vProgressDialog != null) {
            vProgressDialog.dismiss();
        }
    }

    public void showDialog(String msg) {
        // One dialog is created lazily and reused. It cannot be cancelled by back or by an outside
        // tap, so hideDialog must run when the request ends.
        if (vProgressDialog == null) {
            vProgressDialog = new AHCustomProgressDialog(getActivity());
            vProgressDialog.setCancelable(false);
            vProgressDialog.setCanceledOnTouchOutside(false);
        }
        vProgressDialog.setMessage(msg);
        vProgressDialog.show();
    }

    public boolean isFollowTopic(BaseNewsEntity entity) {
        // Mediatypes 90, 91 and 92 count as follow-topic items; onBannerPvClick uses this to
        // choose "0" or "1".
        if (entity.mediatype == 90 || entity.mediatype == 91 || entity.mediatype == 92) {
            return true;
        }
        return false;
    }

    private void recordPkCardShow(AbsListView view, int firstVisibleItem, int lastVisiblePos) {
        // Scans the visible range [first, last). Each position whose card type is 10700 is
        // recorded at most once until pvPkCardShowList is cleared. Visible items 4 to 6 check
        // positions 4, 5 and 6 of the list view's adapter.
        for (int i = firstVisibleItem; i < lastVisiblePos; i++) {
            Object object = view.getAdapter().getItem(i);
            if (object != null && object instanceof BaseNewsEntity) {
                BaseNewsEntity tempEntity = (BaseNewsEntity) object;
                if (tempEntity.cardtype == 10700
                        && !pvPkCardShowList.contains(i)) {
                    pvPkCardShowList.add(i);
                    PVArticleListUtil.recordTopicListPkCardShowPV();
                }
            }
        }
    }

    private boolean checkExposureReporter() {
        // Builds the reporter the first time the list view and adapter both exist and returns
        // false before that, so every caller skips exposure work until then.
        if (mReporter != null) {
            return true;
        } else {
            if (vAHRefreshableListView != null && mAdapter != null) {
                // The assistant watches the adapter's mList. Only mediatypes 91 and 92 are
                // reported, as kind 2 for 92 and 1 for 91.
                ExposureContract.Assistant exposureAssistant = new ExposureAssistantImpl((ListView) vAHRefreshableListView.getListView(), mAdapter.mList) {
                    @Override
                    public void reportExposureData(List<NewsPosition> itemList) {
                        for (int i = 0; i < itemList.size(); i++) {
                            BaseNewsEntity entity = itemList.get(i).entity;
                            if (entity.mediatype == 92 || entity.mediatype == 91) {
                                PVHomeUtil.pvTopicVisibleShow((entity.mediatype == 92) ? 2 : 1, entity);
                            }
                        }
                    }
                };

                mReporter = new ExposureReporterImpl();
                mReporter.bindDataCaptor(exposureAssistant);
                return true;
            }
        }
        return false;
    }

    private boolean isGroupChild() {
        Fragment fragment = getParentFragment();
        // Parent calls cast to GroupFragmentContract.Parent only after this check has passed.
        return (fragment instanceof GroupFragmentContract.Parent);
    }

    private void notifyRefreshComplete(boolean isFail) {
        // Runs only for the visible child of a group parent. It ends the parent's refresh
        // indicator, picks the success or network-error snackbar, and scrolls the list back to the
        // top.
        if (getUserVisibleHint() && isGroupChild()) {
            Fragment fragment = getParentFragment();
            if (isGroupChild()) {
                ((GroupFragmentContract.Parent) fragment).notifyRefreshComplete("");
                // Success text needs both a non-failed load and an available network; otherwise
                // the network-error text is shown.
                if (!isFail && NetUtils.isAvailable()) {
                    ((GroupFragmentContract.Parent) fragment).showSnackBar(getString(R.string.article_refresh_tips_success));
                } else {
                    ((GroupFragmentContract.Parent) fragment).showSnackBar(getString(R.string.network_error_info));
                }
            }
            boolean hasNestedStickTop = ((GroupFragmentContract.Parent) fragment).isNestedStickTop();
            if (vAHRefreshableListView != null) {
                // The list jumps to the top after 100 ms unless the parent reports a nested sticky
                // top. The runnable checks the view again because it runs later.
                if (!hasNestedStickTop) {
                    vAHRefreshableListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (vAHRefreshableListView != null) {
                                vAHRefreshableListView.setSelection(0);
                            }
                        }
                    }, 100);
                }
            }
        }
    }

    @Override
    public ScrollableHelper.ScrollableContainer obtainScrollableContainer() {
        return this;
    }

    /**
     * Handles exposure timing, banner scrolling tied to the first item, and PK-card show records
     * as the list scrolls.
     */
    private class TopicListOnScrollListener extends AnimOnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any scroll state change cancels pending exposure. Only the idle state schedules a
            // new report, after 1000 ms.
            if (getUserVisibleHint()) {
                if (checkExposureReporter()) {
                    mReporter.cancelStoreVisible();
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        mReporter.notifyStoreVisible(1000l);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (getUserVisibleHint()) {
                if (getActivity() instanceof ArticleHomeActivity) {
                    // The base scroll animation runs only for a visible fragment hosted in
                    // ArticleHomeActivity.
                    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }

            // 监听是否可见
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

            // Exclusive end of the visible range: first 4 plus count 3 gives 7, covering positions
            // 4 to 6.
            int lastVisiblePos = firstVisibleItem + visibleItemCount;
            if (isFragmentVisible) {
                LogUtil.d("topicsubdebug", "firstVisibleItem:" + firstVisibleItem + " lastVisiblePos:" + lastVisiblePos);
                recordPkCardShow(view, firstVisibleItem, lastVisiblePos);
            }
        }
    }

    @Override
    public void onOuterContainerScroll() {
        if (getUserVisibleHint()) {
            if (checkExposureReporter()) {
                mReporter.cancelStoreVisible();
                mReporter.notifyStoreVisible(1000l);
            }
        }
    }

    @Override
    public void onBannerPvClick(int bannerPVType, int position, BaseNewsEntity entity) {
        // Follow-topic entities are marked "0" and others "1"; the position is sent 1-based.
        PVHomeUtil.pvBannerClickOnTopic(isFollowTopic(entity) ? "0" : "1",
                entity.id + "",
                position + 1);
    }

    @Override
    public void scrollToTop() {
        // Jumps to the first row at once, without the delay notifyRefreshComplete uses.
        if (vAHRefreshableListView != null) {
            vAHRefreshableListView.setSelection(0);
        }
    }
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isRefreshed", isRefreshed);
        outState.putString(VALUE, mValue);
        outState.putString(TYPE, mType);
        outState.putInt("entryType", entryType);
        outState.putInt(INTELL, mIsBi);
        outState.putInt(CHANNELID, mChannelid);
        super.onSaveInstanceState(outState);
    }
	
}
