/*
 * One point inside an expandable news entry. parseJSON fills id, title, two image-URL lists,
 * participation count, type, scheme and summary from an object. generateReportData turns the id
 * and a given position into a small report object. A null object leaves every field unchanged, and
 * absent keys keep their previous values.
 */
package com.calbedor.main.article.bean.news.expand;

import android.text.TextUtils;

import com.calbedor.main.article.bean.iterface.IEntity;
import com.calbedor.main.article.bean.iterface.IReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseInnerPoint implements IEntity,IReport{
    public int id;
    public String title;
    public List<String> imgList = new ArrayList<String>();
    public List<String> img4x3List = new ArrayList<String>();
    public int partInNum;
    public int type;
    public String scheme;
    public String summary; //摘要内容

    @Override
    public void parseJSON(JSONObject object) throws Exception {
        if(object != null) {
            if (object.has("id")) {
                this.id = object.getInt("id");
            }

            if(object.has("title")) {
                this.title = object.getString("title");
            }

            if (object.has("imgs")) {
                // The list is cleared only when the key exists, so a re-parse without "imgs" keeps
                // the old URLs. Empty strings are dropped, so ["a", "", "b"] yields two entries.
                imgList.clear();
                JSONArray array = object.getJSONArray("imgs");
                int len = array!=null?array.length():0;
                String imgUrl;
                for (int k = 0; k < len; k++) {
                    imgUrl = array.getString(k);
                    if (!TextUtils.isEmpty(imgUrl)) {
                        imgList.add(imgUrl);
                    }
                }
            }

            // Same rule as "imgs": clear only when the key exists, and skip empty URLs.
            if (object.has("imgs4x3")) {
                img4x3List.clear();
                JSONArray array = object.getJSONArray("imgs4x3");
                int len = array!=null?array.length():0;
                String imgUrl;
                for (int k = 0; k < len; k++) {
                    imgUrl = array.getString(k);
                    if (!TextUtils.isEmpty(imgUrl)) {
                        img4x3List.add(imgUrl);
                    }
                }
            }

            if(object.has("partinnum")){
                this.partInNum = object.getInt("partinnum");
            }
            if(object.has("type")){
                this.type = object.getInt("type");
            }
            if(object.has("scheme")){
                this.scheme = object.getString("scheme");
            }

            if(object.has("summary")){
                this.summary = object.getString("summary");
            }
        }
    }

    /**
     * The type argument is ignored here; only id and the caller's position are reported.
     */
    @Override
    public JSONObject generateReportData(int type, int position) {
        JSONObject root = new JSONObject();
        try {
            root.put("id",id);
            root.put("p",position);
        } catch (JSONException e) {
            // A failure returns the partly filled root rather than null.
            e.printStackTrace();
        }
        return root;
    }
}
