/*
 * Holds a music id, title and jump scheme read by parseJSON; the id stays a string, a null object
 * is ignored, and missing keys give empty strings.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 小视频使用的音乐。
 */
public class MusicEntity implements Serializable {
    public String id;
    public String title;
    public String scheme;

    public void parseJSON(JSONObject json) throws Exception {
        if (json == null) {
            return;
        }
        id = json.optString("id");
        title = json.optString("title");
        scheme = json.optString("scheme");
    }
}
