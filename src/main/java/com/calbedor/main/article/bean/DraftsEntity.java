/*
 * Holds one saved short-video draft as a plain serializable bean. Each value sits in a private
 * field reached through a matching getter and setter, with no validation and no rules across
 * fields. The only defaults are Java's own: 0 for the three int fields and null for the strings.
 * Ids, flags and JSON-like values are all kept as strings, so converting or comparing them is left
 * to callers. A second read path, getBranchName, returns the brand name, and toString prints a
 * short summary.
 */
package com.calbedor.main.article.bean;

import java.io.Serializable;

/**
 * 小视频草稿(drafts 表的一行)。
 */
public class DraftsEntity implements Serializable {
    /**
     * id, type and groupVid are the only int fields, and on a new instance they read 0 until their
     * setters run.
     */
    private int id;
    private int type;
    private String title;
    private String content;
    private String time;
    private String imagePath;
    /**
     * Series, brand and topic ids are Strings, not numbers, and nothing here parses them, so
     * values such as "123" and "0123" compare unequal.
     */
    private String seriesid;
    private String videoPath;
    private String seriesname;
    private String brandid;
    private String brandname;
    private String topicid;
    private String topicName;
    private String position;
    private String lvextrainfo;
    private String playtype;
    /**
     * topicJson is stored as raw text that no method in this class parses or checks, so malformed
     * content passes through unchanged.
     */
    private String topicJson;
    /**
     * The accessors for this field keep the m in their names, getmSaveNative and setmSaveNative,
     * so renaming the field must keep those method names in step wherever they are called.
     */
    private String mSaveNative;
    /**
     * Yes/no-style values such as isVideoPrivate and canChangeDuration are Strings too, so their
     * meaning depends entirely on the text callers store and compare.
     */
    private String isVideoPrivate;
    private String source;
    private String detail_source;
    private String canChangeDuration;
    private String location;
    private String userId;
    private String curTopicId;
    private String curTopicName;
    private String temp1;
    private String musicId;
    private String musicTitle;
    private String redenvelopeInfo;
    /**
     * groupVid is an int, unlike the String ids around it, so it reads 0 rather than null when it
     * has never been set.
     */
    private int groupVid;
    /**
     * publishSchema is kept as an opaque string and is not part of toString.
     */
    private String publishSchema;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLvextrainfo() {
        return lvextrainfo;
    }

    public void setLvextrainfo(String lvextrainfo) {
        this.lvextrainfo = lvextrainfo;
    }

    public String getPlaytype() {
        return playtype;
    }

    public void setPlaytype(String playtype) {
        this.playtype = playtype;
    }

    public String getTopicJson() {
        return topicJson;
    }

    public void setTopicJson(String topicJson) {
        this.topicJson = topicJson;
    }

    public String getmSaveNative() {
        return mSaveNative;
    }

    public void setmSaveNative(String mSaveNative) {
        this.mSaveNative = mSaveNative;
    }

    public String getIsVideoPrivate() {
        return isVideoPrivate;
    }

    public void setIsVideoPrivate(String isVideoPrivate) {
        this.isVideoPrivate = isVideoPrivate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDetail_source() {
        return detail_source;
    }

    public void setDetail_source(String detail_source) {
        this.detail_source = detail_source;
    }

    public String getCanChangeDuration() {
        return canChangeDuration;
    }

    public void setCanChangeDuration(String canChangeDuration) {
        this.canChangeDuration = canChangeDuration;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurTopicId() {
        return curTopicId;
    }

    public void setCurTopicId(String curTopicId) {
        this.curTopicId = curTopicId;
    }

    public String getCurTopicName() {
        return curTopicName;
    }

    public void setCurTopicName(String curTopicName) {
        this.curTopicName = curTopicName;
    }

    public String getTemp1() {
        return temp1;
    }

    public void setTemp1(String temp1) {
        this.temp1 = temp1;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public String getRedenvelopeInfo() {
        return redenvelopeInfo;
    }

    public void setRedenvelopeInfo(String redenvelopeInfo) {
        this.redenvelopeInfo = redenvelopeInfo;
    }

    public int getGroupVid() {
        return groupVid;
    }

    public void setGroupVid(int groupVid) {
        this.groupVid = groupVid;
    }

    public String getPublishSchema() {
        return publishSchema;
    }

    public void setPublishSchema(String publishSchema) {
        this.publishSchema = publishSchema;
    }

    /** 同 getBrandname() */
    public String getBranchName() {
        // Reads the same brandname field as getBrandname and has no setter of its own, so
        // setBrandname changes both results and there is nothing separate to keep in sync.
        return brandname;
    }

    @Override
    public String toString() {
        // Only id, type, title, time, videoPath and userId are printed, so content, image paths
        // and every id string never appear. A null field prints as the text null through string
        // concatenation.
        return "DraftsEntity{id=" + id + ", type=" + type + ", title=" + title + ", time=" + time
                + ", videoPath=" + videoPath + ", userId=" + userId + "}";
    }
}
