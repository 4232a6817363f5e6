/*
 * Presenter contract: load local favorites, sync one page, release resources.
 */
package com.calbedor.main.article.own.favorite;

/**
 * 收藏功能Presenter
 */

public interface FavoritePresenter{
    void loadData();
    void syncData(int pageIndex);
    void release();
}
