/*
 * Shows one picture-feed list inside a parent group fragment, filling a FirstListAdapter (wrapped
 * by an advert model) from PictureListSubServant requests whose results arrive in
 * mResponseListener. onCreate reads the arguments or saved state and sets up the advert model.
 * onCreateViewBody then runs initView and initData, which may show cached items or start a
 * cache-only load. Later loads go through onPullToRefresh, onLoadMore or the error-layout retry
 * into loadPictureData, which picks the cache policy and operation type. In intelligent mode
 * (mIsbi == 1) the fragment also carries paging state (mRestart, mBsData, mRatio, mOpType) between
 * requests and reports item exposure. The visibility and lifecycle callbacks keep begin/end
 * page-view events paired through pvPreType.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.advert.model.AdvertLazyLoadInfoStremModel;
import com.calbedor.main.article.bean.CarInfoEntity;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.TuKuEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.play.PlayListController;
import com.calbedor.main.article.play.listener.MutePlayOnScrollListener;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVType;
import com.calbedor.main.article.pvpoint.exposure.ExposureAssistantImpl;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.main.article.pvpoint.exposure.ExposureReporterImpl;
import com.calbedor.main.article.servant.subservant.PictureListSubServant;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.IntellChannelUtils;
import com.calbedor.main.article.util.MultiImageSingleViewClickUtils;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.video.immersive.listener.AnimOnScrollListener;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;

import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;

public class PictureSubListFragment extends BaseScrollFragment implements AdapterView.OnItemClickListener,
        RefreshableView.PullToRefreshCallback, MultiImageSingleViewClickUtils.MultiImageSingleViewClickListener,GroupFragmentContract.Child,
        RefreshableView.LoadMoreCallback,RefreshableTopViewHolder{

	/**
	 * Used as the log tag when a picture request fails.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * Set by the cast in onAttach, so a host that is not a BaseFragmentActivity throws
	 * ClassCastException there; used for browser, intent and article launches.
	 */
	private BaseFragmentActivity mActivity;

	private ParallaxListView vAHRefreshableListView;
	private AHErrorLayout vAHErrorLayout;
	private RefreshableTopView vRefreshableTopView;
	private FirstListAdapter mAdapter;
	/**
	 * Set true at the end of onCreateViewBody and cleared at the end of every setUserVisibleHint
	 * call, so the first visibility change after view creation skips exposure notification, and
	 * onResume skips it until then.
	 */
	private boolean isFirstVisible = false;

	private String mBsData = "", mType;// 智能图片接口返回数据信息
	/**
	 * mLastId is the paging cursor handed to each new servant: onPullToRefresh resets it to "0",
	 * and every response replaces it with data.getLastId(), so onLoadMore continues from the last
	 * page received.
	 */
	private String mValue, mPvid = "", mLastId = "";
	private PictureListSubServant mPictureServant = null;
	private NavigationRequest mNavRequest = null;
	public static final String TYPE = "type";
	public static final String VALUE = "value";
	public static final String INTELL = "isbi";
	public static final String CHANNELID = "channelid";

	/**
	 * mRatio stays -1 and mRestart stays 1 until an intelligent refresh response arrives; a
	 * network-sourced one sets mRestart to 0, which changes how loadPictureData picks mOpType.
	 */
	private int mIsbi, mRatio = -1, mRestart = 1, mOpType;
	/**
	 * The mIsbi value stored under "tabpicture" by an earlier session; when it differs from the
	 * current mIsbi, onCreateViewBody sets mInitPictureList so the next network load uses the
	 * switch op type and stores the new value.
	 */
	private int mPreIsbi = SPUtil.getInt("tabpicture", 0);
	/**
	 * isRefresh and isUserManual record the mode of the most recent loadPictureData call;
	 * mResponseListener reads them when a response arrives to decide between refresh and load-more
	 * handling.
	 */
	private boolean mInitPictureList = false, isRefresh, isUserManual;
	/**
	 * Becomes true after the first network-sourced refresh response and is kept in the saved
	 * instance state, so refreshTheLatestData does not auto-refresh the list again.
	 */
	private boolean isRefreshed;
	private String mChannelId;
	private PictureListScrollListener mPictureListScrollListener = new PictureListScrollListener();
	private MutePlayOnScrollListener mMuteListener = new MutePlayOnScrollListener();
	private PlayListController mPlayController = new PlayListController();
	/**
	 * Mirrors the last setUserVisibleHint value; it gates forwarding to the mute-play listener and
	 * lets the hide transition release video only once.
	 */
	private boolean isFragmentVisible = false;
	/**
	 * Set after refreshPreData fills the adapter; the next refresh or load-more then replaces the
	 * list instead of prepending or appending, and clears the flag.
	 */
	private boolean isLoadPreData = false;

	/**
	 * Wraps mAdapter with advert items and loads SDK adverts; created in onCreate and cancelled
	 * and nulled in onDestroy.
	 */
	private AdvertLazyLoadInfoStremModel mInfoStremModel;

	private PullLoadAdvertBaseGroupWrapper mPullLoadAdvertWrapper;

	@Override
	public void onAttach(Activity activity) {
		// The host is stored before super.onAttach runs.
		mActivity = (BaseFragmentActivity) activity;
		super.onAttach(activity);
	}

    private boolean isNeedRecordTime;
	private List<BaseNewsEntity> cacheData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			mType = b.getString(TYPE, String.valueOf(0));
			mValue = b.getString(VALUE, "0");
			mIsbi = b.getInt(INTELL, 0);
			mChannelId = b.getString(CHANNELID, "");

			// A type "1" with value "201" is treated as the all-picture page, which is type "0"
			// with value "0".
			if (String.valueOf(1).equals(mType) && "201".equals(mValue)) {
				mType = String.valueOf(0);
				mValue = "0";
			}
		}

		// The listener is keyed by this fragment's hashCode; setUserVisibleHint removes it while
		// hidden and adds it again when shown, and onDestroy removes it.
		MultiImageSingleViewClickUtils.addListener(hashCode(), this);

		// Saved state overrides the arguments. The saved values were written by
		// onSaveInstanceState after the "201" remapping, so they need no second remap.
		if (savedInstanceState != null) {
			mType = savedInstanceState.getString(TYPE, String.valueOf(0));
			mValue = savedInstanceState.getString(VALUE, "0");
			mIsbi = savedInstanceState.getInt(INTELL, 0);
			mChannelId = savedInstanceState.getString(CHANNELID, "");
			isRefreshed = savedInstanceState.getBoolean("isRefreshed", false);
		}

		// The cache entry for this value's key is created only when reading it gives an empty
		// result, so an existing cache is left intact.
		String cachekey = CacheHelper.getPicTransfromKey(mValue);
		if (TextUtils.isEmpty(AHCache.readCache(cachekey))) {
			CacheHelper.initCacheByKey(cachekey);
		}
		// The advert model must exist before initView, which wraps the adapter with it without a
		// null check.
		mInfoStremModel = new AdvertLazyLoadInfoStremModel(getActivity());
		mInfoStremModel.setAdvertAreaID("3080,3083,3085");
		mInfoStremModel.registerUI(this);
		mInfoStremModel.setPageType(265);
		mInfoStremModel.setMute(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds a join point for this call and hands a closure over the arguments to
		// AHUIInjector's around advice, which returns the view that onCreateViewBody creates.
		JoinPoint makeJP = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
		return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new PictureSubListFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
	}

	/**
	 * Built once for the class and describes the onCreateView signature that the join point above
	 * reports.
	 */
	private static final JoinPoint.StaticPart onCreateViewJoinPoint = new Factory("PictureSubListFragment.java", PictureSubListFragment.class).makeSJP("method-execution",
		new Factory("PictureSubListFragment.java", PictureSubListFragment.class).makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.PictureSubListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 168);

	/** The body the closure runs (through the UI injector's around advice). */
	static final View onCreateView_aroundBody0(PictureSubListFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
		return fragment.onCreateViewBody(inflater, container, savedInstanceState);
	}

	/**
	 * initView must run before initData, because initData uses mAdapter and vAHErrorLayout.
	 * mInitPictureList is set only after initData, but the cache-only load there skips the op-type
	 * step anyway.
	 */
	View onCreateViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.article_list, container, false);
		initView(view);
		initData();
		if (vAHRefreshableListView != null) {
			vAHRefreshableListView.setMagic(true);
		}
		if (mIsbi != mPreIsbi)
			mInitPictureList = true;
		isFirstVisible = true;
		return view;
	}

    /**
     * Must be called before the view is created to take effect: initView reads isNeedRecordTime
     * and initData consumes cacheData, and both clear their field after use.
     */
    public void setNeedRecordTimeAndCacheData(boolean isNeedRecordTime, List<BaseNewsEntity> cacheData) {
        this.isNeedRecordTime = isNeedRecordTime;
        this.cacheData = cacheData;
    }

    /**
     * Returns null when there is no adapter or its list is empty. Otherwise it returns the first
     * 30 items as a subList view backed by the adapter list (for example 45 items give items 0 to
     * 29), or the adapter list itself when there are 30 or fewer.
     */
    public List<BaseNewsEntity> getAdapterData(){
        List<BaseNewsEntity> result = null;
        if(mAdapter != null && !CollectionUtils.isEmpty(mAdapter.mList)){
            int size = mAdapter.mList.size();
			// 缓存三十条
            if(size > 30){
                result = mAdapter.mList.subList(0, 30);
            }else{
                result = mAdapter.mList;
            }
        }
        return result;
    }

	private void initView(View view) {
		vRefreshableTopView = (RefreshableTopView) view.findViewById(R.id.article_list_ahpullview_topview);
		vRefreshableTopView.setHideType(Constant.HIDE_TYPE);
		vAHRefreshableListView = (ParallaxListView) view.findViewById(R.id.article_list_ahpullview);
		vAHRefreshableListView.setPullActionCall(new ParallaxListView.PullActionCall() {
			@Override
			public void performPullAction() {
				ViewUtils.snackBarHide(PictureSubListFragment.this);
			}
		});
		vAHRefreshableListView.setDividerHeight(CommonUtils.getGlobalListDividerHeight());
		// The list's own pull-to-refresh is disabled; refreshes come in through notifyOnRefresh
		// and refreshTheLatestData from the parent.
		vAHRefreshableListView.setPullRefreshEnabled(false);
		vAHErrorLayout = (AHErrorLayout) view.findViewById(R.id.article_list_aherrorlayout);
		// Both retry actions run a network-only refresh marked as user-initiated; only the failure
		// action also reloads the SDK adverts.
		vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

			@Override
			public void onFailStatusAction(View view) {
				loadPictureData(2, true, true);
				if(null != mInfoStremModel) {
					mInfoStremModel.loadSDKAdvert();
				}
			}

			@Override
			public void onNoDataStatusAction(View view) {
				loadPictureData(2, true, true);
			}

		});
		mAdapter = new FirstListAdapter(getActivity());

        // With memory optimization on, the adapter records time against the parent fragment's
        // hashCode once, and the flag is cleared so later view rebuilds do not repeat it.
        if (ArticleHomeActivity.isUseMemoryOptimization && isNeedRecordTime && getParentFragment() != null) {
            mAdapter.setRecordTimeHashCode(getParentFragment().hashCode());
            isNeedRecordTime = false;
        }

		//智能图片才使用先进广告
		if(isCurrentPageAllPic() && null != mInfoStremModel) {
			mInfoStremModel.setIntelligent(mIsbi == 1);
		}
		// getWrappedAdapter returns the adapter the list shows; item clicks therefore read items
		// through the wrapper, which may hold advert entries that are not BaseNewsEntity.
		vAHRefreshableListView.setAdapter(mInfoStremModel.getWrappedAdapter(mAdapter));
		mInfoStremModel.getAdvertVisFuncAdapter().setVisibleStatisticsTag("图片");
		vAHRefreshableListView.setOnItemClickListener(this);
		vAHRefreshableListView.setPullToRefreshCallback(this);
		vAHRefreshableListView.setLoadMoreCallback(this);
		vAHRefreshableListView.setOnScrollListener(mPictureListScrollListener);

		// Error type 4 stays visible until a response or cached data hides it.
		vAHErrorLayout.setVisibility(View.VISIBLE);
		vAHErrorLayout.setErrorType(4);
	}

	/**
	 * Starts the SDK advert load, then fills the list from data handed in by
	 * setNeedRecordTimeAndCacheData when memory optimization is on and that data is non-empty;
	 * otherwise only the all-picture page reads the disk cache. Other pages stay empty until
	 * refreshTheLatestData runs on first visibility.
	 */
	private void initData() {
		if(null != mInfoStremModel) {
			mInfoStremModel.loadSDKAdvert();
		}
        if (ArticleHomeActivity.isUseMemoryOptimization) {
            if(!CollectionUtils.isEmpty(cacheData)){
                LogUtil.i("article_memory_opt", "PictureSubListFragment set cache data:" + cacheData.size() + " subTab:" + mType +"-" + mValue);
                mAdapter.setList(cacheData);
                cacheData = null;
                vAHErrorLayout.setVisibility(View.GONE);
            } else{
                if(isCurrentPageAllPic()){
                    loadPictureData(1, true, false);
                }
            }
        } else{
            if(isCurrentPageAllPic()){
                loadPictureData(1, true, false);
            }
        }

        // Passes the first advert bean, or null when there is none, to the parent's header proxy,
        // header data and pull-advert controller. Any exception is swallowed, including the cast
        // failure when the parent is not a PictureGroupFragment.
        mPullLoadAdvertWrapper = new PullLoadAdvertBaseGroupWrapper(this) {
            @Override
            public void dataCall(List<AdvertItemBean> beans) {
                super.dataCall(beans);
                try {
                    if (((PictureGroupFragment)getParentFragment()).getNewHeaderProxy() != null) {
                        AdvertItemBean advertItemBean = null;
                        if (beans != null && beans.size() > 0) {
                            advertItemBean = beans.get(0);
                        }
                        ((PictureGroupFragment)getParentFragment()).getNewHeaderProxy().setPullDownLoadingAdvert(advertItemBean);
                        ((PictureGroupFragment)getParentFragment()).setHeaderAdItemData(advertItemBean);
                        ((PictureGroupFragment)getParentFragment()).getmPullLoadAdvertController().setPullAdvertData(advertItemBean);
                    }
                } catch (Exception e) {
                }
            }
        };
	}

	private boolean isCurrentPageAllPic(){
		return "0".equals(mType) && "0".equals(mValue);
	}

	/**
	 * Policy 1 means cache only, with nothing written back. Policy 2 means network only and writes
	 * the cache only on a refresh. Any other value keeps ReadCacheAndNet without cache writing.
	 * For example, onLoadMore passes 2 with isRefresh false, which gives ReadNetOnly, isAddCache
	 * false and mOpType 2.
	 */
	private void loadPictureData(int policyType, boolean isRefresh, boolean isUserManual) {
		this.isRefresh = isRefresh;
		this.isUserManual = isUserManual;
		AHBaseServant.ReadCachePolicy readCachePolicy = AHBaseServant.ReadCachePolicy.ReadCacheAndNet;
		boolean isAddCache = false;
		switch (policyType) {
		case 1:
			readCachePolicy = AHBaseServant.ReadCachePolicy.ReadCacheOnly;
			isAddCache = false;
			break;
		case 2:
			readCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
			isAddCache = isRefresh ? true : false;
			break;
		}

		int pageSize = 30;

		// Op type trace: before any intelligent network refresh (mRestart 1), a network load asks
		// IntellChannelUtils for the type and stores mIsbi when the tab mode switched. Once
		// mRestart is 0, a network-only load uses 1. Any non-refresh load then overrides both
		// cases with 2.
		if (mRestart == 1 && readCachePolicy != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
			mOpType = IntellChannelUtils.obtainOPType(mInitPictureList);
			if (mInitPictureList) {
				SPUtil.commitInt("tabpicture", mIsbi);
			}
		}

		if (mRestart == 0 && readCachePolicy == AHBaseServant.ReadCachePolicy.ReadNetOnly) {
			mOpType = 1;
		}

		if (!isRefresh) {
			mOpType = 2;
		}

		String cacheKey = CacheHelper.getPicTransfromKey(mValue);
		// A new servant is built for each load, carrying the current cursor, cache key and policy;
		// onDestroy releases the one in the field.
		mPictureServant = new PictureListSubServant(cacheKey, mType, mValue, mLastId, 0, pageSize, readCachePolicy,
				isAddCache);
		// Only intelligent mode sends the op type, bsdata, ratio, restart flag and channel back to
		// the server; both paths report to mResponseListener.
		if (mIsbi == 1) {
			mPictureServant.requestIntellPictureList(mOpType, mBsData, mRatio, mRestart, mType, mChannelId,
					mResponseListener);
		} else {
			mPictureServant.getPictureList(mResponseListener);
		}

	}

	/**
	 * Parses through the current servant. When a result comes back, it updates the cursor and
	 * either replaces the list (op type 0) or prepends the items, then marks isLoadPreData. Any
	 * exception is printed and ignored.
	 */
	public void refreshPreData() {
		PictureListSubServant mPictureServant = this.mPictureServant;
		NewsDataResult bean = null;
		try {
			if (mPictureServant != null) {
				String preDataJson = "";
				AHBaseServant.ParseResult result = this.mPictureServant.parseDataMakeCache(preDataJson);
				bean = (NewsDataResult) result.getT();

				if (bean != null) {
					mLastId = bean.getLastId();
					if (mOpType == 0) {
						mAdapter.setList(bean.newlist.resourceList);
					} else {
						mAdapter.getList().addAll(0, bean.newlist.resourceList);
					}
					mAdapter.notifyDataSetChanged();
					isLoadPreData = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing while the list has items. On an empty list it shows the network-error type 1,
	 * or type 6 with a retry label when the failure is not a network one.
	 */
	private void showNetErrorSnackBar(boolean isNetError) {
		if (mAdapter == null || mAdapter.isEmpty()) {
			if (isNetError) {
				vAHErrorLayout.setErrorType(1);
			} else {
				vAHErrorLayout.setErrorType(6);
				vAHErrorLayout.setNoDataActionContent("点击重试");
			}
			vAHErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showSnackBar(String txt) {
		// The parent's snackbar is used only while this fragment is attached, not being removed,
		// visible to the user, and its parent implements GroupFragmentContract.Parent.
		if (isAdded() && !isRemoving() && getUserVisibleHint() && null != mActivity && isGroupChild()) {
			Fragment fragment = getParentFragment();
			((GroupFragmentContract.Parent) fragment).showSnackBar(txt);
		}
	}

	@Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Fast double clicks are dropped. Items that are not BaseNewsEntity, such as other wrapper
        // rows, are ignored.
        if (!ClickUtil.isFastDoubleClick() && position <= adapterView.getAdapter().getCount()) {
            Object item = adapterView.getAdapter().getItem(position);
            if (item instanceof BaseNewsEntity) {
                BaseNewsEntity infoEntity = (BaseNewsEntity) item;

                // Gives a 1-based position that excludes list headers; for example, with 2
                // headers, a click at position 2 is recorded as 1.
                int pvPosition = position - ((ListView)vAHRefreshableListView.getListView()).getHeaderViewsCount() + 1;
                int pvType = PVType.mediaTypeToPvType(infoEntity.mediatype);
                int contentid = infoEntity.id;
                PVArticleListUtil.recordPicListClickPV(pvPosition, pvType, contentid + "", mPvid);

                String schema = infoEntity.scheme;
                schema = SchemaUtil.setSchemaWidthHeigth(getContext(), schema, infoEntity.mediatype);
                // A non-empty schema, after width and height are added, takes precedence over the
                // media-type dispatch below.
                if(!TextUtils.isEmpty(schema)){
                    handleSchemaInvoke(schema);
                }else{
                    // The casts rely on the media type matching the entity class: 200 is a car
                    // picture (typeid "16" opens VR), 10 is a TuWen picture, 6 is a TuKu item and
                    // 1 is an article. Other types do nothing.
                    if (infoEntity.mediatype == 200) {
                        CarInfoEntity carInfoEntity = (CarInfoEntity) infoEntity;
                        if("16".equals(carInfoEntity.typeid)){
                            invokeVRPicture(carInfoEntity);
                        }else{
                            ProviderUtil.insertHistoryData(DBTypeEnum.Picture.value() + "", carInfoEntity.imageid,
                                    infoEntity.title);
                            SchemaUtil.startCarPictureViewActivity(getContext(), carInfoEntity.title,
                                    carInfoEntity.seriesid, carInfoEntity.specid, carInfoEntity.imageid);
                        }
                    } else if (infoEntity.mediatype == 10 ) {
                        ActivityUtils.startPictureActivity(getContext(), (TuWenEntity) infoEntity, "");
                    } else if (infoEntity.mediatype == 6) {
                        TuKuEntity tuKuEntity = (TuKuEntity) infoEntity;
                        String indexdetail = tuKuEntity.carinfo;
                        if (!TextUtils.isEmpty(indexdetail)) {
                            // carinfo holds the series id and spec id separated by this character;
                            // with fewer than two parts the history is still recorded, but no
                            // viewer opens.
                            String[] data = indexdetail.split("\u32a3");
                            ProviderUtil.insertHistoryData(DBTypeEnum.Picture.value() + "", tuKuEntity.id + "", tuKuEntity.title);

                            if (data.length >= 2) {
                                String seriesId = data[0];
                                String specId = data[1];
                                SchemaUtil.startCarPictureViewActivity(getContext(), tuKuEntity.title, seriesId, specId, tuKuEntity.id + "");
                            }
                        }
                    } else if (infoEntity.mediatype == 1) {
                        ActivityUtils.startArticlePageActivity(mActivity, (ArticleEntity) infoEntity, "0");
                    }
                }
            }
        }
    }

    /**
     * A schema starting with the insidebrowser prefix has "insidebrowser:" removed and opens in
     * the in-app browser, so "insidebrowser:page" becomes "page". Any other schema is sent as an
     * ACTION_VIEW intent.
     */
    private void handleSchemaInvoke(String schema) {
        if (schema.startsWith("insidebrowser")) {
            String url = schema.replace("insidebrowser:", "");
            if (!TextUtils.isEmpty(url)) {
                CommBrowserActivity.invoke(mActivity, url);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(schema));
            IntentHelper.startActivity(mActivity, intent);
        }
    }

	private void invokeVRPicture(CarInfoEntity carInfoEntity) {
		// The VR click is recorded before the WebGL check, so it is counted even when the device
		// shows the unsupported toast instead.
		PVArticleListUtil.recordPicListVRClickPV(carInfoEntity.seriesid);

		if (SpHelper.isWebGLEnable()) {
			if (!TextUtils.isEmpty(carInfoEntity.linkurl)) {
				SchemaUtil.startInsideBrowserActivity(mActivity, carInfoEntity.linkurl, false);
			}
		} else {
			AHCustomToast.makeTextShow(getContext(), 2, "设备暂不支持，请浏览其他图片");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(TYPE, mType);
		outState.putString(VALUE, mValue);
		outState.putInt(INTELL, mIsbi);
		outState.putString(CHANNELID, mChannelId);
		outState.putBoolean("isRefreshed", isRefreshed);
		super.onSaveInstanceState(outState);
	}

	private class PictureListScrollListener extends AnimOnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Every scroll state change cancels a pending exposure store for a visible intelligent
			// list; an idle state schedules a new store with a delay of 1000, so items count only
			// once scrolling settles.
			if (isFragmentVisible) {
				mMuteListener.onScrollStateChanged(view, scrollState);
			}
            if (getUserVisibleHint() && isIntelligent() && checkExposureReporter()) {
                mReporter.cancelStoreVisible();
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mReporter.notifyStoreVisible(1000);
                }
            }
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The parent's scroll animation and off-screen video release run only while visible
			// inside ArticleHomeActivity; the snackbar hide check runs on every scroll.
			if (getUserVisibleHint() && getActivity() instanceof ArticleHomeActivity) {
				super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				VideoUtils.relaseVideoWhenScrollOut((ListView) view, firstVisibleItem, visibleItemCount);
			}

			if (isFragmentVisible) {
				mMuteListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}

			ViewUtils.snackBarHide(PictureSubListFragment.this, view, firstVisibleItem);
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		mPlayController.setUserVisibleHint(getActivity(), isVisibleToUser);
		if (isVisibleToUser == false && isFragmentVisible) {
			VideoUtils.releaseVideo();
		}
		isFragmentVisible = isVisibleToUser;
		// The first time a created view becomes visible, this triggers the automatic refresh.
		if (isAdded() && isVisibleToUser && isFirstVisible() && vAHRefreshableListView != null) {
			refreshTheLatestData();
			setFirstVisible(false);
		}
		if (isAdded()) {
			if (isVisibleToUser) {
                if (pvPreType != PV_TYPE_BEGIN) {
                    PVHomeUtil.pvPictureFragmentPV(true, mValue);
                    pvPreType = PV_TYPE_BEGIN;
                }
			} else {
                if (pvPreType != PV_TYPE_END) {
                    PVHomeUtil.pvPictureFragmentPV(false, mValue);
                    pvPreType = PV_TYPE_END;
                }
			}
		}
        // Skipped on the first call after view creation; after that, showing stores visible items
        // at once, and hiding reports what was stored and cancels pending stores.
        if (!isFirstVisible && isIntelligent() && checkExposureReporter()) {
            if (isVisibleToUser) {
                mReporter.notifyStoreVisible(0);
            } else {
                mReporter.notifyReportVisible();
                mReporter.cancelStoreVisible();
            }
        }
        isFirstVisible = false;

        if (isVisibleToUser) {
            MultiImageSingleViewClickUtils.addListener(hashCode(), this);
        } else {
            MultiImageSingleViewClickUtils.removeListener(hashCode());
        }
	}

	@Override
	public View getScrollableView() {
		// Returns the inner list view, so it needs initView to have run.
		return vAHRefreshableListView.getListView();
	}

	@Override
	public void notifyOnFirstVisible() {

	}

	/**
	 * A parent-driven refresh counts as user-initiated, and it also loads the pull-down advert
	 * area unless the device is a pad.
	 */
	@Override
	public void notifyOnRefresh() {
		onPullToRefresh(true);
		if(null != mPullLoadAdvertWrapper && !AHPadAdaptUtil.isPad(getContext())) {
			mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true, "6852");
		}
	}

	@Override
	public ScrollableHelper.ScrollableContainer obtainScrollableContainer() {
		return this;
	}

    /**
     * An automatic refresh during the parent's first load also fetches the pull-down advert; a
     * manual one reloads SDK adverts. The cursor is reset to "0" before a network-only refresh,
     * and the method returns true.
     */
    public boolean onPullToRefresh(boolean isUserManual) {
        isAutoRefreshPv = !isUserManual;
        if(isAutoRefreshPv
                && PictureGroupFragment.isFirstLoadData
                && null != mPullLoadAdvertWrapper && !AHPadAdaptUtil.isPad(getContext())) {
            mPullLoadAdvertWrapper.loadPullAdvertByAreaId(true, "6852");
        }

        if (null != mInfoStremModel && isUserManual) {
            mInfoStremModel.loadSDKAdvert();
        }
        mLastId = "0";
        loadPictureData(2, true, isUserManual);
        return true;
    }

	/**
	 * Keeps mLastId, so the request continues from the last page received.
	 */
	public boolean onLoadMore(boolean isUserManual) {
		loadPictureData(2, false, isUserManual);
		return true;
	}

	public ResponseListener<NewsDataResult> mResponseListener = new ResponseListener<NewsDataResult>() {

		@Override
		public void onReceiveData(NewsDataResult data, EDataFrom from, Object reservedObj) {
			// Responses that arrive after the fragment is detached or while it is being removed
			// are dropped.
			if (PictureSubListFragment.this.isAdded() && !PictureSubListFragment.this.isRemoving()) {
				if (data != null) {
                    // Kept for the click page-view records sent from onItemClick and
                    // onMultiImageSingleViewClick.
                    mPvid = data.newslistpvid;
					resetListViewState(data, isRefresh, from == EDataFrom.FromNet);
					if (isRefresh) {
						onRefreshListDataComplete(data, from);
						if (from == EDataFrom.FromNet) {
							// A cache response does not set isRefreshed, so the first network
							// refresh still runs.
							isRefreshed = true;
						}
					} else {
						onLoadMoreListDataComplete(data);
					}
					if (isIntelligent() && from == EDataFrom.FromNet && checkExposureReporter()) {
						mReporter.notifyStoreVisible(0);
					}
					mLastId = data.getLastId();
					// Checked after the merge, so a response that adds nothing to an empty list
					// shows error type 3.
					if (!isEmptyPage()) {
						vAHErrorLayout.setVisibility(View.GONE);
					} else {
						vAHErrorLayout.setVisibility(View.VISIBLE);
                        vAHErrorLayout.setErrorType(3);
					}

                    if (from == EDataFrom.FromNet
                        && data.newlist != null
                        && isIntelligent()) {
                        // Trace: a refresh with isUserManual false stays 1, a manual refresh
                        // becomes 2, and any load-more becomes 5; only intelligent network
                        // responses with a list are reported.
                        int refreshType = 1;//自动刷新
                        if (isRefresh) {
                            if(isUserManual){
                                refreshType = 2;//手动刷新
                            }
                        }else{
                            refreshType = 5;//上滑加载更多
                        }
                        PVHomeUtil.pvPicRequestShow(data.newslistpvid, refreshType, data.newlist.resourceList);
                    }
				}
			}
		}

			@Override
			public void onFailure(AHError error, Object reservedObj) {
				super.onFailure(error, reservedObj);
				if (PictureSubListFragment.this.isAdded() && !PictureSubListFragment.this.isRemoving()) {
					resetListViewState(null, isRefresh, error.errorFrom != EErrorFrom.CACHE_ERROR);
					if (error.errorFrom != EErrorFrom.CACHE_ERROR) {
						showNetErrorSnackBar(true);
					}
					LogUtil.e(TAG, "loadPictureData error:" + error);
				}
			}

			// For a refresh, completion (with the server's toast text, or a failure flag when data
			// is null) is signalled only for network results, so a cache result leaves the refresh
			// in progress. isLoadMore then toggles the footer and automatic loading; null data
			// leaves them unchanged.
			private void resetListViewState(NewsDataResult data, boolean isRefresh, boolean isNet) {
				if (vAHRefreshableListView != null) {
					if (isRefresh) {
						String tips = "";
						if (null != data) {
							tips = data.toastmsg;
						}
						if (isNet) {
							notifyRefreshComplete(tips, null == data);
						}
					} else {
						vAHRefreshableListView.onLoadMoreComplete();
					}

					if (data != null) {
						if (data.isLoadMore) { // 是否加载更多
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

	};

	@Override
	public void onResume() {
		super.onResume();
		// The play controller is told about resume whatever the visibility; video restart, adapter
		// redraw and the begin event happen only for a visible, non-empty list.
		mPlayController.onResume(getContext(), getUserVisibleHint());

		if (getUserVisibleHint() && !isEmptyPage()) {
			VideoUtils.restartVideo();
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
			if (pvPreType != PV_TYPE_BEGIN) {
				PVHomeUtil.pvPictureFragmentPV(true, mValue);
				pvPreType = PV_TYPE_BEGIN;
			}
		}

        // Exposure resumes only after the first visibility change has been handled, matching
        // setUserVisibleHint.
        if (getUserVisibleHint() && isIntelligent() && !isFirstVisible && checkExposureReporter()) {
            mReporter.notifyStoreVisible(0);
        }
	}

	@Override
	public void onPause() {
		super.onPause();
        mPlayController.onPause(getContext(), getUserVisibleHint());
        // Sends the end event only once per visible period, then reports stored exposure and
        // cancels pending stores.
        if (getUserVisibleHint() && pvPreType != PV_TYPE_END) {
			PVHomeUtil.pvPictureFragmentPV(false, mValue);
            pvPreType = PV_TYPE_END;
        }
        if (getUserVisibleHint() && isIntelligent() && checkExposureReporter()) {
            mReporter.notifyReportVisible();
            mReporter.cancelStoreVisible();
        }
	}

	@Override
	public void onDestroyView() {
        if (vAHRefreshableListView != null) {
            // Detaches the scroll listener and drops the reporter along with the view;
            // checkExposureReporter builds a new reporter for the next view.
            vAHRefreshableListView.setOnScrollListener(null);
        }
        if (mPullLoadAdvertWrapper != null) {
            mPullLoadAdvertWrapper.cancelPullAdvert();
        }
        if (mReporter != null) {
            mReporter.cancelStoreVisible();
            mReporter = null;
        }
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		VideoUtils.releaseVideo();
		mPlayController.onDestroy(getContext());
		if (null != mInfoStremModel) {
			mInfoStremModel.cancelSDKAdvert();
			mInfoStremModel = null;
		}
        MultiImageSingleViewClickUtils.removeListener(hashCode());
		// Releases only the servant from the latest loadPictureData call.
		RequestUtil.releaseRequest(mPictureServant);
		if (mNavRequest != null) {
			mNavRequest.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onSkinChangedFragment() {

	}

    /**
     * Null data shows the network error. In intelligent mode, op type 0 replaces the list only
     * when the response has items. Other op types prepend the items, or replace the list right
     * after refreshPreData. Non-intelligent mode always replaces the list when newlist is present.
     */
    private void onRefreshListDataComplete(NewsDataResult data, EDataFrom from) {
        if (null == data) {
            showNetErrorSnackBar(true);
        } else {

            if (mIsbi == 1) {
                if (from == EDataFrom.FromNet) {
                    // Only a network response ends restart mode, so the next network load uses op
                    // type 1.
                    mRestart = 0;
                }

                mBsData = data.bsdata;
                mRatio = data.ratio;

                if (mOpType == 0) {
                    if(data.newlist != null && !data.newlist.resourceList.isEmpty()){
                        mAdapter.setList(data.newlist.resourceList);
                        isLoadPreData = false;
                    }
                } else {
                    if (isLoadPreData && data.newlist != null && !data.newlist.resourceList.isEmpty()) {
                        mAdapter.setList(data.newlist.resourceList);
                        isLoadPreData = false;
                    } else if (data.newlist != null) {
                        mAdapter.getList().addAll(0, data.newlist.resourceList);
                    }
                    mAdapter.notifyDataSetChanged();
                }

            } else if (data.newlist != null) {
                mAdapter.setList(data.newlist.resourceList);
            }

            // For manual refreshes, or when the page is still empty, a visible page whose begin
            // event was already sent gets an end/begin pair, so the refresh counts as a new view.
            if (!isAutoRefreshPv || isEmptyPage()) {
                if(getUserVisibleHint() && pvPreType == PV_TYPE_BEGIN){
                    //刷新时补发一次 pv
                    PVHomeUtil.pvPictureFragmentPV(false, mValue);
                    PVHomeUtil.pvPictureFragmentPV(true, mValue);
                }
            }

			// A non-empty list releases video while visible; an empty list with no server toast
			// shows the retry error layout.
			List<BaseNewsEntity> list = data.newlist == null ? null : data.newlist.resourceList;
			if (!ListUtils.equalsNull(list)) {
				if(getUserVisibleHint()){
                    VideoUtils.releaseVideo();
                }
			} else if (TextUtils.isEmpty(data.toastmsg)) {
				showNetErrorSnackBar(false);
			}

        }
    }

	/**
	 * Null or empty results change nothing. Otherwise the items are appended, or replace the list
	 * right after refreshPreData, and an end/begin page-view pair is sent with pvPreType left at
	 * begin.
	 */
	private void onLoadMoreListDataComplete(NewsDataResult result) {
		List<BaseNewsEntity> list = result == null || result.newlist == null ? null : result.newlist.resourceList;
		if (!ListUtils.equalsNull(list)) {
			if (isLoadPreData) {
				mAdapter.setList(list);
				isLoadPreData = false;
			} else {
				mAdapter.mList.addAll(list);
			}
			mAdapter.notifyDataSetChanged();
			PVHomeUtil.pvPictureFragmentPV(false, mValue);
			PVHomeUtil.pvPictureFragmentPV(true, mValue);
			pvPreType = PV_TYPE_BEGIN;
		}
	}

	/**
	 * Runs only once per fragment (until isRefreshed is set), and only while the list is visible
	 * and not already refreshing. isFirstLoadData is cleared after onPullToRefresh has read it, so
	 * only this first automatic refresh fetches the pull-down advert.
	 */
	public void refreshTheLatestData() {
			if (vAHRefreshableListView != null && !isRefreshed && vAHRefreshableListView.getVisibility() == View.VISIBLE
					&& !vAHRefreshableListView.isDataRefreshing()) {
				if (isEmptyPage()) {
					vAHErrorLayout.setErrorType(4);
					vAHErrorLayout.setVisibility(View.VISIBLE);
				}
				onPullToRefresh(false);
                PictureGroupFragment.isFirstLoadData = false;
			}
	}
	private boolean isGroupChild() {
		Fragment fragment = getParentFragment();
		return (fragment instanceof GroupFragmentContract.Parent);
	}

	@Override
	public RefreshableTopView getRefreshableTopView() {
		return vRefreshableTopView;
	}

	/**
	 * Failure or no network gives the network-error snackbar; otherwise the server tip, or the
	 * default success text when it is empty. Unless the parent is stuck to the top, the list is
	 * scrolled to the top after 100 ms, and the runnable checks the view again because it may be
	 * gone by then.
	 */
	private void notifyRefreshComplete(String tips, boolean isFail) {
		Fragment fragment = getParentFragment();
		if (isGroupChild()) {
			((GroupFragmentContract.Parent) fragment).notifyRefreshComplete("");
			if (isFail || !NetUtils.isAvailable()) {
				((GroupFragmentContract.Parent) fragment)
						.showPictureSnackBar(getString(R.string.network_error_info));
			} else {
				((GroupFragmentContract.Parent) fragment)
						.showPictureSnackBar(TextUtils.isEmpty(tips) ? getString(R.string.article_refresh_tips_success) : tips);
			}
		}

		if (isGroupChild()) {
			boolean isNestedStickTop = ((GroupFragmentContract.Parent) fragment).isNestedStickTop();
			if (vAHRefreshableListView != null && !isNestedStickTop) {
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

	@Override
	public void scrollToTop() {
		if (vAHRefreshableListView != null) {
			vAHRefreshableListView.setSelection(0);
		}
	}

	@Override
	public void onBannerPvClick(int bannerPVType, int adapterPosition, BaseNewsEntity baseNews) {

	}

	/**
	 * Creates the reporter lazily, bound to the list view and the adapter's mList, again after
	 * onDestroyView has dropped it. It
	 * returns false while either is missing, and callers skip exposure then.
	 */
	private boolean checkExposureReporter() {
		if (mReporter != null) {
			return true;
		} else if (vAHRefreshableListView != null && mAdapter != null) {
			// The assistant reads the adapter list it was bound to and sends the exposed item
			// positions to pvPicVisibleShow.
			ExposureContract.Assistant assistant = new ExposureAssistantImpl((ListView) vAHRefreshableListView.getListView(), mAdapter.mList) {
				@Override
				public void reportExposureData(List<NewsPosition> newsPositions) {
					PVHomeUtil.pvPicVisibleShow(newsPositions);
				}
			};
			mReporter = new ExposureReporterImpl();
			mReporter.bindDataCaptor(assistant);
			return true;
		} else {
			return false;
		}
	}

	private ExposureContract.Reporter mReporter;

	@Override
	public void onOuterContainerScroll() {
		if (getUserVisibleHint() && isIntelligent() && checkExposureReporter()) {
			mReporter.cancelStoreVisible();
			mReporter.notifyStoreVisible(1000);
		}
	}

	@Override
	public void onMultiImageSingleViewClick(BaseNewsEntity advertFeatures) {
		// The position is 1-based in the adapter list; an item that is not found gives 0, because
		// indexOf returns -1.
		int pvPosition = mAdapter.getList().indexOf(advertFeatures) + 1;
		int pvType = PVType.mediaTypeToPvType(advertFeatures.mediatype);
		int contentid = advertFeatures.id;
		PVArticleListUtil.recordPicListClickPV(pvPosition, pvType, contentid + "", mPvid);
	}

	private boolean isIntelligent() {
		return mIsbi == 1;
	}

	private boolean isEmptyPage() {
		return (mAdapter == null || mAdapter.isEmpty());
	}

    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    /**
     * Starts at the end state, so the first time the page is shown a begin event is sent.
     */
    private int pvPreType = PV_TYPE_END;
}
