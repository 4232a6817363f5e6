/*
 * Groups the comment list of one bulletin message with that message's id.
 */
package com.calbedor.main.article.bean;

import java.util.*;

public class BulletinPageCommentItemEntity implements java.io.Serializable {
    public boolean isShowDevierView;
    private ArrayList<BulletinPageCommentEntity> commentList;
    private int messageId;

    /**
     * Returns the stored list reference itself, so additions or removals through it change this
     * object, and it is null until setCommentList is called.
     */
    public ArrayList<BulletinPageCommentEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<BulletinPageCommentEntity> commentList) {
        this.commentList = commentList;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

}
