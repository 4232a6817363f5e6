/*
 * Mutable holder for one video page's settings: video id, screen width, font size mode, night mode
 * and page-display switches, a news type and an update-time string, each set and read without
 * checks.
 */
package com.calbedor.main.article.bean;

public class VideoPageParams {
	
	private int newstype = 0;
	private int videoId;
	private int isNightMode;
	private int isShowPage;
	private int screenWidth;
	private int fontSizeMode;
	/**
	 * No initial value, so getUpdateTime returns null until setUpdateTime is called, unlike
	 * PersuaderPageParams, which starts with an empty string.
	 */
	private String updateTime;
	
	public int getFontSizeMode() {
		return fontSizeMode;
	}
	public void setFontSizeMode(int fontSizeMode) {
		this.fontSizeMode = fontSizeMode;
	}
	public int getVideoId() {
		return videoId;
	}
	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}
	public int getIsNightMode() {
		return isNightMode;
	}
	public void setIsNightMode(int isNightMode) {
		this.isNightMode = isNightMode;
	}
	public int getIsShowPage() {
		return isShowPage;
	}
	public void setIsShowPage(int isShowPage) {
		this.isShowPage = isShowPage;
	}
	public int getScreenWidth() {
		return screenWidth;
	}
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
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
}
