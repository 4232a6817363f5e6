/*
 * Parameters for loading one platform article page: series, article id, page index, screen and
 * font settings, display switches, versions and cache type. Unlike the other beans here, it is not
 * Serializable. Most switches are ints rather than booleans. Every field except newstype starts at
 * 0 or null, and nothing is validated, so callers must set what the page needs before passing it
 * on.
 */
package com.calbedor.main.article.platform.bean;

public class PlatformArticlePageParams {
	
	/**系列名称*/
	private String seriesName;
	
	/**文章id*/
	private int articleId;
	
	/**是否懒加载*/
	private int isLazyLoad;
	
	/**是否启用sp效果*/
	private int spMode;
	
	/**是否启用夜间模式*/
	private int nightMode;
	
	/**是否显示广告*/
	private int isShowAd;
	
	/**是否显示正文*/
	private int isShowBody;
	
	/**页码*/
	private int pageIndex;
	
	/**分辨率宽*/
	private int screenWidth;
	
	/**字体大小*/
	private int fontSize;
	
	/**系统版本*/
	private int sysVersion;
	
	/**
	 * Defaults to 1, so a new object carries type 1 unless setNewstype changes it.
	 */
	private int newstype=1;
	
	/**
	 * Both version and update time are strings and start null.
	 */
	private String appVersion;
	private String updateTime;

	/**文章数据缓存类型*/
	private int newsCacheDbType;
	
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
	/**
	 * Switch fields like this one hold ints, and 0 is what an unset one returns.
	 */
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
	/**
	 * The page index is stored as given; no lower bound is checked.
	 */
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
	/**
	 * The cache type is returned as stored and starts at 0.
	 */
	public int getNewsCacheDbType() {
		return newsCacheDbType;
	}
	public void setNewsCacheDbType(int newsCacheDbType) {
		this.newsCacheDbType = newsCacheDbType;
	}
}
