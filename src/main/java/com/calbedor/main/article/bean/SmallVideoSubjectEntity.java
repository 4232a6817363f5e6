/*
 * Plain holder for a short-video topic page header: brand, author, recommendation link, time
 * window, share info, rules and images. It does no parsing, and all fields start null or zero.
 */
package com.calbedor.main.article.bean;

public class SmallVideoSubjectEntity {
	//小视频专题
	
	public String scheme;
	public int brandid,authorid;
	public String brandname;
	public int isconcern;
	public String rcmtitle,rcmurl;
	public String downloadurl,bgimg;
	public String logo;
	public int timelimit;
	public String endtime,starttime;
	public int id;
	public int type;
	public String title;
	public String summary;
	public String img;
	public String jp;
	public String joincount;
	public String sharetitle;
	public String shareimg;
	public String shareurl;
	public String musicid;
	public String sourceUrl;
	public String rule;
	public String backgroundimage;
	
	public String authorname,authorimg;
	public String seriesdetailpagescheme;//跳转车系详情
	
}
