/*
 * Header data for one bulletin message card, kept in BulletinPageMessageEntity.header. Each field
 * has a matching getter and setter, and no value is checked or converted.
 */
package com.calbedor.main.article.bean;

public class BulletinPageListItemHeader implements java.io.Serializable {
    /**
     * False until set, and it is a plain stored flag that nothing here computes from the other
     * fields.
     */
    private boolean showHeadView;
    private int msgId;
    /**
     * authorId is a String while memberId is an int, so the two are never compared or converted by
     * this class.
     */
    private String authorId;
    private String authorName;
    private String headImg;
    private int memberId;
    private String publishTime;
    /**
     * Kept as a raw string, which a caller must interpret.
     */
    private String msgState;
    private String content;
    private String blogUrl;

    public boolean isShowHeadView() {
        return showHeadView;
    }

    public void setShowHeadView(boolean showHeadView) {
        this.showHeadView = showHeadView;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setMsgState(String msgState) {
        this.msgState = msgState;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getMsgState() {
        return msgState;
    }
}
