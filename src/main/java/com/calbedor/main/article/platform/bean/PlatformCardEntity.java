/*
 * Serializable card for one entry in a platform feed: author info, article id and type, title,
 * content, images, media and share links, and the local state of a card being published. The
 * static constants name four card media types and three publish states. Each accessor only reads
 * or writes its field. A few fields have non-zero defaults: replycount starts as "0" and attention
 * as -1, so an unset follow state differs from both documented values.
 */
package com.calbedor.main.article.platform.bean;

import com.calbedor.main.article.bean.ImageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlatformCardEntity implements Serializable {

	/**
	 * Fixed serial version that Java serialization checks when reading back an instance, instead
	 * of one computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/** 长文列表 */
	public static final int P_LONG_ARTICLE_TYPE = 1;

	/** 短文列表 */
	public static final int P_SHORT_ARTICLE_TYPE = 2;

	/** 短视频列表 */
	public static final int P_VIDEO_TYPE = 3;

	/** 音频类型 */
	public static final int P_AUDIO_TYPE = 4;
	
	/** 发布卡片状态：1.正在发布， 2.发布失败 3.发布成功*/
	public static final int STATUS_PUBLISHING = 1;
	public static final int STATUS_PUBLISH_FAILED = 2;
	public static final int STATUS_PUBLISH_SUCCESS = 3;

	/**发布状态*/
	private int publishStatus;

	/**发布id*/
	private String publishId;

	/**文件路径*/
	private String publishFilePath;

	/**
	 * 点赞数量
	 */
	private int praisenum;
	
	/**
	 * 点评数量
	 */
	private String replycount = "0";
	
	/** 用户userid */
	private long userid;
	
	/** 用户username */
	private String username;
	
	/** 用户头像 */
	private String smallpic;
	
	/** 用户粉丝数（前台返回的是处理过的数字） */
	private String fansCount;
	
	/**文章id*/
	private long newsid;

	/**
	 * 新闻列表身份类型 1.官方 2.普通 3.评测人号
	 */
	private String identifiertype;

	/**
	 * 文章类型
	 */
	private int mediatype;
	
	/**
	 * 类型区分 1.热点； 2.评测； 3。口碑； 4：导购； 5 原创， 7.集团号, 8， 视频
	 */
	private int ident;
	
	/**
	 * Update time kept as a string; nothing here parses it.
	 */
	private String updatetime;

	/** 帖子标题 */
	private String title;

	/** 帖子文章内容 */
	private String content;
	
	/**评测和热点的多张缩略图 短文的缩略图*/
	private List<ImageUnitEntity> thumbnailList;
	
	/**评测和热点的多张缩略图 短文的缩略图*/
	private ArrayList<ImageEntity> picList;
	
	/**视频url*/
	private String mediaurl;
	
	/**视频id*/
	private String videoid;
	
	/**视频播放时长*/
	private String playtime;
	
	/**发布时间*/
	private String publishtime;
	
	/** 关注（本人关注，0 未关注 1 已关注） */
	private int attention = -1;
	
	/** sessionId */
	private String sessionid;

	/** 是否可以删除 */
	private int iscandelete;
	
	/** 微社区系列id */
	private String seriesid;

	/** 视频分享url */
	private String shareurl;

	/**
	 * Blog link, stored as a plain string like the other links in this card; null until set.
	 */
	private String blogUrl;

	/**发布状态信息*/
	private String statusNote;

	/**
	 * The user id is a long, as is newsid; both start at 0.
	 */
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

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	/**
	 * Returns -1 until set, which is neither 0 nor 1 of the documented follow values.
	 */
	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public long getNewsid() {
		return newsid;
	}

	public void setNewsid(long newsid) {
		this.newsid = newsid;
	}

	/**
	 * The identity type is a string, although its documented codes are numbers.
	 */
	public String getIdentifiertype() {
		return identifiertype;
	}

	public void setIdentifiertype(String identifiertype) {
		this.identifiertype = identifiertype;
	}

	/**
	 * The setter accepts any int; no check ties it to the P_ constants.
	 */
	public int getMediatype() {
		return mediatype;
	}

	public void setMediatype(int mediatype) {
		this.mediatype = mediatype;
	}

	public int getIdent() {
		return ident;
	}

	public void setIdent(int ident) {
		this.ident = ident;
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
	 * Thumbnails kept apart from picList in a different element type; either list may be null
	 * until set.
	 */
	public List<ImageUnitEntity> getThumbnailList() {
		return thumbnailList;
	}

	public void setThumbnailList(List<ImageUnitEntity> thumbnailList) {
		this.thumbnailList = thumbnailList;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this card.
	 */
	public ArrayList<ImageEntity> getPicList() {
		return picList;
	}

	public void setPicList(ArrayList<ImageEntity> picList) {
		this.picList = picList;
	}

	public String getMediaurl() {
		return mediaurl;
	}

	public void setMediaurl(String mediaurl) {
		this.mediaurl = mediaurl;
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
	 * Returns "0" rather than null on a new card, though the setter can still store null.
	 */
	public String getReplycount() {
		return replycount;
	}

	public void setReplycount(String replycount) {
		this.replycount = replycount;
	}

	/**
	 * Meant to hold one of the STATUS_ constants while publishing; the setter does not enforce
	 * that range.
	 */
	public int getPublishStatus() {
		return publishStatus;
	}

	public void setPublishStatus(int publishStatus) {
		this.publishStatus = publishStatus;
	}

	/**
	 * Id and file path of a card being published; both null until set.
	 */
	public String getPublishId() {
		return publishId;
	}

	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}

	public String getPublishFilePath() {
		return publishFilePath;
	}

	public void setPublishFilePath(String publishFilePath) {
		this.publishFilePath = publishFilePath;
	}

	/**
	 * Separate from publishStatus; both are plain ints, and neither setter updates the other.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**发布状态*/
	private int status;


	public String getStatusNote() {
		return statusNote;
	}

	public void setStatusNote(String statusNote) {
		this.statusNote = statusNote;
	}

	/**
	 * Delete permission kept as an int flag; starts at 0.
	 */
	public int getIscandelete() {
		return iscandelete;
	}

	public void setIscandelete(int iscandelete) {
		this.iscandelete = iscandelete;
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
