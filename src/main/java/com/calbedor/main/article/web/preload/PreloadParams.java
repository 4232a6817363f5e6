package com.calbedor.main.article.web.preload;

/**
 * 正文页预加载参数: 页面地址和组成缓存 key 的字段(类型、id、更新时间、连载序号、是否新地址)。
 */
public class PreloadParams {
    private String url;
    private int newsType;
    private int newsId;
    private String updateTime;
    private String serializeOrders;
    private boolean useNewUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getUpdatetime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSerializeOrders() {
        return serializeOrders;
    }

    public void setSerializeOrders(String serializeOrders) {
        this.serializeOrders = serializeOrders;
    }

    public boolean isUseNewUrl() {
        return useNewUrl;
    }

    public void setUseNewUrl(boolean useNewUrl) {
        this.useNewUrl = useNewUrl;
    }
}
