/*
 * Adds multi-picture data to a BaseNewsEntity card: picinfo texts and an imgList of
 * CarProductEntity. After the parent parse, it reads picinfo from "data" when that member exists
 * and otherwise from the object itself. The image list is always read from the top-level "imglist"
 * key, never from "data".
 */
package com.calbedor.main.article.bean.news;

import com.calbedor.main.article.bean.CarProductEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuWenEntity extends BaseNewsEntity{
    //图文，根据type来区分
    public TuWenEntity() {

    }

    public List<CarProductEntity> imgList=new ArrayList<>();

    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        super.parseJSON(bj);
        if(bj.has("data")) {
            JSONObject json=bj.getJSONObject("data");
            this.jsonString=bj.toString();
            parseRealEntity(json);
        }else{
            parseRealEntity(bj);
        }

        // Each call appends to imgList, which starts empty, so parsing twice repeats the images.
        if(bj.has("imglist")) {
            JSONArray imglist = bj.getJSONArray("imglist");

            int len = imglist.length();

            for (int i = 0; i < len; i++) {
                JSONObject itemJson = imglist.getJSONObject(i);
                CarProductEntity itemObj = new CarProductEntity();

                // objid is stored as picid and typeid as pictypeid. Because these are opt reads,
                // missing ids become 0 and missing urls become empty strings.
                itemObj.picid = itemJson.optInt("objid");
                itemObj.imgurl = itemJson.optString("imgurl");
                itemObj.imgurl4x3 = itemJson.optString("imgurl4x3");
                itemObj.pictypeid = itemJson.optInt("typeid");

                imgList.add(itemObj);
            }
        }
    }
    /**
     * picinfo falls back to indexdetail only when picinfo is absent, and the 4x3 pair follows the
     * same rule.
     */
    private void parseRealEntity(JSONObject json) throws JSONException{
        if (json.has("picinfo")) {//如果有多张图片，则有该属性
            this.picinfo = json.getString("picinfo");
        } else if( json.has("indexdetail")){
            this.picinfo = json.getString("indexdetail");
        }
        if (json.has("picinfo4x3"))
            this.picinfo4x3 = json.getString("picinfo4x3");
        else if( json.has("indexdetail4x3")){
            this.picinfo4x3 = json.getString("indexdetail4x3");
        }
    }
}
