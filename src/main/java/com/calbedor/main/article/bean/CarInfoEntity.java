/*
 * Picture-backed info entity. parseJSON copies each listed string field only when its key is
 * present, so missing keys keep earlier values. It also expands imglist into CarProductEntity
 * items tagged with this entity's series and spec. It does not call super.parseJSON, so inherited
 * fields other than imgurl and picinfo are not filled here.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName CarInfoEntity
 * @Description 资讯信息实体类
 */
public class CarInfoEntity extends BaseNewsEntity {
    public String imageid, typeid, seriesid, specid, seriesname, specname, dealername, dealertel, imagecount, linkurl;
    public List<CarProductEntity> imgList = new ArrayList<>();

    @Override public void parseJSON(JSONObject json) throws Exception {

        if (json.has("imageid")) {
            imageid = json.getString("imageid");
        }
        if (json.has("typeid")) {
            typeid = json.getString("typeid");
        }
        // The image URL arrives under imageurl but is stored in the inherited imgurl field.
        if (json.has("imageurl")) {
            imgurl = json.getString("imageurl");
        }
        // seriesid and specid must be read before the imglist loop below, which copies them into
        // each image.
        if (json.has("seriesid")) {
            seriesid = json.getString("seriesid");
        }
        if (json.has("specid")) {
            specid = json.getString("specid");
        }
        if (json.has("seriesname")) {
            seriesname = json.getString("seriesname");
        }
        if (json.has("specname")) {
            specname = json.getString("specname");
        }
        if (json.has("dealername")) {
            dealername = json.getString("dealername");
        }
        if (json.has("dealertel")) {
            dealertel = json.getString("dealertel");
        }
        if (json.has("imagecount")) {
            imagecount = json.getString("imagecount");
        }
        if (json.has("picinfo")) {
            picinfo = json.getString("picinfo");
        }

        // A present imglist that is not an array throws, as does any element that is not an
        // object. Items are appended after any already in imgList.
        if (json.has("imglist")) {
            JSONArray ja = json.getJSONArray("imglist");

            int len = ja.length();
            for (int i = 0; i < len; i++) {
                JSONObject jo = ja.getJSONObject(i);
                CarProductEntity ce = new CarProductEntity();
                // The image id comes from objid and the picture type from the element's own
                // typeid, which is separate from this entity's typeid string.
                ce.picid = jo.optInt("objid");
                ce.imgurl = jo.optString("imgurl");
                ce.imgurl4x3 = jo.optString("imgurl4x3");
                ce.pictypeid = jo.optInt("typeid");
                // The series and spec strings are converted with StringUtil.getInt, passing 0 as
                // the fallback argument.
                ce.seriesid = StringUtil.getInt(this.seriesid, 0);
                ce.specid = StringUtil.getInt(this.specid, 0);
                imgList.add(ce);
            }
        }

        if (json.has("linkurl")) {
            linkurl = json.getString("linkurl");
        }

    }
}
