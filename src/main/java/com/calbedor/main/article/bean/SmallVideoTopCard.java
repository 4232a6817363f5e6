/*
 * Holds one entry card read by parseJSON from a non-null object. Missing string keys become empty
 * strings, and a missing type becomes 0.
 */
package com.calbedor.main.article.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 小视频频道顶部的入口卡片(type 2 为发布)。
 */
public class SmallVideoTopCard implements Serializable {
    public String title;
    public String icon;
    public String scheme;
    public String backgroundimage;
    public int type;

    public void parseJSON(JSONObject json) throws Exception {
        title = json.optString("title");
        icon = json.optString("icon");
        scheme = json.optString("scheme");
        backgroundimage = json.optString("backgroundimage");
        type = json.optInt("type");
    }
}
