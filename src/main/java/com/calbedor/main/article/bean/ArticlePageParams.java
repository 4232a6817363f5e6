/*
 * Mutable holder for the settings of one article page: an article id and series name, display
 * values such as screen width, font size and night mode, several int switches, a page index, and
 * update-time and version strings. Each field has a plain getter and setter with no checks, so any
 * int, including a negative one, and any string, including null, is stored and returned as given.
 */
package com.calbedor.main.article.bean;

public class ArticlePageParams {
	/**
	 * newstype is written as 0, which is also the default every other int field gets; the three
	 * String fields start as null until set.
	 */
	private int newstype = 0;
	private int articleId;
	private String seriesName;
	private int screenWidth;
	private int isLazyLoad;
	private int isShowAd;
	private int nightMode;
	private int pageIndex;
	private int spMode;
	private int isShowBody;
	private int fontSize;
	/**
	 * Kept as a String, so no parsing or format check happens here and the caller's text comes
	 * back unchanged.
	 */
	private String updateTime;
	private int sysVersion;
	private String appVersion;
	
	public String getSeriesName() {
		return seriesName;
	}
	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}
	
	public int getScreenWidth() {
		return screenWidth;
	}
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
	public int getArticleId() {
		return articleId;
	}
	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}
	public int getIsLazyLoad() {
		return isLazyLoad;
	}
	public void setIsLazyLoad(int isLazyLoad) {
		this.isLazyLoad = isLazyLoad;
	}
	
	public int getSpMode() {
		return spMode;
	}
	public void setSpMode(int spMode) {
		this.spMode = spMode;
	}
	public int getNightMode() {
		return nightMode;
	}
	public void setNightMode(int nightMode) {
		this.nightMode = nightMode;
	}
	public int getIsShowAd() {
		return isShowAd;
	}
	public void setIsShowAd(int isShowAd) {
		this.isShowAd = isShowAd;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public int getIsShowBody() {
		return isShowBody;
	}
	public void setIsShowBody(int isShowBody) {
		this.isShowBody = isShowBody;
	}
	public int getFontSize() {
		return fontSize;
	}
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	public int getSysVersion() {
		return sysVersion;
	}
	public void setSysVersion(int sysVersion) {
		this.sysVersion = sysVersion;
	}
	
	public int getNewstype() {
		return newstype;
	}
	public void setNewstype(int newstype) {
		this.newstype = newstype;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

}
