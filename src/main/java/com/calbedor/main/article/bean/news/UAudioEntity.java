/*
 * Extends the article card with audio playback details: publish time, play count, play duration
 * and a video id. It runs the full UArticleEntity parse first and then reads "data" again. vid
 * prefers the videoid key over vid, and every key is optional.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

public class UAudioEntity extends UArticleEntity {
    public String publishtime;
    public String playcount;
    public String playtime;
    public String vid;

    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        super.parseJSON(bj);
        JSONObject json=bj.getJSONObject("data");
        if( json.has("publishtime")){
            this.publishtime = json.getString("publishtime");
        }
        if( json.has("playcount")){
            this.playcount = json.getString("playcount");
        }
        if( json.has("playtime")){
            this.playtime = json.getString("playtime");
        }


        if( json.has("videoid")){
            this.vid = json.getString("videoid");
        }else if(json.has("vid")){
            this.vid = json.getString("vid");
        }
    }
}
