/*
 * Plain holder of article page properties such as times, counts, media URLs, comment paging,
 * author and series links, and report data. It does no parsing of its own.
 */
package com.calbedor.main.article.bean;

import java.util.ArrayList;
import java.util.List;

public class ArticlePropertyEntity {
	public String publishtime; // 发布时间
	public String viewCount; // 浏览数
	public String replycount; // 评论数
	public String duration;
	public String imgurl; // 背景图url
	public String authorid; // 作者ID
	public String videourl;
	public String thirdSource;// 第三方来源，需要显示来源
	public String pagelist; // 评论区分页参数

	public String platfmediatype;// 自媒体类型，自媒体才需要客户端点击跳转
	public String platfmediaurl;// 自媒体url schemer
	public String platfmediatime;// 自媒体发布时间

	public String thumbIcon;

	public String title;
	public String pagenum; // 评论区总页数
	public int pageIndex;
	public String reporturl;

	public String authorPage; // 视频作者归属车系 (非auto车系的作者不显示按钮)
	/**
	 * Both permission flags start at 1 on a new instance and keep that value unless something
	 * assigns them.
	 */
	public int allowcomment = 1;
	public int allowfavorites = 1;

	/**
	 * Starts as an empty list, so it is never null on a newly built instance.
	 */
	public List<Integer> relatedIdList = new ArrayList<Integer>();// 相关车系

	public String seriesId;
	public String sessionId;
	public String relatedPVid; // 相关点击的pvid
	public String playTimes;// 播放次数
	public String vid; // 视频id(mediaid)
}
