/*
 * Holds one page of chat-history replies for the caller. It carries the reply list, a running
 * total of replies, whether another page exists, and the lastid value to send when asking for the
 * page that follows.
 */
package com.calbedor.main.article.bean;

import java.util.ArrayList;

public class ChatHistoryResultEntity extends CommonEntity{

	private boolean isLoadMore;//是否还有下一页
	
	private String lastid;
	
	private int totalCount;//累计回复数
	
	private ArrayList<ChatHistoryEntity> commentlist;

	public boolean isLoadMore() {
		return isLoadMore;
	}

	public void setLoadMore(boolean isLoadMore) {
		this.isLoadMore = isLoadMore;
	}

	public String getLastid() {
		return lastid;
	}

	public void setLastid(String lastid) {
		this.lastid = lastid;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public ArrayList<ChatHistoryEntity> getCommentlist() {
		return commentlist;
	}

	public void setCommentlist(ArrayList<ChatHistoryEntity> commentlist) {
		this.commentlist = commentlist;
	}
	
}
