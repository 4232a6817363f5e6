/*
 * Shows a paged list of price articles for one city, mixed with info-stream adverts, inside a
 * pull-to-refresh list. A pull-to-refresh resets to page 1 and calls loadQuotaionData. Its
 * listener passes each result to fillUI, which replaces the list for page 1 and appends for later
 * pages; the shared page counter advances only when items arrive. The city comes from saved state,
 * DataCache, a location prompt or a city picked in another activity, and updateLocation starts a
 * refresh whenever the id differs from mCityId. Lifecycle and visibility callbacks pair page-view
 * begin and end events through pvPreType, and release or pause video. fillStaticUIData is expected
 * to run before any data loads, because only it creates the adapter, the advert model, the header
 * label and the location handler that later methods use.
 */
package com.calbedor.main.article.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.advertlib.common.sdk.model.AdvertInfoStreamModel;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.LocationProvinceActivity;
import com.calbedor.main.article.adapter.ArticleListAdapter;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.advert.view.LocationHandler;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.homepage.SystemDialogMonitor;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.servant.NewsServant;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SysUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.video.immersive.listener.AnimOnScrollListener;
import com.calbedor.main.article.view.MagicRefreshableListView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.map.AHLocation;
import com.calbedor.mainlib.common.map.AHMapLocationFactory;
import com.calbedor.mainlib.common.map.IAHMapLocation;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;

/**
 * The fragment is its own item-click, pull-to-refresh and load-more callback, and it supplies the
 * top view that tips are drawn in.
 */
public class QuotationListFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback, RefreshableTopViewHolder {
    static final String TAG = "QuotationListFragment";

    private ParallaxListView vAHRefreshableListView;


    /**
     * Copied from the server's isLoadMore flag in fillUI; onLoadMore only sends a request while
     * this is true.
     */
    private volatile Boolean mIsLoadMore = false;
    /**
     * Cleared when a load-more request starts and set again by either response callback, so a
     * second load-more cannot start while one is pending.
     */
    private boolean mLoadDataSuccess = true;
    private AHErrorLayout vAHErrorLayout;
    private ArticleListAdapter mAdapter;
    private BaseFragmentActivity mActivity;
    /**
     * popLocationPrompt sets this to false on its first call, and nothing in this class sets it
     * back, so the prompt check runs once per fragment instance.
     */
    private boolean isNeedPopCityChanged = true;
    /**
     * Set by onActivityResult for request code 1000, then applied and cleared in onResume.
     */
    private CityEntity mCityEntity = null;
    /**
     * City id sent with every list request and compared in updateLocation and popLocationPrompt;
     * "0" is the default when no id is saved.
     */
    private String mCityId = "0";
    private AdvertInfoStreamModel mInfoStreamModel;
    private String mCityName = "";
    /**
     * Set by onPullToRefresh and kept in saved state; while it is true, reFreshTheLatestData does
     * not start the automatic refresh.
     */
    private boolean isRefreshed = false;
    /**
     * Next page to request; page 1 means replace the list. It starts at 1 and rises by one after
     * each non-empty page, so a first refresh with items leaves 2, and the next load-more asks for
     * page 2.
     */
    private int page = 1;

    private View vLocationLayout;
    private TextView vLocationName;
    private TextView vHeaderLocationName;
    private LocationHandler mLocationHandler;
    private String type;
    private String mValue;
    private NewsServant mNewsServant;
    private QuotationListScrollListener quotationListScrollListener = new QuotationListScrollListener();
    /**
     * Extra listeners that QuotationListScrollListener calls on every scroll; onDestroy clears the
     * list and drops it.
     */
    private ArrayList<AbsListView.OnScrollListener> mScrollListeners;
    private RefreshableTopView vRefreshableTopView;

    /**
     * Arguments supply type and value, and saved state, when present, overrides both and restores
     * isRefreshed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            mValue = bundle.getString("value");
        }

        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
            mValue = savedInstanceState.getString("value");
            isRefreshed = savedInstanceState.getBoolean("isRefreshed", false);
        }

        // Restoring the city id means updateLocation, after recreation, only refreshes when the
        // current city differs from the one last shown; a missing key falls back to "0".
        if (savedInstanceState != null) {
            mCityId = savedInstanceState.getString("cityId");
            if (mCityId == null) {
                mCityId = "0";
            }
        }
    }

    /**
     * Created lazily by listenKeyAction; its receiver is registered on mActivity and unregistered
     * in onDestroy.
     */
    private SystemDialogMonitor mDialogMonitor;
    private SystemDialogMonitor.EntityKeyPressedReceiver mEntityKeyPressedReceiver;

    /**
     * The null check creates the monitor and registers its receiver only once. A home-key press
     * sets isAutoPlay, and if it is still false the screen-off state can set it, so onPause pauses
     * the video instead of releasing it.
     */
    private void listenKeyAction() {
        if (mDialogMonitor == null) {
            mDialogMonitor = new SystemDialogMonitor(mActivity, null);
            mDialogMonitor.setKeyListenCall(new SystemDialogMonitor.KeyListenCall() {
                @Override
                public void homeKeyCall() {
                    isAutoPlay = true;
                }
            });
            mEntityKeyPressedReceiver = mDialogMonitor.newEntityKeyPressedReceiver();
            SysUtil.registerEntityKeyPressedReceiver(mActivity, mEntityKeyPressedReceiver);
        }

        if (!isAutoPlay)
            isAutoPlay = mDialogMonitor.isScreenOff();

    }

    /**
     * Hands view creation to AHUIInjector's around advice: the join point records this call, and
     * the argument array carries the fragment, the three parameters and the join point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new QuotationListFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static description of onCreateView's signature (public, its parameter types and names, View
     * return), used when the join point above is built.
     */
    private static final JoinPoint.StaticPart onCreateViewJoinPoint = new Factory("QuotationListFragment.java", QuotationListFragment.class).makeSJP("method-execution",
        new Factory("QuotationListFragment.java", QuotationListFragment.class).makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.QuotationListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 164);

    /** The body the closure runs (through the UI injector's around advice). */
    static final View onCreateView_aroundBody0(QuotationListFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateViewBody(inflater, container, savedInstanceState);
    }

    /**
     * mActivity must be assigned before listenKeyAction, because the monitor and its receiver
     * registration both use it.
     */
    View onCreateViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (BaseFragmentActivity) getActivity();
        View view = inflater.inflate(R.layout.article_list, container, false);
        initView(view);

        listenKeyAction();

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Wires the pull list, the error layout and the location bar. Load-more stays off until a
     * first page fills, and the location bar is inflated at once but kept hidden until a page-1
     * result comes back empty.
     */
    private void initView(View view) {
        vRefreshableTopView = (RefreshableTopView) view.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);
        vAHRefreshableListView = (ParallaxListView) view.findViewById(R.id.article_list_ahpullview);
        vAHRefreshableListView.setPullActionCall(new ParallaxListView.PullActionCall() {
            @Override
            public void performPullAction() {
                ViewUtils.snackBarHide(QuotationListFragment.this);
            }
        });
        // setMagic exists only on the MagicRefreshableListView subclass, so the cast is guarded by
        // the type check.
        if (vAHRefreshableListView instanceof MagicRefreshableListView) {
            ((MagicRefreshableListView) vAHRefreshableListView).setMagic(true);
        }
        vAHRefreshableListView.setDividerHeight(1);
        // onRefreshListDataComplete turns this back on once a non-empty first page arrives.
        vAHRefreshableListView.setLoadMoreEnabled(false);

        vAHErrorLayout = (AHErrorLayout) view.findViewById(R.id.article_list_aherrorlayout);
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View v) {
            }

            @Override
            public void onFailStatusAction(View v) {
                loadAdvert();
                // Retry reloads adverts and the current page from the network; after a failed
                // first load, page is still 1, so the result replaces the list.
                loadQuotaionData(page, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
            }
        });

        ViewStub locationLayout = (ViewStub) view.findViewById(R.id.stub_location_layout);
        // The stub can be inflated only once; the label is then looked up in the whole fragment
        // view, which now contains the inflated layout.
        vLocationLayout = locationLayout.inflate();
        vLocationName = (TextView) view.findViewById(R.id.location_hint_name);
        vLocationLayout.setVisibility(View.GONE);
        vLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationProvinceActivity.invoke(getActivity(), QuotationListFragment.this);
            }
        });

    }

    /**
     * Video is released only on a visible-to-hidden change, which isFragmentVisible tracks. When
     * the fragment becomes visible, a city change starts its own refresh through updateLocation;
     * otherwise the first visible call schedules reFreshTheLatestData. Both branches clear the
     * first-visible flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && this.isFragmentVisible) {
            VideoUtils.releaseVideo();
        }
        this.isFragmentVisible = isVisibleToUser;

        if (isAdded()) {
            if (isVisibleToUser) {
                // The cached id is turned into a string to match mCityId; for example, a cached id
                // of 5 against "0" counts as a change and starts a refresh.
                boolean cityChanged = updateLocation(DataCache.getMycityid() + "", DataCache.getMycityname());
                if (cityChanged) {
                    setFirstVisible(false);
                } else if (isFirstVisible()) {
                    reFreshTheLatestData();
                    setFirstVisible(false);
                }
                popLocationPrompt();
            } else {
                if (mLocationHandler != null) {
                    mLocationHandler.dismissLocationPrompt();
                }
            }
        }
        if (this.isAdded()) {
            if (isVisibleToUser) {
                // pvPreType remembers the last event sent, so repeated visibility calls never send
                // two begins or two ends in a row.
                if (pvPreType != PV_TYPE_BEGIN) {
                    PVHomeUtil.beginPvArticleListFragmentPV(mValue);
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (pvPreType != PV_TYPE_END) {
                    PVHomeUtil.endPvArticleListFragmentPV(mValue);
                    pvPreType = PV_TYPE_END;
                }
            }
        }
    }

    public void resetRefreshedState() {
        this.isRefreshed = false;
    }

    /**
     * Does nothing before the list view exists or once a pull-to-refresh has set isRefreshed. That
     * check happens when the call is made, not when the delayed task runs. The refresh is posted
     * on the list view with a one-second delay, so it runs on the UI thread.
     */
    public void reFreshTheLatestData() {
        if (vAHRefreshableListView != null && !isRefreshed) {
            vAHRefreshableListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i(TAG, "------>QuotationListFragment -- >启动下拉刷新");
                    vAHRefreshableListView.startRefreshing();
                }
            }, 1000);
        }
    }

    /**
     * Keys match those read back in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("type", type);
        outState.putString("value", mValue);
        outState.putBoolean("isRefreshed", isRefreshed);
        outState.putString("cityId", mCityId);
        super.onSaveInstanceState(outState);
    }

    /**
     * The location instance is looked up by this fragment's hashCode, the same key onDestroy uses
     * to release it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        IAHMapLocation iahMapLocation = AHMapLocationFactory.getLocationInstance(hashCode() + "", false, getActivity());
        if (iahMapLocation != null) {
            iahMapLocation.locationRelease();
        }
    }

    /**
     * The header carries its own copy of the location label, so the city name shows both above the
     * list and in the empty-state bar. The article adapter is wrapped by the advert adapter, and
     * the list gets the advert model's adapter, so list positions include the header and advert
     * rows.
     */
    public void fillStaticUIData() {
        View headerView = View.inflate(getActivity(), R.layout.location_layout, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationProvinceActivity.invoke(getActivity(), QuotationListFragment.this);
            }
        });
        vHeaderLocationName = (TextView) headerView.findViewById(R.id.location_hint_name);
        vAHRefreshableListView.addHeaderView(headerView);

        mAdapter = new ArticleListAdapter(mActivity);
        mAdapter.setTypeValue(mValue);
        AdvertInfoStreamSDKAdapter infoStremSDKAdapter = new AdvertInfoStreamSDKAdapter(mAdapter, getActivity());
        mInfoStreamModel = new AdvertInfoStreamModel(infoStremSDKAdapter, "行情");
        vAHRefreshableListView.setAdapter(mInfoStreamModel.getAdvertVisFuncAdapter());
        vAHRefreshableListView.setOnItemClickListener(this);
        vAHRefreshableListView.setPullToRefreshCallback(this);
        vAHRefreshableListView.setLoadMoreCallback(this);

        vAHRefreshableListView.setOnScrollListener(quotationListScrollListener);

        // The same error type that onPullToRefresh shows while the list is still empty.
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);

        // setLocationName writes to vHeaderLocationName, so it has to run after the header above
        // is inflated.
        setLocationName(DataCache.getMycityname());
        mLocationHandler = new LocationHandler(getActivity(), new LocationHandler.ILocationListener() {

            @Override
            public void onError(AHLocation ahLocation) {
            }

            @Override
            public void onComplete(AHLocation ahLocation) {
            }

            // A confirmed prompt goes through updateLocation, which refreshes only when the id
            // differs.
            @Override
            public void onClickOK(int locationCityId, String locationCityName) {
                updateLocation(locationCityId + "", locationCityName);
            }
        });
        mLocationHandler.setFragment(this);
        mLocationHandler.initLocationClient();

        // Overwrites any restored city id with the cached one.
        mCityId = DataCache.getMycityid() + "";
        isActivityDestroy = false;
    }

    public void onSkinChangedFragment() {
    }

    /**
     * Always returns true. It reloads adverts and fetches page 1 from the network, and it shows
     * the error layout only when nothing is listed, so existing items stay visible during a
     * refresh. A manual refresh clears isAutoRefreshPv; an automatic one sets it.
     */
    @Override
    public boolean onPullToRefresh(boolean isManualRefresh) {
        loadAdvert();
        // page never drops below 1, so this always sets it back to the first page.
        if (page > 1) {
            page = 1;
        }
        if (mAdapter == null || mAdapter.isEmpty()) {
            vAHErrorLayout.setErrorType(4);
            vAHErrorLayout.setVisibility(View.VISIBLE);
        }
        loadQuotaionData(page, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        isAutoRefreshPv = isManualRefresh ? false : true;
        isRefreshed = true;
        return true;
    }

    /**
     * Does nothing before fillStaticUIData creates the model or after onDestroy clears it. The
     * request parameters combine the client version, the device id, the chosen city, the current
     * coordinates and the located city.
     */
    private void loadAdvert() {
        if (mInfoStreamModel != null) {
            HashMap<String, String> advParam = new HashMap<String, String>();
            advParam.put("areaid", "2580,2547,2375");
            advParam.put("v", AHClientConfig.getInstance().getAhClientVersion());
            advParam.put("deviceid", DeviceHelper.getIMEI());
            advParam.put("city", LocationHelper.getInstance().getChoseCityId());
            advParam.put("lng", LocationHelper.getInstance().getCurrentLongitude());
            advParam.put("lat", LocationHelper.getInstance().getCurrentLatitude());
            advParam.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
            advParam.put("islistmodel", "1");
            mInfoStreamModel.loadSDKAdvert(advParam);
        }
    }

    /**
     * A request goes out only when the server reported more items and no load-more is pending;
     * true is returned either way.
     */
    @Override
    public boolean onLoadMore(boolean isManualRefresh) {
        if (mIsLoadMore && mLoadDataSuccess) {
            mLoadDataSuccess = false;
            loadQuotaionData(page, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        }
        return true;
    }

    /**
     * Android delivers the result before onResume, which then applies the picked city and clears
     * it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && data != null) {
            mCityEntity = (CityEntity) data.getSerializableExtra("cityEntity");
        }
    }

    /**
     * The tip shows for 2000 ms, and only while the fragment is attached, not being removed,
     * visible, and hosted by ArticleHomeActivity.
     */
    public void showNetErrorSnackBar() {
        if (isAdded() && !isRemoving() && getUserVisibleHint() && mActivity != null && mActivity instanceof ArticleHomeActivity) {
            String text = getResources().getString(R.string.network_error_info);
            TipViewController.showTip(QuotationListFragment.this, text, 2000);
        }
    }

    /**
     * Fast double clicks are dropped, and so are rows that are not ArticleEntity objects, such as
     * the header or adverts. The page-view position is one-based. An article with a scheme opens
     * through ACTION_VIEW and is added to history, with its type taken from mediatype; other
     * articles open the article page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ClickUtil.isFastDoubleClick() && position <= parent.getAdapter().getCount()) {
            Object obj = parent.getAdapter().getItem(position);
            if (obj instanceof ArticleEntity) {
                ArticleEntity articleEntity = (ArticleEntity) obj;
                articleEntity.newstype = 1;
                PVArticlePageUtils.pvPriceListPageClick(articleEntity.id, position + 1);
                if (!TextUtils.isEmpty(articleEntity.scheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(articleEntity.scheme));
                    IntentHelper.startActivity(getActivity(), intent);
                    DBTypeEnum dbType = obtainDbType(articleEntity.mediatype);
                    HistoryCache.getInstance().addHistory(articleEntity.id, dbType.value());
                    if (mAdapter != null) {
                        // Redraws the rows after the history entry is added.
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ActivityUtils.startArticlePageActivity(mActivity, (ArticleEntity) obj, "3");
                }
            }
        }
    }

    /**
     * Maps mediatype to a history type: -1 gives Quotation, and 1 or any other value gives News,
     * so obtainDbType(7) returns News.
     */
    private DBTypeEnum obtainDbType(int dbType) {

        DBTypeEnum type = DBTypeEnum.News;

        switch (dbType) {
            case 1: {
                type = DBTypeEnum.News;
            }
            break;

            case -1: {
                type = DBTypeEnum.Quotation;
            }
            break;
            default:
                type = DBTypeEnum.News;

        }
        return type;
    }

    // 加载行情
    private void loadQuotaionData(int page, AHBaseServant.ReadCachePolicy policy, boolean isAddCache) {
        // Each call builds a new servant and replaces mNewsServant, so onDestroy releases only the
        // latest request. The page parameter hides the field, and the listener passes the
        // requested page to fillUI, so a request for page 1 always replaces the list.
        int pageSize = 30;
        mNewsServant = new NewsServant("price", mCityId, mValue, pageSize + "", String.valueOf(page), policy, isAddCache, "-1");
        mNewsServant.getNewsList("", new ResponseListener<NewsDataResult>() {
            @Override
            public void onReceiveData(NewsDataResult data, EDataFrom edataform, Object tag) {
                LogUtil.d(TAG, "getNewsList success:" + data);
                // Responses that arrive after the fragment is detached or being removed are
                // dropped before any view is touched.
                if (!isAdded() || isRemoving()) {
                    return;
                }
                vAHErrorLayout.dismiss();
                vAHRefreshableListView.onRefreshComplete();
                vAHRefreshableListView.onLoadMoreComplete();
                fillUI(data, page);
                // The page view is restarted only for network data after a manual refresh while
                // the fragment is visible; cached data and automatic refreshes leave it running.
                if (edataform.compareTo(EDataFrom.FromCache) != 0 && !isAutoRefreshPv && getUserVisibleHint()) {
                    PVHomeUtil.endPvArticleListFragmentPV(mValue);
                    PVHomeUtil.beginPvArticleListFragmentPV(mValue);
                }
                // Set after fillUI, which unblocks the next onLoadMore.
                mLoadDataSuccess = true;

            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                LogUtil.e(TAG, "getNewsList error:" + error);
                if (!isAdded() || isRemoving()) {
                    return;
                }
                mLoadDataSuccess = true;
                vAHRefreshableListView.onRefreshComplete();
                vAHRefreshableListView.onLoadMoreComplete();
                // With nothing listed, the full error layout is shown; otherwise a tip appears and
                // the current items stay.
                if (vAHRefreshableListView == null || mAdapter.isEmpty()) {
                    vAHErrorLayout.setErrorType(1);
                } else {
                    showNetErrorSnackBar();
                }
            }
        });
    }

    /**
     * Null data shows error type 3. Otherwise page 1 replaces the list and later pages append. The
     * footer update runs after that, so when isLoadMore is false it switches load-more off again,
     * even though onRefreshListDataComplete just enabled it.
     */
    private void fillUI(NewsDataResult data, int page) {
        if (data != null) {
            mIsLoadMore = data.isLoadMore;
            if (page == 1) {
                onRefreshListDataComplete(data);
            } else {
                onLoadMoreListDataComplete(data);
            }
            if (!mIsLoadMore) {
                vAHRefreshableListView.setAutoLoadMore(false);
                vAHRefreshableListView.showFooterInfoNoMore();
                vAHRefreshableListView.setLoadMoreEnabled(false);
            } else {
                vAHRefreshableListView.showFooter(false);
            }
        } else {
            vAHErrorLayout.setErrorType(3);
        }
    }

    /**
     * An empty page 1 shows the empty state and the location bar so another city can be chosen.
     * Items replace the list, scroll it to the top, enable load-more and move page from 1 to 2.
     */
    public void onRefreshListDataComplete(NewsDataResult data) {
        if (data == null) {
            showNetErrorSnackBar();
            return;
        }

        List<BaseNewsEntity> list = data.newlist == null ? null : data.newlist.resourceList;

        if (CollectionUtils.isEmpty((List) list)) {
            vAHErrorLayout.setErrorType(3);
            vAHErrorLayout.setVisibility(View.VISIBLE);
            vLocationLayout.setVisibility(View.VISIBLE);
        } else {
            // A playing video is released before its row is replaced, but only while this fragment
            // is visible.
            if (getUserVisibleHint()) {
                VideoUtils.releaseVideo();
            }
            mAdapter.setList(list);
            vAHRefreshableListView.setSelection(0);
            vAHRefreshableListView.setAutoLoadMore(true);
            vAHRefreshableListView.setLoadMoreEnabled(true);
            page++;
            vAHErrorLayout.setVisibility(View.GONE);
            vLocationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Items are appended straight to the adapter's list before it is notified. An empty page
     * leaves page unchanged, so the next load-more asks for the same page again.
     */
    public void onLoadMoreListDataComplete(NewsDataResult data) {
        if (data == null) {
            showNetErrorSnackBar();
            return;
        }

        LinkedList<BaseNewsEntity> list = data.newlist == null ? null : data.newlist.resourceList;

        if (!CollectionUtils.isEmpty(list)) {
            page++;
            mAdapter.mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * While visible, restarts video, then applies a city picked in another activity if there is
     * one, or the cached city otherwise. The picked entity is cleared so it is applied only once,
     * and the page-view begin is sent only if the last event was an end.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            VideoUtils.restartVideo();
            if (mCityEntity == null) {
                updateLocation(DataCache.getMycityid() + "", DataCache.getMycityname());
            } else {
                updateLocation(mCityEntity.getId(), mCityEntity.getName());
                mCityEntity = null;
            }
            popLocationPrompt();

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (pvPreType != PV_TYPE_BEGIN) {
                PVHomeUtil.beginPvArticleListFragmentPV(mValue);
                pvPreType = PV_TYPE_BEGIN;
            }
        }
    }

    /**
     * listenKeyAction refreshes isAutoPlay from the screen state. After a home-key press or with
     * the screen off, the video is paused and the flag is cleared; otherwise it is released.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && pvPreType != PV_TYPE_END) {
            PVHomeUtil.endPvArticleListFragmentPV(mValue);
            pvPreType = PV_TYPE_END;
        }

        if (getUserVisibleHint()) {
            listenKeyAction();
            if (!isAutoPlay)
                VideoUtils.releaseVideo();
            else {
                VideoUtils.pauseVideo();
                isAutoPlay = false;
            }
        }
    }

    /**
     * Drops the prompt and the location client together with the view; isActivityDestroy stays
     * true until fillStaticUIData runs again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VideoUtils.releaseVideo();
        if (mLocationHandler != null) {
            mLocationHandler.dismissLocationPrompt();
            mLocationHandler.locationRelease();
        }
        isActivityDestroy = true;
    }

    /**
     * Releases the location instance, the last list request, the advert load and the key receiver.
     * The list adapter is detached before the view reference is dropped.
     */
    @Override
    public void onDestroy() {
        IAHMapLocation iahMapLocation = AHMapLocationFactory.getLocationInstance(hashCode() + "", false, getActivity());
        if (iahMapLocation != null) {
            iahMapLocation.locationRelease();
        }

        RequestUtil.releaseRequest(mNewsServant);
        if (mInfoStreamModel != null) {
            mInfoStreamModel.cancelSDKAdvert();
            mInfoStreamModel = null;
        }
        mLocationHandler = null;
        if (mScrollListeners != null) {
            mScrollListeners.clear();
            mScrollListeners = null;
        }
        vAHRefreshableListView.setAdapter(null);
        vAHRefreshableListView = null;
        mAdapter = null;
        SysUtil.unregisterEntityKeyPressedReceiver(mActivity, mEntityKeyPressedReceiver);
        super.onDestroy();
    }

    /**
     * Runs at most once per instance. It prompts only when a located city id exists and differs
     * from mCityId, passing the located name and the current name. Confirming the prompt reaches
     * updateLocation through onClickOK.
     */
    private void popLocationPrompt() {
        if (isNeedPopCityChanged) {
            isNeedPopCityChanged = false;
            if (mLocationHandler != null) {
                final String curLocationCityId = LocationHelper.getInstance().getCurrentCityId(false);
                if (!TextUtils.isEmpty(curLocationCityId) && !curLocationCityId.equals(mCityId)) {
                    String locationCityName = LocationHelper.getInstance().getCurrentCityName();
                    mLocationHandler.popLocationPrompt(locationCityName, mCityName);
                }
            }
        }
    }

    /**
     * With mCityId "0" and a new id "12", it stores "12", updates the label, starts a refresh and
     * returns true. An empty or equal id changes nothing and returns false.
     */
    private boolean updateLocation(String locationCityId, String locationCityName) {
        if (!TextUtils.isEmpty(locationCityId) && !locationCityId.equals(mCityId)) {
            mCityId = locationCityId;
            setLocationName(locationCityName);
            vAHRefreshableListView.startRefreshing();
            return true;
        }
        return false;
    }

    /**
     * An empty name leaves both labels and mCityName as they were; otherwise the name is formatted
     * into location_label for both labels.
     */
    private void setLocationName(String locationCityName) {
        if (!TextUtils.isEmpty(locationCityName)) {
            mCityName = locationCityName;
            final String name = String.format(getString(R.string.location_label), locationCityName);
            vLocationName.setText(name);
            vHeaderLocationName.setText(name);
        }
    }

    /**
     * Extra listeners always receive the scroll first. The parent's animation handling and the
     * release of videos scrolled out of view run only while visible, and the snackbar check runs
     * on every scroll.
     */
    private class QuotationListScrollListener extends AnimOnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (mScrollListeners != null) {
                for (AbsListView.OnScrollListener l : mScrollListeners) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
            if (getUserVisibleHint()) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                VideoUtils.relaseVideoWhenScrollOut((ListView) view, firstVisibleItem, visibleItemCount);
            }

            ViewUtils.snackBarHide(QuotationListFragment.this, view, firstVisibleItem);
        }
    }

    /**
     * showNetErrorSnackBar passes this fragment to TipViewController.showTip.
     */
    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }

    /**
     * Set by a home-key press or by listenKeyAction finding the screen off; onPause reads it and
     * clears it.
     */
    private boolean isAutoPlay = false;
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    boolean isActivityDestroy = false;
    private boolean isFragmentVisible = false;
    /**
     * Starts at the end state, so the first visible call sends a begin.
     */
    private int pvPreType = PV_TYPE_END;
}
