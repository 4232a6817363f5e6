/*
 * Pairs a video RecommendEntity with an int position held in the field postion.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.video.RecommendEntity;

/**
 * 记录视频
 */
public class RecommendsPosition {
    public RecommendEntity entity;
    public int postion;
}
