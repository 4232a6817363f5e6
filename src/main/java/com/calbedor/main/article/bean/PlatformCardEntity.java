/*
 * Serializable holder for one posted item: publisher, ids, type, text, counts, times, image lists,
 * video and link fields. All fields are private and read through getters. replycount starts as
 * "0", while thumbnailList, picList and the other reference fields start null.
 */
package com.calbedor.main.article.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlatformCardEntity implements Serializable {
	/**
	 * Fixed serialVersionUID. Changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private long userid;// 发布者id
	/** 发布者头像 */
	private String smallpic;
	/** 发布者名称 */
	private String username;
	/** 动态的id */
	private long newsid;
	/** 动态的session ID */
	private String sessionid;
	/** 动态类型 */
	private int mediatype;
	/**
	 * Title and content are stored exactly as set. No trimming or null replacement is done here.
	 */
	private String title;
	private String content;
	/** 点赞数 */
	private int praisenum;
	/** 评论数 */
	private String replycount = "0";
	/** 发布时间 */
	private String updatetime;
	/** 发布时间 */
	private String publishtime;
	/** 标识，1.证实车主，2.专业车评人 */
	private int ident;
	/** 图片类 */
	private List<ImageUnitEntity> thumbnailList;
	/** 图集类 */
	private ArrayList<ImageEntity> picList;
	/** 视频类 */
	private String videoid;
	/** 视频类 */
	private String playtime;
	/** 车系id */
	private String seriesid;
	/** 车评人博客 */
	private String blogUrl;
	/**
	 * 编辑器帖子分享url
	 */
	private String shareurl;

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSmallpic() {
		return smallpic;
	}

	public void setSmallpic(String smallpic) {
		this.smallpic = smallpic;
	}

	/**
	 * newsid and userid are longs, while mediatype and praisenum are ints.
	 */
	public long getNewsid() {
		return newsid;
	}

	public void setNewsid(long newsid) {
		this.newsid = newsid;
	}

	public int getMediatype() {
		return mediatype;
	}

	public void setMediatype(int mediatype) {
		this.mediatype = mediatype;
	}

	/**
	 * The class has no setter for ident. It stays 0 unless set by deserialization or reflection.
	 */
	public int getIdent() {
		return ident;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it alter this entity. It
	 * is null until set.
	 */
	public List<ImageUnitEntity> getThumbnailList() {
		return thumbnailList;
	}

	public void setThumbnailList(List<ImageUnitEntity> thumbnailList) {
		this.thumbnailList = thumbnailList;
	}

	/**
	 * Like the thumbnail getter, this returns the stored list itself, or null when none was set.
	 */
	public ArrayList<ImageEntity> getPicList() {
		return picList;
	}

	public void setPicList(ArrayList<ImageEntity> picList) {
		this.picList = picList;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getPlaytime() {
		return playtime;
	}

	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public int getPraisenum() {
		return praisenum;
	}

	public void setPraisenum(int praisenum) {
		this.praisenum = praisenum;
	}

	/**
	 * Returns "0" until setReplycount is called, because the field starts with that value. A later
	 * null passed in is returned as null.
	 */
	public String getReplycount() {
		return replycount;
	}

	public void setReplycount(String replycount) {
		this.replycount = replycount;
	}

	public String getSeriesid() {
		return seriesid;
	}

	public void setSeriesid(String seriesid) {
		this.seriesid = seriesid;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getBlogUrl() {
		return blogUrl;
	}

	public void setBlogUrl(String blogUrl) {
		this.blogUrl = blogUrl;
	}

}
