/*
 * Hot chat card in the auto show list. After the base parse, it reads position from the outer
 * object and reads the tag items and viewcount from the data object, which must be present.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.news.BaseNewsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Title: AutoShowHotChatEntity
 */
public class AutoShowHotChatEntity extends BaseNewsEntity {
    public List<AutoShowHotChatItem> mHotChatItems = new ArrayList<AutoShowHotChatItem>();
    public String viewcount;// 访问量
    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
        // getJSONObject throws when data is missing or is not an object, which ends the parse
        // after the base fields have been set.
        JSONObject dataObj = json.getJSONObject("data");
        if (json.has("position")) {// 在车展列表里面的postion
            position = json.optInt("position");
        }
        if (dataObj.has("points")) {// 标签数组
            JSONArray pointsArray = dataObj.optJSONArray("points");
            if (pointsArray != null && pointsArray.length() > 0) {
                for (int i = 0; i < pointsArray.length(); i++) {
                    // Each point is cast to JSONObject, so a non-object element throws
                    // ClassCastException. Only the first entry of imgs is kept as the item image.
                    JSONObject object = (JSONObject) pointsArray.get(i);
                    AutoShowHotChatItem item = new AutoShowHotChatItem();
                    item.id = object.optInt("id");// 标签id
                    if (null != object.optJSONArray("imgs") && object.optJSONArray("imgs").length() > 0) {
                        item.img = (String) object.optJSONArray("imgs").get(0);
                    }
                    item.partinnum = object.optInt("partinnum");// 参与数
                    item.title = object.optString("title")  ;// 标签
                    item.type = object.optInt("type");
                    // Items are appended to the list created at construction, and this method does
                    // not clear it first.
                    mHotChatItems.add(item);
                }
            }
        }
        if (dataObj.has("viewcount")) {
            viewcount = dataObj.getString("viewcount");
        }
    }
}
