/*
 * Holds one advert's data for a countdown ad and a banner: titles, images, a video path, landing,
 * click, close and tracking URLs, a list of buttons and state flags. Several accessor names differ
 * from the fields they reach; for example, getCountdowntitle reads title, getBannerpic reads
 * cover_imgpath and getSubpagetype reads contents_type. Search by field name when tracing where a
 * value comes from. Every setter stores its argument as given, with no copying or checks.
 */
package com.calbedor.main.article.common.bean;

import com.calbedor.mainlib.common.bean.BaseAdvertEntity;

import java.util.ArrayList;

/**
 * 广告实体
 */
public class CreativeAdvertEntity extends BaseAdvertEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 倒计时广告标题(首页)
	 */
	private String title;

	/**
	 * 倒计时广告标题(列表与首页最后)
	 */
	private String title_end;

	/**
	 * 倒计时点击后跳转
	 */
	private String landingurl;

	/**
	 * 倒计时视频地址
	 */
	private String video_path;

	/**
	 * Banner图片(列表)
	 */
	private String cover_imgpath;

	/**
	 * Banner点击后跳转
	 */
	private String contents_url;

	/**
	 * Banner图片(首页)
	 */
	private String contents_imgpath;

	/**
	 * 广告位置
	 */
	private String areaid;

	/**
	 * 倒计时时间
	 */
	private String auto_pub_stamp;

	/**
	 * 关闭后调用的URL
	 */
	private String closeurl;

	/**
	 * Banner样式
	 */
	private int contents_type;

	/**
	 * 广告位按钮
	 */
	private ArrayList<CreativeAdvertButtonEntity> buttonlist = new ArrayList<CreativeAdvertButtonEntity>();

	/**
	 * 倒计时点击后跳转
	 */
	private int clickaction;

	/**
	 * banner是否关闭了
	 */
	private boolean isClosed = false;

	/**
	 * pvid and ishavead have no field comment and are reached only through getPvid/setPvid and
	 * getIshavead/setIshavead.
	 */
	private String pvid;

	private boolean ishavead;

	/**
	 * 视频的pv监测
	 */
	private String rdposturl;

	/**
	 * 三方跳转
	 */
	private String thirdadurl;
	
	/**
	 * 倒计时点击url
	 */
	private String cover_url;
	
	/**
	 * Banner点击url
	 */
	private String contents_thurl;
	
	/**
	 * 关闭按钮点击url
	 */
	private String cover_thurl;
	
	/**
	 * Public field with no accessor, read and written directly; no method in this class touches
	 * it.
	 */
	public String VId;

	/**
	 * bannertype is declared below its accessors; as an unset int it reads 0.
	 */
	public int getBannertype() {
		return bannertype;
	}

	public void setBannertype(int bannertype) {
		this.bannertype = bannertype;
	}

	private int bannertype;

	/**
	 * 倒计时广告标题
	 */
	public String getCountdowntitle() {
		// Backed by the field title; there is no getTitle, so the name used in code differs from
		// the field name.
		return title;
	}

	/**
	 * 倒计时广告标题
	 */
	public void setCountdowntitle(String countdowntitle) {
		this.title = countdowntitle;
	}

	/**
	 * 倒计时广告标题(列表与首页最后)
	 */
	public String getTitle_end() {
		return title_end;
	}

	/**
	 * 倒计时广告标题(列表与首页最后)
	 */
	public void setTitle_end(String title_end) {
		this.title_end = title_end;
	}

	/**
	 * Banner图片(列表)
	 */
	public String getBannerpic() {
		// Returns cover_imgpath, the list banner image; the home banner image comes from getSubpic
		// instead.
		return cover_imgpath;
	}

	/**
	 * Banner图片(列表)
	 */
	public void setBannerpic(String bannerpic) {
		this.cover_imgpath = bannerpic;
	}

	/**
	 * 广告位置
	 */
	public String getBannerid() {
		return areaid;
	}

	/**
	 * 广告位置
	 */
	public void setBannerid(String bannerid) {
		this.areaid = bannerid;
	}

	/**
	 * 倒计时时间
	 */
	public String getCountdowntime() {
		// Returns auto_pub_stamp as raw text, with no parsing into a number or time.
		return auto_pub_stamp;
	}

	/**
	 * 倒计时时间
	 */
	public void setCountdowntime(String countdowntime) {
		this.auto_pub_stamp = countdowntime;
	}

	/**
	 * 倒计时点击后跳转
	 */
	public int getClickaction() {
		return clickaction;
	}

	/**
	 * 倒计时点击后跳转
	 */
	public void setClickaction(int clickaction) {
		this.clickaction = clickaction;
	}

	public int getSubpagetype() {
		// Returns contents_type, the int banner style code, which is 0 until set.
		return contents_type;
	}

	public void setSubpagetype(int subpagetype) {
		this.contents_type = subpagetype;
	}

	public String getSubpic() {
		return contents_imgpath;
	}

	public void setSubpic(String subpic) {
		this.contents_imgpath = subpic;
	}

	/**
	 * @return the video_path
	 */
	public String getVideourl() {
		return video_path;
	}

	/**
	 * @param videourl
	 *            the video_path to set
	 */
	public void setVideourl(String videourl) {
		this.video_path = videourl;
	}

	public String getLandingurl() {
		return landingurl;
	}

	public void setLandingurl(String landingurl) {
		this.landingurl = landingurl;
	}

	/**
	 * 广告位按钮
	 */
	public ArrayList<CreativeAdvertButtonEntity> getButtonlist() {
		// Starts as an empty list, so this returns a non-null list until setButtonlist stores
		// something else; the list itself is returned, so edits to it change this entity.
		return buttonlist;
	}

	/**
	 * 广告位按钮
	 */
	public void setButtonlist(ArrayList<CreativeAdvertButtonEntity> buttonList) {
		// Keeps the caller's list object rather than a copy, and stores null as given.
		this.buttonlist = buttonList;
	}

	public String getClickvideo() {
		// Returns contents_url, the banner click target, despite the name getClickvideo.
		return contents_url;
	}

	public void setClickvideo(String clickvideo) {
		this.contents_url = clickvideo;
	}

	public String getCloseurl() {
		return closeurl;
	}

	public void setCloseurl(String closeurl) {
		this.closeurl = closeurl;
	}

	public String getContents_thurl() {
		return contents_thurl;
	}

	public void setContents_thurl(String contents_thurl) {
		this.contents_thurl = contents_thurl;
	}

	public String getCover_thurl() {
		return cover_thurl;
	}

	public void setCover_thurl(String cover_thurl) {
		this.cover_thurl = cover_thurl;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public boolean isClosed() {
		// False by default, so a new entity counts as not closed until setClosed(true).
		return isClosed;
	}

	public void setClosed(boolean isClosed) {
		this.isClosed = isClosed;
	}

	public String getPvid() {
		return pvid;
	}

	public void setPvid(String pvid) {
		this.pvid = pvid;
	}

	public boolean getIshavead() {
		return ishavead;
	}

	public void setIshavead(boolean ishavead) {
		this.ishavead = ishavead;
	}

	public String getRdposturl() {
		return rdposturl;
	}

	public void setRdposturl(String rdposturl) {
		this.rdposturl = rdposturl;
	}

	public String getThirdadurl() {
		return thirdadurl;
	}

	public void setThirdadurl(String thirdadurl) {
		this.thirdadurl = thirdadurl;
	}

}
