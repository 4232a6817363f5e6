/*
 * Parses a picture-gallery article: picinfo comes from the nested "data" object, while imglist is
 * read from the top level, each entry becoming a CarProductEntity appended to imgList.
 */
package com.calbedor.main.article.bean.news;

import com.calbedor.main.article.bean.CarProductEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticlePictureEntity extends BaseNewsEntity {

    public List<CarProductEntity> imgList = new ArrayList<>();

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
        // data is required here: getJSONObject throws JSONException when it is missing or not an
        // object.
        JSONObject data = json.getJSONObject("data");
        if (data.has("picinfo")) {
            picinfo = data.getString("picinfo");
        }
        if (json.has("imglist")) {
            JSONArray list = json.getJSONArray("imglist");
            int count = list.length();
            for (int i = 0; i < count; i++) {
                // Missing entry keys give 0 or an empty string through optInt and optString.
                JSONObject jsObject = list.getJSONObject(i);
                CarProductEntity object = new CarProductEntity();
                object.picid = jsObject.optInt("objid");
                object.imgurl = jsObject.optString("imgurl");
                object.imgurl4x3 = jsObject.optString("imgurl4x3");
                object.pictypeid = jsObject.optInt("typeid");
                imgList.add(object);
            }
        }
    }
}
