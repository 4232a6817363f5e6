/*
 * Mutable holder for one persuader page's settings: its id, screen width, font size, night mode
 * and several int switches, plus a news type and an update time. Accessors store and return values
 * unchanged, with no range checks.
 */
package com.calbedor.main.article.bean;

public class PersuaderPageParams {
	private int newstype = 0;
	/**
	 * Unlike the matching field in ArticlePageParams and VideoPageParams, this starts as an empty
	 * string, so getUpdateTime returns "" rather than null until set; setUpdateTime(null) still
	 * stores null.
	 */
	private String updateTime = "";
	private int persuaderId;
	private int screenWidth;
	private int isLazyLoad;
	private int nightMode;
	private int isShowHtml;
	private int spMode;
	private int fontSize;
	
	public int getScreenWidth() {
		return screenWidth;
	}
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
	
	public int getPersuaderId() {
		return persuaderId;
	}
	public void setPersuaderId(int persuaderId) {
		this.persuaderId = persuaderId;
	}
	public int getIsLazyLoad() {
		return isLazyLoad;
	}
	public void setIsLazyLoad(int isLazyLoad) {
		this.isLazyLoad = isLazyLoad;
	}
	
	public int getNightMode() {
		return nightMode;
	}
	public void setNightMode(int nightMode) {
		this.nightMode = nightMode;
	}
	public int getIsShowHtml() {
		return isShowHtml;
	}
	public void setIsShowHtml(int isShowHtml) {
		this.isShowHtml = isShowHtml;
	}
	public int getFontSize() {
		return fontSize;
	}
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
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
	public int getSpMode() {
		return spMode;
	}
	public void setSpMode(int spMode) {
		this.spMode = spMode;
	}
	
}
