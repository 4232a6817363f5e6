/*
 * Pairs two news items as the left and right columns of one list row.
 */
package com.calbedor.main.article.video.live;

import com.calbedor.main.article.bean.news.BaseNewsEntity;

/**
 * 直播页面的视频数据群组封装实体类
 */
public class LiveVideoGroupEntity {
    /* 左边的列 */
    public BaseNewsEntity left;
    /* 右边的列 */
    public BaseNewsEntity right;

    public int position;
}
