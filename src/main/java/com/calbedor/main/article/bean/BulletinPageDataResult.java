/*
 * Collects everything for one bulletin detail page fetch: the message list, paging cursor, news
 * header, linked article and related series.
 */
package com.calbedor.main.article.bean;

import com.calbedor.mainlib.common.bean.CommonResultEntity;

import java.util.List;

/**
 * 快报详情页数据：快报信息、关联文章、相关车系、消息列表和翻页。
 */
public class BulletinPageDataResult extends CommonResultEntity {
    /**
     * Public and created with the object, so it is non-null unless someone reassigns it, unlike
     * the private fields below, which stay null until set.
     */
    public ListDataResult<BulletinPageMessageEntity> msgList = new ListDataResult<BulletinPageMessageEntity>();
    /**
     * Paging state, with lastId as a string cursor and loadMore as a flag; both are stored as
     * given and never computed here.
     */
    private String lastId;
    private boolean loadMore;
    private BulletinPageNewsDataEntity newsData;
    private BulletinPageArticleModeEntity articleMode;
    /**
     * Held by reference without copying; getSeriesList returns the same list, so changes through
     * it are seen here.
     */
    private List<BulletinPageArticleCarSeriesEntity> seriesList;

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public BulletinPageNewsDataEntity getNewsData() {
        return newsData;
    }

    public void setNewsData(BulletinPageNewsDataEntity newsData) {
        this.newsData = newsData;
    }

    public BulletinPageArticleModeEntity getArticleMode() {
        return articleMode;
    }

    public void setArticleMode(BulletinPageArticleModeEntity articleMode) {
        this.articleMode = articleMode;
    }

    public List<BulletinPageArticleCarSeriesEntity> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(List<BulletinPageArticleCarSeriesEntity> seriesList) {
        this.seriesList = seriesList;
    }
}
