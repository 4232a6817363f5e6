/*
 * Holds one recommended entry read by parseJSON; a null object leaves every field at its default,
 * and missing keys give empty strings or 0.
 */
package com.calbedor.main.article.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 首页功能入口的推荐场景：tagmode 1/2 时显示角标 tagtext。
 */
public class Rcmscenes implements Serializable {
    public String title;
    public String shorttitle;
    public String iconurl;
    public String scheme;
    public int tagmode;
    public String tagtext;
    public int postion;

    public void parseJSON(JSONObject json) throws Exception {
        if (json == null) {
            return;
        }
        title = json.optString("title");
        shorttitle = json.optString("shorttitle");
        iconurl = json.optString("iconurl");
        scheme = json.optString("scheme");
        tagmode = json.optInt("tagmode");
        tagtext = json.optString("tagtext");
        // Reads "postion" first and falls back to "position", so either spelling fills the field;
        // with neither key it is 0.
        postion = json.optInt("postion", json.optInt("position"));
    }
}
