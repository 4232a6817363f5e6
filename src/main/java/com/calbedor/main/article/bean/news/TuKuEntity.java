/*
 * Extends the TuWenEntity picture-text card with gallery data: car info, a jump index, a picture
 * type and two CarProductEntity image lists. It runs the TuWenEntity parse first and then reads
 * "data" again, so input without "data" throws JSONException here. The imagelist and imagelist4x3
 * keys win over imglist and imglist4x3. parseImageList keeps bad items rather than dropping them.
 */
package com.calbedor.main.article.bean.news;

import com.calbedor.main.article.bean.CarProductEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuKuEntity extends TuWenEntity {
    //图片
    public String carinfo;
    public int pictypeid;
    public List<CarProductEntity> carProductList;
    public List<CarProductEntity> carProductList4x3;
    public String replycount;
    public int jumpindex;

    public boolean isFromPicList;


    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        super.parseJSON(bj);
        JSONObject json = bj.getJSONObject("data");


        if (json.has("carinfo"))
            this.carinfo = json.getString("carinfo");
        if (json.has("jumpindex"))
            this.jumpindex = json.getInt("jumpindex");
        if (json.has("pictypeid")) {
            this.pictypeid = json.getInt("pictypeid");
        }
        // If neither imagelist nor imglist is present, carProductList stays null rather than
        // becoming an empty list.
        if (json.has("imagelist")) {
            carProductList = parseImageList(json.getJSONArray("imagelist"));
        } else if (json.has("imglist")) {
            carProductList = parseImageList(json.getJSONArray("imglist"));
        }
        if (json.has("imagelist4x3")) {
            // The 4x3 list follows the same precedence and likewise stays null when neither key
            // exists.
            carProductList4x3 = parseImageList(json.getJSONArray("imagelist4x3"));
        } else if (json.has("imglist4x3")) {
            carProductList4x3 = parseImageList(json.getJSONArray("imglist4x3"));
        }
        if(json.has("replycount")){
            replycount=json.getString("replycount");
        }
    }

    /**
     * Returns an empty list for null or empty input, and otherwise exactly one item per element.
     * An element that is not an object fails before scheme is read, so it is added with all fields
     * at their defaults.
     */
    private List<CarProductEntity> parseImageList(JSONArray array) {
        List<CarProductEntity> mList = new ArrayList<>();
        if (array == null || array.length() == 0)
            return mList;
        for (int i = 0; i < array.length(); ++i) {
            CarProductEntity carProductEntity = new CarProductEntity();
            try {
                // imgurl, seriesid, specid, pictypeid and picid are required. The first missing
                // one ends filling for that item, yet the item is still added, so each image keeps
                // its slot; scheme is read first, so the item keeps its own link.
                JSONObject job = array.getJSONObject(i);
                carProductEntity.scheme = job.optString("scheme");
                carProductEntity.imgurl = job.getString("imgurl");
                carProductEntity.imgurl4x3 = job.optString("imgurl4x3");
                carProductEntity.seriesid = job.getInt("seriesid");
                carProductEntity.specid = job.getInt("specid");
                carProductEntity.pictypeid = job.getInt("pictypeid");
                carProductEntity.picid = job.getInt("picid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mList.add(carProductEntity);
        }
        return mList;
    }

}
