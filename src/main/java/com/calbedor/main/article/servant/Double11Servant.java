/*
 * Requests a campaign entry from a fixed endpoint, parses the JSON into a LeftTabEntity, and
 * stores the raw response under "double11" whenever parsing yields an entity. requestData builds
 * the URL and hands it to BaseServant.getData, which supplies the body to parseData. parseJson is
 * static and can parse any stored string without a request.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.LeftTabEntity;
import com.calbedor.main.article.util.SpArticleHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 双11活动
 *
 */
public class Double11Servant extends BaseServant {
    public void requestData(int version, ResponseListener responseListener) {
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        // version is sent only when positive; 0 or less requests without it.
        if (version > 0) {
            urlParams.add(new BasicNameValuePair("version", "" + version));
        }
        String url = "http://activity.app.example/api/actiNov11/getInfo";
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, urlParams, url);
        url = formatter.getFormatUrl();
        // HttpHttpsManager decides the final form of the formatted URL before the request.
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, responseListener);
    }

    @Override
    public LeftTabEntity parseData(String strResult) throws Exception {
        LeftTabEntity entity = parseJson(strResult);
        // Only a parsed entity is stored, so an empty or rejected response leaves the earlier copy
        // in place.
        if (entity != null) {
            SpArticleHelper.commitString("double11", strResult);
        }
        return entity;
    }

    public static LeftTabEntity parseJson(String json) throws Exception {
        LeftTabEntity model = null;
        if (TextUtils.isEmpty(json))
            return model;
        JSONObject root = new JSONObject(json);
        int returncode = root.getInt("returncode");
        // Any non-zero returncode or an absent result yields null, and getInt throws if returncode
        // is missing.
        if (returncode == 0 && root.has("result")) {
            JSONObject result = root.getJSONObject("result");
            if (result == null)
                return model;
            model = new LeftTabEntity();
            // scheme is required once result exists, because getString throws JSONException if it
            // is absent. The data block is optional.
            model.schema = result.getString("scheme");
            if (result.has("data")) {
                JSONObject data = result.getJSONObject("data");
                model.imageUrl = data.getString("img");
                model.title = data.getString("title");
                model.version = data.getInt("version");
                model.type = data.getInt("type");
            }
        }
        return model;
    }
}
