/*
 * Mutable request bean for an article detail page, read by the article servants. articleId,
 * updateTime and serializeOrders go into the HTML cache key, useNewUrl adds a prefix to that key,
 * and requestSource becomes the request header. Setters store values without checks.
 */
package com.calbedor.main.article.web.preload.bean;

/**
 * 用于存储文章详情页请求的Bean
 */
public class ArticlePageParams {
    private int articleId;
    private int pageIndex;
    private int newstype = 0;//是否是图集，1是图集，0不是图集 (非必须)
    private String updateTime;//更新时间，传入用于刷新页面(非必须)
    private int vote = 0;
    /**
     * Stored as a boolean but exposed through isDownload as the string "1" or "0".
     */
    private boolean isDownload;//该参数 是否是下载使用
    /**
     * When null or empty, the servants send "0" as the requestsource header instead.
     */
    public String requestSource;
    public String fromType;
    public String pvid = "";
    /**
     * Appended as the last segment of the article cache key, so a different value gives a separate
     * cache entry.
     */
    public String serializeOrders = "0";
    /**
     * When true, the article cache key gains a leading "new:" segment.
     */
    public boolean useNewUrl = false;

    public void setArticleId(int articleId){
        this.articleId = articleId;
    }
    public int getArticleId(){
        return articleId;
    }

    public void setPageIndex(int pageIndex){
        this.pageIndex = pageIndex;
    }
    public int getPageIndex(){
        return pageIndex;
    }

    /**
     * 设置是否是图集，1是图集，0不是图集 (非必须)
     * @param newstype
     */
    public void setNewstype(int newstype){
        this.newstype = newstype;
    }
    /**
     * 获取是否是图集，1是图集，0不是图集 (非必传)
     * @return
     */
    public int getNewstype(){
        return newstype;
    }

    /**
     * 设置更新时间—传入可以强制刷新页面
     * @param updateTime
     */
    public void setUpdateTime(String updateTime){
        this.updateTime = updateTime;
    }

    /**
     * 获取更新时间—传入可以强制刷新页面
     * @return
     */
    public String getUpdateTime(){
        return updateTime;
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

    /**
     * 获取是否点击过投票
     * @return
     */
    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }
}
