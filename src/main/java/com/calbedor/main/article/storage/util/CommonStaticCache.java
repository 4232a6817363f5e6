package com.calbedor.main.article.storage.util;

import android.support.v4.util.ArrayMap;

import com.calbedor.main.article.bean.news.BaseNewsEntity;

/**
 * @ClassName: CommonStaticCache
 * @Description: 朴素的公共参数保存类
 */
public class CommonStaticCache {

    //阅读过的主题帖子Map<TopicId,BaseNewsEntity>
    public static ArrayMap<Integer,BaseNewsEntity> mReadTopicPkMap = new ArrayMap<>();
}
