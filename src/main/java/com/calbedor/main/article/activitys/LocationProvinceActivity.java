/*
 * Lets the user pick a province and city and returns the choice to the calling fragment. Each
 * shorter invoke overload fills one more flag (onlyChina false, then GPS true, then the
 * whole-country entry true) and hands off to the last one. That overload builds the intent and
 * starts it for a result with REQUEST_CODE_LOCATION. onCreate hosts a LocationProvinceCityFragment
 * whose item listener rewrites or caches the picked city, then calls callBack, which puts the
 * CityEntity in the result under "cityEntity" and finishes. Back presses go to the fragment first.
 */
package com.calbedor.main.article.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.location.bean.LocationEntity;
import com.calbedor.mainlib.business.view.locationlistview.LocationProvinceCityFragment;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.location.LocationHelper;

/**
 * @Description 省市页面<br/>
 */
public class LocationProvinceActivity extends BaseFinalFragmentActivity {
    // 定位请求码
    public static final int REQUEST_CODE_LOCATION = 1000;
    // 全国code
    public static final int ALLCOUNTRY_CODE = -100;
    //region 内部变量
    // 省市fragment
    private LocationProvinceCityFragment mProvinceCityFragment;

    @Override
    public void onSkinChangedFragmentActivity() {
    }

    /**
     * 打开省市页面
     *
     * @param activity
     * @param fragment
     */
    public static void invoke(Activity activity, Fragment fragment) {
        // Defaults onlyChina to false. The next overloads then default GPS and the whole-country
        // entry to true.
        invoke(activity, fragment, false);
    }

    /**
     * 打开省市页面
     *
     * @param activity
     * @param fragment
     * @param onlyChina 是否只显示全国
     */
    public static void invoke(Activity activity, Fragment fragment, boolean onlyChina) {
        invoke(activity, fragment, onlyChina, true);
    }

    /**
     * 打开省市页面
     *
     * @param activity
     * @param fragment
     * @param onlyChina 是否只显示全国
     * @param isGPS     GPS定位
     */
    public static void invoke(Activity activity, Fragment fragment, boolean onlyChina, boolean isGPS) {
        // Adds the whole-country entry unless the caller passes false.
        invoke(activity, fragment, onlyChina, isGPS, true);
    }

    /**
     * 打开省市页面
     *
     * @param activity
     * @param fragment
     * @param onlyChina    是否只显示全国
     * @param isGPS        GPS定位
     * @param isAllCountry 是否填加全国数据
     */
    public static void invoke(Activity activity, Fragment fragment, boolean onlyChina, boolean isGPS, boolean isAllCountry) {
        Intent intent = new Intent(activity, LocationProvinceActivity.class);
        intent.putExtra("is_gps", isGPS);
        intent.putExtra("is_china", onlyChina);
        // 是否填加全国数据
        intent.putExtra("hide_all_province", isAllCountry);
        // Started from the fragment, so the result arrives in that fragment's onActivityResult
        // under REQUEST_CODE_LOCATION.
        fragment.startActivityForResult(intent, REQUEST_CODE_LOCATION);
    }

    //endregion

    //region 初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        // 省市
        mProvinceCityFragment = new LocationProvinceCityFragment();
        // Every pick ends in callBack, which finishes this activity, so this listener is the only
        // way a choice gets back to the caller.
        mProvinceCityFragment.setProvinceCityOnItemClickListener(new LocationProvinceCityFragment.ProvinceCityOnItemClickListener() {

            @Override
            public void onProvinceCityOnItem(LocationEntity provinceEntity, CityEntity cityEntity) {
                // The switch is on the province row's type. For china, the city becomes id "-100"
                // (ALLCOUNTRY_CODE as text) and name 全国, and no cache is touched. For gps and
                // normal, the city is cached first. Any other type is returned as picked, without
                // caching.
                switch (provinceEntity.getType()) {
                    case "china":
                        cityEntity.setId(String.valueOf(ALLCOUNTRY_CODE));
                        cityEntity.setName("全国");
                        break;
                    case "gps":
                    case "normal":
                        initProvinceCityStore(cityEntity);
                        break;
                }
                callBack(cityEntity);
            }
        });

        // 省市展示
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace clears any fragment restored into content_fragment after recreation, so the
        // fragment shown is the one that has the listener set above.
        transaction.replace(R.id.content_fragment, mProvinceCityFragment);
        transaction.commitAllowingStateLoss();
    }
    //endregion

    /**
     * 处理fragment的keyDown
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the fragment consumes back, the activity stays open. Otherwise normal back
            // handling runs.
            if (mProvinceCityFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    //region 其他
    /**
     * 回调
     *
     * @param cityEntity
     */
    private void callBack(CityEntity cityEntity) {
        // 保存数据
        Bundle bundle = new Bundle();
        bundle.putSerializable("cityEntity", cityEntity);

        // 回调给Activity
        Intent resultIntent = new Intent().putExtras(bundle);
        // RESULT_OK is set for every pick. Leaving with back instead returns no data.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * 设置缓存的城市信息，标识要显示的城市
     */
    private void initProvinceCityStore(CityEntity cityEntity) {
        // A null city is not cached, but callBack still returns it.
        if (cityEntity != null) {
            // 设置缓存中的城市信息
            String strCityName = "";
            // Rows of type all_city cache getNameShow. All other rows cache getName.
            if ("all_city".equals(cityEntity.getType())) {
                strCityName = cityEntity.getNameShow();
            } else {
                strCityName = cityEntity.getName();
            }
            // 设置公共缓存
            DataCache.setMyProvinceId(cityEntity.getProvinceId());
            // getId must be an integer string: "12" caches 12, while a non-numeric id throws
            // NumberFormatException out of the click handler before callBack runs.
            DataCache.setMycityid(Integer.parseInt(cityEntity.getId()));
            DataCache.setMycityname(strCityName);

            // The same choice is mirrored into LocationHelper, with the city id kept as text and
            // the province name added.
            LocationHelper.getInstance().setChoseCityId(cityEntity.getId());
            LocationHelper.getInstance().setChoseCityName(strCityName);
            LocationHelper.getInstance().setChoseProvinceId(cityEntity.getProvinceId());
            LocationHelper.getInstance().setChoseProvinceName(cityEntity.getProvinceName());
        }
    }
    //endregion
}
