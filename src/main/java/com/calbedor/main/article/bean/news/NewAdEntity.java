/*
 * An ad card built on ArticleCardEntity that holds an ad flag, a nested card and an
 * AdvertItemBean. parseJSON runs the parent parse first. When a "data" key is present it stores
 * the whole JSON text in jsonString, then passes either "data" or the whole object to its own
 * parseRealEntity.
 */
package com.calbedor.main.article.bean.news;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据模板
 */
public class NewAdEntity extends ArticleCardEntity {
    public boolean isHaveAd;//有无广告
    public ArticleCardEntity cardEntity;
    public AdvertItemBean adBean;
    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
        if (json.has("data")) {
            JSONObject data = json.getJSONObject("data");
            jsonString = json.toString();// 保存整个json串
            parseRealEntity(data);
        } else {
            parseRealEntity(json);
        }

    }

    private void parseRealEntity(JSONObject data) throws JSONException {


    }
}
