/*
 * Shows one car series' articles in a pull-to-refresh list, fetched from a paged article service
 * or, for the all-articles tab under A/B version "B", from an intelligent feed service, with SDK
 * adverts mixed in by a model that wraps the list adapter. onCreate reads the request type, series
 * and source from the arguments. fillStaticUIData, once called, wires the list and starts loading,
 * except for the car-series source, which waits until setUserVisibleHint reports it visible.
 * Page-view begin/end calls alternate through pvPreType across visibility, resume, pause and each
 * data arrival. On the all-articles tab a lazily built exposure reporter stores and reports which
 * rows were on screen.
 */
package com.calbedor.main.article.car.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.advertlib.common.sdk.model.AdvertInfoStreamModel;
import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.article.R;
import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.news.ArticleTopicEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.exposure.ExposureAssistantImpl;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.main.article.pvpoint.exposure.ExposureReporterImpl;
import com.calbedor.main.article.servant.CarArticleServant;
import com.calbedor.main.article.servant.CarSeriesIntellServant;
import com.calbedor.main.article.servant.IntellBaseServant;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.PageCacheUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.HashMap;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;

public class SeriesArticleFragment extends BaseScrollFragment implements RefreshableView.OnRefreshListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, RefreshableTopViewHolder {

	/**
	 * Argument keys read in onCreate: the series id as an int and the series name as a string.
	 */
	public static final String KEY_PARAM_SERIES_ID = "seriesid";//从相关车系中带过来的参数
	public static final String KEY_PARAM_SERIES_NAME = "seriesname";//从相关车系中带过来的参数
	public static final int FROMTYPE_GAME = 1001; //来自于车型的列表
	public static final int FROMTYPE_CAR = 1002; //来自于车系

	public static final int ARTICLE_TYPE_ALL = 10000; //车系频道所有资讯
	public static final int ARTICLE_TYPE_NEWS = 10001; //车系频道行业
	public static final int ARTICLE_TYPE_EVALUATION_GUIDE = 10002; //车系频道导购

	public static final int ARTICLE_TYPE_QUOTATION = 10003; //车系频道行情
	/**页面常量**/
	private final int PV_TYPE_BEGIN = 1;
	private final int PV_TYPE_END = 2;

	private AdvertInfoStreamModel mInfoStreamModel;      //信息流
	private String mRequestType;   //请求参数
	private int mSeriesId;      //车系id
	private String mCityId;      //城市Id
	private String mSeiresName;
	private int mFromType = 0;	//区分来源类型,游戏频道，车系频道
	/**
	 * Copied from each response's isLoadMore flag; onLoadMore pages only while it is true, and
	 * refresh paths pass it to showFooter.
	 */
	private boolean isMoreExists;
	/**
	 * True until the first setUserVisibleHint call; exposure notifications in onResume and
	 * setUserVisibleHint are skipped while it is true.
	 */
	private boolean isFirstVisible;
	/**
	 * Starts as END, so the first time a non-empty list becomes visible a begin is sent rather
	 * than skipped.
	 */
	private int pvPreType = PV_TYPE_END;
	/**
	 * Last page returned by the paged article service, written in its response callback before the
	 * completion methods read it, and cleared on a failed load-more.
	 */
	private List<BaseNewsEntity> temp = null;
	/**
	 * Page size sent with every paged article request.
	 */
	public int PAGE_SIZE = 20;
	/**
	 * Set from mRequestType in loadArticleList for the car-series source; it picks the service and
	 * the type id a request uses.
	 */
	private int mCurArticleTypeId = 0;	//当前资讯类型显示行业or导购
	private RefreshableTopView vRefreshableTopView;
	private ParallaxListView vSeriesArticleList;
	private FirstListAdapter mArticleAdapter;
	/**
	 * Paging cursor for the paged service: reset to "1" on refresh and replaced by
	 * data.getLastId() after each response.
	 */
	private String mPageId = "1";
	/**
	 * Intelligent feed state echoed back on the next request: mRestart is 1 until the first
	 * response sets it to 0, while bsdata and ratio come from the last response.
	 */
	private String mBsData = "";
	public int mRestart = 1;
	public int mRatio = 0;
	private CarSeriesIntellServant carSeriesIntellServant;

	private boolean mIsVisibleToUser;

	/**汽车之家这边的接口**/
	private CarArticleServant carArticleServant;

	/**ab test**/
	private String abTest = ABTestManager.obtainVersion("android_artical_carseries_test");
	/**
	 * Only the all-articles tab ever builds an exposure reporter, so every exposure call is
	 * skipped on other tabs.
	 */
	private boolean isAllTab=false;
	/**
	 * Sent with the intelligent feed's request-show PV: "1" for the first refresh, "2" for later
	 * refreshes, "5" after any load-more.
	 */
	private String refreshType = "1";
	private boolean isFirst = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here; the fragment is expected to be created with a
		// bundle holding these keys.
		mRequestType = getArguments().getString("keyvalue");
		isAllTab=String.valueOf(ARTICLE_TYPE_ALL).equals(mRequestType);
		String seriesName = getArguments().getString(KEY_PARAM_SERIES_NAME);
		mSeriesId = getArguments().getInt(KEY_PARAM_SERIES_ID);
		// Concatenation with "" turns the cached city id into the string later sent with adverts
		// and PVs.
		mCityId = DataCache.getMycityid() + "";
		mFromType = getArguments().getInt("fromtype");
		mSeiresName = seriesName;
		isFirstVisible = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Wraps the real view building in an AspectJ closure and hands it to the injector's around
	    // advice, which runs onCreateView_aroundBody0 to produce the view.
	    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
	    return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new SeriesArticleFragmentOnCreateViewClosure(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
	}

	/**
	 * The body the around-advice closure runs: the fragment's own view building in createViewBody.
	 */
	static final View onCreateView_aroundBody0(SeriesArticleFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
	    return fragment.createViewBody(inflater, container, savedInstanceState);
	}

	private static JoinPoint.StaticPart ajc$tjp_0;

	static {
	    Factory factory = new Factory("SeriesArticleFragment.java", SeriesArticleFragment.class);
	    // Static join-point description of onCreateView's signature, used by makeJP above for
	    // every call.
	    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.car.fragment.SeriesArticleFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 136);
	}

	private View createViewBody(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflated with a null parent, so the root is not attached here; the fragment framework
		// adds the returned view to the container.
		View view = inflater.inflate(R.layout.series_article, null);
		vRefreshableTopView = (RefreshableTopView) view.findViewById(R.id.article_list_ahpullview_topview);
		vRefreshableTopView.setHideType(Constant.HIDE_TYPE);

		vSeriesArticleList = (ParallaxListView) view.findViewById(R.id.series_article_list);
		vSeriesArticleList.setPullActionCall(new ParallaxListView.PullActionCall() {
			//listview下拉放大效果的时候,需要展示顶部view
			@Override
			public void pullActionDown(int pullDownY) {
				// Once the zoom pull reaches 90, the refresh tip view is shown so it is visible
				// while pulling.
				if (pullDownY >= 90) {
					if (!vRefreshableTopView.isShown()) {
						vRefreshableTopView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		vSeriesArticleList.setOnScrollListener(this);
		//车型列表自己处理
		if (mFromType == FROMTYPE_GAME) {
			// Pull-to-refresh is disabled for the game source, so only fillStaticUIData's direct
			// onRefresh call loads it.
			vSeriesArticleList.setPullRefreshEnabled(false);
		}
		mErrorLayout = (AHErrorLayout) view.findViewById(R.id.series_article_errorlayout);
		mErrorLayout.setNoDataContent("暂无资讯");
		mErrorLayout.setActionListener(new AHErrorLayout.OnActionListener() {
			@Override
			public void onErrorlayoutRefresh() {
				// The retry button goes through the list's refresh, which calls onRefresh through
				// the listener set in fillStaticUIData.
				vSeriesArticleList.setRefreshing();
			}
		});
		return view;
	}

	public void onSkinChangedFragment() {
	}

	@Override
	public void onResume() {
		if (mArticleAdapter != null) {
			// Redraws existing rows on return, for example so read state from HistoryCache can
			// show.
			mArticleAdapter.notifyDataSetChanged();
		}
		/**
		 * typeid:0级“全部”1级“行业”2级“导购”
		 */
		if (mFromType == FROMTYPE_CAR && mIsVisibleToUser && pvPreType != PV_TYPE_BEGIN && !isEmptyPage()) {
			PVArticleListUtil.beginCarSerisePageSecondList();
			pvPreType = PV_TYPE_BEGIN;
		}

		if (getUserVisibleHint()) {
			// On resume, rows on screen start being stored for exposure, but not before the first
			// visibility change.
			if (!isFirstVisible && checkExposureReporter()) {
				mReporter.notifyStoreVisible(0);
			}
		}

		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		mIsVisibleToUser = isVisibleToUser;
		/**
		 * typeid:0级“全部”1级“行业”2级“导购”
		 */
		if (mFromType == FROMTYPE_CAR && isAdded()) {
			if (isVisibleToUser) {

				//一个页面进入后刷新列表
				if(isFirstVisible()){
					onRefresh();
				}

				if (pvPreType != PV_TYPE_BEGIN && !isEmptyPage()) {
					PVArticleListUtil.beginCarSerisePageSecondList();
					pvPreType = PV_TYPE_BEGIN;
				}
			} else {
				// Leaving the screen closes an open page-view, tagged with getPVFromType and the
				// current time.
				if (pvPreType != PV_TYPE_END) {
					PVArticleListUtil.endCarSerisePageSecondList(getPVFromType(), System.currentTimeMillis());
					pvPreType = PV_TYPE_END;
				}
			}
		}
		// Becoming visible starts storing on-screen rows; becoming hidden reports what was stored,
		// then cancels any pending store.
		if (!isFirstVisible && checkExposureReporter()) {
			if (isVisibleToUser) {
				mReporter.notifyStoreVisible(0);
			} else {
				mReporter.notifyReportVisible();
				mReporter.cancelStoreVisible();
			}
		}
		// Cleared after the first call, so exposure work in this method and onResume runs only
		// from the second call onward.
		isFirstVisible = false;
	}

	@Override
	public void onPause() {
		/**
		 * typeid:0级“全部”1级“行业”2级“导购”
		 */
		if (mFromType == FROMTYPE_CAR && mIsVisibleToUser && pvPreType != PV_TYPE_END) {
			PVArticleListUtil.endCarSerisePageSecondList(getPVFromType(), System.currentTimeMillis());
			pvPreType = PV_TYPE_END;
		}
		// Reports stored exposures and cancels pending stores only if the fragment was visible
		// when paused.
		if (mIsVisibleToUser && getUserVisibleHint() && checkExposureReporter()) {
			mReporter.notifyReportVisible();
			mReporter.cancelStoreVisible();
		}

		super.onPause();
	}

	private boolean isEmptyPage() {
		// A missing adapter counts as empty, so page-view begins are held back until rows exist.
		return mArticleAdapter == null || mArticleAdapter.isEmpty();
	}

	protected AHErrorLayout getErrorLayout() {
		return mErrorLayout;
	}

	public void fillStaticUIData() {
		isShowErrorLayout = true;
		// The list adapter is wrapped by the advert SDK adapter, and the list uses the model's
		// adapter, so click positions index that wrapper and advert rows fail the BaseNewsEntity
		// check in onItemClick.
		mArticleAdapter = new FirstListAdapter(getActivity());
		mInfoStreamModel = new AdvertInfoStreamModel(new AdvertInfoStreamSDKAdapter(mArticleAdapter,
				getActivity()), "车系资讯");
		vSeriesArticleList.setAdapter(mInfoStreamModel.getAdvertVisFuncAdapter());
		vSeriesArticleList.showFooter(true);
		vSeriesArticleList.setOnRefreshListener(this);
		vSeriesArticleList.setOnItemClickListener(this);
		// 加载中
		mErrorLayout.setErrorType(4);
		mErrorLayout.setVisibility(View.VISIBLE);

		/*数据来源于车系,不用立即加载新闻*/
		if (mFromType != FROMTYPE_CAR) {
			// Other sources load immediately; the car-series source loads on its first visible
			// setUserVisibleHint.
			onRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position <= parent.getAdapter().getCount()) {
			Object mArticle = parent.getAdapter().getItem(position);
			if (mArticle instanceof BaseNewsEntity) {

				BaseNewsEntity news = (BaseNewsEntity) mArticle;
				int newsType = news.mediatype;
				String scheme = news.scheme;
				// A non-empty scheme takes precedence over mediatype: it opens the URI and records
				// history using the type from obtainDbType.
				if (!TextUtils.isEmpty(scheme)) {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(scheme));
					IntentHelper.startActivity(getActivity(), intent);
					DBTypeEnum dbType = obtainDbType(newsType);
					HistoryCache.getInstance().addHistory(news.id, dbType.value());
				} else if (newsType == 10) {
					ActivityUtils.startPictureActivity(getActivity(), (TuWenEntity) news, "");
				} else if (newsType == 12 || newsType == 13) {
					DBTypeEnum dbType = obtainDbType(newsType);
					HistoryCache.getInstance().addHistory(news.id, dbType.value());
					PVArticleListUtil.recordCarSeriesChannelSeriesArticleListPV(mSeriesId + "", false);
					ActivityUtils.startUchuangPageActivity(getActivity(), news, "20013", false, 0);
				} else if( newsType == 26) {
					DBTypeEnum dbType = obtainDbType(newsType);
					HistoryCache.getInstance().addHistory(news.id, dbType.value());
					PVArticleListUtil.recordCarSeriesChannelSeriesArticleListPV(mSeriesId + "", false);
					ArticleTopicEntity topicNews = (ArticleTopicEntity) news;
					topicNews.newstype = 26;
					ActivityUtils.startArticlePageActivity(getActivity(), (topicNews) , "6");
				} else {
					// All remaining types open the article page by id only, and the PV flag is
					// true here but false in the branches above.
					PVArticleListUtil.recordCarSeriesChannelSeriesArticleListPV(mSeriesId + "", true);
					ActivityUtils.startArticlePageActivity(getActivity(), news.id, "6");
				}

				// 来自车系频道
				if (mFromType == FROMTYPE_CAR) {
					// Maps mediatype to a click class id: 1→1, 3→2, 10→3, 12→4, 64→5, 26→6, and
					// any other type passes through, e.g. 7 stays 7.
					int clsid = 0;
					if (news.mediatype == 1) {
						clsid = 1;
					} else if (news.mediatype == 3) {
						clsid = 2;
					} else if (news.mediatype == 10) {
						clsid = 3;
					} else if (news.mediatype == 12) {
						clsid = 4;
					} else if (news.mediatype == 64) {
						clsid = 5;
					} else if (news.mediatype == 26) {
						clsid = 6;
					} else {
						clsid = news.mediatype;
					}
					int cardType = PVHomeUtil.convertCardTypeToPvType(news);
					int objectTypeId = 0;
					if ("A".equals(abTest)) {
						objectTypeId = 1;
					} else if ("B".equals(abTest)) {
						objectTypeId = 2;
					}
					// position + 1 makes the reported position one-based, e.g. the top row is sent
					// as 1.
					PVArticleListUtil.recordArticleCarNewsListPV(getFromType(), clsid + "", news.id + "", cardType, (position + 1), objectTypeId, news.pvid);
				}

			}
		}
	}

	/**
	 * Maps the request type to "0", "1" or "2" for all, industry and guide; any other value, e.g.
	 * "10003", gives "-1".
	 */
	private String getFromType() {
		int fromType = -1;
		if (String.valueOf(ARTICLE_TYPE_ALL).equals(mRequestType)) {
			fromType = 0;
		}

		if (String.valueOf(ARTICLE_TYPE_NEWS).equals(mRequestType)) {
			fromType = 1;
		}
		if (String.valueOf(ARTICLE_TYPE_EVALUATION_GUIDE).equals(mRequestType)) {
			fromType = 2;
		}
		return fromType + "";
	}

	/**
	 * Same mapping as getFromType but as "1-1", "1-2" or "1-3", and an empty string for any other
	 * request type.
	 */
	private String getPVFromType() {
		String fromType = "";
		if (String.valueOf(ARTICLE_TYPE_ALL).equals(mRequestType)) {
			fromType = "1-1";
		}

		if (String.valueOf(ARTICLE_TYPE_NEWS).equals(mRequestType)) {
			fromType = "1-2";
		}
		if (String.valueOf(ARTICLE_TYPE_EVALUATION_GUIDE).equals(mRequestType)) {
			fromType = "1-3";
		}
		return fromType;
	}


	/**
	 * Maps a media type to its history category: -1 is Quotation, 12 and 13 PlatForm, 26
	 * ARTICLE_TOPIC, and 1 and all others News.
	 */
	private DBTypeEnum obtainDbType(int type) {
		DBTypeEnum dbType;
		switch (type) {
			case -1:
				dbType = DBTypeEnum.Quotation;
				break;
			case 1:
				dbType = DBTypeEnum.News;
				break;
			case 12:
			case 13:
				dbType = DBTypeEnum.PlatForm;
				break;
			case 26:
				dbType = DBTypeEnum.ARTICLE_TOPIC;
				break;
			default:
				dbType = DBTypeEnum.News;
				break;
		}
		return dbType;
	}

	public void onRefreshListDataComplete() {
		if (mFromType == FROMTYPE_CAR) {
			// Restarts the page-view when automatic page-view refresh (inherited isAutoRefreshPv)
			// is off or the list is still empty: any open begin is ended first so pairs never
			// nest.
			if (!isAutoRefreshPv || isEmptyPage()) {
				if (mIsVisibleToUser) {
					if (pvPreType == PV_TYPE_BEGIN) {
						PVArticleListUtil.endCarSerisePageSecondList(getPVFromType(), System.currentTimeMillis());
					}
					PVArticleListUtil.beginCarSerisePageSecondList();
					pvPreType = PV_TYPE_BEGIN;
				}
			}
		}
		if (temp != null) {
			mErrorLayout.setVisibility(View.GONE);
			// The adapter's list is null until initData runs once; after that a refresh replaces
			// its contents and scrolls back to the top.
			if (mArticleAdapter.mList == null) {
				mArticleAdapter.initData(temp);
			} else {
				mArticleAdapter.mList.clear();
				mArticleAdapter.mList.addAll(temp);
				mArticleAdapter.notifyDataSetChanged();
				vSeriesArticleList.setSelection(0);
			}
			vSeriesArticleList.showFooter(false);
			if (mArticleAdapter.mList.size() <= 0) {
				//无资讯显示
				_handler.sendEmptyMessage(3);
			}
			savePV();
		} else {
			_handler.sendEmptyMessage(3);
			vSeriesArticleList.showFooter(false);
		}
	}

	public void onLoadMoreListDataComplete() {
		// Restarts the page-view for each non-empty loaded page, but unlike
		// onAllArticleLoadMoreListDataComplete it does not check visibility.
		if (mFromType == FROMTYPE_CAR && !ListUtils.equalsNull(temp)) {
			PVArticleListUtil.endCarSerisePageSecondList(getPVFromType(), System.currentTimeMillis());
			PVArticleListUtil.beginCarSerisePageSecondList();
			pvPreType = PV_TYPE_BEGIN;
		}
		if (temp != null && temp.size() > 0) {
			mArticleAdapter.mList.addAll(temp);
			mArticleAdapter.notifyDataSetChanged();
			vSeriesArticleList.showFooter(false);
			savePV();
		} else {
			vSeriesArticleList.showFooter(false);
		}
	}

	/**
	 * Records a list page-view with series, user, city and article type as indexed parameters;
	 * skipped for the car-series source, which uses begin/end calls instead.
	 */
	private void savePV() {
		//不埋相关车系的分页
		if (mFromType != FROMTYPE_CAR) {
			UmsParams umsParam = new ArticleUmsParam();
			umsParam.put("seriesid", String.valueOf(mSeriesId), 1);
			umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
			umsParam.put("c_cityId", String.valueOf(mCityId), 3);
			umsParam.put("cs_seriesArticleType", String.valueOf(mCurArticleTypeId), 4);
			mPvParams = umsParam;
			setPvLabel("car_series_channel_series_article_list");
			// Inherited call that closes the previous data page-view and opens one with mPvParams,
			// so it runs after each page of data.
			endCurrentDataBeginPv(mPvParams);
		}
	}

	@Override
	public void onRefresh() {
		// A car-series fragment refreshes only while visible; other sources refresh at once.
		if (mFromType != FROMTYPE_CAR || mIsVisibleToUser) {
			if(checkExposureReporter()){
				// Pending exposure stores are cancelled so rows from the old list are not stored
				// while new data loads.
				mReporter.cancelStoreVisible();
			}
			loadArticleList(false);
			loadAdvert();
			if(isFirstVisible()){
				setFirstVisible(false);
			}

			// The first refresh keeps refreshType "1"; every later one sets "2".
			if (isFirst) {
				isFirst = false;
			} else {
				refreshType = "2";
			}
		}

	}

	private void loadAdvert(){
		if (mInfoStreamModel != null) {
			// City falls back to "0" when no city id is cached.
			String cityId = "0";
			if (!TextUtils.isEmpty(mCityId)) {
				cityId = mCityId;
			}
			HashMap<String, String> params = new HashMap<>();
			params.put("series", String.valueOf(mSeriesId));
			params.put("wd", mSeiresName);
			params.put("wdc", "3");
			params.put("wdt", String.valueOf(mSeriesId));
			params.put("areaid", "2611,2612");
			params.put("v", AHClientConfig.getInstance().getAhClientVersion());
			params.put("deviceid", DeviceHelper.getIMEI());
			params.put("city", cityId);
			params.put("lng", LocationHelper.getInstance().getCurrentLongitude());
			params.put("lat", LocationHelper.getInstance().getCurrentLatitude());
			params.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
			// Advert results are handled inside the info-stream model; this only starts the
			// request.
			mInfoStreamModel.loadSDKAdvert(params);
		}
	}

	public void onLoadMore() {
		if (!NetUtils.isAvailable()) {
			showSnackBar();
		}
		boolean btnLoadMoreResult = false;
		// Paging needs one of the three known article types and a server flag saying more exist;
		// otherwise the load ends at once with a no-more footer.
		btnLoadMoreResult = (mCurArticleTypeId == ARTICLE_TYPE_ALL || mCurArticleTypeId == ARTICLE_TYPE_NEWS || mCurArticleTypeId == ARTICLE_TYPE_EVALUATION_GUIDE)
				&& isMoreExists;
		if (btnLoadMoreResult) {
			loadArticleList(true);
		} else {
			vSeriesArticleList.onLoadMoreComplete();
			vSeriesArticleList.showFooterInfoNoMore();
		}
		// Set on every load-more call, even when no request is sent.
		refreshType = "5";

	}

	private void loadArticleList(boolean isLoadMore) {
		if (mFromType == FROMTYPE_CAR) {
			// Parses the request type with ARTICLE_TYPE_ALL as fallback, e.g. "abc" gives 10000;
			// 10003 matches no case below and sends nothing.
			mCurArticleTypeId = StringUtil.getInt(mRequestType, ARTICLE_TYPE_ALL);
		}
		switch (mCurArticleTypeId) {
			case ARTICLE_TYPE_ALL:
				if ("B".equals(abTest)) {
					requestIntellArticleList(isLoadMore);
				} else {
					requestCarArticleList(isLoadMore, mCurArticleTypeId);
				}
				break;
			case ARTICLE_TYPE_NEWS:
			case ARTICLE_TYPE_EVALUATION_GUIDE:
				requestCarArticleList(isLoadMore, mCurArticleTypeId);
				break;
			default:
				break;
		}
	}

	private void requestIntellArticleList(boolean isLoadMore) {
		int op = 0;
		// Operation code for the intelligent feed: 2 for load-more, 1 for a refresh when rows
		// already exist, 0 for the first load.
		if (isLoadMore) {
			op = 2;
		} else if (mArticleAdapter != null && !mArticleAdapter.isEmpty()) {
			op = 1;
		}
		// A new servant is created per request; onDestroyView releases only the latest one stored
		// here.
		carSeriesIntellServant = new CarSeriesIntellServant();
		IntellBaseServant.Params params = new IntellBaseServant.Params();
		params.op = op;
		params.bsdata = mBsData;
		params.ratio = mRatio;
		params.restart = mRestart;
		params.typeId = "0";
		params.channelId = "10800";
		params.isShowFocusBanner = false;
		params.seriesid = mSeriesId;
		params.responseListener = new ResponseListener<NewsDataResult>() {
			@Override
			public void onReceiveData(NewsDataResult data, EDataFrom eDataFrom, Object requestType) {
				// Data arriving after the fragment is detached is dropped.
				if (data != null && isAdded()) {
					if (isLoadMore) {
						vSeriesArticleList.onLoadMoreComplete();
					} else {
						vSeriesArticleList.onRefreshComplete();
					}
					if (mFromType == FROMTYPE_CAR) {
						// For the car-series source only a visible network response restarts the
						// page-view; cached data does not.
						if (getUserVisibleHint() && eDataFrom == EDataFrom.FromNet) {
							if (pvPreType == PV_TYPE_BEGIN) {
								PVArticleListUtil.endCarSerisePageSecondList(getPVFromType(), System.currentTimeMillis());
							}
							PVArticleListUtil.beginCarSerisePageSecondList();
							pvPreType = PV_TYPE_BEGIN;
						}
					} else {
						if (!CollectionUtils.isEmpty(data.newlist.getResourceList())) {
							savePV();
						}
					}
					// Feed state is updated before the list so the next request carries this
					// response's bsdata, ratio and cursor.
					mBsData = data.bsdata;
					mRestart = 0;
					mRatio = data.ratio;
					mPageId = data.getLastId();
					isMoreExists = data.isLoadMore;
					List<BaseNewsEntity> temps = data.newlist.getResourceList();
					// Op 0 replaces the list and scrolls to top, op 2 appends, op 1 inserts the
					// new rows at the head and scrolls to top.
					if (params.op == 0) {
						if (temps != null) {
							mErrorLayout.setVisibility(View.GONE);
							if (mArticleAdapter.mList == null) {
								mArticleAdapter.initData(temps);
							} else {
								mArticleAdapter.mList.clear();
								mArticleAdapter.mList.addAll(temps);
								mArticleAdapter.notifyDataSetChanged();
								vSeriesArticleList.setSelection(0);
							}
							vSeriesArticleList.showFooter(isMoreExists);
							if (mArticleAdapter.mList.size() <= 0) {
								//无资讯显示
								_handler.sendEmptyMessage(3);
							}
						} else {
							_handler.sendEmptyMessage(3);
							vSeriesArticleList.showFooter(false);
						}
					} else if (params.op == 2) {
						if (temps != null && temps.size() > 0) {
							mArticleAdapter.mList.addAll(temps);
							mArticleAdapter.notifyDataSetChanged();
							vSeriesArticleList.showFooter(isMoreExists);
						} else {
							vSeriesArticleList.showFooter(false);
						}
					} else {
						if (temps != null) {
							mErrorLayout.setVisibility(View.GONE);
							mArticleAdapter.mList.addAll(0, temps);
							mArticleAdapter.notifyDataSetChanged();
							vSeriesArticleList.setSelection(0);
							vSeriesArticleList.showFooter(isMoreExists);
							if (mArticleAdapter.mList.size() <= 0) {
								//无资讯显示
								_handler.sendEmptyMessage(3);
							}
						} else {
							_handler.sendEmptyMessage(3);
							vSeriesArticleList.showFooter(false);
						}
					}


					// Exposure storing starts only for non-cached data (inherited isCache), so
					// cached rows are not stored as seen.
					if(!isCache&&checkExposureReporter()){
						mReporter.notifyStoreVisible(0L);
					}
					PageCacheUtil.downloadNewsPageData(data, "6");

					// The request-show PV is sent only when the page has rows, tagged with the
					// current refreshType.
					if(!CollectionUtils.isEmpty(data.newlist.getResourceList()))
					PVHomeUtil.recordArticleXarNewesListRequestShow(data.newslistpvid, data.newlist.getResourceList(), refreshType);

				}
			}

			@Override
			public void onFailure(AHError error, Object requestType) {
				super.onFailure(error, requestType);
				if (getActivity() != null) {
					if (isLoadMore) {
						// A failed load-more clears temp; then an empty list shows the error page,
						// otherwise a tip appears unless the error layout is already shown.
						temp = null;
						vSeriesArticleList.onLoadMoreComplete();
					} else {
						vSeriesArticleList.onRefreshComplete();
					}
					if (mArticleAdapter == null
							|| mArticleAdapter.getCount() == 0) {
						// 显示错误页
						_handler.sendEmptyMessage(1);
					} else if (mErrorLayout.getVisibility() != View.VISIBLE) {
						showSnackBar();
					}

				}
			}
		};
		carSeriesIntellServant.requestIntelligentData(params);
	}

	private void requestCarArticleList(boolean isLoadMore, int currentTypeId) {
		if (!isLoadMore) {
			// A refresh always restarts from page "1"; load-more keeps the cursor from the last
			// response.
			mPageId = "1";
		}
		carArticleServant = new CarArticleServant(mSeriesId + "", mPageId,
				PAGE_SIZE, currentTypeId);
		carArticleServant.getArticleList(new ResponseListener<NewsDataResult>() {
			@Override
			public void onReceiveData(NewsDataResult data, EDataFrom eDataFrom,
			                          Object requestType) {
				if (data != null && isAdded()) {
					mPageId = data.getLastId();
					// temp and isMoreExists are set before the completion methods run, since both
					// read them.
					temp = data.newlist.getResourceList();
					isMoreExists = data.isLoadMore;
					if (isLoadMore) {
						onAllArticleLoadMoreListDataComplete();
						vSeriesArticleList.onLoadMoreComplete();
					} else {
						onAllArticleRefreshListDataComplete();
						vSeriesArticleList.onRefreshComplete();
					}

					if(!isCache&&checkExposureReporter()){
						mReporter.notifyStoreVisible(0L);
					}

					PageCacheUtil.downloadNewsPageData(data, "6");
				}
			}

			@Override
			public void onFailure(AHError error, Object requestType) {
				super.onFailure(error, requestType);
				if (getActivity() != null) {
					if (isLoadMore) {
						temp = null;
						vSeriesArticleList.onLoadMoreComplete();
					} else {
						vSeriesArticleList.onRefreshComplete();
					}
					if (mArticleAdapter == null
							|| mArticleAdapter.getCount() == 0) {
						// 显示错误页
						_handler.sendEmptyMessage(1);
					} else if (mErrorLayout.getVisibility() != View.VISIBLE) {
						showSnackBar();
					}
				}
			}
		});
	}

	private void onAllArticleRefreshListDataComplete() {
		if (mFromType == FROMTYPE_CAR) {
			// Same page-view restart rule as onRefreshListDataComplete; the footer then follows
			// isMoreExists instead of being hidden.
			if (!isAutoRefreshPv || isEmptyPage()) {
				if (mIsVisibleToUser) {
					if (pvPreType == PV_TYPE_BEGIN) {
						PVArticleListUtil.endCarSerisePageSecondList(getPVFromType(), System.currentTimeMillis());
					}
					PVArticleListUtil.beginCarSerisePageSecondList();
					pvPreType = PV_TYPE_BEGIN;
				}
			}
		}
		if (temp != null) {
			mErrorLayout.setVisibility(View.GONE);
			if (mArticleAdapter.mList == null) {
				mArticleAdapter.initData(temp);
			} else {
				mArticleAdapter.mList.clear();
				mArticleAdapter.mList.addAll(temp);
				mArticleAdapter.notifyDataSetChanged();
				vSeriesArticleList.setSelection(0);

			}
			vSeriesArticleList.showFooter(isMoreExists);
			if (mArticleAdapter.mList.size() <= 0) {
				//无资讯显示
				_handler.sendEmptyMessage(3);
			}
			// Only a non-null page records the list PV; a null page shows the no-data state
			// through message 3.
			savePV();
		} else {
			_handler.sendEmptyMessage(3);
			vSeriesArticleList.showFooter(false);
		}
	}

	/**
	 * For car-series sources each loaded page, while visible to the user, closes the running page
	 * PV and opens a new one. Empty or null pages only hide the footer.
	 */
	private void onAllArticleLoadMoreListDataComplete() {
		if (mFromType == FROMTYPE_CAR && mIsVisibleToUser && !ListUtils.equalsNull(temp)) {
			if (pvPreType == PV_TYPE_BEGIN) {
				PVArticleListUtil.endCarSerisePageSecondList(getPVFromType(), System.currentTimeMillis());
			}
			PVArticleListUtil.beginCarSerisePageSecondList();
			pvPreType = PV_TYPE_BEGIN;
		}
		if (temp != null && temp.size() > 0) {
			mArticleAdapter.mList.addAll(temp);
			mArticleAdapter.notifyDataSetChanged();
			vSeriesArticleList.showFooter(isMoreExists);
			savePV();
		} else {
			vSeriesArticleList.showFooter(false);
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases both servants and cancels adverts; nulling the model makes later loadAdvert
		// calls do nothing.
		RequestUtil.releaseRequest(carArticleServant);
		RequestUtil.releaseRequest(carSeriesIntellServant);
		if (mInfoStreamModel != null) {
			mInfoStreamModel.cancelSDKAdvert();
			mInfoStreamModel = null;
		}
	}

	@Override
	public View getScrollableView() {
		return vSeriesArticleList;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Any scroll-state change cancels a pending store; when the list stops, a store is
		// scheduled with 1000 as its delay argument, only if the first-sight report setting is on.
		if (getUserVisibleHint() && SPUtil.isFirstSightReport() && checkExposureReporter()) {
			mReporter.cancelStoreVisible();
			if(scrollState == SCROLL_STATE_IDLE){
				mReporter.notifyStoreVisible(1000);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	                     int visibleItemCount, int totalItemCount) {
		// Hides a visible tip once the list scrolls, based on the first visible row.
		ViewUtils.snackBarHide(this, view, firstVisibleItem);
	}

	//显示提示信息
	private void showSnackBar() {
		// Network error tip, shown on this fragment's top view for 2000.
		TipViewController.showTip(this,
				getResources().getString(R.string.network_error_info), 2000);
	}

	@Override
	public RefreshableTopView getRefreshableTopView() {
		return vRefreshableTopView;
	}

	/**
	 * Builds the reporter once, on the all-articles tab only and only after both the list and
	 * adapter exist; before then it returns false and callers skip exposure work.
	 */
	private boolean checkExposureReporter() {
		boolean ready = false;
		if (isAllTab) {
			if (mReporter != null) {
				ready = true;
			} else if (vSeriesArticleList != null && mArticleAdapter != null) {
				// The assistant is given the list's inner ListView and the adapter's mList, and
				// its reportExposureData sends the visible positions with the A/B objectTypeId.
				ExposureContract.Assistant exposureAssistant = new ExposureAssistantImpl((ListView) vSeriesArticleList.getListView(), mArticleAdapter.mList) {
					@Override
					public void reportExposureData(List<NewsPosition> data) {
						int objectTypeId = 0;
						if ("A".equals(abTest)) {
							objectTypeId = 1;
						} else if ("B".equals(abTest)) {
							objectTypeId = 2;
						}
						PVHomeUtil.recordCarSeriesListVisibleExposureShow(objectTypeId, data);
					}
				};
				mReporter = new ExposureReporterImpl();
				mReporter.bindDataCaptor(exposureAssistant);
				ready = true;
			}
		}

		return ready;
	}

	/**
	 * Null until checkExposureReporter builds it; every use in this class checks that method
	 * first.
	 */
	private ExposureContract.Reporter mReporter;
}
