/*
 * Lets the user pick a place near a coordinate, or find one by keyword, and returns the choice to
 * the calling screen as an activity result. onCreate reads the starting coordinate and current
 * selection from the intent. If the coordinate is missing or malformed, it asks for location
 * permission, checks GPS and starts a location request; the request's callback stores the fix and
 * then calls getLocationData. getLocationData and getNearLocation fill the main list, reordered by
 * buildLocationData, while searchLocationData fills a separate search list. Item clicks in either
 * list end in closeActivity, and mLatLngString ("lat,lng") is the state that fetching, searching
 * and every retry handler read.
 */
package com.calbedor.main.article.activitys;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.business.permission.Permission;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.CarFriendLocationListAdapter;
import com.calbedor.main.article.bean.CarFriendLocationBean;
import com.calbedor.main.article.servant.CarFriendGetNearLocationServant;
import com.calbedor.main.article.servant.CarFriendSuggestionNearLocationServant;
import com.calbedor.main.article.util.PermissionHelper;
import com.calbedor.main.article.util.PermissionNewHelper;
import com.calbedor.mainlib.common.map.AHLocation;
import com.calbedor.mainlib.common.map.AHMapLocationFactory;
import com.calbedor.mainlib.common.map.AHPoi;
import com.calbedor.mainlib.common.map.IAHMapLocation;
import com.calbedor.mainlib.common.map.ILocationOKListener;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

public class LocationListActivity extends BaseFragmentActivity {
    /**
     * Starting value of mPageIndex for the search list's paging.
     */
    private static final int FIRST_PAGE = 0;
    /**
     * Length in milliseconds of both the show and hide search animations, passed to
     * AnimatorSet.setDuration.
     */
    private static final int ANIM_DURATION_TIME = 300;
    /**
     * City of the latest location fix; formatLandMark writes it only when a POI name matches the
     * landmark.
     */
    private String mGpsCityName;
    /**
     * Coordinate as "lat,lng", taken from the intent or from a location fix; readers split it on
     * the comma and use parts 0 and 1.
     */
    private String mLatLngString;
    /**
     * Detail text of the current selection; buildSelectLocation copies it into the synthetic
     * selected row.
     */
    private String mSelectAddressDetail;
    /**
     * Name of the current selection; buildLocationData compares list names against it, ignoring
     * case, to pick which row is marked selected.
     */
    private String mSelectAddress;
    private View mNearLocationLayout;

    private ImageView mNavigationBack;

    private TextView mLocationSearchCancel;
    private EditText mLocationSearchKeyWord;
    private ImageView mLocationSearchDelete;

    private View mSearchLayout;

    private RelativeLayout mLocationSearchLayout;
    private View mSearchLayoutLine;
    private View mNavigationLayout;
    private View mNoneSearchLayout;
    private View mNoneSearchContentLayout;
    private View mNoneSearchContent;
    private ListView mLocationListDataListView;
    private AHRefreshableListView mCarFriendLocationListSearchListView;

    private CarFriendSuggestionNearLocationServant mCarFriendSuggestionNearLocationServant;
    private CarFriendGetNearLocationServant mCarFriendGetNearLocationServant;
    private CarFriendLocationListAdapter mCarFriendLocationListAdapter;
    private CarFriendLocationListAdapter mCarFriendLocationListSearchAdapter;
    /**
     * Only the load-more callback in onCreate changes this, advancing it while the next page is
     * within mTotalPage.
     */
    private int mPageIndex = FIRST_PAGE;
    private int mTotalPage;

    /**
     * These empty defaults are replaced in onCreate by getStringExtra, which returns null when the
     * extra is absent.
     */
    private String mSelectCityId = "";
    private String mSelectProvinceId = "";

    /**
     * Overlays the nearby list and doubles as its loading, failure and no-data view, with retry
     * wired in initView.
     */
    private AHErrorLayout mGetLocationErrorLayout;
    /**
     * Same role as mGetLocationErrorLayout, but for the keyword search list.
     */
    private AHErrorLayout mSearchLocationErrorLayout;

    /**
     * Set in onStop and cleared in onStart; both location callbacks check it before touching any
     * view.
     */
    private boolean isStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activityAnimationStyle = 1;
        setContentView(R.layout.activity_car_friend_get_location);

        // Any absent extra leaves its field null; a null or single-part mLatLngString sends
        // onCreate down the locating branch below.
        mLatLngString = getIntent().getStringExtra("latLngString");
        mSelectAddress = getIntent().getStringExtra("address");
        mSelectAddressDetail = getIntent().getStringExtra("addressDetail");
        mSelectCityId = getIntent().getStringExtra("cityid");
        mSelectProvinceId = getIntent().getStringExtra("provineid");

        // initView must run first because it binds the list views that the next lines configure.
        initView();
        mCarFriendLocationListAdapter = new CarFriendLocationListAdapter(this);
        View headView = View.inflate(this, R.layout.location_header, null);
        // The header is added before setAdapter, so it takes position 0; that is why
        // GetLocationListItemClickListener subtracts the header count.
        mLocationListDataListView.addHeaderView(headView);
        mLocationListDataListView.setHeaderDividersEnabled(false);
        mLocationListDataListView.setAdapter(mCarFriendLocationListAdapter);

        // 头部点击：返回不显示位置
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("showlocation", false);
                // Result code 5 with showlocation=false differs from code 4 in closeActivity, so
                // the caller can tell "show no location" from a chosen place.
                setResult(5, intent);
                finish();
            }
        });

        mLocationListDataListView.setOnItemClickListener(new GetLocationListItemClickListener());
        mCarFriendLocationListSearchAdapter = new CarFriendLocationListAdapter(this);
        mCarFriendLocationListSearchListView.setAdapter(mCarFriendLocationListSearchAdapter);
        // Load more only moves the page counter: with mPageIndex 0 and mTotalPage 0, 1 <= 0 is
        // false, so the no-more footer is shown instead; it always returns false.
        mCarFriendLocationListSearchListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {

            @Override
            public boolean onLoadMore(boolean isNetUserManual) {
                if ((mPageIndex + 1) <= mTotalPage) {
                    mPageIndex++;
                } else {
                    mCarFriendLocationListSearchListView.showFooterInfoNoMore();
                }
                return false;
            }
        });
        // Search results have their own listener because that list is indexed without the header
        // offset used for the main list.
        mCarFriendLocationListSearchListView.setOnItemClickListener(new SearchLocationListItemClickListener());

        // A coordinate needs at least two comma-separated parts: "31.2,121.5" is fetched directly,
        // while null, "" or "31.2" trigger locating. The error layout is shown while the fix is
        // pending.
        if (TextUtils.isEmpty(mLatLngString) || mLatLngString.split(",").length < 2) {
            mGetLocationErrorLayout.setVisibility(View.VISIBLE);
            // The permission prompt and the location request start back to back;
            // initLocationClient does not wait for the permission result.
            checkPermission();
            initLocationClient();
        } else {
            getLocationData(mLatLngString);
        }

    }

    /**
     * Only the granted path is handled: once location permission is granted, initGPS checks
     * whether the GPS provider is on.
     */
    private void checkPermission() {
        PermissionNewHelper.Callback callback = new PermissionNewHelper.Callback() {
            @Override
            public void onGranted(List<String> permissions) {
                initGPS();
            }
        };
        PermissionNewHelper.requestPermission(this, "快速查看您周边精彩汽车小视频， 是否允许定位？", callback, Permission.Group.LOCATION);
    }

    /**
     * When the GPS provider is off, offers a dialog that either opens the system location settings
     * or just closes. A null LocationManager skips the check entirely.
     */
    private void initGPS() {
        //判断GPS是否正常启动
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean isLocationOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isLocationOpen) {
                final AHCustomDialog mCustomDialog = new AHCustomDialog(
                        this);

                mCustomDialog.setTitle("定位服务未开启");
                mCustomDialog.setMessage("请在手机设置中开启定位服务以看到附近用户");
                mCustomDialog.setOkBtnOnClickListener("开启定位 ", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCustomDialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Opens the system location-settings screen with request code 0.
                        startActivityForResult(intent, 0);
                    }
                });
                mCustomDialog.setCancelBtnOnClickListener("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomDialog.dismiss();
                    }
                });
                mCustomDialog.show();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lets location callbacks update the views again after the activity returns to the
        // foreground.
        isStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This flag is cleared again in onStart. Any location callback arriving while the activity
        // is stopped leaves the views untouched.
        isStop = true;
    }

    private void initLocationClient() {
        // The locator is fetched under a key built from this class's hash code; startLocating
        // passes the same key and arguments.
        IAHMapLocation ahMapLocInstance = AHMapLocationFactory.getLocationInstance(String.valueOf(LocationListActivity.class.hashCode()), true, UmsAgent.mContext);
        // The listener is registered here and the request is issued afterwards by startLocating at
        // the end of this method.
        ahMapLocInstance.initLocation(new ILocationOKListener() {
            @Override
            public void onError(AHLocation mAHLocation) {

                // While stopped, the failure is dropped; otherwise the main list is hidden and the
                // error layout shows the location-failure text.
                if (!isStop) {
                    LogUtil.e("locdebug", "--location-------onError--");
                    mLocationListDataListView.setVisibility(View.GONE);
                    mGetLocationErrorLayout.setErrorType(3);
                    mGetLocationErrorLayout.setNoDataContent("定位失败");
                    mGetLocationErrorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onComplete(AHLocation mAHLocation) {
                if (!isStop) {
                    double currLat = mAHLocation.getLatitude();
                    double currLon = mAHLocation.getLongitude();
                    LogUtil.e("locdebug", "--carFriend--location----lat=" + currLat + "-----lon=" + currLon);

                    if (TextUtils.isEmpty(currLat + "") || TextUtils.isEmpty(currLon + "")) {
                        return;
                    }

                    mGetLocationErrorLayout.setVisibility(View.GONE);
                    mLocationListDataListView.setVisibility(View.VISIBLE);
                    // The selection name is replaced by the matched landmark, which may be "" when
                    // no POI matches, before the fetch uses it in buildLocationData.
                    mSelectAddress = formatLandMark(mAHLocation);
                    // The fix is stored in the same "lat,lng" form the intent supplies, e.g. 31.2
                    // and 121.5 become "31.2,121.5", so the retry handlers reuse it.
                    mLatLngString = currLat + "," + currLon;
                    getLocationData(mLatLngString);
                }
            }
        });
        startLocating();
    }

    /**
     * Turns high-accuracy mode off before issuing the request on the locator that
     * initLocationClient prepared.
     */
    private void startLocating() {
        IAHMapLocation ahMapLocInstance = AHMapLocationFactory.getLocationInstance(String.valueOf(LocationListActivity.class.hashCode()), true, UmsAgent.mContext);

        ahMapLocInstance.setHightAccuracyMode(false);
        ahMapLocInstance.locationRequest();
    }

    /**
     * Returns the name of the first POI whose name occurs inside the fix's landmark text. For
     * example, landmark "X Plaza east gate" with POIs [Y Park, X Plaza] gives "X Plaza". On a
     * match it also sets mGpsCityName and builds mSelectAddressDetail from city, district, street
     * and street number, so "18" becomes "18号". A null or empty POI list, or no match, returns ""
     * and leaves both fields unchanged.
     */
    private String formatLandMark(AHLocation ahLocation) {
        String landMark = "";
        String address = ahLocation.getLandMark();
        List<AHPoi> ahPois = ahLocation.getAhPoiList();
        if (ahPois == null || ahPois.isEmpty()) {
            return landMark;
        }
        int size = ahPois.size();
        for (int i = 0; i < size; i++) {
            AHPoi ahPoi = ahPois.get(i);
            if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(ahPoi.getName() + "")
                    && address.contains(ahPoi.getName() + "")) {
                landMark = ahPoi.getName();
                String streetNumber = "";
                if (!TextUtils.isEmpty(ahLocation.getStreetNumber())) {
                    streetNumber = ahLocation.getStreetNumber() + "号";
                }
                String cityName = ahLocation.getCity();
                mGpsCityName = cityName;
                mSelectAddressDetail = cityName + ahLocation.getDistrict() + ahLocation.getStreet() + streetNumber;
                // Stops at the first match, so earlier POIs in the list win over later ones that
                // also match.
                break;
            }
        }
        return landMark;
    }

    /**
     * Nothing on this screen is restyled on a skin change.
     */
    @Override
    public void onSkinChangedFragmentActivity() {

    }


    /**
     * Binds every view used elsewhere, gives both lists 1-pixel dividers, disables pull-to-refresh
     * on the search list and wires all the input and retry listeners.
     */
    private void initView() {

        mNavigationLayout = findViewById(R.id.navigation_layout);
        mNavigationBack = (ImageView) findViewById(R.id.navigation_back);
        mLocationListDataListView = (ListView) findViewById(R.id.car_friend_location_list_data_list_view);
        mLocationListDataListView.setDivider(getResources().getDrawable(R.drawable.list_view_divider_bg));
        mLocationListDataListView.setDividerHeight(1);
        mCarFriendLocationListSearchListView = (AHRefreshableListView) findViewById(R.id.car_friend_location_list_search_list_view);
        mCarFriendLocationListSearchListView.setDivider(getResources().getDrawable(R.drawable.list_view_divider_bg));
        mCarFriendLocationListSearchListView.setDividerHeight(1);
        mCarFriendLocationListSearchListView.setPullRefreshEnabled(false);
        ((ListView) mCarFriendLocationListSearchListView.getListView()).setHeaderDividersEnabled(false);
        //未搜索的空视图
        mNoneSearchLayout = findViewById(R.id.none_search_layout);
        mNoneSearchContentLayout = findViewById(R.id.none_search_content_bg);
        mNoneSearchContent = findViewById(R.id.none_search_content);

        //搜索视图
        mSearchLayout = findViewById(R.id.search_layout);
        mLocationSearchLayout = (RelativeLayout) findViewById(R.id.location_search_layout);

        mLocationSearchCancel = (TextView) findViewById(R.id.location_search_cancel);
        mLocationSearchDelete = (ImageView) findViewById(R.id.location_search_delete);
        mLocationSearchKeyWord = (EditText) findViewById(R.id.location_search_keyword);

        mSearchLayoutLine = findViewById(R.id.search_layout_line_2);
        mNearLocationLayout = findViewById(R.id.near_location_layout);
        mGetLocationErrorLayout = (AHErrorLayout) findViewById(R.id.get_location_error_layout);
        mSearchLocationErrorLayout = (AHErrorLayout) findViewById(R.id.search_location_error_layout);

        // Only the keyboard's search action starts a search, with the trimmed text; other actions
        // return false so default handling continues.
        mLocationSearchKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchCondition = mLocationSearchKeyWord.getText().toString().trim();
                    searchLocationData(searchCondition);
                    return true;
                }
                return false;
            }
        });

        // The placeholder search bar is the entry into search mode: it focuses the keyword field,
        // raises the keyboard and animates the search views in.
        mNoneSearchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showKeyBoard(true);
                showSearchView(LocationListActivity.this);
            }

        });

        mNavigationBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing the keyword hides the delete icon but leaves any current results in place.
        mLocationSearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocationSearchKeyWord.setText("");
                mLocationSearchDelete.setVisibility(View.GONE);
            }
        });

        // Cancel leaves search mode; hideSearchView clears results and the keyword once its
        // animation ends.
        mLocationSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyBoard(false);
                hideSearchView(LocationListActivity.this);
            }
        });
        // Both retry states refetch with the current mLatLngString; if that is still empty or
        // single-part, getLocationData falls straight back to the no-data state.
        mGetLocationErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                getLocationData(mLatLngString);
            }

            @Override
            public void onNoDataStatusAction(View v) {
                getLocationData(mLatLngString);
            }
        });

        // Retries re-read the field, so a keyword edited after a failure is the one searched.
        mSearchLocationErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                String searchCondition = mLocationSearchKeyWord.getText().toString().trim();
                searchLocationData(searchCondition);
            }

            @Override
            public void onNoDataStatusAction(View v) {
                String searchCondition = mLocationSearchKeyWord.getText().toString().trim();
                searchLocationData(searchCondition);
            }
        });
    }

    /**
     * Created lazily and only once, so onDestroy has something to cancel only if a search was ever
     * sent.
     */
    private synchronized CarFriendSuggestionNearLocationServant getCarFriendSuggestionNearLocationServant() {
        if (mCarFriendSuggestionNearLocationServant == null) {
            mCarFriendSuggestionNearLocationServant = new CarFriendSuggestionNearLocationServant();
        }
        return mCarFriendSuggestionNearLocationServant;
    }

    /**
     * An empty or whitespace-only keyword shows a toast and sends nothing. Otherwise the keyboard
     * is hidden and the error layout covers the hidden list while the request runs. A request goes
     * out only with network and a known coordinate; without them, the failure state is shown at
     * once.
     */
    private void searchLocationData(String condition) {

        if (TextUtils.isEmpty(condition)) {
            AHCustomToast.makeTextShow(this, 0, "请输入搜索条件");
            return;
        }

        showKeyBoard(false);
        mSearchLocationErrorLayout.setVisibility(View.VISIBLE);
        mCarFriendLocationListSearchListView.setVisibility(View.GONE);

        if (NetUtil.CheckNetState() && !TextUtils.isEmpty(mLatLngString)) {
            // Error type 4 is set before the request and replaced by 1 in onFailure, or hidden
            // together with the layout in onReceiveData.
            mSearchLocationErrorLayout.setErrorType(4);
            // Parts 0 and 1 of the stored coordinate are sent as latitude and longitude along with
            // the keyword.
            String[] latLngs = mLatLngString.split(",");
            getCarFriendSuggestionNearLocationServant().getRequestParams(latLngs[0], latLngs[1], condition, new ResponseListener<List<CarFriendLocationBean>>() {
                @Override
                public void onReceiveData(List<CarFriendLocationBean> carFriendLocationBeanList, EDataFrom eDataFrom, Object tag) {
                    // Results go to the search adapter as they are, without the reordering that
                    // buildLocationData applies to the nearby list.
                    mCarFriendLocationListSearchAdapter.initData(carFriendLocationBeanList);
                    mSearchLocationErrorLayout.setVisibility(View.GONE);
                    mCarFriendLocationListSearchListView.setVisibility(View.VISIBLE);
                    endCurrentDataBeginPv(mBaseParams);
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    mSearchLocationErrorLayout.setErrorType(1);
                }

            });
        } else {
            mCarFriendLocationListSearchListView.setVisibility(View.GONE);
            mSearchLocationErrorLayout.setErrorType(1);
        }

    }

    /**
     * Lazily created nearby-places requester, reused for every retry and cancelled in onDestroy.
     */
    private synchronized CarFriendGetNearLocationServant getCarFriendGetNearLocationServant() {
        if (mCarFriendGetNearLocationServant == null) {
            mCarFriendGetNearLocationServant = new CarFriendGetNearLocationServant();
        }
        return mCarFriendGetNearLocationServant;
    }

    /**
     * Shows the error layout first and then chooses a state. Offline gives error type 1 and stops.
     * An empty or single-part coordinate gives the no-data text and type 3. Otherwise it sets type
     * 4 and calls getNearLocation.
     */
    private void getLocationData(String latLngString) {

        mGetLocationErrorLayout.setVisibility(View.VISIBLE);

        if (!NetUtil.CheckNetState()) {
            mLocationListDataListView.setVisibility(View.GONE);
            mGetLocationErrorLayout.setErrorType(1);
            return;
        }

        // The empty check avoids splitting a null string; for example "31.2,121.5" becomes
        // ["31.2", "121.5"], and null becomes an empty array.
        String[] latLngs = TextUtils.isEmpty(latLngString) ? new String[0] : latLngString.split(",");

        mGetLocationErrorLayout.setErrorType(4);
        mLocationListDataListView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(latLngString) || latLngs.length < 2) {
            mLocationListDataListView.setVisibility(View.GONE);
            mGetLocationErrorLayout.setNoDataContent("暂无信息");
            mGetLocationErrorLayout.setErrorType(3);
        } else {
            getNearLocation(latLngs[0], latLngs[1]);
        }

    }

    /**
     * A non-null result swaps the error layout for the list, filled with buildLocationData's
     * ordering. A null result changes nothing, leaving the state getLocationData set, and a
     * failure switches the layout to error type 1.
     */
    private void getNearLocation(String lat, String Lng) {
        getCarFriendGetNearLocationServant().getRequestParams(lat, Lng, new ResponseListener<List<CarFriendLocationBean>>() {
            @Override
            public void onReceiveData(List<CarFriendLocationBean> carFriendLocationBeanList, EDataFrom eDataFrom, Object tag) {
                if (carFriendLocationBeanList != null) {
                    mGetLocationErrorLayout.setVisibility(View.GONE);
                    mLocationListDataListView.setVisibility(View.VISIBLE);
                    mCarFriendLocationListAdapter.initData(buildLocationData(carFriendLocationBeanList));
                    endCurrentDataBeginPv(mBaseParams);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                mGetLocationErrorLayout.setErrorType(1);
            }
        });
    }

    /**
     * Builds a row for the current selection from mSelectAddress and mSelectAddressDetail, marked
     * selected, with dataType 1; the city title row uses 0.
     */
    private CarFriendLocationBean buildSelectLocation() {
        CarFriendLocationBean carFriendLocationBean = new CarFriendLocationBean();
        carFriendLocationBean.name = mSelectAddress;
        carFriendLocationBean.address = mSelectAddressDetail;
        carFriendLocationBean.selected = true;
        carFriendLocationBean.dataType = 1;

        return carFriendLocationBean;
    }

    // 城市标题项在前，其后是当前选中位置（如有）和其余附近位置
    private List<CarFriendLocationBean> buildLocationData(List<CarFriendLocationBean> carFriendLocationBeanList) {
        // With input [A, B, S], first cityname "C" and mSelectAddress "S", the result is [title C,
        // synthetic S (selected), A, B]. If mSelectAddress is "C", the title itself is selected
        // and no synthetic row is added: [C (selected), A, B, S]. A null or empty input returns an
        // empty list.
        List<CarFriendLocationBean> carFriendLocationBeans = new ArrayList<>(3);
        if (carFriendLocationBeanList == null || carFriendLocationBeanList.isEmpty()) {
            return carFriendLocationBeans;
        }

        CarFriendLocationBean carFriendLocationBean = carFriendLocationBeanList.get(0);
        CarFriendLocationBean carFriendLocationBeanTitle = new CarFriendLocationBean();
        // The title row takes its name and city from the first result only, so all rows sit under
        // that city.
        carFriendLocationBeanTitle.name = carFriendLocationBeanTitle.cityname = carFriendLocationBean.cityname;
        carFriendLocationBeanTitle.dataType = 0;
        // equalsIgnoreCase(null) is false, so a null mSelectAddress always takes this branch and
        // adds a synthetic row with a null name.
        if (!carFriendLocationBeanTitle.name.equalsIgnoreCase(mSelectAddress)) {
            carFriendLocationBeans.add(carFriendLocationBeanTitle);
            carFriendLocationBeans.add(buildSelectLocation());
        } else {
            carFriendLocationBeanTitle.selected = true;
            carFriendLocationBeans.add(carFriendLocationBeanTitle);
        }

        // The loop keeps the last index whose name matches, so with duplicate names only the last
        // one gets the selected flag.
        int selectIndex = -1;
        for (int i = 0; i < carFriendLocationBeanList.size(); i++) {
            if (carFriendLocationBeanList.get(i).name.equalsIgnoreCase(mSelectAddress)) {
                selectIndex = i;
            }
        }
        if (selectIndex > -1) {
            carFriendLocationBeanList.get(selectIndex).selected = true;
        }

        // Rows whose name matches the selection are left out here, because the selection is
        // already shown by the title or the synthetic row.
        for (CarFriendLocationBean carFriendBean : carFriendLocationBeanList) {
            if (!carFriendBean.name.equalsIgnoreCase(mSelectAddress)) {
                carFriendLocationBeans.add(carFriendBean);
            }
        }
        return carFriendLocationBeans;
    }

    /**
     * Handles taps in the nearby list: clears every selected flag, marks the tapped row, refreshes
     * the list and returns that row through closeActivity.
     */
    class GetLocationListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (mCarFriendLocationListAdapter == null || mCarFriendLocationListAdapter.getList().isEmpty()) {
                return;
            }

            List<CarFriendLocationBean> carFriendLocationList = mCarFriendLocationListAdapter.getList();
            // Positions count the header row, so with one header a tap at position 3 reads list
            // index 2.
            CarFriendLocationBean carFriendLocationBean = carFriendLocationList.get(position - mLocationListDataListView.getHeaderViewsCount());

            for (CarFriendLocationBean carFriendBean : carFriendLocationList) {
                carFriendBean.selected = false;
            }

            carFriendLocationBean.selected = true;
            mCarFriendLocationListAdapter.notifyDataSetChanged();

            closeActivity(carFriendLocationBean);
        }
    }

    /**
     * Handles taps in the search list in the same way as the nearby list, but uses the position as
     * the list index with no header offset subtracted.
     */
    class SearchLocationListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (mCarFriendLocationListSearchAdapter == null || mCarFriendLocationListSearchAdapter.getList().isEmpty()) {
                return;
            }

            List<CarFriendLocationBean> carFriendLocationList = mCarFriendLocationListSearchAdapter.getList();
            CarFriendLocationBean carFriendLocationBean = carFriendLocationList.get(position);

            for (CarFriendLocationBean carFriendBean : carFriendLocationList) {
                carFriendBean.selected = false;
            }

            carFriendLocationBean.selected = true;
            mCarFriendLocationListSearchAdapter.notifyDataSetChanged();

            closeActivity(carFriendLocationBean);
        }
    }

    /**
     * Returns the chosen place with result code 4 and finishes. A row with an empty name, such as
     * a city title row, falls back to its city name for the "address" extra.
     */
    private void closeActivity(CarFriendLocationBean carFriendLocationBean) {

        if (TextUtils.isEmpty(carFriendLocationBean.name)) {
            carFriendLocationBean.name = carFriendLocationBean.cityname;
        }
        Intent intent = new Intent();
        intent.putExtra("postcode", carFriendLocationBean.postcode);
        intent.putExtra("lat", carFriendLocationBean.lat);
        intent.putExtra("lng", carFriendLocationBean.lng);
        intent.putExtra("address", carFriendLocationBean.name);
        intent.putExtra("poild", carFriendLocationBean.poiid);
        setResult(4, intent);
        finish();
    }

    //显示输入键盘
    private void showKeyBoard(boolean isShow) {
        if (isShow) {
            //设置获取焦点
            mLocationSearchKeyWord.setFocusable(true);
            mLocationSearchKeyWord.setFocusableInTouchMode(true);
            mLocationSearchKeyWord.requestFocus();


            InputMethodManager imm = (InputMethodManager) mLocationSearchKeyWord.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state rather than forcing it open.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            InputMethodManager imm = (InputMethodManager) mLocationSearchKeyWord.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mLocationSearchKeyWord.getWindowToken(), 0);
        }
    }

    /**
     * Enters search mode. The search views are made visible before their alpha runs from 0 to 1.
     * The navigation bar, nearby header and placeholder fade out while the placeholder slides up
     * 29dp and its content slides left 40dp and 80dp. The cancel button slides in from 40dp to the
     * right.
     */
    private void showSearchView(Context context) {
        mSearchLayoutLine.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mLocationSearchLayout.setVisibility(View.VISIBLE);
        mLocationListDataListView.setVisibility(View.GONE);

        // hideSearchView fades the cancel button to alpha 0, so it is reset here before the
        // slide-in.
        mLocationSearchCancel.setAlpha(1.0f);

        AnimatorSet mAnimSet = new AnimatorSet();
        mAnimSet.playTogether(
                ObjectAnimator.ofFloat(mNavigationLayout, "alpha", 1, 0),
                ObjectAnimator.ofFloat(mNearLocationLayout, "alpha", 1, 0),

                ObjectAnimator.ofFloat(mNoneSearchLayout, "alpha", 1, 0),
                ObjectAnimator.ofFloat(mNoneSearchLayout, "translationY", 0, ScreenUtils.dpToPx(context, -29)),
                ObjectAnimator.ofFloat(mNoneSearchContentLayout, "translationX", 0, ScreenUtils.dpToPx(context, -40)),
                ObjectAnimator.ofFloat(mNoneSearchContent, "translationX", 0, ScreenUtils.dpToPx(context, -80)),


                ObjectAnimator.ofFloat(mSearchLayout, "alpha", 0, 1),
                ObjectAnimator.ofFloat(mLocationSearchLayout, "alpha", 0, 1),
                ObjectAnimator.ofFloat(mLocationSearchCancel, "translationX", ScreenUtils.dpToPx(context, 40), 0)
        );

        mAnimSet.setDuration(ANIM_DURATION_TIME).start();
        mAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the fade ends, the faded views are set to GONE so they stop taking space
                // and touches.
                mNavigationLayout.setVisibility(View.GONE);
                mNoneSearchLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Leaves search mode as the reverse of showSearchView. The views fading in are made visible
     * first so the fade can be seen. The search views and results are cleared only when the
     * animation ends.
     */
    private void hideSearchView(Context context) {

        mSearchLayoutLine.setVisibility(View.GONE);
        mNavigationLayout.setVisibility(View.VISIBLE);
        mNoneSearchLayout.setVisibility(View.VISIBLE);
        mLocationListDataListView.setVisibility(View.VISIBLE);

        AnimatorSet mAnimSet = new AnimatorSet();
        mAnimSet.playTogether(
                ObjectAnimator.ofFloat(mNavigationLayout, "alpha", 0, 1),
                ObjectAnimator.ofFloat(mNearLocationLayout, "alpha", 0, 1),

                ObjectAnimator.ofFloat(mNoneSearchLayout, "alpha", 0, 1),
                ObjectAnimator.ofFloat(mNoneSearchLayout, "translationY", ScreenUtils.dpToPx(context, -29), 0),
                ObjectAnimator.ofFloat(mNoneSearchContentLayout, "translationX", ScreenUtils.dpToPx(context, -40), 0),
                ObjectAnimator.ofFloat(mNoneSearchContent, "translationX", ScreenUtils.dpToPx(context, -80), 0),


                ObjectAnimator.ofFloat(mSearchLayout, "alpha", 1, 0),
                ObjectAnimator.ofFloat(mLocationSearchLayout, "alpha", 1, 0),
                ObjectAnimator.ofFloat(mLocationSearchCancel, "alpha", 1, 0)
        );

        mAnimSet.setDuration(ANIM_DURATION_TIME).start();
        mAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSearchLayout.setVisibility(View.GONE);
                mLocationSearchLayout.setVisibility(View.GONE);
                // The search adapter's list is cleared in place and the adapter is notified, so
                // the next search starts from an empty list with no footer.
                mCarFriendLocationListSearchAdapter.getList().clear();
                mCarFriendLocationListSearchAdapter.notifyDataSetChanged();
                mLocationSearchKeyWord.setText("");
                mCarFriendLocationListSearchListView.setVisibility(View.GONE);
                mSearchLocationErrorLayout.setVisibility(View.GONE);
                mCarFriendLocationListSearchListView.showFooter(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Cancels only the requesters that were actually created, then closes any open permission
     * dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCarFriendGetNearLocationServant != null) {
            mCarFriendGetNearLocationServant.cancel();
        }
        if (mCarFriendSuggestionNearLocationServant != null) {
            mCarFriendSuggestionNearLocationServant.cancel();
        }
        PermissionHelper.dismissPermissionDialog();
    }
}
