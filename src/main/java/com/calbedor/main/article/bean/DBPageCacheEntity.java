package com.calbedor.main.article.bean;

/**
 * 与 PageDataCacheDbEntity 相同的网页缓存记录。
 */
public class DBPageCacheEntity extends PageDataCacheDbEntity {
}
