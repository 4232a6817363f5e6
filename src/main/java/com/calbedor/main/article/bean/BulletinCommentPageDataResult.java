package com.calbedor.main.article.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 快报消息评论页数据：消息头、评论列表、分段标签及其位置、翻页。
 */
public class BulletinCommentPageDataResult implements Serializable {
    public ArrayList<Integer> labelPositionList = new ArrayList<Integer>();
    public ArrayList<String> labelTextList = new ArrayList<String>();
    private int returnCode;
    private String message;
    private String pageId;
    private boolean loadMore;
    private BulletinCommentPageHeaderEntity headerEntity;
    private ArrayList<Comment> bulletinCommentList = new ArrayList<Comment>();

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public BulletinCommentPageHeaderEntity getHeaderEntity() {
        return headerEntity;
    }

    public void setHeaderEntity(BulletinCommentPageHeaderEntity headerEntity) {
        this.headerEntity = headerEntity;
    }

    public ArrayList<Comment> getBulletinCommentList() {
        return bulletinCommentList;
    }

    public void setBulletinCommentList(ArrayList<Comment> bulletinCommentList) {
        this.bulletinCommentList = bulletinCommentList;
    }
}
