/*
 * Plain holder for one row of a page preload cache: key, page url, cached page content and write
 * date, each a string with a getter and setter and no checks.
 */
package com.calbedor.main.article.bean;

import java.io.Serializable;

/**
 * 网页预加载缓存(webPreloadCache 表)的一条：key 为 "类型:文章id:更新时间"，data 为页面内容。
 */
public class PageDataCacheDbEntity implements Serializable {
    /**
     * Because the update time is part of the key, a changed update time gives a different key for
     * the same article.
     */
    private String key;
    private String url;
    private String data;
    private String writeDate;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getWriteDate() {
        return writeDate;
    }

    public void setWriteDate(String writeDate) {
        this.writeDate = writeDate;
    }
}
