/*
 * Plain holder: id, source URL, scheme, title, images string and summary.
 */
package com.calbedor.main.article.bean;

/**
 * 圈子 正规热文 实体
 */
public class RegularHotTopicItem {
    public int id;
    public String sourceUrl;
    public String scheme;
    public String title;
    public String imgs;
    public String summary;
}
