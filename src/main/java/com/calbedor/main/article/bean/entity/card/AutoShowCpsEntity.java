/*
 * Reads cityid and seriesid from the nested "extend" object of a card's JSON. A JSON error is only
 * printed, so fields set before it stay set.
 */
package com.calbedor.main.article.bean.entity.card;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoShowCpsEntity {
    public String cityid ;
    public String seriesid ;

    /**
     * A null object, or one without "extend", leaves both fields unchanged. If "extend" is not an
     * object, getJSONObject throws and the error is caught below.
     */
    public void parserJson(JSONObject json){
        try {
            if (json != null && json.has("extend")){
                JSONObject obj = json.getJSONObject("extend");
                if (obj.has("cityid")){
                    cityid = obj.getString("cityid");
                }
                if (obj.has("seriesid")){
                    seriesid = obj.getString("seriesid");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
