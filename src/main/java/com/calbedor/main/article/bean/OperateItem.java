/*
 * Holds one promoted entry that parseJSON fills from a JSON object; a null object returns at once
 * and leaves every field at its default.
 */
package com.calbedor.main.article.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 运营位(车展、新能源频道顶部的推广项)。
 */
public class OperateItem implements Serializable {
    public int id;
    public String title;
    public String image;
    public String scheme;
    public int biztype;
    /**
     * parseJSON does not read this field.
     */
    public String sourceUrl;

    public void parseJSON(JSONObject json) throws Exception {
        if (json == null) {
            return;
        }
        id = json.optInt("id");
        title = json.optString("title");
        // Reads "image", falling back to the "imgurl" value when "image" is missing.
        image = json.optString("image", json.optString("imgurl"));
        scheme = json.optString("scheme");
        biztype = json.optInt("biztype");
    }
}
