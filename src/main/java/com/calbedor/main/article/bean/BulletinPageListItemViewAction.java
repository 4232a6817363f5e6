/*
 * Holds the action-bar counters and share link for one bulletin message card, each with a plain
 * getter and setter.
 */
package com.calbedor.main.article.bean;

public class BulletinPageListItemViewAction implements java.io.Serializable {
    private int messageId;
    /**
     * Counts are stored ints and are never incremented here, so a local like or reply must be
     * reflected by calling the setter.
     */
    private int upCount;
    private String shareUrl;
    private int replyCount;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

}
