/*
 * Extends the base news parse with one extra field, the series ids, read as a string from the
 * nested "data" object; the parse throws if that object is absent.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

public class VRAutoShowEntity extends BaseNewsEntity{
    public String seriesids; //车系id

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
        JSONObject data = json.getJSONObject("data");
        if(data.has("seriesids")){
            seriesids = data.getString("seriesids");
        }
    }
}
