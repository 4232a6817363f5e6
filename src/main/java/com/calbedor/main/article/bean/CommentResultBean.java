/*
 * Models the comment page response as a list of titled groups, each with its own comment list,
 * plus paging state and a total count. Both list fields start as new ArrayList instances, so they
 * are non-null until a setter replaces them. Setters store the given list references without
 * copying. Comments are CommentBean instances, so each can be filled with the inherited
 * parseCommentJSON.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.result.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论页数据：分组(精彩评论、最新评论)的评论列表和翻页。
 */
public class CommentResultBean extends BaseResult {
    /**
     * pageid is a string cursor, isloadmore is a flag and commentCount is kept as a String, all
     * stored as given.
     */
    private String pageid;
    private boolean isloadmore;
    private String commentCount;
    private List<CommentGroupBean> mGroupLists = new ArrayList<CommentGroupBean>();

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

    public List<CommentGroupBean> getmGroupLists() {
        return mGroupLists;
    }

    public void setmGroupLists(List<CommentGroupBean> mGroupLists) {
        this.mGroupLists = mGroupLists;
    }

    /** 一组评论及其标题 */
    public static class CommentGroupBean implements Serializable {
        private String title;
        private List<CommentBean> mCommentLists = new ArrayList<CommentBean>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<CommentBean> getmCommentLists() {
            return mCommentLists;
        }

        public void setmCommentLists(List<CommentBean> mCommentLists) {
            this.mCommentLists = mCommentLists;
        }

        /** 一条评论；platVUser 为车家号作者 */
        public static class CommentBean extends CommentEntity {
            private boolean platVUser;

            public boolean isPlatVUser() {
                return platVUser;
            }

            public void setPlatVUser(boolean platVUser) {
                this.platVUser = platVUser;
            }
        }
    }
}
