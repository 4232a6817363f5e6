/*
 * Holds one news item of a bulletin page in private fields, each with a getter and a setter that
 * store and return the value as is. The fields cover ids, title, summary and image, state and
 * author, creation and tip times, review count, member id and header image, a show state, share
 * url, image and description, and a blog url. It implements Serializable with a fixed
 * serialVersionUID, so instances written earlier still read back while field changes stay
 * compatible.
 */
package com.calbedor.main.article.bulletin.bean;

import java.io.Serializable;

public class BulletinPageNewsDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * newsId and newsTypeId are ints, so an item whose ids were never set reads as 0 for both.
     */
    private int newsId;
    private int newsTypeId;
    private String title;
    private String summary;
    private String img;
    /**
     * newsState is a String while showState below is an int. They are separate values, and setting
     * one never changes the other.
     */
    private String newsState;
    /**
     * The author id is kept as a String even though memberId is an int. No conversion happens
     * between them.
     */
    private String newsAuthorId;
    private String newsAuthor;
    private String createTime;
    /**
     * The review count is stored as text, so a caller that needs a number must parse it and handle
     * a null or non-numeric value itself.
     */
    private String reviewCount;
    /**
     * Set independently of createTime, and neither value is derived from the other.
     */
    private String publishtiptime;
    private int memberId;
    private String headerimg;
    private int showState;
    private String shareUrl;
    private String shareImg;
    private String shareDesc;
    private String blogUrl;

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public int getNewsTypeId() {
        return newsTypeId;
    }

    public void setNewsTypeId(int newsTypeId) {
        this.newsTypeId = newsTypeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNewsState() {
        return newsState;
    }

    public void setNewsState(String newsState) {
        this.newsState = newsState;
    }

    public String getNewsAuthorId() {
        return newsAuthorId;
    }

    public void setNewsAuthorId(String newsAuthorId) {
        this.newsAuthorId = newsAuthorId;
    }

    public String getNewsAuthor() {
        return newsAuthor;
    }

    public void setNewsAuthor(String newsAuthor) {
        this.newsAuthor = newsAuthor;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getPublishtiptime() {
        return publishtiptime;
    }

    public void setPublishtiptime(String publishtiptime) {
        this.publishtiptime = publishtiptime;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getHeaderimg() {
        return headerimg;
    }

    public void setHeaderimg(String headerimg) {
        this.headerimg = headerimg;
    }

    public int getShowState() {
        return showState;
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

}
