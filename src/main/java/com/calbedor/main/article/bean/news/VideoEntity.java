/*
 * Parses a video news item that may arrive either wrapped in a "data" object or as a flat object.
 * parseJSON runs the parent parse, picks which object to read, and hands it to parseRealEntity.
 * That method copies scalar fields, then builds the nested business, music, location and
 * series-tag entities. Several keys overlap, so the order of checks inside parseRealEntity decides
 * which value survives.
 */
package com.calbedor.main.article.bean.news;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoEntity extends BaseNewsEntity {

    // 视频信息
    public String playcount; // 点击次数
    public String publishtime;
    public String playtime;// 视频长度
    public int bbsid;
    public String vid;
    public String bbsname;
    public String tabName;
    public String headimg;
    public String seriesids;// 车系id

    public BusinessInfo businessInfo;
    public MusicEntity music;
    public LocationEntity location;
    public SeriestagEntity seriestag;

    public int iscurplay;

    public String sessionid;

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
        JSONObject data;
        // Only the wrapped form stores the full JSON text in jsonString; a flat object leaves that
        // field as the parent parse set it.
        if(json.has("data")){
            data = json.getJSONObject("data");
            jsonString = json.toString();
            parseRealEntity(data);
        } else {
            parseRealEntity(json);
        }
    }

    private void parseRealEntity(JSONObject data) throws JSONException {
        if(data.has("publishtime")){
            this.publishtime = data.getString("publishtime");
        }
        if(data.has("playtime")){
            this.playtime = data.getString("playtime");
        }
        if(data.has("playcount")){
            this.playcount = data.getString("playcount");
        }
        if(data.has("bbsid")){
            this.bbsid = data.getInt("bbsid");
        }
        if(data.has("bbsname")){
            this.bbsname = data.getString("bbsname");
        }
        // "videoid" takes precedence; "vid" is read only when "videoid" is absent.
        if(data.has("videoid")){
            this.vid = data.getString("videoid");
        }
        else if(data.has("vid")){
            this.vid = data.getString("vid");
        }
        // indexdetail, smallimg and lastid are fallbacks: each fills its field only if that field
        // is still empty after the parent parse.
        if (TextUtils.isEmpty(this.content)) {
            if(data.has("indexdetail")){
                this.content = data.getString("indexdetail");
            }
        }

        if (TextUtils.isEmpty(this.imgurl)) {
            if(data.has("smallimg")){
                this.imgurl = data.getString("smallimg");
            }
        }
        if (TextUtils.isEmpty(this.lasttime)){
            if(data.has("lastid")){
                this.lasttime = data.getString("lastid");
            }
        }

        // "sessionid" is checked further down, so when both keys are present it overwrites the
        // value taken from "session_id".
        if (data.has("session_id")){
            sessionid = data.getString("session_id");
        }

        if (data.has("iscurplay")){
            iscurplay = data.getInt("iscurplay");
        }

        // First match wins: tabname, then authorname, then authname.
        if (data.has("tabname")){
            tabName = data.getString("tabname");
        }else if(data.has("authorname")){
            tabName = data.getString("authorname");
        }else if(data.has("authname")){
            tabName = data.getString("authname");
        }

        if(data.has("sessionid")){
            sessionid = data.getString("sessionid");
        }

        // A "duration" key replaces any value read from "playtime" above.
        if(data.has("duration")){
            this.playtime = data.getString("duration");
        }

        if (data.has("headimg")){
            this.headimg = data.getString("headimg");
        }

        if(data.has("commentcount")){
            this.replycount = data.getString("commentcount");
        }

        // Unlike "smallimg", "coverimg" overwrites imgurl without checking, so the cover image
        // wins when both keys are present.
        if (data.has("coverimg")){
            this.imgurl = data.getString("coverimg");
        }

        if (data.has("seriesids")){
            seriesids = data.optString("seriesids");
        }

        // Each nested entity is created as soon as its key exists, and any parse error is
        // swallowed. The field can therefore hold a partly filled object rather than null.
        if (data.has("businessinfo")){
            businessInfo = new BusinessInfo();
            try {
                businessInfo.parseJSON(data.optJSONObject("businessinfo"));
            } catch (Exception e) {
            }

        }
        if (data.has("music")){
            music = new MusicEntity();
            try {
                music.parseJSON(data.optJSONObject("music"));
            } catch (Exception e) {
            }
        }

        if (data.has("location")){
            location = new LocationEntity();
            try {
                location.parseJSON(data.optJSONObject("location"));
            } catch (Exception e) {
            }
        }

        if (data.has("seriestag")){
            seriestag = new SeriestagEntity();
            try {
                seriestag.parseJSON(data.optJSONObject("seriestag"));
            } catch (Exception e) {
            }
        }
    }
}
