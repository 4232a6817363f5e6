/*
 * Holds a title and content read by parseJSON; a null object leaves both null, and missing keys
 * give empty strings.
 */
package com.calbedor.main.article.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 接口下发的提示(标题、内容)。
 */
public class ToastMessageEntity implements Serializable {
    public String title;
    public String content;

    public void parseJSON(JSONObject json) throws Exception {
        if (json == null) {
            return;
        }
        title = json.optString("title");
        content = json.optString("content");
    }
}
