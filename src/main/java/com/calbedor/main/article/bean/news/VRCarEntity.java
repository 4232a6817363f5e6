/*
 * Like the auto-show entity, it adds only a series-id string read from "data". The boolean flags
 * below are never set by parsing and stay false unless a caller assigns them.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

public class VRCarEntity extends BaseNewsEntity {
    public boolean isFromPicList;
    public boolean isFromAutoShow;
    public boolean isFromNewEnergy;
    public boolean showMediaNameNoComment;
    public boolean isIsbi;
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
