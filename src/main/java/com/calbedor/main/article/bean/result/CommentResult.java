/*
 * Holds one page of comment-list results on top of the base code and message: comment groups,
 * report reasons, paging state and the server's comment total as text. getCommentListCount adds up
 * each group's getCommentCount, so it counts the comments loaded on this page, not the total.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.CommentReportEntity;
import com.calbedor.main.article.bean.CommentResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表接口结果：分组(精彩评论、最新评论)、举报理由、评论总数和翻页。
 */
public class CommentResult extends BaseResult {
    /**
     * Public, with no accessor and no initial value, so it is null until assigned.
     */
    public List<CommentReportEntity> reportEntities;
    private String pageid;
    private boolean isloadmore;
    /**
     * Server-sent total kept as text, separate from the count of loaded comments that
     * getCommentListCount computes.
     */
    private String commentCount;
    private String commentCountStr;
    /**
     * Starts empty. getCommentListCount iterates it without a null check, so setGroupList needs a
     * non-null list.
     */
    private List<CommentGroup> groupList = new ArrayList<CommentGroup>();

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public boolean isIsloadmore() {
        return isloadmore;
    }

    public void setIsloadmore(boolean isloadmore) {
        this.isloadmore = isloadmore;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCommentCountStr() {
        return commentCountStr;
    }

    public void setCommentCountStr(String commentCountStr) {
        this.commentCountStr = commentCountStr;
    }

    public List<CommentGroup> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<CommentGroup> groupList) {
        this.groupList = groupList;
    }

    /** 本页各组评论条数之和 */
    public int getCommentListCount() {
        // Example: groups holding 3, 0 and 5 comments give 3 + 0 + 5 = 8; a group whose list is
        // null adds 0.
        int count = 0;
        for (CommentGroup group : groupList) {
            count += group.getCommentCount();
        }
        return count;
    }

    /** 一组评论及其标题 */
    public static class CommentGroup {
        public String title;
        /**
         * Starts empty, but setCommentList may store null, which getCommentCount treats as zero.
         */
        private List<CommentEntity> commentList = new ArrayList<CommentEntity>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<CommentEntity> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentEntity> commentList) {
            this.commentList = commentList;
        }

        /** How many comments the group holds (a group may carry only its title). */
        public int getCommentCount() {
            return commentList == null ? 0 : commentList.size();
        }
    }

    /** 与 CommentResultBean.CommentGroupBean 相同(含 CommentBean) */
    public static class CommentGroupBean extends CommentResultBean.CommentGroupBean {
    }
}
