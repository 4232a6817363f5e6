/*
 * Holds one news item as a serializable bean, with ids and type codes as ints and title, image,
 * time and video values as strings. Each value sits behind a plain getter and setter.
 */
package com.calbedor.main.article.bean;

public class News implements java.io.Serializable {
    private int id;
    private String title;
    private String imgURL;
    private String publishtime;
    private String videoUrl;
    private String mediaTime;
    /**
     * notallowcomment is an int flag that reads 0 until set, and its values are not checked here.
     */
    private int notallowcomment;
    /**
     * replyCount is a String, not a number, so counting or sorting by it needs a parse by the
     * caller.
     */
    private String replyCount;
    /**
     * newstype and typeId are separate ints, and nothing here enforces a link between them.
     */
    private int newstype;
    private int typeId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setMediaTime(String mediaTime) {
        this.mediaTime = mediaTime;
    }

    public void setNotallowcomment(int notallowcomment) {
        this.notallowcomment = notallowcomment;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getImgURL() {
        return imgURL;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getMediaTime() {
        return mediaTime;
    }

    public int getNotallowcomment() {
        return notallowcomment;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public int getNewstype() {
        return newstype;
    }

    public int getTypeId() {
        return typeId;
    }
}
