/*
 * Mutable request bean for a video detail page: the video id, display settings such as font size
 * mode, night mode and screen width, and the same optional newstype, updateTime and download flag
 * as the article bean. Setters store each value as given with no range checks, and every int field
 * starts at 0.
 */
package com.calbedor.main.article.web.preload.bean;

/**
 * 用于存储视频详情页请求的Bean
 */
public class VideoPageParams {
    private int videoId;
    /**
     * Held as an int flag rather than a boolean; whatever int is set is returned unchanged.
     */
    private int isShowPage;
    private int fontSizeMode;
    private int isNightMode;
    private int screenWidth;
    private int newstype = 0;//是否是图集，1是图集，0不是图集 (非必须)
    /**
     * Null by default; only setUpdateTime assigns it.
     */
    private String updateTime;//更新时间，传入用于刷新页面(非必须)
    /**
     * False by default, so isDownload returns "0" until setDownload(true) is called.
     */
    private boolean isDownload;//该参数 是否是下载使用

    /**
     * Public and without accessors, unlike the other fields; it stays null until assigned.
     */
    public String requestSource;


    public int getFontSizeMode(){
        return fontSizeMode;
    }
    public void setFontSizeMode(int fontSizeMode){
        this.fontSizeMode = fontSizeMode;
    }

    public int getVideoId(){
        return videoId;
    }

    public void setVideoId(int videoId){
        this.videoId = videoId;
    }

    public int getIsNightMode(){
        return isNightMode;
    }
    public void setIsNightMode(int isNightMode){
        this.isNightMode = isNightMode;
    }

    public int getIsShowPage(){
        return isShowPage;
    }
    public void setIsShowPage(int isShowPage){
        this.isShowPage = isShowPage;
    }

    public int getScreenWidth(){
        return screenWidth;
    }
    public void setScreenWidth(int screenWidth){
        this.screenWidth = screenWidth;
    }

    /**
     * 获取是否是图集，1是图集，0不是图集 (非必传)
     * @return
     */
    public int getNewstype(){
        return newstype;
    }
    /**
     * 设置是否是图集，1是图集，0不是图集 (非必须)
     * @param newstype
     */
    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    /**
     * 获取更新时间—传入可以强制刷新页面
     * @return
     */
    public String getUpdateTime(){
        return updateTime;
    }

    /**
     * 设置更新时间—传入可以强制刷新页面
     * @param updateTime
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 获取是否是下载时的请求构造，是返回"1"，否返回"0"
     */
    public String isDownload() {
        return isDownload ? "1" : "0";
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }
}
