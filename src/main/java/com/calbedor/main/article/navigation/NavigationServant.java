/*
 * Fetches the default navigation configuration over HTTP and converts the JSON reply into a list
 * of NavigationEntity. getNavigation builds the URL with the client version and apd "0" through
 * URLFormatter, then hands it and the listener to BaseServant.getData. BaseServant then feeds the
 * reply text to parseData, which reads each "metalist" entry and delegates its parsing to
 * NavigationManager.parser.
 */
package com.calbedor.main.article.navigation;

import android.text.TextUtils;

import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationServant extends BaseServant<List<NavigationEntity>> {

    private static final String TAG = NavigationServant.class.getSimpleName();

    public void getNavigation(ResponseListener<List<NavigationEntity>> listener) {
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("ver", AHClientConfig.getInstance().getAhClientVersion()));//版本
        params.add(new BasicNameValuePair("apd", "0"));//端类型
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, params,
                "https://news.app.example/news_v10.0.0/mobile/defaultnav");
        String url = urlFormatter.getFormatUrl();
        getData(url, listener);
    }

    private  String obtainUserId() {
        // Returns an empty string when no user is logged in.
        return UserHelper.getUser() != null ? UserHelper.getUser().getUserId() + "" : "";
    }

    public boolean isAntiHijackEnable() {
        // Always reports false.
        return false;
    }

    /**
     * Json字符串数据转化POJO类
     *
     * @param result Json字符串
     * @return 数据转化POJO类
     */
    @Override
    public List<NavigationEntity> parseData(String result) throws Exception {
        LogUtil.i(TAG, "--**-- NAV DATA IS --**-- " + result);
        List<NavigationEntity> navigationList = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(result);
            // A non-zero returncode or a missing "result" yields an empty list rather than an
            // error. A missing "returncode" key throws JSONException, which becomes the
            // ApiException below.
            if (jsonObj.getInt("returncode") == 0) {
                if (jsonObj.has("result")) {
                    JSONObject resultJsonObj = jsonObj.getJSONObject("result");
                    // Each metalist element is read as a string and passed to the parser. The
                    // output keeps the input order, with one added item per element.
                    JSONArray metaListArray = resultJsonObj.getJSONArray("metalist");
                    for(int i = 0;i< metaListArray.length();i++){
                        String listFieldName = metaListArray.getString(i);
                        NavigationEntity navEntity = NavigationManager.getInstance().parser(listFieldName);
                        navigationList.add(navEntity);
                    }
                }
            }
            return navigationList;
        } catch (JSONException e) {
            // Only JSON errors are wrapped, with code -20002 and the original as cause; other
            // exceptions from the parser pass through unchanged.
            throw new ApiException(-20002, "解析Json异常", e);
        }

    }

    private String obtainCityId() {
        // Falls back to "0" when no city id is available.
        String cbId = LocationHelper.getInstance().getCurrentCityId(false);
        return TextUtils.isEmpty(cbId) ? "0" : cbId;
    }

}
