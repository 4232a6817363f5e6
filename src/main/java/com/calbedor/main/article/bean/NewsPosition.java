/*
 * Pairs a BaseNewsEntity with an int position held in the field postion.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.news.BaseNewsEntity;

/**
 * 记录点击资讯
 */
public class NewsPosition {
    public BaseNewsEntity entity;
    public int postion;
}
