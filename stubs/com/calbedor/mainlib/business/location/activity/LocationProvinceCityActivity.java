// Stand-in for the maker's mainlib city picker screen: the host's province/city list is not here, so
// the pick is the city the device is in (LocationHelper's current city), returned at once.
package com.calbedor.mainlib.business.location.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.common.location.LocationHelper;

public class LocationProvinceCityActivity extends Activity {
    public static final int CODE_LOACTION = 1000;
    public static final String INTENT_CITY_ENTITY = "intent_city_entity";
    public static final String INTENT_LOCATION_ENTITY = "intent_location_entity";
    public static final String INTENT_CURRENT_CITY_NAME = "intent_current_city_name";

    public static void invoke(Activity activity, String currentCityName) {
        Intent intent = new Intent(activity, LocationProvinceCityActivity.class);
        intent.putExtra(INTENT_CURRENT_CITY_NAME, currentCityName);
        activity.startActivityForResult(intent, CODE_LOACTION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationHelper helper = LocationHelper.getInstance();
        CityEntity city = new CityEntity();
        city.setId(helper.getCurrentCityId());
        city.setName(helper.getCurrentCityName());
        city.setProvinceId(helper.getCurrentProvinceId());
        city.setProvinceName(helper.getCurrentProvinceName());
        city.setType("gps");
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_CITY_ENTITY, city);
        bundle.putParcelable(INTENT_LOCATION_ENTITY, new com.calbedor.mainlib.business.location.bean.LocationEntity("gps", city.getId(), city.getName()));
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
