/*
 * Holds one entry of a video play list, filled either by Gson matching JSON keys to field names or
 * by parseJSON reading the same keys. Most fields are private with getters only; seriesids and
 * reporturl are public. sourceUrl and pvid are transient and set by code. getTags returns an empty
 * array when no tags were read.
 */
package com.calbedor.main.article.bean.video;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频详情播放列表的一项。字段名与接口的 JSON 键相同(也由 Gson 直接填充)。
 */
public class PlayItem {
    /**
     * id and mediatype are numeric in both fill paths; ids such as memberid and counts such as
     * playcount stay strings.
     */
    private int id;
    private String vid;
    private String title;
    private String coverimg;
    private String imgurl4x3;
    private String duration;
    private String headimg;
    private String memberid;
    private String membername;
    private int mediatype;
    private String playcount;
    private String qrcode;
    private String shareimg;
    private String shareimg2;
    private String shareurl;
    private String summary;
    private String[] tags;
    private String time;
    private String backgroundimage;
    private boolean iscurrent;
    private boolean isyouku;

    public String seriesids;
    public String reporturl;
    /**
     * Gson skips transient fields by default, and parseJSON does not set them, so both stay null
     * until code assigns them.
     */
    public transient String sourceUrl;
    public transient String pvid;

    /** 解析推荐接口 playlist 的一项 */
    public void parseJSON(JSONObject json) throws Exception {
        // json must be non-null. Missing numbers read as 0, missing strings as empty text and
        // missing booleans as false.
        id = json.optInt("id");
        vid = json.optString("vid");
        title = json.optString("title");
        coverimg = json.optString("coverimg");
        imgurl4x3 = json.optString("imgurl4x3");
        duration = json.optString("duration");
        headimg = json.optString("headimg");
        memberid = json.optString("memberid");
        membername = json.optString("membername");
        mediatype = json.optInt("mediatype");
        playcount = json.optString("playcount");
        qrcode = json.optString("qrcode");
        shareimg = json.optString("shareimg");
        shareimg2 = json.optString("shareimg2");
        shareurl = json.optString("shareurl");
        summary = json.optString("summary");
        time = json.optString("time");
        backgroundimage = json.optString("backgroundimage");
        iscurrent = json.optBoolean("iscurrent");
        isyouku = json.optBoolean("isyouku");
        seriesids = json.optString("seriesids");
        reporturl = json.optString("reporturl");
        // tags is set only when the key holds an array; otherwise it keeps its earlier value,
        // which is null on a fresh object.
        JSONArray tagArray = json.optJSONArray("tags");
        if (tagArray != null) {
            tags = new String[tagArray.length()];
            for (int i = 0; i < tagArray.length(); i++) {
                // Each element becomes text, so ["a", 5] yields {"a", "5"}.
                tags[i] = tagArray.optString(i);
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getImgurl4x3() {
        return imgurl4x3;
    }

    public String getDuration() {
        return duration;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getMemberid() {
        return memberid;
    }

    public String getMembername() {
        return membername;
    }

    public int getMediatype() {
        return mediatype;
    }

    public String getPlaycount() {
        return playcount;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getShareimg() {
        return shareimg;
    }

    public String getShareimg2() {
        return shareimg2;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getSummary() {
        return summary;
    }

    /** 标签；没有时为空数组 */
    public String[] getTags() {
        // Returns the stored array itself when present, so a caller's edits change this item. When
        // tags is absent, each call returns a new empty array.
        return tags == null ? new String[0] : tags;
    }

    public String getTime() {
        return time;
    }

    public String getBackgroundimage() {
        return backgroundimage;
    }

    public boolean iscurrent() {
        return iscurrent;
    }

    public boolean isyouku() {
        return isyouku;
    }
}
