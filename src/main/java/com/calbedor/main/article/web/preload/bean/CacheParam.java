/*
 * Plain holder of a cache key, title and request source in public fields.
 */
package com.calbedor.main.article.web.preload.bean;

/**
 * 缓存Cache时候的参数
 */
public class CacheParam {
    public String key;
    public String title;
    public String requestSource;
}
