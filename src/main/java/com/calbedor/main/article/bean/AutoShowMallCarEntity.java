/*
 * Mall car card in the auto show list. After the base parse, it turns each entry of data.datalist
 * into an AutoShowMallCarItem and appends it to mMallCarItems in array order.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.news.BaseNewsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Title: AutoShowMallCarEntity
 */
public class AutoShowMallCarEntity extends BaseNewsEntity {
    public List<AutoShowMallCarItem> mMallCarItems = new ArrayList<AutoShowMallCarItem>();
    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
        // data must be present; a missing key or a non-object value throws JSONException.
        JSONObject dataObj = json.getJSONObject("data");
        if (dataObj.has("datalist")) {
            // A datalist that is not an array throws, and an empty one adds nothing.
            JSONArray pointsArray = dataObj.getJSONArray("datalist");
            if (pointsArray != null && pointsArray.length() > 0) {
                for (int i = 0; i < pointsArray.length(); i++) {
                    JSONObject object = pointsArray.getJSONObject(i);
                    AutoShowMallCarItem item = new AutoShowMallCarItem();
                    item.id = object.optInt("id");
                    item.imgurl4x3 = object.optString("imgurl4x3");
                    item.salecount = object.optString("salecount");
                    item.title = object.optString("title");
                    item.price = object.optString("price");
                    item.guideprice = object.optString("guideprice");
                    // The item's schema is taken from the url key.
                    item.schema = object.optString("url");
                    mMallCarItems.add(item);
                }
            }
        }

    }
}
