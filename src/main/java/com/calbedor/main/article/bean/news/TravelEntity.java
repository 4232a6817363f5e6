/*
 * Adds a playcount string, read from the "data" member after the parent parse; without that key,
 * playcount is left unchanged.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

public class TravelEntity extends BaseNewsEntity {

    public String playcount;

    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        super.parseJSON(bj);
        JSONObject json=bj.getJSONObject("data");
        if(json.has("playcount")) {
            this.playcount = json.getString("playcount");
        }
    }
}
