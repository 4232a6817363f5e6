/*
 * Holds one series news article in private fields, each with a getter and a setter: id, title,
 * detail, reply count, time, small picture, news type, index detail, media type, a comment flag
 * and a scheme string. It implements Serializable with a fixed serialVersionUID, so instances can
 * be serialized and read back while field changes stay compatible.
 */
package com.calbedor.main.article.car;

import java.io.Serializable;

/**
 * 车系资讯文章（seriesnews 接口的一条）。
 */
public class ArticleNewsEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String detail;
	/**
	 * The int counts and codes default to 0 when they are never set.
	 */
	private int replycount;
	private String time;
	private String smallpic;
	private int newstype;
	private String indexdetail;
	private int mediatype;
	/**
	 * An int flag that is stored and returned unchanged. Its values are not checked here.
	 */
	private int notallowcomment;
	private String scheme;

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
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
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
	public int getNewstype() {
		return newstype;
	}
	public void setNewstype(int newstype) {
		this.newstype = newstype;
	}
	public String getIndexdetail() {
		return indexdetail;
	}
	public void setIndexdetail(String indexdetail) {
		this.indexdetail = indexdetail;
	}
	public int getMediatype() {
		return mediatype;
	}
	public void setMediatype(int mediatype) {
		this.mediatype = mediatype;
	}
	public int getNotallowcomment() {
		return notallowcomment;
	}
	public void setNotallowcomment(int notallowcomment) {
		this.notallowcomment = notallowcomment;
	}
	public String getScheme() {
		return scheme;
	}
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}
}
