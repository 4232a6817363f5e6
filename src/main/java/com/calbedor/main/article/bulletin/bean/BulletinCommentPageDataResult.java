/*
 * Holds one parsed page of comments for a bulletin message. It carries whether more can be loaded,
 * the page id and an optional header describing the message itself. It also holds the comments and
 * two parallel label lists, where index i of the text list matches index i of the position list.
 */
package com.calbedor.main.article.bulletin.bean;

import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.mainlib.common.bean.CommonResultEntity;

import java.util.ArrayList;

public class BulletinCommentPageDataResult extends CommonResultEntity  {

    private boolean isLoadMore;
    /**
     * Null unless the reply's message data carries an author id.
     */
    private BulletinCommentPageHeaderEntity headerEntity;

    private String pageId;
    //对应的TitleBar对应的文字的列表，没有则为空
    public ArrayList<String> labelTextList = new ArrayList<>();
    //对应Title的位置的列表，从小到大
    public ArrayList<Integer> labelPositionList = new ArrayList<>();

    public boolean isLoadMore() {
        return isLoadMore;
    }
    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }
    public BulletinCommentPageHeaderEntity getHeaderEntity() {
        return headerEntity;
    }
    public void setHeaderEntity(BulletinCommentPageHeaderEntity headerEntity) {
        this.headerEntity = headerEntity;
    }


    /**
     * Starts empty, so a failed reply still yields zero rows. The setter replaces the list rather
     * than appending to it.
     */
    private ArrayList<CommentEntity> bulletinCommentEntityList = new ArrayList<>();

    public ArrayList<CommentEntity> getBulletinCommentEntityList() {
        return bulletinCommentEntityList;
    }
    public void setBulletinCommentEntityList(ArrayList<CommentEntity> bulletinCommentEntityList) {
        this.bulletinCommentEntityList = bulletinCommentEntityList;
    }
    
    public String getPageId() {
		return pageId;
	}
    public void setPageId(String pageId) {
		this.pageId = pageId;
	}
}
