/*
 * Shows a pull-to-refresh feed of recommended articles with a focus-image banner header, a
 * creative headline ad and inline info-stream ads, and opens the matching detail screen when a row
 * or banner page is tapped. Data arrives from the presenter through updateListUIByNet,
 * LoadLocalDB2ArticleList, updateListError and updateAdvertUI. mAction is set before each request
 * and tells those callbacks whether to replace, prepend to or append to mNewsList. FocusDataMerger
 * combines banner items with banner ads, and its merged list both feeds the banner view and is
 * indexed by banner clicks. Ad exposure trackers are started and stopped on visibility changes,
 * scrolling and pause, and a local database caches the list so later launches can page from it
 * until the cache is judged stale.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.calbedor.advertlib.business.pv.ADPVOnInfoStream;
import com.calbedor.advertlib.business.pv.ADPVOnListFocusPager;
import com.calbedor.advertlib.business.pv.ADPVOnToggle;
import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsAdvertResult;
import com.calbedor.advertlib.business.request.bean.NewsPagerAdvertEntity;
import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.activitys.ArticlePagerActivity.PAGE_ATTRIBUTE;
import com.calbedor.main.article.adapter.AdvertCreativeAdapter;
import com.calbedor.main.article.adapter.AdvertInfoStreamAdapter;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.bean.ListDataResult;
import com.calbedor.main.article.bean.NewsDataResult;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.bean.news.KouBeiEntity;
import com.calbedor.main.article.bean.news.TieziEntity;
import com.calbedor.main.article.bean.news.TuKuEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.main.article.inteface.IIntellView;
import com.calbedor.main.article.inteface.IntellArticlePresenterImpl;
import com.calbedor.main.article.listener.ScrollStateObserable;
import com.calbedor.main.article.listener.UIStateObserable;
import com.calbedor.main.article.listener.UIStateObserver;
import com.calbedor.main.article.platform.view.BaseBanner;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVType;
import com.calbedor.main.article.web.preload.ArticleRequestManager;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.IntellArticleDBUtil;
import com.calbedor.main.article.util.IntellArticleUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NewsUtils;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.main.article.util.Utils;
import com.calbedor.main.article.view.banner.ArticleFocusBanner;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.error.AHError;
import com.letv.component.player.AutoHomePlayerControl;
import com.letv.component.player.AutoHomeVideoViewBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Serves three roles at once: the presenter's view callback (IIntellView), the list's row click
 * handler and its pull-down and load-more listener.
 */
public class FirstIntellListFragment extends BaseFragment implements IIntellView,
		AdapterView.OnItemClickListener, RefreshableView.OnRefreshListener {
	
	static{
		// Runs initJoinPoints when the class loads, so the static join point parts exist before
		// any instance's onCreate or onResume builds a JoinPoint from them.
		initJoinPoints();
	}
	
	private static JoinPoint.StaticPart onCreateJoinPoint;
	
	private static JoinPoint.StaticPart onResumeJoinPoint;
	
	private static final String TAG = FirstIntellListFragment.class.getSimpleName();

	/**
	 * Action codes passed to the presenter and stored in mAction. INIT replaces the whole list,
	 * FRESH prepends new items, LOADMORE appends a network page, and LOCAL_DB pages from the
	 * database.
	 */
	private static final int INTELL_ARTICLE_INIT = 0;
	private static final int INTELL_ARTICLE_FRESH = 1;
	private static final int INTELL_ARTICLE_LOADMORE = 2;
	private static final int INTELL_ARTICLE_LOCAL_DB = 3;

	private View vRootView;
	
	private AHRefreshableListView vListView;
	
	private FrameLayout vVideoLayout;
	
	private ArticleFocusBanner vBannerView;
	
	private Activity mActivity;
	
	/**
	 * Backing list shared with mListAdapter through setList. It is changed in place, then the
	 * adapter is notified or given the list again.
	 */
	private ArrayList<NewsEntity> mNewsList = new ArrayList<NewsEntity>();
	
	private FirstListAdapter mListAdapter;
	
	private IntellArticlePresenterImpl mIntellImpl;
	
	/**
	 * Holds the banner items and banner ads between callbacks, because the two can arrive in
	 * either order.
	 */
	private FocusDataMerger pBannerMerger = new FocusDataMerger();
	
	/**
	 * Info-stream ads keyed by their posIndex. It is rebuilt by mergeInfoAdvertAndFillPVData and
	 * handed to pAdvertAdapter.
	 */
	private SparseArray<NewsAdvertEntity> pAdvertMap = new SparseArray<NewsAdvertEntity>(6);
	
	private AdvertInfoStreamAdapter pAdvertAdapter;
	
	private AdvertCreativeAdapter pHeadAdAdapter;
	
	/**
	 * Exposure trackers for the info stream, the creative headline and the focus pager. Each is
	 * ended before new ad data is applied and begun again when the fragment becomes visible.
	 */
	private ADPVOnInfoStream pADPVInfStream = new ADPVOnInfoStream("最新流");
	
	private ADPVOnToggle pADPVCreative = new ADPVOnToggle("创意头条");
	
	private ADPVOnListFocusPager pADPVPager = new ADPVOnListFocusPager(Random.class, "焦点图");
	
	/** 当前加载是否为“加载更多” */
	private boolean pIsLoadMoreAction = false;
	
	/**
	 * A single instance serves as the list's scroll listener and is also read by setMenuVisibility
	 * to decide whether to restart banner scrolling.
	 */
	private ListScrollListener pListScrollListener = new ListScrollListener();
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private UpdateReadedReceiver updateReadedReceiver;
	
	/**
	 * Builds mergedResult from imgList by writing each ad whose isHaveAd is set into its 1-based
	 * posIndex slot, or appending it when the slot is past the end. Example: with 4 banner items,
	 * an ad at posIndex 2 replaces index 1, and an ad at posIndex 7 is appended at index 4 and
	 * reported as position 5.
	 */
	private static class FocusDataMerger{
		
		/**是否已设置底部数据*/
		private boolean isBottomDataExist = false;
		
		/**排序好的最终的一坨数据*/ 
		private ArrayList<NewsEntity> mergedResult = new ArrayList<NewsEntity>();
		
		/**底部数据*/
		private ArrayList<NewsEntity> imgList = new ArrayList<NewsEntity>();
		
		/**焦点图广告对象*/
		private ArrayList<NewsPagerAdvertEntity> imgAdvertList = new ArrayList<NewsPagerAdvertEntity>();
		
		/**
		 * Sorts the given list in place by ascending posIndex, so merge fills lower slots first. A
		 * null or empty list leaves the previous ad list in place.
		 */
		public void setImgAdvertList(ArrayList<NewsPagerAdvertEntity> imgAdvertList) {
			if(imgAdvertList ==null|| imgAdvertList.isEmpty())return;
			Collections.sort(imgAdvertList, new Comparator<NewsPagerAdvertEntity>() {
				@Override
				public int compare(NewsPagerAdvertEntity lhs, NewsPagerAdvertEntity rhs) {
					return lhs.posIndex - rhs.posIndex;
				}
			});
			
			this.imgAdvertList = imgAdvertList;
		}

		/**
		 * Marks banner data as present even when null is passed. In that case the previous imgList
		 * is kept.
		 */
		public void setImgList(ArrayList<NewsEntity> imgList) {
			 isBottomDataExist = true;
			if (imgList != null) {
				this.imgList = imgList;
			}
		}
		
		public ArrayList<NewsEntity> getImgList() {
			return imgList;
		}

		/**
		 * Starts again from imgList on every call, so repeated merges never stack ads on top of
		 * earlier ones. Ads without isHaveAd leave the list untouched but are still reported at
		 * their posIndex.
		 */
		public void merge() {
			mergedResult.clear();
			mergedResult.addAll(imgList);
			int insertPosition;
			for (NewsPagerAdvertEntity focusImg : imgAdvertList) {
				NewsEntity newsEntity = convertToNewEntity(focusImg);
				insertPosition = focusImg.posIndex;
				if (focusImg.isHaveAd) {
					// Replaces the item at the 1-based slot. Example: posIndex 3 over 5 items
					// overwrites index 2.
					if (insertPosition <= mergedResult.size()) {
						mergedResult.set(insertPosition - 1, newsEntity);
					} else {
						// A slot past the end is appended instead, and the reported position
						// becomes the real one. Example: with 2 items, posIndex 5 ends up 3rd and
						// is reported as 3.
						mergedResult.add(newsEntity);
						insertPosition = mergedResult.size();
					}
				}
				
				/* 
				 * insertPosition:PV时，索引从1开始
				 */
				if (mergeListener != null) {
						// Positions are reported only after setImgList has been called at least
						// once.
						if (isBottomDataExist) {
							mergeListener.notify(insertPosition, focusImg);
						}
				}
			}
			
		}

		public ArrayList<NewsEntity> getMergedImgList() {
			return mergedResult;
		}
		
		/**
		 * Copies the ad's fields into a NewsEntity flagged as an ad. areaId is used both as the id
		 * and, in string form, as the type.
		 */
		private static NewsEntity convertToNewEntity(NewsPagerAdvertEntity entity){
			NewsEntity news = new NewsEntity();
			news.setIshavead(entity.isHaveAd);
				news.setSmallpic(entity.imgPath);
				news.setId(entity.areaId);
				news.setTitle(entity.title);
				news.setType(String.valueOf(entity.areaId));
				news.setJumpTo(2);
				news.setJumpUrl(entity.jumpUrl);
				news.setMediaType(entity.mediaType);
				news.setAD(true);
			return news;
		}
		
		
		/**
		 * Set by updateAdvertUI to forward each reported position to pADPVPager.
		 */
		private MergeListener mergeListener;
		
		public void setMergeListener(MergeListener mergeListener) {
			this.mergeListener = mergeListener;
		}
		
		public interface MergeListener{
			void notify(int insertPosition, NewsPagerAdvertEntity advertEntity);
		}

		public boolean isBottomDataExist() {
			return isBottomDataExist;
		}
		
	}
	
	/**
	 * Must follow merge(). It ends the running pager exposure before changing the frame count,
	 * then hands the merged list to the banner and restarts autoscroll.
	 */
	private void resetBannerList(){
		ArrayList<NewsEntity> list = pBannerMerger.getMergedImgList();
		pADPVPager.endCurrentPV();
		pADPVPager.setTotalFrame(list.size());
		vBannerView.setSource(list);
		vBannerView.startScroll();
	}
	
	/**
	 * One hour in milliseconds, 3,600,000, used to turn the cache age into hours.
	 */
	private final long HOUR = 1000 * 60 * 60;
	
	/** 此标记区分刷新与加载更多操作 */
	private int mAction = INTELL_ARTICLE_INIT;
	
	/**
	 * When true, onLoadMore reads the next page from the database instead of the network.
	 * LoadLocalDB2ArticleList sets it from the cache-validity check.
	 */
	private boolean isLocalLoadMore = false;
	/**
	 * Page id from the latest result. It is used for page-view reports and passed to third-party
	 * article pages.
	 */
	private String mNewslistpvid;

	public FirstIntellListFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reports the create event to VisitPathTracer before the superclass runs, then registers
		// the read-state receiver and resets the static presenter page index.
		JoinPoint jp = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
		VisitPathTracer.aspectOf().onFragmentCreateBefore(jp);
		super.onCreate(savedInstanceState);
		setPvEnabled(false);
		isVisibleFragment = true;

		mActivity = getActivity();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calbedor.article.update.ite.isread");
		updateReadedReceiver = new UpdateReadedReceiver();
		mActivity.registerReceiver(updateReadedReceiver, filter);

		// pageIndex is static and shared by every instance. Resetting it makes the first database
		// read start at the first page.
		IntellArticlePresenterImpl.pageIndex = 0;
		mIntellImpl = new IntellArticlePresenterImpl(this, getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// 初始化view.
		View view = initView();

		// Requests ads right after the adapters are attached, so loadAdvert sees the new adapter's
		// count.
		loadAdvert();

		// Loads only when the list is empty; a recreated view reuses the data already held.
		if (mNewsList.isEmpty()){
			SharedPreferences fristPref = getContext().getSharedPreferences("IntellArticle", Context.MODE_PRIVATE);
			boolean isFristIntell = fristPref.getBoolean("isFristIntell", false);
			// First run on this device: store the flag and seed ids, then either trigger a pull
			// refresh that onRefresh treats as INIT (online) or ask the presenter with its last
			// argument set to true (offline).
			if (!isFristIntell) {
				SharedPreferences.Editor mEditor = fristPref.edit();
				mEditor.putBoolean("isFristIntell", true);
				mEditor.putLong("fristId", 10001L);
				mEditor.putLong("lastId", 10002L);
				mEditor.commit();
				if(NetUtil.CheckNetState()){
					isUserFresh = false;
					// 首次进入此页面时自动刷新
					mAction = INTELL_ARTICLE_INIT;
					vListView.startRefreshing();
				}else{
					mIntellImpl.getNewsData(INTELL_ARTICLE_INIT, "0", true);
				}

	        }else {
				// getInstance is called for its setup before the static count query. An empty
				// database falls back to a network INIT load; otherwise the first page is read
				// locally.
				IntellArticleDBUtil.getInstance(getContext());
				int dbCount = IntellArticleDBUtil.getNewsDbCount();
				
				if(dbCount == 0){
					mIntellImpl.getNewsData(INTELL_ARTICLE_INIT, "0", true);
				}else{
					mIntellImpl.getLocalDBData();
				}
			} 
		}

        return view;
	}
	
	@Override
	public void onResume() {
		// Reports the resume event to VisitPathTracer before the superclass runs.
		JoinPoint jp = Factory.makeJP(onResumeJoinPoint, this, this);
		VisitPathTracer.aspectOf().onFragmentResumeBefore(jp);
		super.onResume();
		isVisibleFragment = true;
		// Redraws rows when returning to the visible tab, so articles opened meanwhile can show
		// their read state.
		if(this.isMenuVisable() && mListAdapter != null){
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * isVisibleFragment follows menu visibility and resume/pause and gates showBlueToast;
	 * isVisibleEnable gates the page-view report in setMenuVisibility.
	 */
	private boolean isVisibleFragment = true;
	private boolean isVisibleEnable = true;
	public void setVisibleEnable(boolean visibleEnable){
		this.isVisibleEnable = visibleEnable;
	}
	
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		LogUtil.d(TAG,"setMenuVisibility:" + menuVisible);
		isVisibleFragment = menuVisible;

		// On the first visible show, a refresh is queued only when the local cache holds fewer
		// than 200 rows. hasMessages stops repeated visibility toggles from queuing a second
		// refresh.
		if (isAdded() && isFirstVisible() && menuVisible) {
			// 本地缓存不足时自动刷新
			if (mIntellImpl.getLocalDBCount() < 200 && !mHandler.hasMessages(MSG_START_REFRESH)) {
				mHandler.sendEmptyMessage(MSG_START_REFRESH);
			}

		}
		
		if(this.isVisibleEnable && menuVisible && !TextUtils.isEmpty(mNewslistpvid))
			PVHomeUtil.pvFirstIntellFragmentPV(mNewslistpvid,true);
		
		// Resumes all three exposure trackers. The banner restarts only if the header was last
		// seen on screen; the flag starts false until the first onScroll.
		if (menuVisible) {
			pADPVInfStream.setUIVisibleZ(true);
			pADPVPager.beginCurrentPV();
			pADPVCreative.beginCurrentPV();
			pADPVInfStream.beginCurrentPV();
			if (vBannerView != null) {
				if (pListScrollListener.isFirstVisibleItemVisible()) {
					vBannerView.startScroll();
				}
			}
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		isVisibleFragment = false;
		// Runs only when this page is the visible one. It ends exposure tracking, forces out
		// pending ad data, stops the banner and closes the page-view report.
		if(isMenuVisable()){
			pADPVInfStream.setUIVisibleZ(false);

			pADPVPager.endCurrentPV();
			pADPVCreative.endCurrentPV();
			pADPVInfStream.endCurrentPV();
			ADPVPushManager.forcePush();

			// 其他页面盖住 当前page页时，停止滚轮
			if (vBannerView != null) {
				vBannerView.stopScroll();

			}
				
			UIStateObserable.getInstance().notifyUISateChange(
					UIStateObserver.UIStateType.ONDESTORY);
			
			PVHomeUtil.pvFirstIntellFragmentPV("",false);
		}
	}
	
	/**
	 * Message code handled by mHandler to trigger a refresh.
	 */
	private final int MSG_START_REFRESH = 0x1010;
	/*
	 * 由于activity-Fragment-ViewPager-ListView的层级结构，findViewById寻找View时，要从rootview开始
	 * */
	private View initView() {

		// Views are looked up from this root view because of the nested pager layout, and the list
		// is styled with a skinned 1px divider and custom pull labels.
		vRootView = LayoutInflater.from(mActivity).inflate(
				R.layout.intell_article_list_latest, null);

		vListView = (AHRefreshableListView) vRootView
				.findViewById(R.id.article_list_ahpullview);
		vListView.setDivider(new ColorDrawable(ResUtil.getColor(getActivity(),
				"ahlib_bgcolor04")));
		vListView.setDividerHeight(1);
		vListView.getRefreshableHeaderView().setPullStatusIndictorText("下拉推荐");
		vListView.getRefreshableHeaderView().setReleaseStatusIndictorText("松开推荐");
		vListView.getRefreshableHeaderView().setRefreshingStatusIndictorText(
				"推荐中");
		((ListView)vListView.getListView()).setSelector(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		vListView.setOnItemClickListener(this);
		vListView.setOnRefreshListener(this);
		vListView.setOnScrollListener(pListScrollListener);

		// 视频播放
		AutoHomePlayerControl mPlayerControl = AutoHomeVideoViewBuilder
				.getInstants().build(getActivity(),
						AutoHomeVideoViewBuilder.Type.MOBILE_H264_M3U8);
		// Puts a freshly built video player view into the video container after clearing any
		// earlier one.
		vVideoLayout = (FrameLayout) vRootView.findViewById(R.id.video_model);
		vVideoLayout.removeAllViews();
		vVideoLayout.addView(mPlayerControl.getView());

		// headView
		View headerView = LayoutInflater.from(mActivity).inflate(
				R.layout.intell_article_header, null);
		vBannerView = (ArticleFocusBanner) headerView
				.findViewById(R.id.intell_aritcle_header_focus_pager);
		vBannerView.addOnPageChangeListener(new BannerPageChangeListener());
		vBannerView.setOnItemClickL(mBannerItemClickListener);
		// The banner header is added before the adapter is set.
		vListView.addHeaderView(headerView);

		// 添加listview adapter
		mListAdapter = new FirstListAdapter(mActivity);
		mListAdapter.setId("0");
		mListAdapter.setList(mNewsList);
		
		// Adapters are nested: the creative ad adapter wraps the article adapter, and the
		// info-stream ad adapter wraps both. The outermost one feeds the list, so click positions
		// and item objects come from it.
		pHeadAdAdapter = new AdvertCreativeAdapter(mListAdapter, mActivity);
		pAdvertAdapter = new AdvertInfoStreamAdapter(pHeadAdAdapter, mActivity, true);
		
		// 加上广告
		vListView.setAdapter(pAdvertAdapter);
		
		// Applies the current skin once the adapters exist.
		onSkinChangedFragment();

		return vRootView;

	}
	
	/**
	 * Can run before onCreateView; the null checks skip adapters that have not been created yet.
	 */
	public void onSkinChangedFragment(){
		if (mListAdapter != null) {
			mListAdapter.onSkinChanged();
		}
		if (pHeadAdAdapter != null) {
			pHeadAdAdapter.onSkinChanged();
		}
	}
	
	/**
	 * Broadcasts scroll start and end to other components, and on each scroll updates ad exposure
	 * and starts or stops the banner.
	 */
	private class ListScrollListener implements AbsListView.OnScrollListener{
		
		private boolean isFirstVisibleItemVisible = false;

		public boolean isFirstVisibleItemVisible() {
			return isFirstVisibleItemVisible;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Touch scrolling sends the start broadcast and idle sends the end broadcast, both
			// with type 0. Fling sends nothing.
			if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
				LogUtil.i("ScrollLayout", "------>SCROLL_STATE_TOUCH_SCROLL--->隐藏");
				Intent intent = new Intent("com.miravex.autohome.ACTION_FIRST_LIST_SCROLL_START");
				intent.putExtra("type",0);
				mActivity.sendBroadcast(intent);
			}else if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				LogUtil.i("ScrollLayout", "------>SCROLL_STATE_IDLE--->展现\n               ");
				Intent intent = new Intent("com.miravex.autohome.ACTION_FIRST_LIST_SCROLL_END");
				intent.putExtra("type",0);
				mActivity.sendBroadcast(intent);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// All exposure work is skipped while the info-stream tracker is marked invisible,
			// which onPause sets.
			if(pADPVInfStream.isUIVisible()){
				ScrollStateObserable.getInstance().notifyOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				// The creative headline counts as shown while the first visible index is 0 or 1.
				pADPVCreative.pv(firstVisibleItem <= 1);
				// The last visible index is first + count - 1. Example: first 3 with 5 visible
				// rows covers 3 to 7.
				pADPVInfStream.pv(firstVisibleItem, firstVisibleItem+visibleItemCount-1);
				
				pADPVPager.pvOnList(firstVisibleItem, firstVisibleItem+visibleItemCount-1);
				// 只有当列表第一项(焦点图)是否位于屏幕内的状态发生变化时,才启停焦点图滚动
				boolean isChanged = this.isFirstVisibleItemVisible != (firstVisibleItem == 0);
				if(isChanged){
					isFirstVisibleItemVisible = !isFirstVisibleItemVisible;
					if(isFirstVisibleItemVisible){
						vBannerView.startScroll();
					}else{
						vBannerView.stopScroll();
					}
				}
			}
		}}
	
	/**
	 * position indexes the merged banner list, the same list handed to the banner in
	 * resetBannerList.
	 */
	private BaseBanner.OnItemClickL mBannerItemClickListener = new BaseBanner.OnItemClickL() {

		@Override
		public void onItemClick(Object modle, int position) {

			NewsEntity item = pBannerMerger.getMergedImgList().get(position);
			
			// Jump type 2 opens the link in the in-app browser. For type 1, fromtype 1 opens it
			// with the last flag true and returns before the trailing analytics call; other type-1
			// items open only if they are ads or the config flag is set.
			if(item.getJumpType()==2){//如果是广告链接
				PVHomeUtil.pvBannerClick(7, item.getId(), position + 1,item.getJumpUrl());
				
				SchemaInvokeUtil.invokeInsideBrowser(mActivity, item.getJumpUrl(),false);
			}else if(item.getJumpType() == 1){
				if(1==item.getFromtype()){
					PVHomeUtil.pvBannerClick(7, item.getId(), position + 1,item.getJumpUrl());
					SchemaInvokeUtil.invokeInsideBrowser(mActivity, item.getJumpUrl(),true);
					return;
				}else if(item.isAD()||AHClientConfig.getInstance().isActivityAPK()){
					PVHomeUtil.pvBannerClick(6, item.getId(), position + 1,item.getJumpUrl());
					SchemaInvokeUtil.invokeInsideBrowser(mActivity, item.getJumpUrl(),false);
				}
			}else{//app内部
				// In-app content is reported with its 1-based position, then routed by media type.
				// Case 5 makes its own analytics call and returns, so the event is not counted
				// twice.
				PVHomeUtil.pvBannerClick(PVType.mediaTypeToPvType(item.getMediaType()), item.getId(), position + 1,item.getJumpUrl());
				switch (item.getMediaType()) {
				case 1:
					ArticlePagerActivity.invokeForResult(FirstIntellListFragment.this, mActivity, PAGE_ATTRIBUTE.COMMON,
							item.getId() + "", item.getJumpPage(),item.getUpdateTime(),1,0);
					UMengHelper.addUMengCount("v425_article_articlePageFrom","文章-来源-焦点图");
					break;
				case 2:
					ArticlePagerActivity.invokeForResult(FirstIntellListFragment.this, mActivity, PAGE_ATTRIBUTE.LOBBYISTS, item.getId()
							+ "", item.getJumpPage(),item.getUpdateTime(),1,0);
					UMengHelper.addUMengCount("v430_article_lobbyist","文章-说客-来源-首页焦点图");
					break;
				case 3:
					ArticlePagerActivity.invokeForResult(FirstIntellListFragment.this, mActivity, PAGE_ATTRIBUTE.VIDEO, item.getId()
							+ "", item.getUpdateTime(),1,1);
					UMengHelper.addUMengCount("v400_article_videoPage","文章-视频-来源-焦点图");
					break;
				case 5:
					if(item instanceof TieziEntity){
						TieziEntity tz = (TieziEntity)item;
						SchemaInvokeUtil.invokeTopicPage(FirstIntellListFragment.this, tz.bbsid + "", tz.bbstype,
								tz.getId() + "", tz.getTitle(), "0" ,"","","7");}
					IntellArticleUtil.addUMengEventForFocusPic(position);
					return;
				case 10:// 图文
					IntellArticleUtil.gotoPictureContent(FirstIntellListFragment.this, item);
					break;
				// Media types 12 to 15 open the platform final page with the strings "1" to "4".
				case 12:
					SchemaInvokeUtil.invokePlatFormFinalPageForResult(FirstIntellListFragment.this, item.getId()+"", item.getTitle(), "1","0","","");
					break;
				case 13:
					SchemaInvokeUtil.invokePlatFormFinalPageForResult(FirstIntellListFragment.this, item.getId()+"", item.getTitle(), "2","0","","");
					break;
				case 14:
					SchemaInvokeUtil.invokePlatFormFinalPageForResult(FirstIntellListFragment.this, item.getId()+"", item.getTitle(), "3","0","","");
					break;
				case 15:
					SchemaInvokeUtil.invokePlatFormFinalPageForResult(FirstIntellListFragment.this, item.getId()+"", item.getTitle(), "4","0","","");
					break;
				default:
					break;
				}
			}
			IntellArticleUtil.addUMengEventForFocusPic(position);
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 防止重复点击
		if (ClickUtil.isFastDoubleClick()) {
			return;
		}

		// The position is resolved against the outermost adapter, so the object may be a card, an
		// article or an inline ad.
		Object obj = parent.getAdapter().getItem(position);

		if (obj instanceof CardEntity) {// 喜欢 卡片
			return;
		} else if (obj instanceof NewsEntity) {// 新闻 Item
			int pvPosition = position;
			NewsEntity news = (NewsEntity) obj;
			// A non-empty scheme on a BaseNewsEntity wins over every other route and is opened as
			// a VIEW intent.
			if(news instanceof BaseNewsEntity){
				String scheme = ((BaseNewsEntity)news).scheme;
				if(!TextUtils.isEmpty(scheme)){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(scheme));
					IntentHelper.startActivity(mActivity,intent);
					return;
				}
			}
			
			// Items with a subject id open the subject screen and are reported with type 8.
			if(news.subjectId>0){
				PVHomeUtil.pvListItemClick(news,8,news.getId(),pvPosition ,
						news.getJumpUrl(), true);
				ActivityUtils.startArticleSubjectActivity(getActivity(),news.subjectId);
				return;
			}else{
				PVHomeUtil.pvListItemClick(news,PVType.mediaTypeToPvType(news.getMediaType()),news.getId(),pvPosition ,
						news.getJumpUrl(), true);
			
			switch (news.getMediaType()) {
			case 1:
				if(news.getNewstype() == 0){
					ArticlePagerActivity.invokeForResult(this, mActivity, PAGE_ATTRIBUTE.COMMON, news.getId() + "",
							news.getJumpPage(),news.getUpdateTime(),1,0);
				} else {
					ArticlePagerActivity.invokeForResult(this, mActivity, PAGE_ATTRIBUTE.QUOTATION, news.getId() + "", news.getUpdateTime(),1,0);
				}
				UMengHelper.addUMengCount("v425_article_articlePageFrom","文章-来源-推荐（最新）列表页");
				break;
			case 2:
				ArticlePagerActivity.invokeForResult(this, mActivity, PAGE_ATTRIBUTE.LOBBYISTS, news.getId() + "",
						news.getJumpPage(),news.getUpdateTime(),1,0);
				UMengHelper.addUMengCount("v430_article_lobbyist","文章-说客-来源-首页列表");
				break;
			case 5:
				if(news instanceof TieziEntity){
					TieziEntity tz = (TieziEntity)news;
					SchemaInvokeUtil.invokeTopicPage(this, tz.bbsid + "", tz.bbstype,
							tz.getId() + "", tz.getTitle(), "0" ,"","","6");
				}
				break;
			case 3:
				ArticlePagerActivity.invokeForResult(this, mActivity, PAGE_ATTRIBUTE.VIDEO, news.getId() + "",
						news.getJumpPage(),news.getUpdateTime(),1,2);
				UMengHelper.addUMengCount("v400_article_videoPage","文章-视频-来源-首页列表");
				break;
			case 6:
				// carinfo is split on a fixed separator character; fields 0 and 1 are the series
				// and spec ids. The item is marked read before the check, so with fewer than two
				// fields it is marked read but nothing opens.
				TuKuEntity tuku = (TuKuEntity) news;
				UMengHelper.addUMengCount("v410_article_pictureGroup","文章-最新推荐图库-读图模式");
				String indexdetail = tuku.carinfo;
				final String[] data = indexdetail.split("\u32A3");
				news.isRead = true;
				if(data.length>=2){
					String seriesId = data[0];
					String specId = data[1];
					String type = news.getType();
					int index = news.getJumpPage();
					int imgid = news.getId();
					String shareURL = ArticleRequestManager.getInstance().makeReadImagePageShareUrl(seriesId, specId,type + "", imgid + "");
					PluginUtil.invokeNewPicture(mActivity, news.getTitle(), shareURL,seriesId,specId,imgid + "",index + "");
				}
				break;
			case 7:
				// Bulletin items use invokeResult, passing the item's bulletin state instead of a
				// page index.
				ArticlePagerActivity.invokeResult(mActivity, this,  news.getId(), news.getBullentinState());
				UMengHelper.addUMengCount("v400_article","文章-快报最终页-来源-首页列表");
				break;
			case 10:// 图文
				UMengHelper.addUMengCount("v495_article_picPage","文章-图文资讯-来源-推荐（App首页）");
				ActivityUtils.startPictureActivity(mActivity, (TuWenEntity) news);
				break;
			case 11:// 口碑
				ActivityUtils.startKoubeiDetailActivity(this, (KouBeiEntity) news);
				break;
			case 12:
			case 13:
			case 14:
			case 15:
				ActivityUtils.startPlatformPageActivity(this, (BaseNewsEntity) news);
				break;
			case 16:
				// Third-party articles also receive the current list page id.
				ArticlePagerActivity.invokeForResult(this, mActivity, PAGE_ATTRIBUTE.THIRD_PARTY, news.getId()+"", news.getUpdateTime(), 2,0,mNewslistpvid);
				break;
			default:
				ArticlePagerActivity.invokeForResult(this, mActivity, PAGE_ATTRIBUTE.COMMON, news.getId() + "",
						news.getJumpPage(),news.getUpdateTime(),1,0);
				break;
			}
			
			return;
			}
		} else if (obj instanceof NewsAdvertEntity) {// 广告

			// Inline ads open their browser URL in the common browser screen.
			NewsAdvertEntity advert = (NewsAdvertEntity) obj;
			Intent intent = new Intent(getActivity(),CommBrowserActivity.class);
			intent.putExtra("url", advert.jumpBrowserUrl);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		LogUtil.i("b364", "---------->onRefresh()");
		// The first refresh clears the first-visible flag, so setMenuVisibility's automatic
		// refresh is not triggered again.
		if (isFirstVisible()) {
			setFirstVisible(false);
		}

		if (NetUtil.CheckNetState()) {
			// Clears the load-more flag before loadAdvert, so its last branch treats this call as
			// a refresh.
			pIsLoadMoreAction = false;
			if(isUserFresh) loadAdvert();
			// An automatic refresh still in INIT replaces the list. Example: the first launch sets
			// isUserFresh false with INIT, so it takes this branch, and the INIT result sets
			// isUserFresh true so later pulls prepend via FRESH.
			if (!isUserFresh && mAction == INTELL_ARTICLE_INIT) {
				LogUtil.i("b364", "->>>>onRefresh()-->INIT");
				mAction = INTELL_ARTICLE_INIT;
				mIntellImpl.getNewsData(INTELL_ARTICLE_INIT, "0", false);
				generatePVEventForArticle("article_newest_list_refresh");
			} else {
				LogUtil.i("b364", "->>>>onRefresh()-->FRESH");
				mAction = INTELL_ARTICLE_FRESH;
				mIntellImpl.getNewsData(
						INTELL_ARTICLE_FRESH, "0",
						false);
				generatePVEventForArticle("article_newest_list_refresh");
			}
		} else {
            // Offline with nothing shown, the presenter is asked with its last argument true for
            // the current action. The refresh header is closed after the tip.
            if (mNewsList.isEmpty()) {
                mIntellImpl.getNewsData(mAction, "0", true);
            }
			
			View antor = ((ArticleHomeActivity)mActivity).getTabBar();
			AHCustomSnackbar.createTextTip(mActivity, "当前网络不可用，请检查网络设置", antor, 2000);
			vListView.onRefreshComplete();
		}
	}

	@Override
	public void onLoadMore() {
		LogUtil.i("b364", "========>onLoadMore()");
		// Setting the flag first means loadAdvert skips the ad request once the list holds more
		// than 66 rows.
		pIsLoadMoreAction = true;
		if(isUserFresh) loadAdvert();
		PVHomeUtil.pvRefreshUpClick();
		// 先判断文章本地表中是否有内容
		// 如果有本地表中有内容，就先从本地表中取出显示，如果本地表中没有内容，直接请求网络数据
		if (isLocalLoadMore) {
			LogUtil.i("b364", "------>load more for db ");
			mAction = INTELL_ARTICLE_LOCAL_DB;
			mIntellImpl.getLocalDBData();
		} else {
			LogUtil.i("b364", "------>load more for net ");
			mAction = INTELL_ARTICLE_LOADMORE;
			mIntellImpl.getNewsData(
					INTELL_ARTICLE_LOADMORE, "0",
					false);
		}

	}

	@Override
	public void LoadLocalDB2ArticleList(NewsDataResult list) {
		// Ignores results that arrive after the fragment has left its activity.
		if (getActivity() == null)
			return;
		LogUtil.i("b364", "----------->update from local DB !");
		// Both indicators are closed, since this callback answers either a first load or a
		// load-more.
		vListView.onRefreshComplete();
		vListView.onLoadMoreComplete();

		// An empty database page switches load-more to the network for this and later calls.
		if (list == null || list.newlist.resourceList.isEmpty()) {
			// 本地表中没有数据,换成从网络加载数据
			isLocalLoadMore = false;
			mAction = INTELL_ARTICLE_LOADMORE;
			mIntellImpl.getNewsData(
					INTELL_ARTICLE_LOADMORE, "0",
					false);
		} else {
			// 本地表中有数据。从本地表中加载数据
			mAction = INTELL_ARTICLE_LOCAL_DB;

			// Advances the shared page index so the next database read returns the following page.
			IntellArticlePresenterImpl.pageIndex++;
			boolean isFirst;
			// The first page keeps card entries; later pages drop them, so at most one page's
			// cards are shown.
			if (mNewsList.size() == 0) {
				isFirst = true;
			} else {
				isFirst = false;
			}

			for (NewsEntity item : list.newlist.resourceList) {
				if (isFirst) {
					mNewsList.add(item);
				} else {
					if (!(item instanceof CardEntity)) {
						mNewsList.add(item);
					}
				}
			}

			mListAdapter.setList(mNewsList);
			mNewslistpvid = list.newslistpvid;
			
			pBannerMerger.setImgList(list.bannerList);
			pBannerMerger.merge();
			resetBannerList();
			// cacheTime is the gap in ms between this startup and the last one. In release builds
			// the cache is valid under 24 hours and under 200 rows. Example: 5 hours with 150 rows
			// stays valid; 30 hours or 200 rows is invalid.
			long cacheTime = TimeStampHelper.getCurrStartupTime() - TimeStampHelper.getLastStartupTime();
			int localDBCount = mIntellImpl.getLocalDBCount();
			boolean inValid;
			if (LogUtil.isDebug()) {
				// In debug builds 60 * cacheTime / HOUR counts minutes, so the limit is 5 minutes.
				// Example: 180000 ms gives 60 * 180000 / 3600000 = 3, which is valid.
				inValid = 60 * cacheTime / HOUR < 5 && localDBCount < 200? false : true;
			} else {
				inValid = cacheTime / HOUR < 24 && localDBCount < 200 ? false : true;
			}

			LogUtil.i("b364", "---------->inValid:" + inValid);

			// 缓存有效时继续从本地表加载更多
			if (!inValid) {
				isLocalLoadMore = true;
				
			} else {
				// A stale cache is cleared, the page index is reset, and a pull refresh is started
				// with INIT and isUserFresh false so onRefresh takes its INIT branch.
				isLocalLoadMore = false;
				/**
				 * 清理本地表，翻页参数归0，重新请求网络刷新
				 */
				IntellArticlePresenterImpl.pageIndex = 0;
				mIntellImpl.removeAllArticle();
				mAction = INTELL_ARTICLE_INIT;
				isUserFresh = false;
				vListView.startRefreshing();

			}
		}
	}

	/**
	 * false marks a refresh the code started itself. onRefresh uses it to choose INIT or FRESH and
	 * to skip the ad reload; it becomes true after an INIT result.
	 */
	private boolean isUserFresh = true;
	
	@Override
	public void updateListUIByNet(NewsDataResult list) {
		if (getActivity() == null) return;
		LogUtil.i("b364", "----------->updateListUIByNet()");
		// The indicators are closed before the null check, so a null result still collapses the
		// header and footer.
		vListView.onLoadMoreComplete();
		vListView.onRefreshComplete();
		if (list == null || list.newlist ==null||list.newlist.getResourceList()==null) return;
		if (!TextUtils.isEmpty(list.searchhotword)) {
			ArticleHomeActivity activity = (ArticleHomeActivity) this
					.getActivity();
			activity.setHotSearchWord(list.searchhotword);
		}

		// 对NewList重新赋值
		if (mAction == INTELL_ARTICLE_INIT) {
			// INIT replaces the database and the list with this result, rebuilds the banner, shows
			// the item count and starts prefetching.
			isUserFresh = true;
			
			mNewslistpvid = list.newslistpvid;
			PVHomeUtil.pvFirstIntellFragmentPV(mNewslistpvid,true);
			
			vListView.onRefreshComplete();

			// 每次刷新都更新文章本地表的数据
			IntellArticleDBUtil.getInstance(mActivity).insertBannerList(list.bannerList);
			pBannerMerger.setImgList(list.bannerList);
			pBannerMerger.merge();
			resetBannerList();
			
			if (!mNewsList.isEmpty()) {
				mNewsList.clear();
			}

			mNewsList.addAll(list.newlist.getResourceList());

			IntellArticleDBUtil.getInstance(mActivity).removeAllNews();
			IntellArticleDBUtil.getInstance(mActivity).insertNewsList(mNewsList);
			
			showBlueToast(list.newslistupcount);
			
			downloadPage(list);
		} else if (mAction == INTELL_ARTICLE_FRESH) {
			vListView.onRefreshComplete();
			LogUtil.e("b364", "----Intell---INTELL_ARTICLE_FRESH----");

			// A refresh with no new items returns here, before setList and the page-id update, so
			// the list and page id stay as they were.
			if (list.newslistupcount <= 0)
				return;

			IntellArticleDBUtil.getInstance(mActivity).insertBannerList(list.bannerList);
			pBannerMerger.setImgList(list.bannerList);
			pBannerMerger.merge();
			resetBannerList();
			// 更新缓存数据库
			List<NewsEntity> noLoveList = list.newlist.getResourceList();
			// New items are written to the top of the cache and, after cards are removed and the
			// flag is moved, prepended to mNewsList.
			IntellArticleDBUtil.getInstance(mActivity).addArticleListDB_top(noLoveList);

			addRefreshToNewsList(noLoveList);

			mNewsList.addAll(0, noLoveList);
			mListAdapter.notifyDataSetChanged();
			if(NetUtil.CheckNetState()){
				showBlueToast(list.newslistupcount);
			}
			
			
			downloadPage(list);
		} else if (mAction == INTELL_ARTICLE_LOADMORE) {
			LogUtil.e("b364", "----Intell---INTELL_ARTICLE_LOADMORE----");
			
			// Load-more appends to both the list and the database.
			mNewsList.addAll(list.newlist.getResourceList());
			
			IntellArticleDBUtil.getInstance(mActivity).insertNewsList(list.newlist.getResourceList());
			
			downloadPage(list);
		}

		// Also runs for LOCAL_DB, where no branch above matched, and then only rebinds the list.
		mListAdapter.setList(mNewsList);
		mNewslistpvid = list.newslistpvid;
		// Fresh and load-more results close the old page-view report and open one under the new
		// page id.
		if(mAction == INTELL_ARTICLE_FRESH
				|| mAction == INTELL_ARTICLE_LOADMORE){
			PVHomeUtil.pvFirstIntellFragmentPV("", false);
			PVHomeUtil.pvFirstIntellFragmentPV(mNewslistpvid, true);
		}
	}
	
	

	@Override
	public void updateListError(AHError error, Object tag) {
		// Ignores errors that arrive after the fragment has left its activity.
		if (getActivity() == null)
			return;
		vListView.onRefreshComplete();
		vListView.onLoadMoreComplete();
		// A tip appears only when something is already listed and the host is ArticleHomeActivity.
		// The text depends on whether the network is up.
		if (!Utils.isEmpty(mListAdapter.getList()) && mActivity instanceof ArticleHomeActivity) {
			if (NetUtil.CheckNetState()) {
				View antor = ((ArticleHomeActivity)mActivity).getTabBar();
				AHCustomSnackbar.createTextTip(mActivity, "数据加载失败,请重试", antor, 2000);
			} else {
				View antor = ((ArticleHomeActivity)mActivity).getTabBar();
				AHCustomSnackbar.createTextTip(mActivity, "当前网络不可用，请检查网络设置", antor, 2000);
			}
		}
	}

	@Override
	public void updateAdvertUI(NewsAdvertResult result) {
		if(result==null)return;
		// Old focus-ad positions are cleared before merging. The banner is reset only if banner
		// data has arrived; otherwise the next setImgList, merge and reset picks the ads up.
		if(result.focusimgList!=null&&!result.focusimgList.isEmpty()){
			pADPVPager.endCurrentPV();
			pADPVPager.clearAD();
			pBannerMerger.setImgAdvertList(result.focusimgList);
			pBannerMerger.setMergeListener(new FocusDataMerger.MergeListener() {
				@Override
				public void notify(int insertPosition, NewsPagerAdvertEntity advertEntity) {
					pADPVPager.put(insertPosition, advertEntity);
				}
			});
			pBannerMerger.merge();
			if (pBannerMerger.isBottomDataExist()) {
				resetBannerList();
			}
		}
		
		// Inline ads are applied only when the result has at least one.
		List<NewsAdvertEntity> infoAdEntities = result.informationList;
		if(infoAdEntities!=null&&!infoAdEntities.isEmpty()){
			pADPVInfStream.endCurrentPV();
			mergeInfoAdvertAndFillPVData(infoAdEntities);
		}
		
		// The creative tracker is ended, refilled and begun again around the adapter update.
		if(result.creativeAd!=null){
			pADPVCreative.endCurrentPV();
			pADPVCreative.initPVData(result.creativeAd);
			pHeadAdAdapter.setData(result.creativeAd, pADPVCreative);
			pADPVCreative.beginCurrentPV();
		}
		
}
	
	/**
	 * Every entity is registered with the tracker at posIndex + 1, even without an ad, while only
	 * entities with ads enter the map at posIndex. Example: posIndex 4 goes to map key 4 and
	 * tracker slot 5.
	 */
	private void mergeInfoAdvertAndFillPVData(List<NewsAdvertEntity> infoAdvertList){
		if (!infoAdvertList.isEmpty()) {
			pAdvertMap.clear();
		}
		
		//从左向右append，不影响右查找速度
		int wantInsertPos;
		
		for (int x = 0; x < infoAdvertList.size(); x++) {
			NewsAdvertEntity entity = infoAdvertList.get(x);
			wantInsertPos = entity.posIndex;
			if (entity.isHaveAd) {
				pAdvertMap.append(wantInsertPos, entity);
			}
			pADPVInfStream.putADEntity(wantInsertPos + 1, entity);
		}
		pAdvertAdapter.setData(pAdvertMap);
	}
	
	@Override
	public void updateAdvertError(AHError error, Object tag) {
	}
	
	/**
	 * Runs before new items are prepended. It removes cards and leaves isVisibleFreshView set to 1
	 * only on the first remaining BaseNewsEntity, which after the prepend sits right after the new
	 * batch. Without any BaseNewsEntity every flag is cleared.
	 */
	private void addRefreshToNewsList(List<NewsEntity> noLoveList) {
		if (noLoveList.size() > 0) {
			int refreshIndex = -1;
			for (int i = 0; i < mNewsList.size();) {
				NewsEntity item = mNewsList.get(i);
				if (item instanceof BaseNewsEntity) {
					if (refreshIndex == -1) {
						refreshIndex = i;
						item.isVisibleFreshView = 1;
					}
				}
				
				if(item.isVisibleFreshView == 1 && i != refreshIndex){
					item.isVisibleFreshView = 0;
				}

				// 删除卡片
				if (item instanceof CardEntity) {
					mNewsList.remove(item);
				}else{
					// The index advances only when nothing was removed. Example: with [card, A,
					// B], the card is removed at 0, A is then checked at 0 and gets the flag, and
					// B at 1 has its flag cleared.
					i++;
				}
			}

		}
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver from onCreate and drops queued refresh messages, so onRefresh
		// does not run after destroy.
		mActivity.unregisterReceiver(updateReadedReceiver);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		if(pHeadAdAdapter!=null){
			// Lets the creative ad adapter release its views before observers are told of
			// ONDESTORY.
			pHeadAdAdapter.onDestroyView();
		}
		UIStateObserable.getInstance().notifyUISateChange(UIStateObserver.UIStateType.ONDESTORY);
		super.onDestroyView();
	}

	/************************************** 页面刷新 ****************************************/
	private Handler mHandler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_REFRESH:
				if(vListView != null){
					// Setting FRESH first makes onRefresh prepend, unless isUserFresh is false and
					// mAction is INIT.
					mAction = INTELL_ARTICLE_FRESH;
					onRefresh();
				}
			default:
				break;
			}
		}
	};
	
	public class UpdateReadedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A read-state broadcast redraws the rows so opened articles update.
			if(mListAdapter != null){
				mListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Reports the 1-based banner page with its pixel offset on every scroll frame.
			pADPVPager.pv(position+1, positionOffsetPixels);
			
		}

		@Override
		public void onPageSelected(int position) {

		}
	}
	
	/**发送文章广告的请求*/
    private void loadAdvert() {
    	// Ad volume depends on the outer adapter's item count: 32 or fewer requests 2, up to 66
    	// requests 1, and beyond that only refreshes request 1. Example: 40 rows requests 1; 80
    	// rows during load-more requests nothing.
    	int dataAdvertGuide = 0;
    	if (vListView != null) {
    		Adapter adapter = vListView.getAdapter();
    		if (adapter != null) {
    			dataAdvertGuide = adapter.getCount();
    		}
    	}
    	
       	if (dataAdvertGuide <= 32) {
			mIntellImpl.getArticleAdData(2);
    	} else if (dataAdvertGuide <= 66) {
			mIntellImpl.getArticleAdData(1);
    	} else if (!pIsLoadMoreAction) {
			mIntellImpl.getArticleAdData(1);
    	}
    }
    
    private void generatePVEventForArticle(String lable) {
    	// Posts an analytics event tagged with the current user id.
    	ArticleUmsParam params = new ArticleUmsParam();
    	params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
    	UmsAnalytics.postEventWithParams(lable, params);
    }



    // 刷新结果提示
    private void showBlueToast(int count) {
    	LogUtil.e("toastlog", "-------showBlueToast----isVisibleFragment"+isVisibleFragment);
        // Shown only while the page is visible and hosted by ArticleHomeActivity, anchored to the
        // tab bar for 2000 ms.
        if (isVisibleFragment && mActivity instanceof ArticleHomeActivity) {
        	View antor = ((ArticleHomeActivity)mActivity).getTabBar();
			AHCustomSnackbar.createTextTip(getContext(), String.format("为您推荐%s条内容", count), antor, 2000);
		}
    }
    
    /**
     * Builds prefetch keys for in-app articles. It skips jump types 1 and 2 and media type 0, then
     * maps media type 1 to 0, 3 to 1, 2 and 16 to themselves, and anything else to 0. Example:
     * media 3, id 55 gives "1:55:" plus its update time.
     */
    public static ArrayList<String> getLatestCacheKeyList(NewsDataResult newsData) {
    	ArrayList<String> cacheList = new ArrayList<String>();
    	if (newsData != null) {
    		ListDataResult<NewsEntity> listResult = newsData.newlist;
    		ArrayList<NewsEntity> keyList = listResult.resourceList;
    		for (int i = 0; i < keyList.size(); i++) {
    			NewsEntity newsEntity = keyList.get(i);
    			int jumpto = newsEntity.getJumpType();
    			if(jumpto == 2 || jumpto == 1 || newsEntity.getMediaType() ==0){
    				
    			}else{
    				int type = 0;
    				switch (newsEntity.getMediaType()) {
					case 1:
						type=0;
						break;
					case 2:
						type=2;
						break;
					case 16:
						type=16;
						break;
					case 3:
						type=1;
						break;
					default:
						break;
					}
					cacheList.add(intiCacheKey(type, newsEntity));
    			}
    		}
    	}
    	return cacheList;
    }
    
    public static String intiCacheKey(int cacheType,final NewsEntity entity) {
    	// A key has the form type:id:updateTime.
    	return cacheType+ ":" + entity.getId() + ":" + entity.getUpdateTime();
    }
    
    public void downloadPage(final NewsDataResult newsDataResult){
    	// Prefetches only on Wi-Fi, restarting any running download with the new keys. On other
    	// networks any download is stopped.
    	if(NetUtil.isWifi()) {
        	ArrayList<String> keylist = getLatestCacheKeyList(newsDataResult);
        	if (NewsUtils.isDownloading()) {
        		NewsUtils.stopDownload();
        		NewsUtils.startDownload(keylist);
        	} else {
        		NewsUtils.startDownload(keylist);
        	}
		} else {
			NewsUtils.stopDownload();
		}
    }

    /**
     * Describes onCreate and onResume as method-execution join points for VisitPathTracer. It runs
     * from the static block so both parts exist before either method.
     */
    private static void initJoinPoints(){
		Factory factory = new Factory("FirstIntellListFragment.java",FirstIntellListFragment.class);
		onCreateJoinPoint = factory.makeSJP("method-execution", 
				factory.makeMethodSig("1", "onCreate", 
						"com.calbedor.main.article.fragment.FirstIntellListFragment","android.os.Bundle","savedInstanceState","", "void"), 201);
		onResumeJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.fragment.FirstIntellListFragment","","","", "void"),251);
	}
}
