// Stand-in for the maker's mainlib province/city list: it lists the nationwide entry, the city the device is in
// (LocationHelper) and the cities of the area list the content server answers (the app's AreaServant); a tap on a
// row tells the listener.
package com.calbedor.mainlib.business.view.locationlistview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbedor.main.article.servant.AreaServant;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.location.bean.LocationEntity;
import com.calbedor.mainlib.business.location.bean.ProvinceEntity;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import java.util.List;

public class LocationProvinceCityFragment extends Fragment {
    public interface ProvinceCityOnItemClickListener {
        void onProvinceCityOnItem(LocationEntity provinceEntity, CityEntity cityEntity);
    }

    private ProvinceCityOnItemClickListener mListener;

    public void setProvinceCityOnItemClickListener(ProvinceCityOnItemClickListener listener) {
        mListener = listener;
    }

    /** The list has no inner level to go back from, so keys are the screen's. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        LocationHelper helper = LocationHelper.getInstance();
        list.addView(row(inflater, "全国", new LocationEntity("china", "0", "全国"), new CityEntity()));
        CityEntity city = new CityEntity();
        city.setId(helper.getCurrentCityId());
        city.setName(helper.getCurrentCityName());
        city.setProvinceId(helper.getCurrentProvinceId());
        city.setProvinceName(helper.getCurrentProvinceName());
        city.setType("gps");
        list.addView(row(inflater, city.getName(), new LocationEntity("gps", city.getProvinceId(), city.getProvinceName()), city));
        // the server's cities below, in a list of their own that scrolls
        final LinearLayout cities = new LinearLayout(inflater.getContext());
        cities.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(cities);
        list.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        new AreaServant(AHBaseServant.ReadCachePolicy.ReadNetOnly, false).getAreaData(new ResponseListener<List<ProvinceEntity>>() {
            @Override
            public void onReceiveData(List<ProvinceEntity> provinces, EDataFrom from, Object tag) {
                if (!isAdded() || provinces == null) {
                    return;
                }
                for (ProvinceEntity province : provinces) {
                    LocationEntity location = new LocationEntity("normal", province.getId(), province.getName());
                    if (province.getCityList() != null) {
                        for (CityEntity c : province.getCityList()) {
                            cities.addView(row(inflater, c.getName(), location, c));
                        }
                    }
                }
            }
        });
        return list;
    }

    private View row(LayoutInflater inflater, String label, final LocationEntity location, final CityEntity city) {
        TextView row = new TextView(inflater.getContext());
        row.setText(label);
        int pad = (int) (14 * inflater.getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onProvinceCityOnItem(location, city);
                }
            }
        });
        return row;
    }
}
