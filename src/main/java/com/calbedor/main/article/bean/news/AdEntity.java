/*
 * Parses an ad feed item after the base parse: when a nested "data" object exists, the whole outer
 * JSON is kept in jsonString and the nested object is passed on, otherwise the top level is.
 */
package com.calbedor.main.article.bean.news;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEntity extends BaseNewsEntity {

    public boolean isHaveAd = false;
    public AdvertItemBean adBean;
    public BaseNewsEntity newsEntity;



    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
        if (json.has("data")) {
            JSONObject data = json.getJSONObject("data");
            this.jsonString = json.toString();
            parseRealEntity(data);
        } else {
            parseRealEntity(json);
        }
    }

    private void parseRealEntity(JSONObject data) throws JSONException {
    }
}
