/*
 * Reads a series tag, made of an id, a name and a jump scheme, from one JSON object. A null object
 * changes nothing. Each field is assigned only when its key is present, so absent keys keep their
 * previous values rather than becoming empty strings.
 */
package com.calbedor.main.article.bean.news;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

public class SeriestagEntity implements IEntity {
    public String seriesid; //车系id
    public String seriestagname;//车系标签名称
    public String scheme;//跳转scheme

    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        if(bj!=null) {
            if (bj.has("seriesid")) {
                seriesid = bj.optString("seriesid");
            }
            if (bj.has("seriestagname")) {
                seriestagname = bj.optString("seriestagname");
            }
            if(bj.has("scheme")){
                scheme=bj.optString("scheme");
            }
        }
    }
}
