/*
 * Holds one page of bulletin data. It carries a load-more flag, news data, article mode, the car
 * series list and the message list. It also keeps the last id to send when requesting the next
 * page.
 */
package com.calbedor.main.article.bulletin.bean;

import com.calbedor.main.article.bean.result.ListDataResult;
import com.calbedor.mainlib.common.bean.CommonResultEntity;

import java.util.List;

public class BulletinPageDataResult extends CommonResultEntity {

    private static final long serialVersionUID = 1L;


    /**
     * False until set, so a page counts as final unless the parser says more exists.
     */
    private boolean isLoadMore = false;

    private BulletinPageNewsDataEntity newsData;
    /**
     * Starts as "0", the value BulletinCommentListPageServant treats as a first-page request.
     */
    private String lastId="0";

    /**
     * Created non-null, so callers can read it even when a reply filled nothing.
     */
    public ListDataResult<BulletinPageMessageEntity> msgList = new ListDataResult<>();

    public boolean isLoadMore() {
        return isLoadMore;
    }
    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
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
    public String getLastId() {
        return lastId;
    }
    public void setLastId(String lastId) {
        this.lastId = lastId;
    }
    private BulletinPageArticleModeEntity articleMode;
    /**
     * Null until setSeriesList is called. The getter and setter drop "Mode" from the field name.
     */
    private List<BulletinPageArticleCarSeriesEntity> seriesModeList;

    public List<BulletinPageArticleCarSeriesEntity> getSeriesList() {
        return seriesModeList;
    }
    public void setSeriesList(List<BulletinPageArticleCarSeriesEntity> seriesModeList) {
        this.seriesModeList = seriesModeList;
    }

}
