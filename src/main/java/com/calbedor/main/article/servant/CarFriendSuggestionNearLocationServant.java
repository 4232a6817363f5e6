/*
 * Searches for points of interest that match typed address text near a latitude and longitude, and
 * turns the reply into CarFriendLocationBean items. getRequestParams builds the query, takes the
 * final address from HttpHttpsManager and sends it with getData. The inner checker requires a
 * returncode of 0. parseData maps each entry of result.list to a bean.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;

import com.calbedor.main.article.bean.CarFriendLocationBean;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车友圈按关键字搜索 （返回地址相关POI列表）
 */

public class CarFriendSuggestionNearLocationServant extends BaseServant<List<CarFriendLocationBean>> {

    public void getRequestParams(String lat, String lon, String queryCondition, ResponseListener<List<CarFriendLocationBean>> responseListener) {
        Uri uri = Uri.parse("https://news.app.example/video_v10.0.0/news/location").buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("lat", lat)//纬度
                .appendQueryParameter("lng", lon)//经度
                .appendQueryParameter("coordtype", "0")
                .appendQueryParameter("key", queryCondition)//输入的地址
                .build();
        String url = HttpHttpsManager.getInstance().getCurrentUrl(uri.toString());
        getData(url, responseListener);
    }


    @Override
    public List<CarFriendLocationBean> parseData(String jsonText) throws Exception {
        List<CarFriendLocationBean> CarFriendLocationBeanList = new ArrayList<>();
        JSONObject root = new JSONObject(jsonText);
        // A missing result or list yields an empty list rather than an error, and optString turns
        // any absent field into an empty string.
        if (root.has("result")) {
            JSONObject resultObj = root.optJSONObject("result");
            if (resultObj.has("list")) {
                JSONArray array = resultObj.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    CarFriendLocationBean bean = new CarFriendLocationBean();
                    bean.name = obj.optString("name");
                    bean.address = obj.optString("address");
                    bean.lat = obj.optString("lat");
                    bean.lng = obj.optString("lng");
                    bean.postcode = obj.optString("postcode");
                    bean.poiid = obj.optString("poiid");
                    // A search hit gets the same dataType of 1 as a nearby point, so the two kinds
                    // of result cannot be told apart by this field.
                    bean.dataType =1;//数据类型即附近的定位点
                    bean.cityname = obj.optString("cityname");
                    CarFriendLocationBeanList.add(bean);
                }
            }
        }

        return CarFriendLocationBeanList;
    }

    @Override
    public IDataChecker getDataChecker() {
        return new CarFriendSearchNearLocationServantChecker();
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }

    private class CarFriendSearchNearLocationServantChecker implements IDataChecker {

        @Override
        public CheckerResult checkData(String data) {
            try {
                JSONObject obj = new JSONObject(data);
                // A missing returncode and unparsable JSON both fail with code -1; any non-zero
                // returncode fails and carries that code, for example 3 gives a failed result with
                // code 3.
                if (!obj.has("returncode")) {
                    return new CheckerResult(false, -1, "data has no 'returncode' param!");
                }
                int returncode = obj.getInt("returncode");

                if (returncode != 0) {
                    return new CheckerResult(false, returncode, "接口请求失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return new CheckerResult(false, -1, e.getMessage());
            }
            return new CheckerResult(true, 0, "");
        }
    }
}
