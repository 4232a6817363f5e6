/*
 * Holds the header data of a bulletin comment page as plain fields that are set and read through
 * accessors: author and message ids, avatar, publish time, editor name, state, text, up and
 * comment counts, member id, links, and attachment, picture and video data. picList and videoCount
 * are public fields with no accessors. Every other instance field is private and has a getter and
 * a setter that store and return the value unchanged.
 */
package com.calbedor.main.article.bulletin.bean;

import com.calbedor.main.article.bean.ImageEntity;
import java.io.Serializable;
import java.util.ArrayList;

public class BulletinCommentPageHeaderEntity implements Serializable {
    /**
     * Fixed at 1 so that older serialized instances still deserialize after a compatible field
     * change. Changing it makes that older data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int authorId;
    private int messageId;
    private String headImg;
    private String publishTime;
    private String editorName;
    private int messageState;
    private String content;
    private int upCount;
    /**
     * Unlike the int upCount, commentCount is a String, so it is kept exactly as given and never
     * parsed into a number here.
     */
    private String commentCount;
    private int memberId;
    private String blogUrl;
    private String shareUrl;
    /**
     * The setter stores the given reference without copying it, so a later change to the caller's
     * list shows through getAttachmentList. The field is null until it is set.
     */
    private ArrayList<BulletinPageAttachmentEntity> attachmentList;
    /**
     * Callers read and assign this public field directly. It is null until assigned.
     */
    public ArrayList<ImageEntity> picList;
    /**
     * Defaults to 0 until a caller assigns it directly.
     */
    public int videoCount;

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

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

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getEditorName() {
        return editorName;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public int getMessageState() {
        return messageState;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
