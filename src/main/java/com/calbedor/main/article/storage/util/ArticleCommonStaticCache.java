package com.calbedor.main.article.storage.util;

import android.support.v4.util.ArrayMap;

import com.calbedor.main.article.bean.entity.AbsCardEntity;

/**
 * @ClassName: ArticleCommonStaticCache
 * @Description: 朴素的公共参数保存类
 */
public class ArticleCommonStaticCache {

    //阅读过的主题帖子Map<TopicId,AbsCardEntity>
    public static ArrayMap<Long,AbsCardEntity> mReadTopicPkMap = new ArrayMap<>();
}
