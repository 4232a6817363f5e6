/*
 * Parses a shopping-guide template into flat fields plus two nested objects, Itemtag and
 * Itemdetail. Each parseJSON returns at once on null and copies only the keys that are present.
 * Its opt getters turn a mistyped value into a default instead of an exception. The outer parse
 * creates a nested object whenever its key exists and passes it the sub-object; any failure inside
 * is swallowed, so the nested instance keeps whatever fields were set.
 */
package com.calbedor.main.article.bean.news;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

/**
 * 导购数据模板
 */
public class BusinessInfo  implements IEntity {
        public String btnscheme;
        public int btntype;
        public String btntitle;
        public String title;
        public int templatetype;
        public String adtag;
        public String businesspage;
        public Itemtag itemtag;
        public Itemdetail itemdetail;
    /**
     * A non-static inner class, so it can only be created from a BusinessInfo instance, as
     * parseJSON does.
     */
    public class Itemtag implements  IEntity{
        public int type;
        /**图片地址**/
        public String icon;
        public String title;
        public String scheme ;
        @Override
        public void parseJSON(JSONObject json) throws Exception {
            if (json == null) return;
            if (json.has("type")) {
                type = json.optInt("type");
            }
            if (json.has("icon")) {
                icon = json.optString("icon");
            }
            if (json.has("title")) {
                title = json.optString("title");
            }
            if (json.has("scheme")) {
                scheme = json.optString("scheme");
            }
        }
    }
    public class Itemdetail implements  IEntity{
        public  String id;
        public String title;
        public String image;
        public String adtag;
        /** 底部白色文案**/
        public String bottomtext;
        public String scheme;

        @Override
        public void parseJSON(JSONObject json) throws Exception {
            if(json == null) {
                return;
            }
            // Read as a string, so a numeric id such as 12 becomes "12".
            if (json.has("id")) {
                id = json.optString("id");
            }
            if (json.has("title")) {
                title = json.optString("title");
            }
            if (json.has("image")) {
                image = json.optString("image");
            }
            if (json.has("adtag")) {
                adtag = json.optString("adtag");
            }
            if (json.has("bottomtext")) {
                bottomtext = json.optString("bottomtext");
            }
            if (json.has("scheme")) {
                scheme = json.optString("scheme");
            }
        }
    }

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        if(json == null) {
            return;
        }
        if (json.has("btnscheme")) {
            btnscheme = json.optString("btnscheme");
        }
        if (json.has("btntype")) {
            btntype = json.optInt("btntype");
        }

        if (json.has("btntitle")) {
            btntitle = json.optString("btntitle");
        }
        if (json.has("title")) {
            title = json.optString("title");
        }
        if (json.has("templatetype")) {
            templatetype = json.optInt("templatetype");
        }

        if (json.has("adtag")) {
            adtag = json.optString("adtag");
        }
        if (json.has("businesspage")) {
            businesspage = json.optString("businesspage");
        }
        // When "itemtag" exists but is not an object, optJSONObject gives null and
        // Itemtag.parseJSON returns at once. itemtag is then non-null with all its fields at their
        // defaults.
        if (json.has("itemtag")) {
            itemtag = new Itemtag();
            try {
                itemtag.parseJSON(json.optJSONObject("itemtag"));
            }catch (Exception ex){

            }

        }
        // Follows the same rule as itemtag: the object exists whenever the key does, even if the
        // value cannot be read.
        if (json.has("itemdetail")) {
            itemdetail = new Itemdetail();
            try {
                itemdetail.parseJSON(json.optJSONObject("itemdetail"));
            }catch (Exception ex){

            }
        }
    }
}
