/*
 * Describes one video to play through accessor-backed URLs and flags, alongside three public
 * fields, position, VId and id, that are used directly with no accessors.
 */
package com.calbedor.main.article.common.bean;

/**
 * 视频播放 imgUrl:图片地址 VideoUrl:视频地址 clickVideoUrl:点击跳转地址 position:广告视频位置 isAdVideo:是否是广告
 */
public class VideoPlayerEntity {

	private String imgUrl;
	private String VideoUrl;
	private String clickVideoUrl;
	/**
	 * isAdVideo starts true, so a new entity counts as an advert until setAdVideo(false); the
	 * other flags start false.
	 */
	private boolean isAdVideo = true;
	private boolean isBigScreen;// 是否是点击横屏
	private boolean isBackgroundGray;// 灰色背景图开关
	private boolean isLocalVideo;// 是否是本地的（播放器+xml）
	
	public int position;
	public String VId;
	public String id;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		// Assigns the field VideoUrl, whose capital V lets it differ from the parameter videoUrl
		// without needing this.
		VideoUrl = videoUrl;
	}

	public String getClickVideoUrl() {
		return clickVideoUrl;
	}

	public void setClickVideoUrl(String clickVideoUrl) {
		this.clickVideoUrl = clickVideoUrl;
	}

	public boolean isAdVideo() {
		return isAdVideo;
	}

	public void setAdVideo(boolean isAdVideo) {
		this.isAdVideo = isAdVideo;
	}

	public boolean isBigScreen() {
		return isBigScreen;
	}

	/**
	 * Setter names vary: setIsBigScreen and setIsBackgroundGray keep the Is prefix, while
	 * setAdVideo and setLocalVideo drop it.
	 */
	public void setIsBigScreen(boolean isBigScreen) {
		this.isBigScreen = isBigScreen;
	}

	public boolean isBackgroundGray() {
		return isBackgroundGray;
	}

	public void setIsBackgroundGray(boolean isBackgroundGray) {
		this.isBackgroundGray = isBackgroundGray;
	}

	public boolean isLocalVideo() {
		return isLocalVideo;
	}

	public void setLocalVideo(boolean isLocalVideo) {
		this.isLocalVideo = isLocalVideo;
	}

}
