/*
 * Holds an id and name read by parseJSON, which needs a non-null object; missing keys give 0 and
 * an empty string.
 */
package com.calbedor.main.article.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 车系小视频的二级分类。
 */
public class Secondmeta implements Serializable {
    public int id;
    public String name;

    public void parseJSON(JSONObject json) throws Exception {
        id = json.optInt("id");
        name = json.optString("name");
    }
}
