/*
 * Holds one card inserted into a short-video list. It is filled either by direct writes to its
 * public fields or by parseJSON from a single JSON object.
 */
package com.calbedor.main.article.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 小视频列表中插入的运营卡片(话题征集等)：position 为插入位置(从 1 开始)，isExist 表示已插入。
 */
public class Insertcards implements Serializable {
    public int id;
    public int mediatype;
    public String title;
    public String imgurl;
    public String videourl;
    public int width;
    public int height;
    public int isjingxuan;
    public String scheme;
    public String links;
    public String objid;
    public String pvid;
    public String playtime;
    public String playcount;
    public String headimg;
    public String username;
    public String btntext;
    public int showbtn;
    public boolean isAd;
    public int tagId;
    public int type;
    public int position;
    public boolean isExist;

    /**
     * A null object returns at once and leaves every field as it was. Otherwise each listed key is
     * read with org.json's opt methods, so a missing key gives 0 for ints and an empty string for
     * strings instead of throwing. pvid and isExist are not read here and keep their earlier
     * values.
     */
    public void parseJSON(JSONObject json) throws Exception {
        if (json == null) {
            return;
        }
        id = json.optInt("id");
        mediatype = json.optInt("mediatype");
        title = json.optString("title");
        imgurl = json.optString("imgurl");
        videourl = json.optString("videourl");
        width = json.optInt("width");
        height = json.optInt("height");
        isjingxuan = json.optInt("isjingxuan");
        scheme = json.optString("scheme");
        links = json.optString("links");
        objid = json.optString("objid");
        playtime = json.optString("playtime");
        playcount = json.optString("playcount");
        headimg = json.optString("headimg");
        username = json.optString("username");
        btntext = json.optString("btntext");
        showbtn = json.optInt("showbtn");
        // isad maps to true only when it equals 1, so 0, 2 or a missing key all give false.
        isAd = json.optInt("isad") == 1;
        tagId = json.optInt("tagid");
        type = json.optInt("type");
        position = json.optInt("position");
    }
}
