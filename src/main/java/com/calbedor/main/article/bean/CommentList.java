/*
 * Public-field holder for a comment page: recent and hot comment lists, counts, paging values and
 * a status pair. The list fields start empty, so callers can add to them without null checks.
 */
package com.calbedor.main.article.bean;

import java.util.ArrayList;

public class CommentList {
	public ArrayList<Comment> recentCommentList = new ArrayList<Comment>();
	public int recentCount;
	public ArrayList<Comment> hotCommentList = new ArrayList<Comment>();
	// 总评论数
	public String totalCount;
	// 是否还有更多
	public Boolean isloadmore;
	// 查询最新评论的标识码
	public String lastid;
	// 用于计算页码
	public int pageCount;
	public int success;
	public String message;
	
	public ArrayList<String> labelTextList = new ArrayList<String>();
	
	public ArrayList<Integer> labelPositionList = new ArrayList<Integer>();
	
	public ArrayList<Object> displayList = new ArrayList<Object>();
}
