/*
 * Parses a short-video news item. The parent parser runs first, then fields are read from the
 * nested "data" object. Alternate key names are accepted for the session id. The avatar, cover and
 * like-count keys only fill fields that are still empty.
 */
package com.calbedor.main.article.bean.news;

import android.text.TextUtils;

import org.json.JSONObject;

public class UVideoEntity extends UAudioEntity {

    public int ident;

    public String sessionid;
    public String seriesids; //车系id

    public String praiseNum; //点赞数
    public int iscurplay;

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
        // getJSONObject throws if "data" is missing or is not an object, so parsing stops after
        // the parent step has already run.
        JSONObject data = json.getJSONObject("data");
        if(data.has("ident")){
            ident = data.getInt("ident");
        }
        if(data.has("iscurplay")){
            iscurplay = data.getInt("iscurplay");
        }
        // When both keys are present, "session_id" wins over "sessionid".
        if(data.has("session_id")){
            sessionid = data.getString("session_id");
        } else if(data.has("sessionid")){
            sessionid = data.getString("sessionid");
        }
        // "duration" replaces any playtime value already set, unlike the three fallback keys
        // below.
        if(data.has("duration")){
            this.playtime = data.getString("duration");
        }
        // headimg, imgurl and praiseNum are filled from these keys only while empty, so a value
        // that is already there is kept.
        if (TextUtils.isEmpty(this.headimg)) {
            if(data.has("avatar")){
                this.headimg = data.getString("avatar");
            }
        }
        if(data.has("commentcount")){
            this.replycount = data.getString("commentcount");
        }
        if (TextUtils.isEmpty(this.imgurl)) {
            if(data.has("coverimg")){
                this.imgurl = data.getString("coverimg");
            }
        }

        if (TextUtils.isEmpty(this.praiseNum)) {
            if(data.has("likecount")){
                this.praiseNum = data.getString("likecount");
            }
        }

        if (data.has("seriesids")){
            seriesids = data.optString("seriesids");
        }

    }
}
