/*
 * Plain holder pairing a keyword with its URL and an int site code.
 */
package com.calbedor.main.article.bean;

public class SearchKeyWord {
    /**
     * 搜索关键词关键字
     */
    public String key;
    /**
     * 搜索关键词点击进入的url
     */
    public String url;
    /**
     * 搜索站点标识
     */
    public int site;
}
