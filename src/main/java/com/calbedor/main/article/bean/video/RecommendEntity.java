/*
 * Holds one related video read by parseJSON from a non-null object. The display fields are private
 * with getters, while seriesids, pvid and sourceUrl are public. Of those three, only seriesids
 * comes from the JSON.
 */
package com.calbedor.main.article.bean.video;

import org.json.JSONObject;

/**
 * 视频详情页的相关推荐一项。
 */
public class RecommendEntity {
    private int id;
    private String title;
    private String coverimg;
    private String coverimg4x3;
    private String duration;
    private int mediaType;
    private String playcount;

    public String seriesids;
    /**
     * parseJSON leaves pvid and sourceUrl unset, so they stay null until code assigns them.
     */
    public String pvid;
    public String sourceUrl;

    public void parseJSON(JSONObject json) throws Exception {
        id = json.optInt("id");
        title = json.optString("title");
        coverimg = json.optString("coverimg");
        coverimg4x3 = json.optString("coverimg4x3");
        duration = json.optString("duration");
        // The JSON key is all lower case while the field is camel case.
        mediaType = json.optInt("mediatype");
        playcount = json.optString("playcount");
        seriesids = json.optString("seriesids");
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getCoverimg4x3() {
        return coverimg4x3;
    }

    public String getDuration() {
        return duration;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPlaycount() {
        return playcount;
    }
}
