/*
 * Shows a pull-to-refresh news feed with a banner header and advert layers, and opens a detail
 * screen when a row is tapped. requestNewsList builds a FirstNewsServant, and its listener posts a
 * MSG_REQUEST_SUCCESS message to a main-looper handler. The handler either replaces the adapter
 * data (refresh) or appends to it (load more), after dropping a duplicate headline and collecting
 * subject ids. mLastId and mSubjectList carry paging state from one request to the next. pvPreType
 * pairs page-view start and end reports across onResume, onPause and setUserVisibleHint. The first
 * time the page becomes visible it schedules an automatic refresh 500 ms later.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calbedor.advertlib.business.pv.ADPVOnToggle;
import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsCreativeAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsPagerAdvertEntity;
import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.advert.adapter.AdvertCreativeAdapter;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamAdapter;
import com.calbedor.main.article.advert.facade.AdvertArticleListFacade;
import com.calbedor.main.article.advert.facade.AdvertFirstListFacade;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.bean.news.KouBeiEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.bean.news.RadioEntity;
import com.calbedor.main.article.bean.news.ShuoKeEntity;
import com.calbedor.main.article.bean.news.TieziEntity;
import com.calbedor.main.article.bean.news.TuKuEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.inteface.TabRefreshView;
import com.calbedor.main.article.listener.ScrollStateObserable;
import com.calbedor.main.article.listener.UIStateObserable;
import com.calbedor.main.article.listener.UIStateObserver;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVType;
import com.calbedor.main.article.servant.FirstNewsServant;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.PageCacheUtil;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.main.article.view.banner.ArticleBannerWrapper;
import com.calbedor.main.article.view.banner.ArticleFocusBanner;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as the list's refresh and pull callbacks, its item-click listener, both views of the advert
 * facade and a tab-refresh target, so callbacks from all of these come back into the same fields.
 */
public class FirstListFragment extends BaseFragment implements RefreshableView.PullToRefreshCallback,
        AdapterView.OnItemClickListener, RefreshableView.OnRefreshListener,
        AdvertArticleListFacade.AdvertView<SparseArray<NewsAdvertEntity>>,
        AdvertFirstListFacade.ExtAdvertView<NewsCreativeAdvertEntity, ArrayList<NewsPagerAdvertEntity>>,
		TabRefreshView {

	private static final int REFRESHNUMBER = 30;
	public static final String TAG = "FragmentPagerAdapter";

	/**
	 * These values go in Message.what; ARG_* goes in arg1 to tell refresh from load-more, and
	 * DATA_* goes in arg2 to tell a cache response from a network response.
	 */
	private final int MSG_REQUEST_SUCCESS = 0x1001;
	private final int MSG_START_REFRESH = 0x1010;
	/**
	 * arg1 tags read by the MSG_REQUEST_SUCCESS branch of the handler.
	 */
	private final int ARG_REFRESH = 0x1004;
	private final int ARG_LOADMORE = 0x1008;
	private final int DATA_CACHE = 0x1002;
	private final int DATA_NET = 0x1003;

	private BaseFragmentActivity mActivity;
	private AHRefreshableListView vListView;
	private AHErrorLayout vAHErrorLayout;
	private FirstNewsServant mFirstNewsServant;
	/**
	 * Holds only the most recent response, cache or network, refresh or load-more.
	 * getAdjustedPVPosition and downloadNewsPageData read it, so their view covers just that
	 * latest page.
	 */
	private volatile NewsDataResult mNewsDataResult;
	private FirstListAdapter mListAdapter;
	private ArticleFocusBanner vBannerView;
	/**
	 * Paging cursor taken from each successful response and sent as "l" on load-more; the initial
	 * "0" is non-empty, so it also makes the request send city "0".
	 */
	private String mLastId = "0";
    /**
     * Survives recreation through onSaveInstanceState; only the first refresh of a fragment's
     * lifetime counts as RefreshInit, and every later one counts as RefreshPullDown.
     */
    private boolean mRefreshed = false;
    /**
     * Set when the delayed auto refresh is scheduled, so the onRefresh it triggers skips the
     * page-view end/start pair and then clears the flag.
     */
    private boolean mIsAutoRefresh = false;
	/**
	 * Comma-separated subject ids collected from every loaded page and sent as "sd" on load-more;
	 * nothing in this class clears it.
	 */
	private StringBuilder mSubjectList = new StringBuilder();
	private RefreshOperationEnum mRefreshEnum;
	/**
	 * True for pull-down refresh and false for load-more; the list adapter and
	 * pvInternetExposureClick both receive it.
	 */
	private boolean mPullToRefresh = true;
	private AdvertInfoStreamAdapter pAdArticleAdapter;
	private AdvertCreativeAdapter pAdvertCreativeAdapter;
	/**
	 * The fragment is both the article advert view and the extended banner/creative view.
	 * releaseReference sets this field to null, so later callbacks check it first.
	 */
	private AdvertFirstListFacade pAdvertFacade = new AdvertFirstListFacade(this, this);
	private ListScrollListener pListScrollListener = new ListScrollListener();

    /**
     * Wraps the plain list adapter in a creative-advert adapter and then an info-stream advert
     * adapter, and returns the outer one. showCreativeAdvert feeds the inner layer and showAdvert
     * feeds the outer layer, so both fields must be set before adverts arrive.
     */
    protected BaseAdapter getWrappedAdapter(BaseAdapter adpter) {
        pAdvertCreativeAdapter = new AdvertCreativeAdapter( adpter, mActivity );
        pAdArticleAdapter = new AdvertInfoStreamAdapter( pAdvertCreativeAdapter, mActivity );
        return pAdArticleAdapter;
    }

	/**
	 * Runs on the main looper, so response data from the servant callback is applied to views on
	 * the UI thread. Messages are dropped once the activity is gone or finishing.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			if (getActivity() == null || getActivity().isFinishing())
				return;

			switch (msg.what) {
			case MSG_REQUEST_SUCCESS:
				NewsDataResult mNewsDataResults = (NewsDataResult) msg.obj;
				mNewsDataResult = mNewsDataResults;
				// Finishes the refresh spinner for load-more responses as well as refreshes.
				vListView.onRefreshComplete();
				if (msg.arg1 == ARG_REFRESH) {
					// A refresh with no result returns here, so onRefreshListDataComplete and the
					// completion log are skipped.
					if (mNewsDataResults == null) {
						return;
					}
					// Banners change only when the response carries at least one; an empty banner
					// list keeps the banners already shown.
					if (null != mNewsDataResults.bannerList
							&& mNewsDataResults.bannerList.size() > 0
							&& pAdvertFacade != null) {
					    pAdvertFacade.setBannerList(mNewsDataResults.bannerList);
						resetFocusLists();
					}
					if (null != mNewsDataResults.newlist) {
						showTipUpdeteCount(mNewsDataResults);
						saveSubjectIdCache(mNewsDataResults.newlist.resourceList);
                        // Passing the same list twice removes repeats of a headline found in the
                        // new page's first two rows, checking only the rows after that headline.
                        inhideHeadLineInList(mNewsDataResults.newlist.resourceList, mNewsDataResults.newlist.resourceList);
						if (mListAdapter != null) {
							mListAdapter.initData(mNewsDataResults.newlist.resourceList);
						}

					}

					// Cache responses set arg2 to DATA_CACHE, which stops
					// onRefreshListDataComplete from downloading page data.
					onRefreshListDataComplete(msg.arg2 == DATA_CACHE ? true : false);
				} else if (msg.arg1 == ARG_LOADMORE) {
					if (null != mNewsDataResults.newlist) {
						saveSubjectIdCache(mNewsDataResults.newlist.resourceList);
                        // Checks against the rows already shown, before the append, so a headline
                        // in the current first two rows is removed from anywhere in the new page.
                        inhideHeadLineInList(mListAdapter.getList(), mNewsDataResults.newlist.resourceList);
						if (mListAdapter != null) {
							mListAdapter.loadMoreData(mNewsDataResults.newlist.resourceList);
						}
						// Only runs when the page has a newlist, so the footer stays visible for a
						// response without one.
						onLoadMoreListDataComplete(msg.arg2 == DATA_CACHE ? true : false);
					}
				}
				LogUtil.i(TAG, "------>\u6570\u636e\u52a0\u8f7d\u5b8c\u6210");
				break;

            // Sets refresh type 1 before starting the refresh; the success listener reports this
            // type and then resets it to -1.
            case MSG_START_REFRESH:
                LogUtil.i(TAG, "------>\u81ea\u52a8\u4e0b\u62c9\u5237\u65b0");
                if (vListView != null) {
                    PVHomeUtil.RefreshType.mRefreshType = 1;
                    PVHomeUtil.pvNewestListRefreshMovementClick(1);
                    vListView.startRefreshing();
                }
                break;

            default:
                break;
            }
        }

    };


	/**
	 * Join-point static parts for the tracer and UI injector, built once in the static initializer
	 * below.
	 */
	private static JoinPoint.StaticPart onCreateJoinPoint = null;
	private static JoinPoint.StaticPart onCreateViewJoinPoint = null;
	private static JoinPoint.StaticPart onResumeJoinPoint = null;
	private String mPvid;
	private static void initJoinPoints(){
		Factory factory = new Factory("FirstListFragment.java", FirstListFragment.class);
		onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", FirstListFragment.class.getName(), "android.os.Bundle", "savedInstanceState", "", "void"), 273);
		onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", FirstListFragment.class.getName(), "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 282);
		onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", FirstListFragment.class.getName(), "", "", "", "void"), 299);
	}
	static{initJoinPoints();}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		LogUtil.i(TAG, "----->FirstListFragment--->onActivityCreated()");
	    super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that a recreated fragment treats its next refresh as a pull-down rather than
		// the initial load.
		outState.putBoolean("isRefreshed", mRefreshed);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		// The visit-path tracer is told before super.onCreate runs.
		VisitPathTracer.aspectOf().onFragmentCreateBefore(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));
		LogUtil.i(TAG, "----->FirstListFragment--->onCreate()");
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mRefreshed = savedInstanceState.getBoolean("isRefreshed", false);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The real view creation happens inside AHUIInjector's around advice, which receives a
		// closure holding this fragment, the three arguments and the join point, and returns the
		// inflated root.
		return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState})}).linkClosureAndJoinPoint(69648));
    }

	/**
	 * Inflates the list layout, sets up the divider and a transparent selector, and starts a
	 * cache-only load. The inflate has no parent, so the root's XML layout params are not applied
	 * here.
	 */
	static final View onCreateView_aroundBody0(FirstListFragment ajc$this,
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
		LogUtil.i(TAG, "----->FirstListFragment--->onCrateView()");
		View rootView = inflater.inflate(R.layout.article_list, null);
		ajc$this.vListView = (AHRefreshableListView) rootView.findViewById(R.id.article_list_ahpullview);
		ajc$this.vListView.setPullToRefreshCallback(ajc$this);
		ajc$this.vListView.setDivider(new ColorDrawable(ResUtil.getColor(ajc$this.getActivity(),
                "ahlib_bgcolor04")));
		ajc$this.vListView.setDividerHeight(1);
		((ListView)ajc$this.vListView.getListView()).setSelector(new ColorDrawable(ajc$this.getActivity().getResources().getColor(android.R.color.transparent)));
		ajc$this.vAHErrorLayout = (AHErrorLayout) rootView.findViewById(R.id.article_list_aherrorlayout);
		// The cache-only response goes through the handler marked DATA_CACHE, so no page-data
		// download and no exposure reports result from it.
		ajc$this.loadCacheListData();
		return rootView;
    }

    // Runs the original onCreateView body for the around advice.
    private static class AjcClosure1 extends AroundClosure {
        AjcClosure1(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            // The state indices follow the order of the array built in onCreateView: fragment,
            // inflater, container, bundle, join point.
            Object[] state = this.state;
            return onCreateView_aroundBody0((FirstListFragment) state[0], (LayoutInflater) state[1],
                    (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
        }
    }

	@Override
	public void onResume() {
		VisitPathTracer.aspectOf().onFragmentResumeBefore(Factory.makeJP(onResumeJoinPoint, this, this));
	    LogUtil.i(TAG, "----->FirstListFragment--->onResume() -->getUserVisibleHint:" + getUserVisibleHint());
        // Only the page the user can see resumes video adverts, redraws the advert adapter, and
        // restarts the banner when the header row is on screen.
        if (getUserVisibleHint()) {
            VideoADUtil.notifyOnResume(mActivity);
            if (pAdArticleAdapter != null) {
                pAdArticleAdapter.notifyDataSetChanged();
            }
            if(vBannerView != null && pListScrollListener.isFirstVisibleItemVisible()){
                vBannerView.startScroll();
            }
        }
	    // The pvPreType guard stops a second start report when setUserVisibleHint has already sent
	    // one.
	    if( getUserVisibleHint() && pvPreType != PV_TYPE_BEGIN ){
			PVHomeUtil.pvFirstStart(mPvid, 30);
			pvPreType = PV_TYPE_BEGIN;
	    }
		super.onResume();
    }

	/**
	 * pvPreType starts at END, so the first visible resume or visibility change always sends a
	 * start report.
	 */
	private final int PV_TYPE_BEGIN = 1;
	private final int PV_TYPE_END = 2;
	private int pvPreType = PV_TYPE_END;

	@Override
	public void onPause() {
		LogUtil.i(TAG, "----->FirstListFragment--->onPause()-->getUserVisibleHint:" + getUserVisibleHint());
		// Mirrors onResume: a visible page pauses video adverts, stops the banner, tells UI
		// observers, and ends the page-view session if one is open.
		if (getUserVisibleHint()) {
			VideoADUtil.notifyOnPause(mActivity);
			if(vBannerView != null){
				vBannerView.stopScroll();
			}
			UIStateObserable.getInstance().notifyUISateChange(UIStateObserver.UIStateType.ONDESTORY);
		}
		if (getUserVisibleHint() && pvPreType != PV_TYPE_END) {
			PVHomeUtil.pvFirstEnd();
			pvPreType = PV_TYPE_END;
		}
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// While the pager adapter is resetting, visibility changes are ignored completely,
		// including the base class update.
		if (isFragmentAdapterResetting) return;
		super.setUserVisibleHint(isVisibleToUser);
		
		// The auto refresh waits 500 ms; the hasMessages check stops repeated visibility calls
		// from queueing more than one.
		if (this.isAdded() && isFirstVisible() && isVisibleToUser) {
			mIsAutoRefresh = true;
            if ( !mHandler.hasMessages(MSG_START_REFRESH) )
            mHandler.sendEmptyMessageDelayed(MSG_START_REFRESH, 500);
		}
		
		// Sends page-view start when the page becomes visible and end when it is hidden, only when
		// the state changes.
		if( this.isAdded() ) {
            if (isVisibleToUser) {
                if( pvPreType != PV_TYPE_BEGIN ) {
                    PVHomeUtil.pvFirstStart(mPvid, 30);
                    pvPreType = PV_TYPE_BEGIN;
                }
            }  else {
                if ( pvPreType != PV_TYPE_END ) {
                    PVHomeUtil.pvFirstEnd();
                    pvPreType = PV_TYPE_END;
                }
            }
		}

        // The banner scrolls only while the page is visible, page-view reporting is enabled and
        // the header row is first on screen; in every other case it stops.
        if (isVisibleToUser && isPvEnabled()) {
            if (vBannerView != null && pListScrollListener.isFirstVisibleItemVisible()) {
                vBannerView.startScroll();
            }
        } else {
            //轮播图停止
            if (vBannerView != null) {
                vBannerView.stopScroll();
            }
        }
	}

    /**
     * Set by the owner of the pager adapter around a reset so that setUserVisibleHint does nothing
     * in that window.
     */
    private boolean isFragmentAdapterResetting = false;
    public void setFragmentAdapterResetting(boolean isReset) {
        this.isFragmentAdapterResetting = isReset;
    }

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.i(TAG, "----->FirstListFragment--->onStop()");
	}
	
	@Override
	public void onDestroy() {
		LogUtil.i(TAG, "----->FirstListFragment--->onDestroy()");
		// Pending auto-refresh and response messages are removed first, so none of them reaches
		// views after releaseReference clears the adapter.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		releaseReference();
	}

	/**
	 * Detaches the adapter and scroll listener and destroys the advert facade. It needs vListView,
	 * so it assumes onCreateView has run.
	 */
	public void releaseReference() {
	    vListView.setAdapter(null);
	    mListAdapter = null;
	    vListView.setOnScrollListener(null);
        pListScrollListener = null;
        if (pAdvertFacade != null) {
        	pAdvertFacade.onDestroy();
        	pAdvertFacade = null;
        }
	}
	
	/**
	 * Marks the request as a refresh, restarts the page-view session unless this is the auto
	 * refresh, loads adverts and the network list, and clears first-visible so that visibility
	 * changes do not schedule another auto refresh.
	 */
	public void onRefresh() {
		LogUtil.i(TAG, "----->FirstListFragment--->onRefresh()");
        if (!NetUtils.isAvailable()) {
        	showException();
        }
		mPullToRefresh = true;
		if (mListAdapter != null) {
			mListAdapter.setRefresh(mPullToRefresh);
		}
        if (!mIsAutoRefresh) {
            PVHomeUtil.pvFirstEnd();
			PVHomeUtil.pvFirstStart(mPvid, 30);
        } else {
            mIsAutoRefresh = false;
        }
		pAdvertFacade.loadAdvert();
		refreshListData();
		if (isFirstVisible()) {
			setFirstVisible(false);
		}
	}
	
	/**
	 * Marks the request as a load-more, loads more adverts and the next page, and reports the
	 * pull-up action.
	 */
	public void onLoadMore() {
		mPullToRefresh = false;
		if (mListAdapter != null) {
			mListAdapter.setRefresh(mPullToRefresh);
		}
		pAdvertFacade.loadMoreAdvert();
		loadMoreListData();
        PVHomeUtil.pvRefreshUpClick();
	}

	private void loadCacheListData() {
		// Empty lastId and subject ids with a cache-only policy, so the request sends the current
		// city and "l" = "0".
		requestNewsList("", AHBaseServant.ReadCachePolicy.ReadCacheOnly, false, "", false);
	}

	/**
	 * mRefreshed is set before the request, so only the first call chooses RefreshInit;
	 * showTipUpdeteCount shows its tip only for RefreshPullDown. Unlike the cache and load-more
	 * requests, this one passes addCache true.
	 */
	public void refreshListData() {
        if(mRefreshed){
            mRefreshEnum = RefreshOperationEnum.RefreshPullDown;
        }else{
            mRefreshEnum = RefreshOperationEnum.RefreshInit;
        }
        mRefreshed = true;
        requestNewsList("", AHBaseServant.ReadCachePolicy.ReadNetOnly, true, "", false);
	}

	private void loadMoreListData() {
		// Uses the adapter's list, so fillStaticUIData must have created the adapter; an empty or
		// null list sends no request.
		List<NewsEntity> list = mListAdapter.getList();
		if (!ListUtils.equalsNull(list)) {
			mRefreshEnum = RefreshOperationEnum.RefreshPullUp;
			requestNewsList(mLastId, AHBaseServant.ReadCachePolicy.ReadNetOnly, false, mSubjectList.toString(), true);
		}
	}

	protected AHErrorLayout getErrorLayout() {
		return vAHErrorLayout;
	}

	/**
	 * Builds the banner header and the adapter chain, then attaches click, refresh and scroll
	 * listeners. The header is added before setAdapter, which older ListView versions require.
	 */
	public void fillStaticUIData() {
		LogUtil.i(TAG, "----->FirstListFragment--->fillStaticUIData()");
        ArticleBannerWrapper articleBannerWrapper = new ArticleBannerWrapper(mActivity,bannerHandleCallBack);
        vBannerView = articleBannerWrapper.getBannerView();
        vBannerView.addOnPageChangeListener(new BannerPageChangeListener());

		View header = articleBannerWrapper.getContentView();
		
		vListView.addHeaderView(header);
		mListAdapter = new FirstListAdapter(mActivity);
		mListAdapter.setList(new ArrayList<NewsEntity>());
		// The list then wraps the advert adapters, so positions in onItemClick count the header
		// row and items may be adverts or cards.
		vListView.setAdapter(getWrappedAdapter(mListAdapter));
		vListView.setSelection(0);
		
		vListView.setOnItemClickListener(this);
		vListView.setOnRefreshListener(this);
		vListView.setOnScrollListener(pListScrollListener);
	}

	/**
	 * Only network refreshes download page data; cache reads skip it.
	 */
	public void onRefreshListDataComplete(boolean isCache) {
		if (!isCache) {
			downloadNewsPageData();
		}
	}

	/**
	 * Forwards banner scroll offsets to the advert facade; selection and scroll-state changes are
	 * not used.
	 */
	private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (pAdvertFacade != null) {
				pAdvertFacade.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * Each load-more restarts the page-view session and hides the loading footer after the new
	 * rows arrive.
	 */
	public void onLoadMoreListDataComplete(boolean isCache) {
		if (!isCache) {
			downloadNewsPageData();
		}
        PVHomeUtil.pvFirstEnd();
		PVHomeUtil.pvFirstStart(mPvid, 30);
		vListView.showFooter(false);
	}

	/**
	 * 更新UI数据
	 */
	public void onSkinChangedFragment() {
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Ignores fast repeat taps and card items. Adverts go through the schema parser. News rows are
	 * routed by jump type: 2 opens the in-app browser; 1 is a feed advert; any other value tries
	 * the entity's scheme, then its subject page, then the media-type switch.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long longid) {

		if (!ClickUtil.isFastDoubleClick()) {

			Object item = parent.getAdapter().getItem(position);
			if (item instanceof CardEntity) {
				return;
			}

			if (item instanceof NewsEntity) {
				final int pvPosition = position;
				LogUtil.i("b364", "------>pvPosition:"+pvPosition);
				NewsEntity entity = (NewsEntity) item;
				
				if(entity instanceof BaseNewsEntity) {
					PVHomeUtil.pvArticleNewestListCardClick((BaseNewsEntity)entity, 0);
		        }
				
				if (entity.getJumpType() == 2) {
					SchemaUtil.startInsideBrowserActivity(mActivity, entity.getJumpUrl(), false);
				} else if (entity.getJumpType() == 1) {
				    // adtype above 1 opens the browser directly; adtype 0 or 1 first posts an
				    // ad_infolist event with four ordered parameters.
				    if (entity.getAdtype() > 1) {
                        SchemaUtil.startInsideBrowserActivity(getActivity(), entity.getJumpUrl(), false);
                    } else {
                        String url = entity.getJumpUrl();
                        ArticleUmsParam params = new ArticleUmsParam();
                        params.put("adtype", "5", 1);
                        params.put("materialid", ("" + entity.getId()), 2);
                        params.put("pvid", entity.getPvid(), 3);
                        params.put("splashid", entity.getAreaid(), 4);
                        UmsAnalytics.postEventWithParams("ad_infolist", params);
						SchemaUtil.startInsideBrowserActivity(mActivity, url, false);
                    }
				} else {
					//卡牌
                    if(entity instanceof BaseNewsEntity){
                        // A non-empty scheme wins over the subject and media-type routes and
                        // returns before any list-click report.
                        String schema = ((BaseNewsEntity)entity).scheme;
                        if(!TextUtils.isEmpty(schema)){
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(schema));
                            IntentHelper.startActivity(mActivity, intent);
                            return;
                        }
                    }
					// Subject rows report type 8 with the raw adapter position, which counts the
					// header row, not the adjusted position.
					if (entity.subjectId > 0) {
						PVHomeUtil.pvListItemClick(entity, 8, entity.getId(), pvPosition, entity.getJumpUrl(), false);
						SchemaUtil.startSubjectPageActivity(getActivity(), entity.subjectId);
					} else {

						// Several cases cast the entity to the subclass that matches its media
						// type, so the data must supply matching subclasses. Most cases report
						// pvListItemClick with the 1-based adjusted position after opening the
						// screen.
						switch (entity.getMediaType()) {

                        case 1: {
                            LogUtil.d("entity.getNewstype(): ", "" + entity.getNewstype());
                            ArticleEntity articleEntity = (ArticleEntity) entity;
                            ActivityUtils.startArticlePageActivity(mActivity, articleEntity, "1");
                            // 上报头条文章点击
                            reportHeadPvClick(entity, entity.getMediaType());
                            PVHomeUtil.pvListItemClick(entity, PVType.mediaTypeToPvType(entity.getMediaType()), entity.getId(), getAdjustedPVPosition(entity), entity.getJumpUrl(), false);
                            break;
                        }
						case 3: {

							reportHeadPvClick(entity, 2);
							final VideoEntity videoEntity = (VideoEntity) entity;
							ActivityUtils.startVideoPageActivity(mActivity,
									videoEntity,
									2, false);
                            PVHomeUtil.pvListItemClick(entity, PVType.mediaTypeToPvType(entity.getMediaType()), entity.getId(), getAdjustedPVPosition(entity), entity.getJumpUrl(), false);
							break;
						}
						case 6: {
                            final TuKuEntity tuKuEntity = (TuKuEntity) entity;
                            String indexdetail = tuKuEntity.carinfo;
                            if (!TextUtils.isEmpty(indexdetail)) {
                                // The first two parts of carinfo are the series and spec ids. The
                                // history row and the list-click report are still written when
                                // there are fewer than two parts; only the picture screen is
                                // skipped.
                                final String[] data = indexdetail.split("\u32a3");// 分割符

                                // 加入历史数据
                                ProviderUtil.insertHistoryData("" + DBTypeEnum.Picture.value(), "" + tuKuEntity.getId(), tuKuEntity.getTitle());
                                if (data.length >= 2) {
                                    String seriesId = data[0];
                                    String specId = data[1];
									SchemaUtil.startCarPictureViewActivity(getContext(), tuKuEntity.getTitle(), seriesId, specId, tuKuEntity.id + "");
                                }

                            }
                            PVHomeUtil.pvListItemClick(entity, PVType
                                    .mediaTypeToPvType(entity.getMediaType()), entity.getId(),
                                    getAdjustedPVPosition(entity), entity.getJumpUrl(), false);
                            break;
                        }

                        case 7:
                            ActivityUtils.startBulletinPageActivity(mActivity,
                                    entity.getId(),
                                    entity.getBullentinState(), "");
                            PVHomeUtil.pvListItemClick(entity, PVType.mediaTypeToPvType(entity.getMediaType()), entity.getId(), getAdjustedPVPosition(entity), entity.getJumpUrl(), false);
                            break;

                        // Media types 12 to 15 all open the platform page with the same source
                        // value.
                        case 12:
                        case 13:
                        case 14:
                        case 15:
							ActivityUtils.startPlatformPageActivity(mActivity, (BaseNewsEntity) entity, "1");
                            PVHomeUtil.pvListItemClick(entity, PVType.mediaTypeToPvType(entity.getMediaType()), entity.getId(), getAdjustedPVPosition(entity), entity.getJumpUrl(), false);
                            break;
                        case 5:
                        {
                            // A media-type-5 row that is not a TieziEntity opens nothing but is
                            // still reported.
                            if (entity instanceof TieziEntity) {
                                TieziEntity tieziEntity = (TieziEntity) entity;
                                SchemaUtil.startTieziPageActivity(mActivity, tieziEntity, "6");
                            }
                            PVHomeUtil.pvListItemClick(entity, PVType.mediaTypeToPvType(entity.getMediaType()), entity.getId(), getAdjustedPVPosition(entity), entity.getJumpUrl(), false);
                        }
                            break;
                        case 11:
                            ActivityUtils.startKoubeiDetailActivity(mActivity, (KouBeiEntity) entity);
                            PVHomeUtil.pvListItemClick(entity, PVType.mediaTypeToPvType(entity.getMediaType()), entity.getId(), getAdjustedPVPosition(entity), entity.getJumpUrl(), false);
                            break;
                        case 2:
                        {
							reportHeadPvClick(entity, 3);
                            ShuoKeEntity shuoKeEntity = (ShuoKeEntity) entity;
							ActivityUtils.startShuokePageAcitivty(mActivity, shuoKeEntity, "1");
                            PVHomeUtil.pvListItemClick(entity, PVType.mediaTypeToPvType(entity.getMediaType()), entity.getId(), getAdjustedPVPosition(entity), entity.getJumpUrl(), false);
                        }
                            break;
                        case 10:
                            ActivityUtils.startPictureActivity(mActivity, (TuWenEntity) entity, "");
                            PVHomeUtil.pvListItemClick(entity, PVType.mediaTypeToPvType(entity.getMediaType()), entity.getId(), getAdjustedPVPosition(entity), entity.getJumpUrl(), false);
                            break;
                        case 20: {
                            // Live (20) and replay (21) rows share one handler and differ only in
                            // the history type they record.
                            onClickOfVideo(view, entity, DBTypeEnum.LiveVideo, pvPosition);
                            break;
                        }

                        case 21:{
                            onClickOfVideo(view, entity, DBTypeEnum.REPLAY_VIDEO, pvPosition);
                            break;
                        }
                        case 17:{
                            // Radio rows use the radio/live report instead of pvListItemClick, and
                            // non-RadioEntity rows do nothing.
                            if (entity instanceof RadioEntity) {
                                RadioEntity tempEntity = (RadioEntity) entity;
								SchemaUtil.startRadioProgramListActivity(mActivity, tempEntity);
								HistoryCache.getInstance().addHistory(tempEntity.id, DBTypeEnum.FeedRadio.value());
                                PVHomeUtil.pvRadioAndLiveItemClick(PVHomeUtil.PVType.FEED_RADIO, tempEntity.getId());
							}
                            break;
                        }
                            case 24: {
								SchemaUtil.startPlatformTopicPageActivity(mActivity, String.valueOf(entity.getId()));
                                PVHomeUtil.pvListItemClick(entity, PVType
                                                .mediaTypeToPvType(entity.getMediaType()), entity.getId(),
                                        getAdjustedPVPosition(entity), entity.getJumpUrl(), false);
                                break;
                            }
                            case 26: {
                                PVHomeUtil.pvListItemClick(entity, PVType.mediaTypeToPvType(entity.getMediaType()), entity.getId(), getAdjustedPVPosition(entity), entity.getJumpUrl(), false);
                                // History is recorded and the adapter redrawn before the newstype
                                // is set to 26 and the article page opens.
                                HistoryCache.getInstance().addHistory(entity.getId(), DBTypeEnum.ARTICLE_TOPIC.value());
                                mListAdapter.notifyDataSetChanged();
								entity.setNewstype(26);
                                ActivityUtils.startArticlePageActivity(mActivity, entity, "1");
								break;
                            }
                            default:
								break;
						}
					}
				}
			} else if (item instanceof NewsAdvertEntity) {
				NewsAdvertEntity advert = (NewsAdvertEntity) item;
				// clickAction handles the jump and returns whether the click URL needs processing;
				// the third-party report is sent only when that is true and thUrl is non-empty.
				boolean needProcessClickUrl = AdvertAHSchemaParser.clickAction(getActivity(), advert.jumpBrowserUrl);
				if (!TextUtils.isEmpty(advert.thUrl) && needProcessClickUrl) {
					ADPVPushManager.sendThirdAdReport(new String[]{advert.thUrl});
				}
			}

		}

	}

    /**
     * 默认为直播视频的点击处理
     */
	private void onClickOfVideo(View view, NewsEntity entity, DBTypeEnum liveVideo, int pvPosition) {
		// Only LiveVideoEntity rows act. The tapped card's holder is marked as read in place,
		// without an adapter redraw. liveState 0, 1 and 2 map to advance, play and replay reports;
		// any other state skips that report but still sends the list click.
		if (entity instanceof LiveVideoEntity) {
			LiveVideoEntity tempEntity = (LiveVideoEntity) entity;
			SchemaUtil.startLiveVideoPageActivity(mActivity, String.valueOf(entity.getId()));

			HistoryCache.getInstance().addHistory(tempEntity.id, liveVideo.value());
			if ( view instanceof FirstItemView ) {
				BaseCardView baseCardView = ((FirstItemView)view).mBaseCardView;
				if (  baseCardView instanceof ImageCardView ) {
					((ImageCardView)baseCardView).getViewHolder().setReadedState(true);
				}
			}

			if (tempEntity.liveState == 0) {
				PVHomeUtil.pvRadioAndLiveItemClick(PVHomeUtil.PVType.STATE_ADVANCE, tempEntity.getId());
			} else if (tempEntity.liveState == 1) {
				PVHomeUtil.pvRadioAndLiveItemClick(PVHomeUtil.PVType.STATE_PLAY, tempEntity.getId());
			} else if (tempEntity.liveState == 2) {
				PVHomeUtil.pvRadioAndLiveItemClick(PVHomeUtil.PVType.RE_PLAY, tempEntity.getId());
			}
			PVHomeUtil.pvListItemClick(entity, PVType.mediaTypeToPvType(entity.getMediaType()), entity.getId(), getAdjustedPVPosition(entity), entity.getJumpUrl(), false);
		}
	}

	public void downloadNewsPageData() {
		// Passes the latest response, so after a load-more only that page is handed to
		// PageCacheUtil.
		PageCacheUtil.downloadNewsPageData(mNewsDataResult,
				"1");

	}

	/**
	 * Appends each positive subjectId, with a comma before every id except the first. From empty,
	 * ids 5 and 9 give "5,9"; ids of zero or below are skipped, and repeated ids are appended
	 * again.
	 */
	private void saveSubjectIdCache(List<NewsEntity> list) {
		for (NewsEntity entity : list) {
			if (entity.subjectId > 0) {
				String s = mSubjectList.length() == 0 ? "" : ",";
				mSubjectList.append(s + entity.subjectId);
			}
		}
	}

    /**
     * Resets banner exposure tracking, shows the facade's merged banner list and restarts
     * scrolling. It does nothing before fillStaticUIData creates the banner or after the facade is
     * released.
     */
    private void resetFocusLists() {
        if (vBannerView != null && pAdvertFacade != null) {
            pAdvertFacade.resetBannerPV();
            vBannerView.setSource(pAdvertFacade.getMergedBannerList());
            vBannerView.startScroll();
        }
    }

    /**
     * The tip appears only when intelligent recommendation is 1, the count is positive and the
     * refresh is a pull-down. A count of 7 is formatted into the message and shown if the page is
     * visible.
     */
    private void showTipUpdeteCount(NewsDataResult newsDataResult) {
        final int isIntelligent = SpHelper.getIntelligentRecommendation();
        if (isIntelligent == 1 && newsDataResult.newslistupcount > 0 && mRefreshEnum == RefreshOperationEnum.RefreshPullDown) {
            String tips = String.format("\u4e3a\u60a8\u63a8\u8350%s\u6761\u5185\u5bb9", newsDataResult.newslistupcount);
            showSnackBar(tips);
        }
    }

    @Override
	public void onAttach(Activity activity) {
		// The cast requires the host activity to be a BaseFragmentActivity; mActivity is used
		// throughout for screen launches and broadcasts.
		mActivity = (BaseFragmentActivity) activity;
		super.onAttach(activity);
	}

        @Override
        public void onDestroyView() {
            // The creative adapter is told before UI observers get the destroy notice and before
            // super tears down the view.
            if(pAdvertCreativeAdapter!=null) {
                pAdvertCreativeAdapter.onDestroyView();
            }

        UIStateObserable.getInstance().notifyUISateChange(UIStateObserver.UIStateType.ONDESTORY);
        super.onDestroyView();
	}

	/**
	 * Builds and sends one news request. lastId and subjectIds choose paging, readCache chooses
	 * cache or network, addCache goes to the servant, and isLoadMore decides whether the handler
	 * appends rows or replaces them.
	 */
	private void requestNewsList(String lastId, final AHBaseServant.ReadCachePolicy readCache,
			final boolean addCache, String subjectIds,
			final boolean isLoadMore) {

		ResponseListener<NewsDataResult> responseListener = new ResponseListener<NewsDataResult>() {

			@Override
			public void onReceiveData(NewsDataResult result, EDataFrom eDataFrom, Object tag) {

				// A null result or a non-zero return code is handled as a failure.
				if (result == null || result.getReturnCode() != 0) {// 网络请求刷新失败
					onFailure(null, tag);
				} else {
				    // The refresh type set by an auto, manual or tab refresh is reported here and
				    // reset to -1 at the end of this branch.
				    PVHomeUtil.pvRefreshTypeClick(PVHomeUtil.RefreshType.mRefreshType);
					Message messge = Message.obtain(mHandler);
					messge.what = MSG_REQUEST_SUCCESS;
					if (isLoadMore) {
						messge.arg1 = ARG_LOADMORE;
					} else {
						messge.arg1 = ARG_REFRESH;
					}
					// The handler uses the data source to decide whether to download page data.
					messge.arg2 = eDataFrom == EDataFrom.FromCache  ? DATA_CACHE
							: DATA_NET;
					messge.obj = result;

					// The cursor and pvid are updated on the callback's thread before the handler
					// runs, including after a cache-only load, so the next load-more pages from
					// the latest response.
					mLastId = result.getLastId();
					mPvid = result.newslistpvid;
					if (mHandler != null) {
						mHandler.sendMessage(messge);
					}

					// Cache-only reads are not counted as exposures; network reads report list,
					// shown-item and banner exposure.
					if (readCache != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
						PVHomeUtil.pvInternetExposureClick(mPullToRefresh, 0, "", 30);
						if (result.newlist != null) {
							PVHomeUtil.pvShowDataExposureClick(0, "", 30, result.newlist.getResourceList());
						}
						PVHomeUtil.pvBannerExposureClick("0");
					}

					PVHomeUtil.RefreshType.mRefreshType = -1;
				}

			}

			@Override
			public void onFailure(AHError error, Object tag) {
                // Finishes whichever spinner the request started. The message depends on
                // connectivity, and cache-only failures show no snackbar, so a missing cache stays
                // silent.
                if (vListView != null) {
                    if (isLoadMore) {
                        vListView.onLoadMoreComplete();
                    } else {
                        vListView.onRefreshComplete();
                    }
                }
                String message = "\u6570\u636e\u52a0\u8f7d\u5931\u8d25,\u8bf7\u91cd\u8bd5";
                if (!NetUtils.isAvailable()) {
                	message = "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e";
                } 
                if (readCache != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
					showSnackBar(message);
				}
                
			}
		};
        // A new servant is built for every request and replaces the field; the listener captures
        // this call's flags.
        mFirstNewsServant = new FirstNewsServant(getActivity(), readCache, addCache);
        String tempCityId = LocationHelper.getInstance().getCurrentCityId(false);
        tempCityId = TextUtils.isEmpty(tempCityId) ? "0" : tempCityId;
		// City is sent only for first-page requests. A refresh with "" sends c = the current city
		// id (or "0" when there is none) and l = "0"; load-more with lastId "123" sends c = "0"
		// and l = "123".
		mFirstNewsServant.addParams("c", !TextUtils.isEmpty(lastId) ? "0" : tempCityId);
		mFirstNewsServant.addParams("l", TextUtils.isEmpty(lastId) ? "0" : lastId);
        mFirstNewsServant.addParams("sd", subjectIds);

        mFirstNewsServant.setResponseListener(responseListener);
        mFirstNewsServant.requestNewsList();
	}

	@Override
	public void showAdvert(SparseArray<NewsAdvertEntity> data) {
		if (pAdArticleAdapter != null) {
			pAdArticleAdapter.setData(data);
		}
	}

	@Override
	public Activity getAdvertContext() {
		return this.getActivity();
	}

	@Override
	public String getAdvertUserChoiceCity() {
		return "0";
	}

	@Override
	public void showCreativeAdvert(NewsCreativeAdvertEntity data,ADPVOnToggle ADPVCreative) {
        if (pAdvertCreativeAdapter != null) {
            pAdvertCreativeAdapter.setData(data,ADPVCreative);
		}
	}

	@Override
	public void showBannerAdvert(ArrayList<NewsPagerAdvertEntity> data) {
        resetFocusLists();
	}

    @Override
    public boolean onPullToRefresh(boolean isUserManual) {
        if( isUserManual ) {
            PVHomeUtil.RefreshType.mRefreshType = 2;
            PVHomeUtil.pvNewestListRefreshMovementClick(2);
        }
        return false;
    }

	@Override
	public void onTabRefresh() {

		if(vListView != null && !vListView.isDataRefreshing()) {
		    PVHomeUtil.RefreshType.mRefreshType = 3;
		    PVHomeUtil.pvNewestListRefreshMovementClick(3);
			vListView.setSelection(0);
			vListView.startRefreshing();
		}
	}

    /**
     * Banner clicks report a 1-based position. A TieziEntity with a positive liveid is reported as
     * type 24 with the liveid instead of the entity id.
     */
    private ArticleBannerWrapper.BannerHandleCallBack bannerHandleCallBack = new ArticleBannerWrapper.BannerHandleCallBack() {
        @Override
        public void HandlePV(int bannerPVType, int position, NewsEntity newsEntity) {
			if (newsEntity instanceof TieziEntity && ((TieziEntity) newsEntity).liveid > 0) {
				PVHomeUtil.pvBannerClick(24, ((TieziEntity) newsEntity).liveid, position + 1, newsEntity.getJumpUrl());
			} else {
				PVHomeUtil.pvBannerClick(bannerPVType, newsEntity.getId(), position + 1, newsEntity.getJumpUrl());
			}
        }

        @Override
        public void unHandleMediaType(int mediaType, int position, NewsEntity newsEntity) {
        }
    };

    /**
     * Sends the headline click event only for headline rows, with the id and type as strings.
     */
    private void reportHeadPvClick(NewsEntity newsentity, int type) {
        if (newsentity.isIsheadline()) {
            UmsAnalytics.postEventWithParams("aritlce_newest_headline",
                    UmsAnalytics.generatePvForAriticleHeadClick(""+newsentity.getId(), ""+type));
        }
    }

    /**
     * The snackbar shows only while the fragment is added, not being removed, visible to the user
     * and hosted by ArticleHomeActivity.
     */
    private void showSnackBar(String tips) {
        if (isAdded()
                && !isRemoving() && getUserVisibleHint()
                && mActivity != null && mActivity instanceof ArticleHomeActivity) {
            ((ArticleHomeActivity) mActivity).showSnackBar(tips);
        }
    }

    /**
     * Finds a headline in the first two rows of originList and removes rows with the same id and
     * headline flag from list. Example: originList rows [A, headline 42, ...] give index 1. If
     * both arguments are the same list, scanning starts at 2 so the headline itself stays;
     * otherwise it starts at 0. Empty list or no headline returns at once.
     */
    private void inhideHeadLineInList(List<NewsEntity> originList, List<NewsEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        int N;
        int headLineId = -1;
        int index = 0;
        for (int i = 0, size = N = Math.min(2, originList.size()); i < size; i++) {
            NewsEntity entity = originList.get(i);
            if (entity.isIsheadline()) {
                headLineId = entity.getId();
                index = i;
                break;
            }
        }
        if (headLineId == -1) {
            return;
        }

        if (originList == list) {
            index++;
        } else {
            index = 0;
        }

        // The index moves forward only when nothing is removed, so the item shifted into position
        // i is checked next.
        for (int i = index; i < list.size();) {
            NewsEntity item = list.get(i);
            if (item.isIsheadline() && item.getId() == headLineId) {
                list.remove(i);
            } else {
                i++;
            }
        }
    }

    /**
     * Copies the list and removes cards and headlines from the copy; i-- rechecks the item shifted
     * into the removed slot. [card, A, headline H, B] gives [A, B], and the caller's list is
     * unchanged.
     */
    public List<NewsEntity> removeCardForPVPos(List<NewsEntity> newsEntityList) {
        List<NewsEntity> tempList = new ArrayList<>();
        tempList.addAll(newsEntityList);

        for( int i = 0; i < tempList.size(); i++ ) {
            if ( tempList.get(i) instanceof CardEntity || tempList.get(i).isIsheadline() ) {
                tempList.remove(i);
                i--;
            }
        }
        return  tempList;
    }

	/**
	 * Returns the 1-based position of the entity among the latest response's rows, not counting
	 * cards or headlines. It returns -1 when that list is empty and 0 when the entity is not in
	 * it, for example a row from an earlier page.
	 */
	public int getAdjustedPVPosition(NewsEntity entity) {
		int res = -1;
		if (!CollectionUtils.isEmpty(mNewsDataResult.newlist.getResourceList())) {
			List<NewsEntity> integerList = removeCardForPVPos(mNewsDataResult.newlist.getResourceList());
			res = integerList.indexOf(entity) + 1;
		}
		return res;
	}

	private class ListScrollListener implements AbsListView.OnScrollListener{

        /**
         * Tracks whether adapter position 0, the banner header, is the first visible row; the
         * banner scrolls only while it is.
         */
        private boolean isFirstVisibleItemVisible = false;

        public boolean isFirstVisibleItemVisible(){
            return isFirstVisibleItemVisible;
        }
		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		    // Touch scrolling sends a start broadcast and idle sends an end broadcast, both with
		    // type 0; fling sends nothing.
		    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                LogUtil.i("ScrollLayout", "------>SCROLL_STATE_TOUCH_SCROLL --->\u9690\u85cf");
                Intent i = new Intent("com.miravex.autohome.ACTION_FIRST_LIST_SCROLL_START");
                i.putExtra("type", 0);
                mActivity.sendBroadcast(i);
		    } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
		        LogUtil.i("ScrollLayout", "------>SCROLL_STATE_IDLE--->\u5c55\u73b0\n               ");
                Intent i = new Intent("com.miravex.autohome.ACTION_FIRST_LIST_SCROLL_END");
                i.putExtra("type", 0);
                mActivity.sendBroadcast(i);
		    }
		}
		
		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
			if (getUserVisibleHint()) {
				// The visible range is inclusive: first 3 with count 5 reports rows 3 to 7.
				VideoADUtil.notifyVisibleItemRange(mActivity, firstVisibleItem, (firstVisibleItem + visibleItemCount - 1));
			}
			ScrollStateObserable.getInstance().notifyOnScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
			if (pAdvertFacade != null) {
			    pAdvertFacade.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // The banner is started or stopped only when header visibility changes, not on every
            // scroll event.
            if (isFirstVisibleItemVisible != (firstVisibleItem == 0)) {
                isFirstVisibleItemVisible = (!isFirstVisibleItemVisible);
                if (vBannerView != null) {
                    if(isFirstVisibleItemVisible){
                        vBannerView.startScroll();
                    }else{
                        vBannerView.stopScroll();
                    }
                }
            }
		}
	}
}
