// Stand-in for the maker's mainlib LocationHelper: no positioning here; the current location is fixed
// from system properties (article.city.id/name, article.province.id/name, article.lat, article.lon;
// default 北京 110100 / 110000), and the user's chosen city is kept in SharedPreferences.
package com.calbedor.mainlib.common.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.mainlib.core.AHBaseApplication;

public class LocationHelper {

    private static final LocationHelper INSTANCE = new LocationHelper();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return AHBaseApplication.getContext().getSharedPreferences("location_helper", Context.MODE_PRIVATE);
    }

    // 当前(定位)位置：固定值
    public String getCurrentCityId() {
        return System.getProperty("article.city.id", "110100");
    }

    /** @param chose 为 true 时返回用户选择的城市 */
    public String getCurrentCityId(boolean chose) {
        return chose ? getChoseCityId() : getCurrentCityId();
    }

    public String getCurrentCityName() {
        return System.getProperty("article.city.name", "北京");
    }

    public String getCurrentProvinceId() {
        return System.getProperty("article.province.id", "110000");
    }

    /** The flag asks for a default when no location is known; the fixed stand-in location is always known. */
    public String getCurrentProvinceId(boolean useDefault) {
        return getCurrentProvinceId();
    }

    public String getCurrentProvinceName() {
        return System.getProperty("article.province.name", "北京");
    }

    public String getCurrentProvinceName(boolean chose) {
        return chose ? getChoseProvinceName() : getCurrentProvinceName();
    }

    public String getCurrentCityName(boolean chose) {
        return chose ? getChoseCityName() : getCurrentCityName();
    }

    public String getCurrentLatitude() {
        return System.getProperty("article.lat", "39.90");
    }

    public String getCurrentLongitude() {
        return System.getProperty("article.lon", "116.40");
    }

    // 用户选择的城市：未选时同当前城市
    public String getChoseCityId() {
        return sp().getString("chose_city_id", getCurrentCityId());
    }

    public void setChoseCityId(String id) {
        sp().edit().putString("chose_city_id", id).apply();
    }

    public String getChoseCityName() {
        return sp().getString("chose_city_name", getCurrentCityName());
    }

    public void setChoseCityName(String name) {
        sp().edit().putString("chose_city_name", name).apply();
    }

    public String getChoseProvinceId() {
        return sp().getString("chose_province_id", getCurrentProvinceId());
    }

    public void setChoseProvinceId(String id) {
        sp().edit().putString("chose_province_id", id).apply();
    }

    public String getChoseProvinceName() {
        return sp().getString("chose_province_name", getCurrentProvinceName());
    }

    public void setChoseProvinceName(String name) {
        sp().edit().putString("chose_province_name", name).apply();
    }

    /**
     * 同步城市：有选择城市时用选择的(useCurrent 为 true 时用定位的)，在主线程回调。
     */
    public void getSyncCity(boolean useCurrent, final LocationCallBack callBack) {
        if (callBack == null) {
            return;
        }
        final String cid = useCurrent ? getCurrentCityId() : getChoseCityId();
        final String cname = useCurrent ? getCurrentCityName() : getChoseCityName();
        final String pid = useCurrent ? getCurrentProvinceId() : getChoseProvinceId();
        final String pname = useCurrent ? getCurrentProvinceName() : getChoseProvinceName();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callBack.onCallback(cid, cname, pid, pname);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.onCallback(cid, cname, pid, pname);
                }
            });
        }
    }
}
