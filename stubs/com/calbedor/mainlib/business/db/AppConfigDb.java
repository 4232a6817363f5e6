// Stand-in for the maker's mainlib AppConfigDb: the host's configuration lists (e.g. "newstype",
// "videotype": [{"name":..,"value":..}]) that the host saves at start-up; kept in SharedPreferences.
package com.calbedor.mainlib.business.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.core.AHBaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppConfigDb {

    private static final AppConfigDb INSTANCE = new AppConfigDb();

    public static AppConfigDb getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return AHBaseApplication.getContext().getSharedPreferences("mainlib_app_config", Context.MODE_PRIVATE);
    }

    public void saveConfig(String key, String jsonArray) {
        sp().edit().putString(key, jsonArray).commit();
    }

    /**
     * @param checkedIndex 默认选中的位置(从 1 开始)
     */
    public List<ChooseEntity> getConfig(String key, int checkedIndex) {
        List<ChooseEntity> list = new ArrayList<>();
        String json = sp().getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ChooseEntity entity = new ChooseEntity();
                entity.setId(o.optInt("id", i));
                entity.setName(o.optString("name"));
                entity.setValue(o.optString("value"));
                entity.setChecked(i + 1 == checkedIndex);
                list.add(entity);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }
}
