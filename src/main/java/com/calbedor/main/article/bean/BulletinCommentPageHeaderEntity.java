package com.calbedor.main.article.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 快报消息评论页的消息头：编辑、内容、附件、赞和评论数。
 */
public class BulletinCommentPageHeaderEntity implements Serializable {
    public int messageId;
    public String headImg;
    public String editorName;
    public String publishTime;
    public String content;
    public int memberId;
    public String blogUrl;
    public int upCount;
    public String commentCount;
    public String shareUrl;
    public ArrayList<BulletinPageAttachmentEntity> attachmentList = new ArrayList<BulletinPageAttachmentEntity>();

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getEditorName() {
        return editorName;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public ArrayList<BulletinPageAttachmentEntity> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(ArrayList<BulletinPageAttachmentEntity> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
