/*
 * Holds one page of a video list. It inherits the shared result fields from BaseResult and adds
 * the total row count, page count, page index and a list of ArticleBean entries. The nested
 * ArticleBean is one Serializable video entry with id, title, reply count, time, small picture,
 * type, index detail, nickname, play time and play count. Every field is private and reached
 * through a getter and a setter that keep the value as given.
 */
package com.calbedor.main.article.car;

import com.calbedor.main.article.bean.result.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车系视频列表：返回码、分页信息和视频条目（seriesvideo 接口）。
 */
public class ArticleListBean extends BaseResult {
	private static final long serialVersionUID = 1L;

	/**
	 * The paging numbers are stored as given, with no range check against one another.
	 */
	private int rowcount;
	private int pagecount;
	private int pageindex;
	/**
	 * Starts as an empty list, so getmLists returns null only if setmLists was given null. The
	 * setter keeps the given reference instead of copying it.
	 */
	private List<ArticleBean> mLists = new ArrayList<ArticleBean>();

	public int getRowcount() {
		return rowcount;
	}
	public void setRowcount(int rowcount) {
		this.rowcount = rowcount;
	}
	public int getPagecount() {
		return pagecount;
	}
	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}
	public int getPageindex() {
		return pageindex;
	}
	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}
	public List<ArticleBean> getmLists() {
		return mLists;
	}
	public void setmLists(List<ArticleBean> mLists) {
		this.mLists = mLists;
	}

	/**
	 * 一条车系视频
	 */
	public static class ArticleBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private int id;
		private String title;
		/**
		 * replycount is an int and defaults to 0. playcount below is a String, so a missing play
		 * count stays null.
		 */
		private int replycount;
		private String time;
		private String smallpic;
		private String type;
		private String indexdetail;
		private String nickname;
		/**
		 * Play time and play count are kept as display text. ArticleVideoAdapter appends a suffix
		 * to playcount only when it is non-empty.
		 */
		private String playtime;
		private String playcount;

		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public int getReplycount() {
			return replycount;
		}
		public void setReplycount(int replycount) {
			this.replycount = replycount;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getSmallpic() {
			return smallpic;
		}
		public void setSmallpic(String smallpic) {
			this.smallpic = smallpic;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getIndexdetail() {
			return indexdetail;
		}
		public void setIndexdetail(String indexdetail) {
			this.indexdetail = indexdetail;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getPlaytime() {
			return playtime;
		}
		public void setPlaytime(String playtime) {
			this.playtime = playtime;
		}
		public String getPlaycount() {
			return playcount;
		}
		public void setPlaycount(String playcount) {
			this.playcount = playcount;
		}
	}
}
