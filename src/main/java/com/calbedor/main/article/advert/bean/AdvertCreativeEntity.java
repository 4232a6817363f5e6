/*
 * Mutable data holder extending BaseAdvertEntity with image paths, jump and third-party tracking
 * URLs, countdown strings, int type codes, two boolean flags and a list of
 * AdvertCreativeButtonEntity. It adds no logic beyond getters and setters. Many accessor pairs are
 * named after a different idea than the field they touch, so callers reach those fields only by
 * the accessor name, and a rename must follow the accessor rather than the field.
 */
package com.calbedor.main.article.advert.bean;

import com.calbedor.mainlib.common.bean.BaseAdvertEntity;

import java.util.ArrayList;

/**
 * 广告创意类
 */
public class AdvertCreativeEntity extends BaseAdvertEntity {
	private static final long serialVersionUID = 1L;

	private int bannertype; // 广告类型

	/**
	 * Reached through getCountdowntitle/setCountdowntitle, not under its own name; title_end keeps
	 * its own accessors.
	 */
	private String title; 	// 倒计时封面顶部文字
	private String title_end; // 倒计时结束的文案

    private String cover_url;    //封面点击跳转的页面
    private String cover_thurl;  //封面第三方监测
	/**
	 * Reached through getBannerpic/setBannerpic.
	 */
	private String cover_imgpath; //封面背景图

	/**
	 * contents_imgpath, contents_url, contents_type and video_path are reached through getSubpic,
	 * getClickvideo, getSubpagetype and getVideourl respectively, so search by those names when
	 * changing any of them.
	 */
	private String contents_imgpath; // 中间图
	private String contents_url; // 中间图点击跳转的页面
	private String contents_thurl; // 中间图第三方监测
	private int contents_type; // 中间图点击类型
	private String video_path; // 广告视频地址

	/**
	 * Starts as an empty list, so getButtonlist returns a list rather than null unless
	 * setButtonlist is later given null.
	 */
	private ArrayList<AdvertCreativeButtonEntity> buttonlist = new ArrayList<>(); // 按钮

	/**
	 * Reached through getBannerid/setBannerid.
	 */
	private String areaid;
	/**
	 * Kept as a raw string and never parsed here; reached through
	 * getCountdowntime/setCountdowntime.
	 */
	private String auto_pub_stamp; // 倒计时时间

	private int clickaction; // 点击类型

	private String landingurl; // 跳转页
	private String rdposturl; // 广告自己rdPostUrl
	private String pvid;    // 广告对应pvid
	private String closeurl;// 关闭广告，第三方监测url
    private String thirdadurl;//第三方监测
    private String thUrl;
    /**
     * Public with no accessor, so it is read and written directly on the instance.
     */
    public String VId;//视频广告的 id
	// 广告关闭
	private boolean isClosed = false;
	/**
	 * Defaults to false until setIshavead is called; its getter is getIshavead, not an is-prefixed
	 * name.
	 */
	private boolean ishavead;

	public int getBannertype() {
		return bannertype;
	}

	public void setBannertype(int bannertype) {
		this.bannertype = bannertype;
	}

	public String getCountdowntitle() {
		return title;
	}

	public void setCountdowntitle(String countdowntitle) {
		this.title = countdowntitle;
	}

	public String getTitle_end() {
		return title_end;
	}

	public void setTitle_end(String title_end) {
		this.title_end = title_end;
	}

	public String getBannerpic() {
		return cover_imgpath;
	}

	public void setBannerpic(String bannerpic) {
		this.cover_imgpath = bannerpic;
	}

	public String getBannerid() {
		return areaid;
	}

	public void setBannerid(String bannerid) {
		this.areaid = bannerid;
	}

	public String getCountdowntime() {
		return auto_pub_stamp;
	}

	public void setCountdowntime(String countdowntime) {
		this.auto_pub_stamp = countdowntime;
	}

	public int getClickaction() {
		return clickaction;
	}

	public void setClickaction(int clickaction) {
		this.clickaction = clickaction;
	}

	public int getSubpagetype() {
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

	public String getVideourl() {
		return video_path;
	}

	public void setVideourl(String videourl) {
		this.video_path = videourl;
	}

	public String getLandingurl() {
		return landingurl;
	}

	public void setLandingurl(String landingurl) {
		this.landingurl = landingurl;
	}

	public ArrayList<AdvertCreativeButtonEntity> getButtonlist() {
		return buttonlist;
	}

	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list are seen
	 * through getButtonlist.
	 */
	public void setButtonlist(ArrayList<AdvertCreativeButtonEntity> buttonlist) {
		this.buttonlist = buttonlist;
	}

	public String getClickvideo() {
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

	/**
	 * Returns false for an instance whose flag was never set.
	 */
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

    public String getThUrl() {
        return thUrl;
    }

    public void setThUrl(String thUrl) {
        this.thUrl = thUrl;
    }

}
