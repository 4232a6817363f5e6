/*
 * Adds an author name, an author avatar and picture info to a BaseNewsEntity card, reading them
 * from the "data" member after the parent parse. authname prefers the authname key and falls back
 * to authorname. Every key is optional, so absent ones leave their fields unchanged.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

//文章
public class UArticleEntity extends BaseNewsEntity {
    public String authname;
    public String headimg;

    public UArticleEntity() {

    }

    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        super.parseJSON(bj);

        JSONObject json = bj.getJSONObject("data");
        if( json.has("authname")) {
            this.authname = json.getString("authname");
        }else if( json.has("authorname")) {
            this.authname = json.getString("authorname");
        }
        if( json.has("picinfo")) {
            this.picinfo = json.getString("picinfo");
        }
        if( json.has("picinfo4x3")) {
            this.picinfo4x3 = json.getString("picinfo4x3");
        }
        if( json.has("headimg")) {
            this.headimg = json.getString("headimg");
        }
    }
}
