/*
 * Keeps an embedded H5 page and the app's selected location in step, but only when the fragment's
 * tag equals CHANNEL_LOCATION_TAG. setBrowserTypeTag is meant to run before the view exists: it
 * stores the tag and scroll flag and, with the county flag on, seeds location cookies for the URL.
 * onViewCreated binds two JS bridge methods: "startCity" hands the page the current location, and
 * "switchCity" stores a location sent by the page and broadcasts the change. On every resume after
 * the first, a changed chosen city is pushed to the page through a javascript: URL. The web view
 * and a 44dp offset are also exposed to scroll containers.
 */
package com.calbedor.main.article.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;

import com.calbedor.commonlib.view.refreshableview.AHNestedScrollTool;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.activitys.home.ArticleHomeActivityProxy;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.view.scrollview.ArticleScrollableHelper;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserWebView;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleCommonBrowerFragment extends CommonBrowserFragment implements ArticleScrollableHelper.ScrollableContainer, ScrollableHelper.ScrollableContainer {

    // ######## 全局  start ########

    public static final String CHANNEL_LOCATION_TAG = "10-550";

    /**
     * Assigned only in onViewCreated for the location tag; while null, the bridge bindings and
     * resume notifications do nothing.
     */
    private CommonBrowserWebView mCommonBrowserWebView;

    /**
     * Stays false until the first onResume finishes, so the resume that follows creation never
     * pushes a city change.
     */
    private boolean mIsFirstInit = false;

    /**
     * Defaults to true, so nested scrolling is wired up even if setBrowserTypeTag is never called.
     */
    private boolean mIsChannelForSecound = true; // 来自频道二返回为true

    private AHNestedScrollTool mAHNestedScrollTool = new AHNestedScrollTool();

    /**
     * The empty default keeps every location branch off until a tag is set.
     */
    private String mTag = "";

    /**
     * The city name the page is believed to show; ChangeCityNotification compares it with
     * LocationHelper's chosen name to decide whether the page needs an update.
     */
    private String mCurrentCityName = "init";

    // ######## 全局  end ########

    /**
     * 设置browser的标签，从而去设置给定的cookie ，保证在页面加载前cookie已经设置，保证页面上不用来回刷新
     */
    public void setBrowserTypeTag(String tag, String url, boolean isChannelForSecound) {
        mTag = tag;
        mIsChannelForSecound = isChannelForSecound;
        // Cookies are written here, not in onViewCreated, so they exist before the URL loads;
        // without the county flag no cookies are set.
        if (mTag != null && mTag.equals(CHANNEL_LOCATION_TAG) && ArticleHomeActivityProxy.LOCAL_CHANGE_HUNDRED_COUNTY) {
            setCookie(url);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Exceptions from binding are swallowed so a bridge failure cannot break view creation.
        if (mTag != null && mTag.equals(CHANNEL_LOCATION_TAG)) {
            mCommonBrowserWebView = this.getBrowserWebView();
            try {
                setCityId();
            } catch (Exception e) {

            }
        }
        if (mIsChannelForSecound) {
            mAHNestedScrollTool.setNestedChildView(getBrowserWebView());
        }

    }

    /**
     * 设置cookie
     */
    private void setCookie(String url) {
        // Each setCookie call takes a single name=value pair, so six calls set six cookies. Ids go
        // through stingToInt, so an unparseable id gives "selectcityid=0"; names are appended as
        // they are, so a null name gives "selectcityname=null".
        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);
        mCookieManager.setCookie(url, "selectcityid=" + getLocationCityid());
        mCookieManager.setCookie(url, "selectcityname=" + getLocationCityName());
        mCookieManager.setCookie(url, "selectprovinceid=" + getLocationProvincedid());
        mCookieManager.setCookie(url, "selectprovincename=" + getLocationProvincedName());
        mCookieManager.setCookie(url, "selectdistrictid=" + getLocationDistrictid());
        mCookieManager.setCookie(url, "selectdistrictname=" + getLocationDistrictName());

    }


    /**
     * 设置H5的切换城市协议
     */
    private void setCityId() {
        if (mCommonBrowserWebView != null) {
            // The reply has the form {returncode:0, message:"ok", result:{...}}, and the county
            // fields appear only with the county flag on. Recording the chosen name here stops the
            // next resume from re-sending the city the page just read.
            mCommonBrowserWebView.bindProtocolMethod("startCity", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object value, AHJsBridgeWebViewClient.Callback callback) {
                    // With no callback, nothing is built or sent.
                    if (callback != null) {
                        try {
                            final JSONObject jsonObject = new JSONObject();
                            jsonObject.put("cityid", getLocationCityid());
                            jsonObject.put("cityname", getLocationCityName());
                            mCurrentCityName = LocationHelper.getInstance().getChoseCityName();
                            jsonObject.put("provinceid", getLocationProvincedid());
                            jsonObject.put("provincename", getLocationProvincedName());
                            if (ArticleHomeActivityProxy.LOCAL_CHANGE_HUNDRED_COUNTY) {
                                jsonObject.put("countryid", getLocationDistrictid());
                                jsonObject.put("countryname", getLocationDistrictName());
                            }
                            final JSONObject jsonObject0 = new JSONObject();
                            jsonObject0.put("returncode", 0);
                            jsonObject0.put("message", "ok");
                            jsonObject0.put("result", jsonObject);
                            callback.execute(jsonObject0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Only a JSONObject payload is acted on; the county flag picks whether the location is
            // also persisted through SPUtil.
            mCommonBrowserWebView.bindProtocolMethod("switchCity", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object value, AHJsBridgeWebViewClient.Callback callback) {
                    if (value != null && value instanceof JSONObject) {
                        if (ArticleHomeActivityProxy.LOCAL_CHANGE_HUNDRED_COUNTY) {
                            savedLocationInfo((JSONObject) value);
                        } else {
                            savedLocationInfo1((JSONObject) value);
                        }
                        // Runs after saving so that broadcast receivers read the new values.
                        notifyChangeLocation();
                    }
                }
            });
        }
    }

    /**
     * 城市切换
     */
    private void savedLocationInfo1(JSONObject value) {
        // optInt yields 0 and optString yields "" for missing keys, so a partial payload still
        // overwrites the stored location with these defaults.
        int provinceid = value.optInt("provinceid");
        String provincename = value.optString("provincename");
        int cityid = value.optInt("cityid");
        String cityName = value.optString("cityname");
        // Set first, so a later ChangeCityNotification finds the names equal and does not echo the
        // city back to the page that chose it.
        mCurrentCityName = cityName;
        DataCache.setMyProvinceId(provinceid + "");
        // Round-tripping an int through a string cannot throw here.
        DataCache.setMycityid(Integer.parseInt(cityid + ""));
        DataCache.setMycityname(cityName);
        LocationHelper.getInstance().setChoseProvinceId(provinceid + "");
        LocationHelper.getInstance().setChoseProvinceName(provincename + "");
        LocationHelper.getInstance().setChoseCityId(cityid + "");
        LocationHelper.getInstance().setChoseCityName(cityName);
    }

    /**
     * 获取选择城市id
     */
    private int getLocationCityid() {
        // A chosen id wins over the located one; for example, chosen "" and current "110100"
        // returns 110100.
        String cityId = "";
        if (TextUtils.isEmpty(LocationHelper.getInstance().getChoseCityId())) {
            cityId = LocationHelper.getInstance().getCurrentCityId();
        } else {
            cityId = LocationHelper.getInstance().getChoseCityId();
        }
        return stingToInt(cityId);
    }

    private String getLocationCityName() {
        String cityName = "";
        if (TextUtils.isEmpty(LocationHelper.getInstance().getChoseCityName())) {
            cityName = LocationHelper.getInstance().getCurrentCityName();
        } else {
            cityName = LocationHelper.getInstance().getChoseCityName();
        }
        return cityName;
    }

    /**
     * 获取省份id
     */
    private int getLocationProvincedid() {
        String provincedId = "";
        if (TextUtils.isEmpty(LocationHelper.getInstance().getChoseProvinceId())) {
            provincedId = LocationHelper.getInstance().getCurrentProvinceId();
        } else {
            provincedId = LocationHelper.getInstance().getChoseProvinceId();
        }
        return stingToInt(provincedId);
    }

    private String getLocationProvincedName() {
        String provincedName = "";
        if (TextUtils.isEmpty(LocationHelper.getInstance().getChoseProvinceName())) {
            provincedName = LocationHelper.getInstance().getCurrentProvinceName();
        } else {
            provincedName = LocationHelper.getInstance().getChoseProvinceName();
        }
        return provincedName;
    }

    /**
     * 获取县城id
     */
    private int getLocationDistrictid() {
        // There is no fallback for the district: a missing value goes through stingToInt and
        // becomes 0.
        String districtId = SPUtil.getLocationData("local_city_destrict_id");
        return stingToInt(districtId);
    }

    /**
     * 获取县城文本信息
     */
    private String getLocationDistrictName() {
        String districtName = SPUtil.getLocationData("local_city_destrict_name");
        return districtName;
    }

    /**
     * Any parse failure, including null, "", "12a" or an out-of-range number, returns 0 instead of
     * throwing.
     */
    private int stingToInt(String value) {
        int vl = 0;
        try {
            vl = Integer.parseInt(value);
        } catch (Exception e) {

        }
        return vl;
    }

    /**
     * 城市切换
     */
    private void savedLocationInfo(JSONObject value) {
        // Same as savedLocationInfo1, plus persistence to SPUtil, including the district keys that
        // getLocationDistrictid and getLocationDistrictName read; a missing countryid is stored as
        // "0".
        int provinceid = value.optInt("provinceid");
        String provincename = value.optString("provincename");
        int cityid = value.optInt("cityid");
        String cityName = value.optString("cityname");
        int countryid = value.optInt("countryid");
        String countryname = value.optString("countryname");
        mCurrentCityName = cityName;
        DataCache.setMyProvinceId(provinceid + "");
        DataCache.setMycityid(Integer.parseInt(cityid + ""));
        DataCache.setMycityname(cityName);
        LocationHelper.getInstance().setChoseProvinceId(provinceid + "");
        LocationHelper.getInstance().setChoseProvinceName(provincename + "");
        LocationHelper.getInstance().setChoseCityId(cityid + "");
        LocationHelper.getInstance().setChoseCityName(cityName);
        SPUtil.setLocationData("local_city_city_id", cityid + "");
        SPUtil.setLocationData("local_city_city_name", cityName + "");
        SPUtil.setLocationData("local_city_provinced_id", provinceid + "");
        SPUtil.setLocationData("local_city_provinced", provincename + "");
        SPUtil.setLocationData("local_city_destrict_id", countryid + "");
        SPUtil.setLocationData("local_city_destrict_name", countryname + "");
    }


    /**
     * 广播通知城市已切换
     */
    private void notifyChangeLocation() {
        // The broadcast is posted to the main looper, and setPackage keeps it inside this app's
        // package; getActivity is called only when the runnable runs.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("action_location_change_receive");
                intent.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first resume, because the page is still loading its initial location then.
        if (mIsFirstInit) {
            if (mTag != null && mTag.equals(CHANNEL_LOCATION_TAG)) {
                try {
                    // Failures while pushing to the page are ignored so that onResume always
                    // completes.
                    ChangeCityNotification();
                } catch (Exception e) {

                }
            }
        }
        mIsFirstInit = true;
    }

    /**
     * 通知h5网页，进行城市切换
     */
    private void ChangeCityNotification() {
        // Fires when the city was changed elsewhere, for example in a native picker:
        // mCurrentCityName "A" with chosen name "B" pushes B. A null field also forces a push.
        if (mCurrentCityName == null || !mCurrentCityName.equals(LocationHelper.getInstance().getChoseCityName())) {
            if (mCommonBrowserWebView != null) {
                int cityId = getLocationCityid();
                String cityName = getLocationCityName();
                // Stores the fallback-resolved name, which can differ from the chosen name when
                // the latter is empty, so the next resume may push again.
                mCurrentCityName = cityName;
                int proviceId = getLocationProvincedid();
                String proviceName = getLocationProvincedName();
                String countryid = getLocationDistrictid() + "";
                String countryName = getLocationDistrictName();
                String jsStr;
                if (ArticleHomeActivityProxy.LOCAL_CHANGE_HUNDRED_COUNTY) {
                    // Ids are numeric and quoted as strings; names are escaped because they sit
                    // inside single-quoted JS literals. The county form passes six arguments, the
                    // other passes four.
                    jsStr = "javascript:ChangeCityNotification('" + proviceId + "','" + escapeJs(proviceName) + "','" + cityId + "','" + escapeJs(cityName) + "','" + countryid + "','" + escapeJs(countryName) + "')";
                } else {
                    jsStr = "javascript:ChangeCityNotification('" + proviceId + "','" + escapeJs(proviceName) + "','" + cityId + "','" + escapeJs(cityName) + "')";
                }

                // Loading a javascript: URL runs the call in the current page instead of
                // navigating away.
                mCommonBrowserWebView.loadUrl(jsStr);
            }
        }
    }

    /**
     * 转义单引号字符串中的反斜杠和单引号
     */
    private String escapeJs(String text) {
        // null passes through and ends up as the text null in the script.
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again; for example, a'b becomes a\'b.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    // ######## 滑动模块 start ########

    @Override
    public View getScrollableView() {
        // The web view itself is what both scroll helpers track.
        return getBrowserWebView();
    }

    @Override
    public int getScrollOffsexY() {
        // A fixed 44dp offset, converted to pixels for the current screen density.
        return ScreenUtils.dpToPxInt(getContext(), 44);
    }

    // ######## 滑动模块 end ########

}
