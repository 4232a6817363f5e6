/*
 * Contract for the favorites data layer: load, sync, then release.
 */
package com.calbedor.main.article.own.favorite;

/**
 * 收藏功能Model
 */

public interface FavoriteModule {
    void loadData(RequestParams params);
    void syncData(RequestParams params);
    void release();
}
