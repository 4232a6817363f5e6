/*
 * Concrete expandable entry: it creates CommonInnerPoint items for the base point parse, then
 * reads an extra price string from "data" once the points are loaded.
 */
package com.calbedor.main.article.bean.news.expand;

import org.json.JSONObject;

public class CommonExpandableNewsEntity extends BaseExpandableNewsEntity<CommonInnerPoint> {
    public String priceStr; //车系最低价

    @Override
    protected CommonInnerPoint generatePointInstance() {
        return new CommonInnerPoint();
    }

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
        JSONObject data = json.getJSONObject("data");
        if (data.has("pricestr")) {
            priceStr = data.getString("pricestr");
        }
    }
}
