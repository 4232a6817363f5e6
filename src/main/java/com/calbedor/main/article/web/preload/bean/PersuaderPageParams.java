/*
 * Mutable holder for the values that describe one persuader page request: integer display and mode
 * flags, a numeric id, an update-time string, a request source and a download flag. The servants
 * in this document read persuaderId, updateTime and requestSource from it. The other fields are
 * only stored and returned.
 */
package com.calbedor.main.article.web.preload.bean;

public class PersuaderPageParams {
    private int screenWidth;

    private int persuaderId;

    private int isLazyLoad;

    private int nightMode;

    private int isShowHtml;

    private int fontSize;

    private int newstype = 0;

    private int spMode;

    /**
     * A public field with no accessor; the servants read it directly and send "0" instead when it
     * is null or empty.
     */
    public String requestSource;

    /**
     * Starts as an empty string rather than null, so a cache key built from it ends in a colon
     * when it is never set: persuaderId 42 gives "2:42:".
     */
    private String updateTime = "";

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

    private boolean isDownload;

    /**
     * Returns the flag as text, "1" for true and "0" for false, so the default of false reads as
     * "0".
     */
    public String isDownload() {
        return isDownload ? "1" : "0";
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }
}
