/*
 * Shows one category of video news as a pull-to-refresh, paged list, with ads and an optional
 * navigation grid above the rows. onCreate reads the category value and variant flags from the
 * arguments, which saved state may override, and configures the lazy advert model that later wraps
 * the list adapter. Every fetch goes through loadData: its VideoServant callback resets the
 * refresh and footer state, then either replaces the rows (cursor "0") or appends them, and stores
 * the next cursor in mLastId. Scroll events reach VideoScrollListener, which passes them to every
 * registered listener, including the mute-play listener, and preloads the visible videos when
 * scrolling stops. Page-view start and end reports alternate through pvPreType across resume,
 * pause, visibility changes and refreshes.
 */
package com.calbedor.main.article.video;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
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
import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.advert.model.AdvertLazyLoadInfoStremModel;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.fragment.PullLoadAdvertBaseGroupWrapper;
import com.calbedor.main.article.fragment.VideoGroupFragment;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.listener.OnCommentClickListener;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.NavigationPresenter;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.adapter.GridSpacingItemDecoration;
import com.calbedor.main.article.navigation.adapter.NavEntranceAdapter;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.PlayListController;
import com.calbedor.main.article.play.listener.VideoListMutePlayOnScrollListener;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.servant.VideoServant;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.immersive.ImmersiveAnimHelper;
import com.calbedor.main.article.video.immersive.listener.AnimOnScrollListener;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;

public class CommonVideoListFragment extends BaseScrollFragment
        implements OnCommentClickListener,
                AdapterView.OnItemClickListener,
                RefreshableView.PullToRefreshCallback,
                RefreshableView.LoadMoreCallback,
                OnBackPressedListener,
                RefreshableTopViewHolder,
                GroupFragmentContract.Child {

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set to null in onDestroy, which is why delayed runnables and callbacks check it before use.
     */
    protected ParallaxListView vAHRefreshableListView;

    protected FirstListAdapter mAdapter;
    protected List<BaseNewsEntity> articleList;
    protected AHErrorLayout vAHErrorLayout;
    protected BaseFragmentActivity mActivity;
    protected String type;
    protected String typeid;
    protected String pvid;

    /**
     * Bundle keys read in onCreate. A non-empty series name together with a positive series id
     * marks the fragment as shown for a series.
     */
    public static final String KEY_SERIESNAME = "seriesname";
    public static final String KEY_SERIESID = "seriesid";
    public static final String KEY_HASNAVI = "hasnavi";
    public String mSeriesName;
    public int mSeriesId;
    public int hasnavi;
    /**
     * Boolean argument key for the small-video variant. That variant sets advert from-type 10000
     * and requests pull-down advert area "6851" instead of "6849".
     */
    public static String IS_SMALL_VIDEO = "IS_SMALL_VIDEO";

    protected String articleTitle;
    /**
     * Becomes true once a first page arrives from the network, and survives through saved state.
     * While true, reFreshTheLatestData does nothing.
     */
    protected boolean isRefreshed = false;
    /**
     * Category value sent with every request and used for the cache key. Value "0" turns on
     * startup timing and request-show reporting; with type "2" it also turns on the navigation
     * header.
     */
    protected String mValue;

    /** The category value (label id) this list shows. */
    public String getmValue() {
        return mValue;
    }
    /**
     * Paging cursor. "0" means first page: loadData then replaces the rows instead of appending.
     * For example, a refresh sends "0", the response's last id is stored here, and the next
     * onLoadMore sends that id and appends the rows it gets back.
     */
    protected String mLastId = "0";
    /**
     * Sent as a string, so 20 goes out as "20".
     */
    protected int mPageSize = 20;
    /**
     * Replaced by every loadData call; onDestroy releases whichever request is held at that point.
     */
    private VideoServant mVideoServant = null;

    /**
     * Only created when the navigation header is built, so navigation responses are dropped when
     * it is null.
     */
    private NavEntranceAdapter mNavAdapter;
    private NavigationRequest mNavRequest = null;
    private List<TabEntity> mTabList;
    /**
     * True only for type "2" with value "0". It drives navigation loading on view creation, on
     * resume and when the page becomes visible.
     */
    private boolean isInFirstNavigation = false;// 在全部视频頁面显示导航部分

    /**
     * Receives lifecycle and visibility changes and the continued-play flag, so playback follows
     * this page's state.
     */
    private PlayListController mPlayController = new PlayListController();
    /**
     * Created on first registration. Entries stay until onDestroy; recreating the view only swaps
     * the mute-play listener.
     */
    private ArrayList<AbsListView.OnScrollListener> mScrollListeners;

    /**
     * Also called directly by playFirstScreenVideo to simulate a scroll stop.
     */
    private VideoListMutePlayOnScrollListener mOnScrollListener;
    /**
     * Makes the first-screen autoplay happen at most once per fragment instance.
     */
    private boolean isFirstScreen = true;
    private boolean isFirstVisible=false;
    /**
     * The only OnScrollListener set on the list view; it forwards to mScrollListeners.
     */
    private VideoScrollListener videoScrollListener = new VideoScrollListener();
    /**
     * Built in initView; requests the pull-down advert and cancels it in onDestroyView.
     */
    private PullLoadAdvertBaseGroupWrapper mPullLoadAdvertWrapper;

    /**
     * Wraps the list adapter and inserts ads. It is set to null in onDestroy after its SDK advert
     * is cancelled.
     */
    private AdvertLazyLoadInfoStremModel mInfoStremModel;

    /** 车系详情页视频列表区分大视频 小视频标识 **/
    private boolean isSmallVideo;

    /**
     * Arguments are read first, then saved state overrides type, value and the refreshed flag, so
     * a restored fragment keeps its last category.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (null != b) {
            type = b.getString("type");
            mValue = b.getString("value");
            articleTitle = b.getString("title");
            if (String.valueOf(2).equals(type) && "0".equals(mValue)) {
                isInFirstNavigation = true;
            }
        }

        if (b != null) {
            mSeriesName = b.getString(KEY_SERIESNAME);
            mSeriesId = b.getInt(KEY_SERIESID);
            hasnavi = b.getInt(KEY_HASNAVI);
            isSmallVideo = b.getBoolean(IS_SMALL_VIDEO, false);

            if (!TextUtils.isEmpty(mSeriesName) && mSeriesId > 0) {
                isCurrentFragmentInCar = true;
            }
        }

        if (null != savedInstanceState) {
            type = savedInstanceState.getString("type");
            mValue = savedInstanceState.getString("value");
            isRefreshed = savedInstanceState.getBoolean("isRefreshed", false);
        }
        // The cache entry is initialised only when nothing is stored under this key, so an
        // existing cached list survives and the cache-only read in onActivityCreated can show it.
        final String cacheKey = CacheHelper.getVideoTransformKey(mValue);
        if (TextUtils.isEmpty(AHCache.readCache(cacheKey))) {
            CacheHelper.initCacheByKey(cacheKey);
        }

        // Must be set up here, before createViewBody, because initView wraps the list adapter with
        // this model.
        mInfoStremModel = new AdvertLazyLoadInfoStremModel(getActivity());
        // Both variants use the same area ids; only the small-video variant also sets from-type
        // 10000.
        if (isSmallVideo) {
            mInfoStremModel.setAdvertAreaID("7304,3086,3087");
            mInfoStremModel.setFromType(10000);
        } else {
            mInfoStremModel.setAdvertAreaID("7304,3086,3087");
        }
        mInfoStremModel.setAddDivider(true);
        mInfoStremModel.setSupportFullVideoSize(true);
        mInfoStremModel.registerUI(this);
        mInfoStremModel.setMute(true);
        mInfoStremModel.setPageFrom(2);
        mInfoStremModel.setPageType(260);
    }

    /**
     * Builds a JoinPoint for this call and hands a closure to the AHUIInjector around-advice.
     * Whatever the advice returns becomes the fragment's view; proceeding runs
     * onCreateView_aroundBody0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new CommonVideoListFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The body the around-advice closure runs: the fragment's own view building in createViewBody.
     */
    static final View onCreateView_aroundBody0(CommonVideoListFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.createViewBody(inflater, container, savedInstanceState);
    }

    /**
     * Static description of the onCreateView join point (its signature and parameter names), built
     * once when the class loads.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("CommonVideoListFragment.java", CommonVideoListFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.video.CommonVideoListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 196);
    }

    /**
     * initView must run before initNavigationData so that mNavAdapter exists when the navigation
     * response arrives.
     */
    private View createViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "------>CommonVideoListFragment -->onCreateView():" + this);
        mActivity = (BaseFragmentActivity) getActivity();
        View rootView = inflater.inflate(R.layout.article_list, container, false);
        initView(rootView);

        if (isInFirstNavigation) {
            initNavigationData();

            if (null != vAHRefreshableListView) {
                vAHRefreshableListView.setMagic(true);
            }
        }

        // When the view is created again for the same fragment instance, mScrollListeners still
        // holds the previous mute-play listener. Removing it first keeps one mute-play listener
        // instead of two.
        if (null != mScrollListeners) {
            mScrollListeners.remove(mOnScrollListener);
        }
        mOnScrollListener = new VideoListMutePlayOnScrollListener();
        registerOnScrollListener(mOnScrollListener);

        if (mInfoStremModel != null) {
            mInfoStremModel.loadSDKAdvert(); // 预加载广告
        }
        return rootView;
    }

    /**
     * Finds the views, adds the navigation header if needed, wraps the adapter, and wires the
     * refresh, load-more, scroll and click callbacks to this fragment.
     */
    private void initView(View rootView) {
        vRefreshableTopView = (RefreshableTopView) rootView.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);

        vAHRefreshableListView = (ParallaxListView) rootView.findViewById(R.id.article_list_ahpullview);
        vAHRefreshableListView.setPullActionCall(new ParallaxListView.PullActionCall() {
            @Override
            public void performPullAction() {
                ViewUtils.snackBarHide(CommonVideoListFragment.this);
            }
        });
        // Load-more stays off until a response reports isLoadMore.
        vAHRefreshableListView.setLoadMoreEnabled(false);
        // The navigation grid appears only on the all-videos page outside the series context. It
        // is a header with 5dp padding, 10dp spacing, two rows, and a column count chosen for the
        // device.
        if (isInFirstNavigation && !isCurrentFragmentInCar) {
            RecyclerView navEntrance = new RecyclerView(getActivity());
            navEntrance.setBackgroundColor(getActivity().getResources().getColor(R.color.color09));
            int padding = ScreenUtils.dpToPxInt(getActivity(), 5);
            navEntrance.setPadding(padding, padding, padding, padding);
            // 分两行
            int rowCount = 2;
            int columnCount = NavHelper.obtainNavEntranceColumnCount(getActivity());
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);

            navEntrance.setLayoutManager(layoutManager);
            navEntrance.addItemDecoration(
                    new GridSpacingItemDecoration(columnCount, ScreenUtils.dpToPxInt(getActivity(), 10), true));
            mNavAdapter = new NavEntranceAdapter(rowCount, columnCount);
            mNavAdapter.setNavType(2);
            navEntrance.setAdapter(mNavAdapter);

            vAHRefreshableListView.addHeaderView(navEntrance);
        }
        mAdapter = new FirstListAdapter(mActivity);
        mAdapter.setRoundRadius(true);
        mAdapter.setCommentListener(this);
        mAdapter.setVideoLabelId(mValue);
        mAdapter.setPVType(260);
        // The list shows the ad model's wrapped adapter. Positions from the list view therefore
        // count header and ad rows, which is why readers check each item with instanceof
        // BaseNewsEntity.
        vAHRefreshableListView.setAdapter(mInfoStremModel.getWrappedAdapter(mAdapter));
        mInfoStremModel.getAdvertVisFuncAdapter().setVisibleStatisticsTag("视频");
        vAHRefreshableListView.setOnItemClickListener(this);

        // Inside a group parent, the parent drives pull-to-refresh, so the list's own pull gesture
        // and callback stay off.
        if (!isGroupChild()) {
            vAHRefreshableListView.setPullToRefreshCallback(this);
        }
        vAHRefreshableListView.setLoadMoreCallback(this);
        vAHRefreshableListView.setOnScrollListener(videoScrollListener);
        vAHRefreshableListView.setPullRefreshEnabled(!isGroupChild());
        vAHRefreshableListView.setPullActionCall(new ParallaxListView.PullActionCall() {

            @Override
            public void performPullAction() {
                ViewUtils.snackBarHide(CommonVideoListFragment.this, null, 0);
            }
        });

        // Starts visible with type 4 until data arrives. The fail action retries as a manual
        // refresh.
        vAHErrorLayout = (AHErrorLayout) rootView.findViewById(R.id.article_list_aherrorlayout);
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

            @Override
            public void onNoDataStatusAction(View view) {
            }

            @Override
            public void onFailStatusAction(View view) {
                onPullToRefresh(true);
            }
        });

        // After the base handling, passes the first advert to the parent VideoGroupFragment's
        // header proxy, its header data and its pull advert controller. The advert is null when
        // the list is null or empty. Any exception, such as a different or missing parent, is
        // swallowed and the advert is simply not forwarded.
        mPullLoadAdvertWrapper = new PullLoadAdvertBaseGroupWrapper(this) {
			@Override
			public void dataCall(List<AdvertItemBean> list) {
				super.dataCall(list);
				try {
					VideoGroupFragment parent = (VideoGroupFragment) CommonVideoListFragment.this.getParentFragment();
					if (parent.getNewHeaderProxy() != null) {
						AdvertItemBean advertItemBean = null;
						if (list != null && list.size() > 0) {
							advertItemBean = list.get(0);
						}

						parent.getNewHeaderProxy().setPullDownLoadingAdvert(advertItemBean);
						parent.setHeaderAdItemData(advertItemBean);
						parent.getmPullLoadAdvertController().setPullAdvertData(advertItemBean);
					}
				} catch (Exception e) {
				}

			}
		};

    }

    /**
     * Each call builds a new request and stores it in mNavRequest, which onDestroy cancels. The
     * response first strips recommend tabs and empty entries, then replaces the grid's data.
     */
    private void initNavigationData() {
        mNavRequest = new NavigationRequest();
        mNavRequest.type = 2;
        mNavRequest.listener = new NavigationRequest.OnResponseListener() {

            @Override
            public void onResponse(NavigationEntity result, boolean isEqualPre) {
                if (null != mNavAdapter) {
                    removeRecommendTab(result.getTabList());
                    // 重置adapter的数据
                    mNavAdapter.setData(result.getTabList());
                }
            }
        };
        NavigationPresenter.obtainNavigation(mNavRequest);
    }

    /**
     * 移除推荐tab及空条目
     * 
     * @param tabList
     */
    private void removeRecommendTab(List<TabEntity> tabList) {
        if (!CollectionUtils.isEmpty(tabList)) {
            for (Iterator<TabEntity> iterator = tabList.iterator(); iterator.hasNext();) {
                TabEntity p = iterator.next();
                if ((p == null) || ("0".equals(p.value) && (p.type == 1))) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Only the cache is read here. Cursor "0" makes it count as a first page that replaces the
     * rows, and no network fetch starts until the page becomes visible or is refreshed. When
     * startup timing is on, "t2" is recorded under the parent fragment's hashCode.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (ArticleHomeActivity.isReportStartupTime && "0".equals(mValue)) {
        	Fragment parentFragment = getParentFragment();
        	if (null != parentFragment) {
        		StartupRecordHelper.recordTimestamp(parentFragment.hashCode(), "t2");
        	}
        }
        loadData(mValue, mPageSize, AHBaseServant.ReadCachePolicy.ReadCacheOnly, false, mLastId, false);
    }

    /**
     * Only a page the user can see finishes the immersive animation, redraws its rows and reloads
     * navigation. A start report is sent only if the last report was not a start and the list has
     * rows.
     */
    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume");
        mPlayController.onResume(getContext(), getUserVisibleHint());

        if (getUserVisibleHint()) {
            ImmersiveAnimHelper.getInstance().performFinishAnim(getActivity(), null);

            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }

            if (isInFirstNavigation) {
                initNavigationData();
            }
        }

        if (getUserVisibleHint() && (PV_TYPE_BEGIN != pvPreType) && !isEmptyPage()) {
            PVArticleVideoUtils.pvVideoListStart(mValue, 0);
            pvPreType = PV_TYPE_BEGIN;
        }

        super.onResume();
    }

    /**
     * Sends an end report only if the visible page's last report was a start, so start and end
     * reports keep alternating.
     */
    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause");
        mPlayController.onPause(getContext(), getUserVisibleHint());

        if (getUserVisibleHint() && (PV_TYPE_END != pvPreType)) {
            PVArticleVideoUtils.pvVideoListEnd();
            pvPreType = PV_TYPE_END;
        }

        super.onPause();
    }

    /**
     * Only the visible page clears the shared player view, so a hidden page tearing down its view
     * does not stop another page's video.
     */
    @Override
    public void onDestroyView() {
        if (getUserVisibleHint()) {
            ArticlePlayManager.getInstance().clearVideoView(true, 0);
        }

        if (mPullLoadAdvertWrapper != null) {
            mPullLoadAdvertWrapper.cancelPullAdvert();
        }

        super.onDestroyView();
    }

    /**
     * Stops scroll fan-out and pending requests before clearing data, then detaches the adapter.
     * After this, delayed runnables find the list view null and do nothing.
     */
    @Override
    public void onDestroy() {
        unRegisterOnScrollListenerAll();
        RequestUtil.releaseRequest(mVideoServant);
        mPlayController.onDestroy(getContext());

        if (null != mNavRequest) {
            mNavRequest.cancel();
        }
        if (null != mTabList) {
            mTabList.clear();
            mTabList = null;
        }

        if (null != mInfoStremModel) {
            mInfoStremModel.cancelSDKAdvert();
            mInfoStremModel = null;
        }

        if (null != articleList) {
            articleList.clear();
            articleList = null;
        }

        if (null != mScrollListeners) {
            mScrollListeners.clear();
            mScrollListeners = null;
        }

        vAHRefreshableListView.setAdapter(null);
        vAHRefreshableListView = null;
        mAdapter = null;

        super.onDestroy();
    }

    /**
     * Stores the three values that onCreate reads back from saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("type", type);
        outState.putString("value", mValue);
        outState.putBoolean("isRefreshed", isRefreshed);
        super.onSaveInstanceState(outState);
    }

    protected AHErrorLayout getErrorLayout() {
        return vAHErrorLayout;
    }

    public void onSkinChangedFragment() {

    }

    /**
     * Reports the click with a 1-based position. For a VideoEntity that the shared player is
     * currently showing (UI state not 0, same vid), it saves a 16:9 screenshot and opens the video
     * page with continued play; for example, width 1080 gives 1080 x 607 after integer division.
     * Otherwise the page opens normally. A UVideoEntity gets continue type 3 only if playback
     * could move to the single play manager, otherwise 0.
     */
    @Override
    public void onCommentClick(BaseNewsEntity entity) {
        int continueType = 0;
        PVArticleVideoUtils.clickVideoListItemClick(entity, false, getPvPosition(entity));
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        if (entity instanceof VideoEntity) {
            if (ahVideoBizView != null && ahVideoBizView.getCurrentUIState() != 0
                    && ((VideoEntity) entity).vid != null
                    && ((VideoEntity) entity).vid.equals(ahVideoBizView.getContentMediaInfo().mVId)) {
                mPlayController.setContinuedPlay(true);
                int windowsWidth = ScreenUtils.getScreenWidth(getContext());
                ContinuedPlayUtils.saveScreenshot(ahVideoBizView, windowsWidth, windowsWidth * 9 / 16);
                ActivityUtils.startVideoPageActivityWithVideo(mActivity, (VideoEntity) entity,
                        11, true);
            } else {
                ActivityUtils.startVideoPageActivity(mActivity, entity, 11, true);
            }
        } else if (entity instanceof UVideoEntity) {
            boolean isPlaying = ContinuedPlayUtils.isPlaying(ahVideoBizView);
            if (isPlaying && ArticlePlayManager.getInstance().moveToSinglePlayManager(entity)) {
                continueType = 3;
            }
            UVideoEntity uvideoentity = (UVideoEntity) entity;
            ActivityUtils.startUchuangPageActivity(mActivity, uvideoentity, "20002", true,
                    continueType);
        }
    }

    /**
     * Returns indexOf plus 1, so the first item is 1 and an entity that is not in the list gives
     * 0. A null or empty adapter gives -1.
     */
    private int getPvPosition(BaseNewsEntity entity) {
        int position = -1;
        if (null != mAdapter && !CollectionUtils.isEmpty(mAdapter.mList)) {
            position = mAdapter.mList.indexOf(entity);
            position = position + 1;
        }
        return position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The play controller hears every change, even before the fragment is attached. On first
     * visibility a group child starts an automatic refresh, while a standalone page starts its own
     * refresh through reFreshTheLatestData.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mPlayController.setUserVisibleHint(getActivity(), isVisibleToUser);
        if (isAdded() && isVisibleToUser) {
    		if (isVisible() && isFirstVisible()) {

                if (isGroupChild()) {
                    onPullToRefresh(false);
                } else {
                    reFreshTheLatestData();
                }
                setFirstVisible(false);
            }
            if (isInFirstNavigation) {
                initNavigationData();
            }

            Activity activity = getActivity();
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).setOnBackPressedListener(this);
            }
        }

        // Mirrors onResume and onPause. The pvPreType guard stops visibility changes from sending
        // a second start or end report on top of the lifecycle ones.
        if (isAdded()) {
            if (isVisibleToUser) {
                if ((PV_TYPE_BEGIN != pvPreType) && !isEmptyPage()) {
                    PVArticleVideoUtils.pvVideoListStart(mValue, 0);
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (PV_TYPE_END != pvPreType) {
                    PVArticleVideoUtils.pvVideoListEnd();
                    pvPreType = PV_TYPE_END;
                }
            }
        }
        isFirstVisible=false;
    }

    /**
     * 把整个列表的事件注册上去
     * 
     * @param scrollListener
     */
    public void registerOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        if (null == mScrollListeners) {
            mScrollListeners = new ArrayList<AbsListView.OnScrollListener>();
        }
        mScrollListeners.add(scrollListener);
    }

    /**
     * Empties the list but keeps the instance, so later registrations still work.
     */
    public void unRegisterOnScrollListenerAll() {
        if (null != mScrollListeners) {
            mScrollListeners.clear();
        }
    }

    @Override
    public void notifyOnFirstVisible() {

    }

    /**
     * A refresh requested by the parent counts as manual. On non-pad devices it also requests the
     * pull-down advert for the current variant.
     */
    @Override
    public void notifyOnRefresh() {
        onPullToRefresh(true);

        if (null != mPullLoadAdvertWrapper && !AHPadAdaptUtil.isPad(getContext())) {// 大屏幕支持
            if (isSmallVideo) {
                mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true, "6851");
            } else {
                mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true, "6849");
            }
        }
    }

    /**
     * The fragment itself is the scroll container; getScrollableView supplies the inner list view.
     */
    @Override
    public ScrollableHelper.ScrollableContainer obtainScrollableContainer() {
        return this;
    }

    @Override
    public void onBannerPvClick(int bannerPVType, int postion, BaseNewsEntity entity) {

    }

    @Override
    public void onOuterContainerScroll() {

    }

    /**
     * True only while the list is at its very top: first visible item 0 and the top of the first
     * child's visible rect at 0. Updated on every scroll callback.
     */
    public boolean isPull2Refresh = false;

    /**
     * The data argument only gates whether anything runs; items are read through the list view's
     * own positions, and non-entity rows are skipped. For example, first visible 3 and last
     * visible 7 checks positions 3 to 7. Any exception is swallowed and nothing is preloaded.
     */
    private void preloadVisibleVideo(AbsListView absListView, List<BaseNewsEntity> data) {
        if (null != absListView && !CollectionUtils.isEmpty(data)) {
            try {
                // Walks list positions from first to last visible and keeps the rows that
                // hold news entities, skipping headers, ads and footers.
                int maxVisiblePos = absListView.getLastVisiblePosition() + 1;
                int minVisiblePos = absListView.getFirstVisiblePosition();
                List<BaseNewsEntity> mVideoList = new ArrayList<BaseNewsEntity>();
                for (int i = minVisiblePos; i < maxVisiblePos; i++) {
                    Object item = absListView.getItemAtPosition(i);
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
    }

    /**
     * Clears the shared player, then fetches the next page from the network with the stored cursor
     * and isRefresh false, so the response is appended.
     */
    @Override
    public boolean onLoadMore(boolean isUserManual) {
        // 列表到底了之后，不继续播放视频
        ArticlePlayManager.getInstance().clearVideoView(true, 0);
        loadData(mValue, mPageSize, AHBaseServant.ReadCachePolicy.ReadNetOnly, false, mLastId, isUserManual);
        return true;
    }

    /**
     * The pull-down advert is requested only on an automatic refresh while the static first-load
     * flag is set. The flag is then cleared for every instance, so later pages and refreshes skip
     * it.
     */
    @Override
    public boolean onPullToRefresh(boolean isUserManual) {
    	if (!isUserManual && VideoGroupFragment.isFirstLoadData) {
	        if (null != mPullLoadAdvertWrapper && !AHPadAdaptUtil.isPad(getContext())) {// 大屏幕支持
	            if (isSmallVideo) {
	                mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true, "6851");
	            } else {
	                mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true, "6849");
	            }
	        }
	    }
	    VideoGroupFragment.isFirstLoadData = false;

        // Read in onRefreshListDataComplete to choose how page-view reports restart.
        isAutoRefreshPv = !isUserManual;
        ArticlePlayManager.getInstance().clearVideoView(true, 0);
        if (isUserManual && null != mInfoStremModel) {
            mInfoStremModel.loadSDKAdvert(); // 预加载广告；
        }

        // Resetting the cursor makes the response replace the rows and scroll back to the top.
        mLastId = "0";
        loadData(mValue, mPageSize, AHBaseServant.ReadCachePolicy.ReadNetOnly, true, mLastId, isUserManual);
        return true;
    }

    /**
     * With rows on screen, a snackbar is enough; an empty list shows the full error layout with
     * type 1 instead.
     */
    private void showNetErrorSnackBar() {
        if (null != mAdapter && !mAdapter.isEmpty()) {
            showActivityNetErrorSnackBar();
        } else {
            vAHErrorLayout.setErrorType(1);
            vAHErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示上方dialog版网络监测失败提醒
     */
    private void showActivityNetErrorSnackBar() {
        if (isAdded() && !isRemoving() && getUserVisibleHint() && null != mActivity) {
            if (isGroupChild()) {
            	Fragment fragment = getParentFragment();
            	((GroupFragmentContract.Parent) fragment).showSnackBar(getResources().getString(R.string.network_error_info));
            }else {
                TipViewController.showTip(this, getResources().getString(R.string.network_error_info), 2000L);
            }
        }
    }

    /**
     * Consumes back only to leave fullscreen playback; otherwise returns false so the host handles
     * back.
     */
    @Override
    public boolean onBackPressed() {
        boolean isConsume = false;
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        if (ahVideoBizView != null && ahVideoBizView.isFullScreen()) {
            ahVideoBizView.goBack();
            isConsume = true;
        }
        return isConsume;
    }

    /**
     * 视频列表加载
     * 
     * @param value
     * @param pageSize
     * @param readCachePolicy
     *            缓存策略
     * @param isRefresh
     * @param lastid
     * @param isUserManual
     *            是否用户手动刷新
     */
    public void loadData(String value, int pageSize, AHBaseServant.ReadCachePolicy readCachePolicy, final boolean isRefresh,
            String lastid, final boolean isUserManual) {
        boolean isGetUpdate = false;
        if ("0".equals(value) && (getActivity() instanceof ArticleHomeActivity)) {
        	ArticleHomeActivity articleHomeActivity = (ArticleHomeActivity)getActivity();
            isGetUpdate = articleHomeActivity.isShowOperation();
        }

        final boolean isFirstGetData = "0".equals(lastid);
        final String cacheKey = CacheHelper.getVideoTransformKey(mValue);
        mVideoServant = new VideoServant(cacheKey, value, String.valueOf(pageSize), lastid, readCachePolicy,
                isRefresh, isGetUpdate);
        mVideoServant.getVideoList(new ResponseListener<NewsDataResult>() {
            @Override
            public void onReceiveData(NewsDataResult result, EDataFrom dataFrom, Object tag) {
                // Cleared before the attachment check, so the flag is reset even when the fragment
                // is already gone.
                if (getActivity() instanceof ArticleHomeActivity) {
                	ArticleHomeActivity articleHomeActivity = (ArticleHomeActivity)getActivity();
                    articleHomeActivity.setShowOperation(false);
                }

                if (!isAdded() || isRemoving() || null == result) {
                    return;
                }

                // Startup timing records "t3" for the first cache result before the rows change
                // and "t4" after, then posts the event with status 0.
                if (ArticleHomeActivity.isReportStartupTime && "0".equals(mValue) && dataFrom == EDataFrom.FromCache) {
                	Fragment parentFragment = getParentFragment();
                	if (null != parentFragment) {
                		StartupRecordHelper.recordTimestamp(parentFragment.hashCode(), "t3");
                	}
                }

                // Ends the refresh or load-more state before the adapter changes, so the footer
                // reflects this response.
                resetListViewState(result, isFirstGetData);
                if (isFirstGetData) {
                    onRefreshListDataComplete(result);
                    // A cached first page neither marks the list refreshed nor starts autoplay;
                    // only a network page does.
                    if (dataFrom == EDataFrom.FromNet) {
                        isRefreshed = true;
                        playFirstScreenVideo();
                    }
                } else {
                    onLoadMoreListDataComplete(result);
                }

                // Stored for both first and later pages, so the next onLoadMore continues from
                // this response.
                mLastId = result.getLastId();
                if (!mAdapter.isEmpty()) {
                    vAHErrorLayout.setVisibility(View.GONE);
                } else {
                    vAHErrorLayout.setVisibility(View.VISIBLE);
                    vAHErrorLayout.setErrorType(3);
                }
                // Only network results for value "0" are reported. Refresh type is 2 for a manual
                // first page, 1 for an automatic one, and 5 for a later page.
                if (dataFrom == EDataFrom.FromNet && null != result.newlist && "0".equals(mValue)) {
                    int refereshType = 1;
                    if (isFirstGetData) {
                        if (isUserManual) {
                            refereshType = 2;
                        } else {
                            refereshType = 1;
                        }
                    } else {
                        refereshType = 5;
                    }
                    PVArticleVideoUtils.pvVideoListRequestShow(0, "", result.newlist.resourceList, refereshType);
                }
                if (ArticleHomeActivity.isReportStartupTime && "0".equals(mValue) && dataFrom == EDataFrom.FromCache) {
                	Fragment parentFragment = getParentFragment();
                	if (null != parentFragment) {
	                    StartupRecordHelper.recordTimestamp(parentFragment.hashCode(), "t4");
	                    StartupRecordHelper.recordUserDefined(parentFragment.hashCode(), "status", 0);
	                    StartupRecordHelper.postEvent(parentFragment.hashCode());
                	}
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                if (!isAdded() || isRemoving()) {
                    return;
                }

                // A failed cache read for value "0" during startup timing posts the event with
                // status 1.
                if (ArticleHomeActivity.isReportStartupTime && "0".equals(mValue) && error.errorFrom == EErrorFrom.CACHE_ERROR){
                	Fragment parentFragment = getParentFragment();
                	if (null != parentFragment) {
	                    StartupRecordHelper.recordUserDefined(parentFragment.hashCode(), "status", 1);
	                    StartupRecordHelper.postEvent(parentFragment.hashCode());
                	}
                }

                // With no result, the footer stays ready and load-more stays on, so the user can
                // try again. Cache errors stay silent: no snackbar and no autoplay.
                resetListViewState(null, isFirstGetData);
                if (error.errorFrom != EErrorFrom.CACHE_ERROR) {
                    showNetErrorSnackBar();
                    playFirstScreenVideo();
                }
            }

            // A first page ends through notifyRefreshComplete, a later page through
            // onLoadMoreComplete. isLoadMore then decides between a ready footer and the no-more
            // footer with load-more off.
            private void resetListViewState(NewsDataResult result, boolean isFirstGetData) {
                if (null != vAHRefreshableListView) {
                    if (isFirstGetData) {
                        notifyRefreshComplete();
                    } else {
                        vAHRefreshableListView.onLoadMoreComplete();
                    }
                    if (null != result) {
                        if (result.isLoadMore) {
                            vAHRefreshableListView.showFooter(false);
                            vAHRefreshableListView.setAutoLoadMore(true);
                            vAHRefreshableListView.setLoadMoreEnabled(true);
                        } else {
                            vAHRefreshableListView.showFooterInfoNoMore();
                            vAHRefreshableListView.setAutoLoadMore(false);
                            vAHRefreshableListView.setLoadMoreEnabled(false);
                        }
                    } else {
                        vAHRefreshableListView.showFooter(false);
                        vAHRefreshableListView.setAutoLoadMore(true);
                        vAHRefreshableListView.setLoadMoreEnabled(true);
                    }
                }
            }
        });
        LogUtil.e(TAG, "loadData start:" + readCachePolicy + "  --URL-- " + mVideoServant.getUrl());
    }

    /**
     * For a visible page, an automatic refresh starts reporting if it had ended, and a manual
     * refresh ends and restarts an open report. A null or empty list keeps the current rows;
     * otherwise they are replaced and the list jumps to the top.
     */
    private void onRefreshListDataComplete(NewsDataResult result) {
        if (null == result) {
            showNetErrorSnackBar();
        } else {
            if (getUserVisibleHint()) {
                if (isAutoRefreshPv) {
                    if (PV_TYPE_END == pvPreType) {
                        PVArticleVideoUtils.pvVideoListStart(mValue, 0);
                        pvPreType = PV_TYPE_BEGIN;
                    }
                } else {
                    if (PV_TYPE_BEGIN == pvPreType) {
                        PVArticleVideoUtils.pvVideoListEnd();
                        PVArticleVideoUtils.pvVideoListStart(mValue, 0);
                        pvPreType = PV_TYPE_BEGIN;
                    }

                }
            }
            LinkedList<BaseNewsEntity> list = null == result.newlist ? null : result.newlist.resourceList;
            if (!ListUtils.equalsNull(list)) {
                mAdapter.setList(list);
                vAHRefreshableListView.setSelection(0);
            }
        }
    }

    /**
     * Appends straight into the adapter's backing list, then redraws. Reporting restarts after
     * every non-empty page.
     */
    private void onLoadMoreListDataComplete(NewsDataResult result) {
        LinkedList<BaseNewsEntity> list = null == result || null == result.newlist ? null : result.newlist.resourceList;

        if (!ListUtils.equalsNull(list)) {
            mAdapter.mList.addAll(list);
            mAdapter.notifyDataSetChanged();

            PVArticleVideoUtils.pvVideoListEnd();
            PVArticleVideoUtils.pvVideoListStart(mValue, 0);
            pvPreType = PV_TYPE_BEGIN;
        }
    }

    /**
     * Runs only if no network page has loaded yet, the list is visible and not already refreshing.
     * An empty page shows the type 4 error layout while it loads.
     */
    public void reFreshTheLatestData() {
        if (vAHRefreshableListView != null && !isRefreshed && vAHRefreshableListView.getVisibility() == View.VISIBLE
                && !vAHRefreshableListView.isDataRefreshing()) {

            if (isEmptyPage()) {
                vAHErrorLayout.setErrorType(4);
                vAHErrorLayout.setVisibility(View.VISIBLE);
            }
            vAHRefreshableListView.startRefreshing();
        }
    }

    /**
     * Lets the next reFreshTheLatestData call start a refresh again.
     */
    public void resetRefreshedState() {
        isRefreshed = false;
    }

    private boolean isEmptyPage() {
        return mAdapter == null || mAdapter.isEmpty();
    }

    /**
     * Passes the change to the shared player so it can update its fullscreen layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ArticlePlayManager.getInstance().getVideoView() != null) {
            ArticlePlayManager.getInstance().getVideoView().onConfigurationChanged(newConfig);
        }
    }

    /**
     * 进入沉浸式视频列表页，当前条目正在播放时保存截图并续播，转场动画以该播放器为起点
     * 
     * @param transformView
     */
    private void startImmersiveListPage(View transformView, BaseNewsEntity basenewsentity) {
        AHVideoBizView videoBnizView = FirstItemView.tryObtainVideoView(transformView);
        String specificVid = ContinuedPlayUtils.obtainVid(basenewsentity);
        if (null != videoBnizView && videoBnizView.getCurrentUIState() != 0 && null != specificVid
                && specificVid.equals(videoBnizView.getContentMediaInfo().mVId)) {
            int windowsWidth = ScreenUtils.getScreenWidth(getContext());
            ContinuedPlayUtils.saveScreenshot(videoBnizView, windowsWidth, windowsWidth * 9 / 16);
            mPlayController.setContinuedPlay(true);
            ContinuedPlayUtils.setContinuedToList(true);
        }

        ImmersiveAnimHelper.getInstance().initPreLayoutInfo(videoBnizView, getActivity());
        ImmersiveAnimHelper.getInstance().generateAnimView(videoBnizView);
        ActivityUtils.startImmersiveVideoListForResult(this, basenewsentity, 2, 100);
    }

    /**
     * Runs at most once. After 200 ms it sends an idle scroll state to the mute-play listener, so
     * the first visible video starts without the user scrolling. It is called after a network
     * first page or a non-cache failure.
     */
    private void playFirstScreenVideo() {
        if (isFirstScreen) {
            isFirstScreen = false;
            if (null != vAHRefreshableListView) {
                // 延时模拟一次滚动停止，触发首屏视频播放
                vAHRefreshableListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mOnScrollListener && null != vAHRefreshableListView) {
                            mOnScrollListener.onScrollStateChanged(vAHRefreshableListView.getListView(),
                                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                        }
                    }
                }, 200);
            }
        }
    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }

    @Override
    public View getScrollableView() {
        return vAHRefreshableListView.getListView();
    }

    @Override
    public void onRefresh() {
        onPullToRefresh(true);
    }

    private RefreshableTopView vRefreshableTopView;

    /**
     * Decides who owns pull-to-refresh and where snackbars go.
     */
    private boolean isGroupChild() {
    	Fragment fragment = getParentFragment();
    	return fragment instanceof GroupFragmentContract.Parent;
    }

    /**
     * A visible group child lets its parent end the refresh and show a success or network tip,
     * chosen by NetUtils. Unless the parent is nested stuck-top, it also scrolls to the top after
     * 100 ms. Every other case ends the list's own refresh.
     */
    private void notifyRefreshComplete() {
        if (getUserVisibleHint() && isGroupChild()) {
        	Fragment fragment = getParentFragment();
        	((GroupFragmentContract.Parent) fragment).notifyRefreshComplete("");
            if (!NetUtils.isAvailable()) {
            	((GroupFragmentContract.Parent) fragment).showSnackBar(getString(R.string.network_error_info));
            } else {
            	((GroupFragmentContract.Parent) fragment).showSnackBar(getString(R.string.article_refresh_tips_success));
            }

            boolean isNestedStickTop = ((GroupFragmentContract.Parent) fragment).isNestedStickTop();
            if (null != vAHRefreshableListView && !isNestedStickTop) {
                vAHRefreshableListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != vAHRefreshableListView) {
                            vAHRefreshableListView.setSelection(0);
                        }
                    }
                }, 100);
            }
        } else {
            // 非分组子页面时由列表自身结束刷新
            if (null != vAHRefreshableListView) {
                vAHRefreshableListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (null != vAHRefreshableListView) {
            vAHRefreshableListView.setSelection(0);
        }
    }

    /**
     * The list's single scroll listener. It passes events to mScrollListeners in registration
     * order and adds preloading, snackbar hiding and top-of-list tracking.
     */
    private class VideoScrollListener extends AnimOnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (null != mScrollListeners) {
                Iterator<AbsListView.OnScrollListener> iterator = mScrollListeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onScrollStateChanged(view, scrollState);
                }
            }

            // Preloading waits until scrolling stops, so a fling does not start a preload for
            // every row it passes.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mAdapter != null) {
                preloadVisibleVideo(view, mAdapter.mList);
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The immersive scroll animation runs only on the visible page inside
            // ArticleHomeActivity.
            if (getUserVisibleHint() && (getActivity() instanceof ArticleHomeActivity)) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            if (null != mScrollListeners) {
                Iterator<AbsListView.OnScrollListener> iterator = mScrollListeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }

            ViewUtils.snackBarHide(CommonVideoListFragment.this, view, firstVisibleItem);

            // Recomputed on every scroll, and set to false whenever the list or its first child is
            // missing.
            Rect rect = new Rect();
            if (vAHRefreshableListView != null && vAHRefreshableListView.getListView() != null
                    && ((ListView) vAHRefreshableListView.getListView()).getChildAt(0) != null) {
                ((ListView) vAHRefreshableListView.getListView()).getChildAt(0).getLocalVisibleRect(rect);
                if (firstVisibleItem == 0 && rect.top == 0) {
                    isPull2Refresh = true;
                } else {
                    isPull2Refresh = false;
                }
            } else {
                isPull2Refresh = false;
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {
        // pos counts rows of the wrapped adapter. Rows that are not news entities, such as ads, do
        // nothing; entities are reported with position pos plus 1.
        if (pos <= parent.getAdapter().getCount()) {
            Object object = parent.getAdapter().getItem(pos);
            if (object instanceof BaseNewsEntity) {
                BaseNewsEntity entity = (BaseNewsEntity) object;
                PVArticleVideoUtils.clickVideoListItemClick(entity, false, pos + 1);
                startImmersiveListPage(view, entity);
            }
        }
    }

    /**
     * Set in onCreate from the series arguments. It keeps the navigation header out when the page
     * is shown for a series.
     */
    public boolean isCurrentFragmentInCar = false;

    public FirstListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Replaces only this field; the list view keeps the wrapped adapter it received in initView.
     */
    public void setAdapter(FirstListAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * pvPreType starts at the end state, so the first time the page becomes visible a start report
     * is sent.
     */
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    private int pvPreType = PV_TYPE_END;

}
