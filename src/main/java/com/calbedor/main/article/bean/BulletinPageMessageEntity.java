/*
 * Assembles one bulletin message from four parts: the header, the action counters, the attachments
 * and the comment block. Every part is null until its setter runs, so a reader must null-check
 * each getter before use. Getters return the stored references, so changes made through them
 * affect this message.
 */
package com.calbedor.main.article.bean;

import java.util.*;

public class BulletinPageMessageEntity implements java.io.Serializable {
    private BulletinPageListItemHeader header;
    private BulletinPageListItemViewAction viewAction;
    /**
     * Kept as an ArrayList reference and not copied, so the caller and this object share one list.
     */
    private ArrayList<BulletinPageAttachmentEntity> attachmentList;
    private BulletinPageCommentItemEntity commentEntity;

    public BulletinPageListItemHeader getHeader() {
        return header;
    }

    public void setHeader(BulletinPageListItemHeader header) {
        this.header = header;
    }

    public BulletinPageListItemViewAction getViewAction() {
        return viewAction;
    }

    public void setViewAction(BulletinPageListItemViewAction viewAction) {
        this.viewAction = viewAction;
    }

    public ArrayList<BulletinPageAttachmentEntity> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(ArrayList<BulletinPageAttachmentEntity> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public BulletinPageCommentItemEntity getCommentEntity() {
        return commentEntity;
    }

    public void setCommentEntity(BulletinPageCommentItemEntity commentEntity) {
        this.commentEntity = commentEntity;
    }

}
