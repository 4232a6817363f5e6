/*
 * Public-field holder for one page of comments, split into recent and hot lists, with paging
 * numbers, a success code with message text, label texts and label positions, and a mixed display
 * list. Every list except reportEntities starts empty rather than null. labelTextList and
 * labelPositionList are separate lists, and nothing here keeps their sizes equal. displayList is
 * typed Object, so readers must cast each element.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.CommentReportEntity;

import java.util.ArrayList;
import java.util.List;

public class CommentListResult {
    /**
     * 当前页评论数
     **/
    public int recentCount;
    /* 总页数 */
    public int pageCount;
    /* lastid */
    public String lastid;
    /* 当前页 */
    public int pageIndex;
    public int success;
    /* 是否是加载更多 */
    public Boolean isloadmore;// 是否是加载更多
    public String message;
    /* 所有评论数 */
    public String totalCount;
    /* 最新评论集合 */
    public ArrayList<CommentEntity> recentCommentEntityList = new ArrayList<CommentEntity>();
    /* 热门评论集合 */
    public ArrayList<CommentEntity> hotCommentEntityList = new ArrayList<CommentEntity>();
    /* 标签元素集合 */
    public ArrayList<String> labelTextList = new ArrayList<String>();
    /* 标签位置集合 */
    public ArrayList<Integer> labelPositionList = new ArrayList<Integer>();
    /*评论实体类*/
    public ArrayList<Object> displayList = new ArrayList<Object>();

    /**
     * Unlike the other lists, reportEntities has no initializer and stays null until assigned.
     */
    public List<CommentReportEntity> reportEntities;
}
