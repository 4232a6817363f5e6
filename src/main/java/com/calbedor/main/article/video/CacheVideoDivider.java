/*
 * Splits a cached video list into pages of 30 for the second-level and immersive lists.
 * getInitialCache returns the first page, or the whole list when it fits. Each getMoreCacheVideos
 * call returns the next page until a short final page clears the more-data flag. setCacheVideos
 * must be called first, and clearVideos empties that same list and resets paging.
 */
package com.calbedor.main.article.video;

import com.calbedor.main.article.bean.news.BaseNewsEntity;

import java.util.List;

/**
 * 视频列表(二级列表、沉浸式）缓存数据分页
 */

public class CacheVideoDivider {

    private List<BaseNewsEntity> mCacheVideos;
    // 每页数据量
    private final int LOAD_CACHE_UNIT = 30;
    // 是否有更多数据标识（列表为沉浸式时判断是否全部播放完毕使用）
    private boolean mMoreCacheVideoExist = false;

    private int mTailIndex = LOAD_CACHE_UNIT;
    private int mHeadIndex = 0;
    private int mPageNumber = 0;

    public void setCacheVideos(List<BaseNewsEntity> cacheVideos) {
        mCacheVideos = cacheVideos;
    }

    /**
     * 获取并分割缓存的数据，沉浸式列表或二级列表中使用
     */
    public List<BaseNewsEntity> getInitialCache() {
        List<BaseNewsEntity> result;
        if (mCacheVideos.size() <= LOAD_CACHE_UNIT) {
            result = mCacheVideos;
        } else {
            mMoreCacheVideoExist = true;
            mPageNumber += 1;
            result = mCacheVideos.subList(mHeadIndex, mTailIndex);
        }
        return result;
    }

    /**
     * 继续分割数据源
     */
    public List<BaseNewsEntity> getMoreCacheVideos() {
        // Example with 75 cached items: the first call after getInitialCache returns [30,60) and
        // moves to page 2; the next returns the short tail [60,75), sets the flag to false and
        // leaves the page number unchanged.
        mHeadIndex = mPageNumber * LOAD_CACHE_UNIT;
        mTailIndex = (mPageNumber + 1) * LOAD_CACHE_UNIT;
        List<BaseNewsEntity> result;
        if (mCacheVideos.size() >= mTailIndex) {
            mMoreCacheVideoExist = true;
            result = mCacheVideos.subList(mHeadIndex, mTailIndex);
            mPageNumber += 1;
        } else {
            mMoreCacheVideoExist = false;
            result = mCacheVideos.subList(mHeadIndex, mCacheVideos.size());
        }
        return result;
    }

    /**
     * 清空缓存数据
     */
    public void clearVideos() {
        mCacheVideos.clear();
        mMoreCacheVideoExist = false;
        mTailIndex = LOAD_CACHE_UNIT;
        mHeadIndex = 0;
        mPageNumber = 0;
    }

    /**
     * 沉浸式列表中可判断是否有更多缓存中数据，若无则缓存数据播放完毕
     */
    public boolean moreCacheVideoExist() {
        return mMoreCacheVideoExist;
    }
}
