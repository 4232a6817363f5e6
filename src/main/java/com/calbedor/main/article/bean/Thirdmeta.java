package com.calbedor.main.article.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 车系小视频的三级分类(排序方式)。
 */
public class Thirdmeta implements Serializable {
    public int id;
    public String name;

    public void parseJSON(JSONObject json) throws Exception {
        id = json.optInt("id");
        name = json.optString("name");
    }
}
