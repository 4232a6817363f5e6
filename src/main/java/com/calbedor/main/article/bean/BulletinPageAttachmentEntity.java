/*
 * Describes one media attachment of a bulletin message, stored in
 * BulletinPageMessageEntity.attachmentList. Each field has a plain getter and setter with no
 * checks.
 */
package com.calbedor.main.article.bean;

public class BulletinPageAttachmentEntity implements java.io.Serializable {
    private int type;
    private String picUrl;
    private String videoPageUrl;
    /**
     * Width and height are 0 until set, so a caller computing an aspect ratio from them must guard
     * against division by zero.
     */
    private int width;
    private int height;
    /**
     * Stored independently of the list that holds this attachment; nothing here checks that it
     * matches the owning message.
     */
    private int messageId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoPageUrl() {
        return videoPageUrl;
    }

    public void setVideoPageUrl(String videoPageUrl) {
        this.videoPageUrl = videoPageUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

}
