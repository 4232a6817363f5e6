/*
 * Carries one page of chat history entries together with the paging state needed to ask for the
 * next page: a load-more flag, the id to continue from, and a total count. Each getter returns its
 * field directly and each setter stores its argument as given, with no checks or copies.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.ChatHistoryEntity;

import java.util.ArrayList;

public class ChatHistoryResult extends BaseResult {
    private boolean isLoadMore; // 是否加载更多

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    private String lastid;// 加载更多id

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Has no initializer, so getCommentlist returns null until setCommentlist is called, and
     * callers must check before iterating.
     */
    private ArrayList<ChatHistoryEntity> commentlist;

    public ArrayList<ChatHistoryEntity> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(ArrayList<ChatHistoryEntity> commentlist) {
        this.commentlist = commentlist;
    }

}
