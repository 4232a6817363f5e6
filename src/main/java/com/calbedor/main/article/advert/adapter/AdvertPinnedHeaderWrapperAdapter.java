/*
 * Turns adverts into rows for the news list shown under pinned section headers. Each advert
 * becomes an article-shaped NewsEntity marked as an ad, so the parent wrapper can insert it among
 * ordinary news rows. clearWrappedData undoes that insertion by deleting the marked rows from each
 * section. isEmptyData tells the parent to skip adverts that report no ad.
 */
package com.calbedor.main.article.advert.adapter;

import android.content.Context;
import android.util.SparseArray;

import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.commonlib.view.headerlistview.SimpleSectionAdapter;
import com.calbedor.main.article.adapter.PinnedHeaderWrapperAdapter;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.news.ArticleEntity;

import java.util.Iterator;
import java.util.List;

public class AdvertPinnedHeaderWrapperAdapter extends PinnedHeaderWrapperAdapter<NewsAdvertEntity, NewsEntity> {
    public AdvertPinnedHeaderWrapperAdapter(SimpleSectionAdapter simpleSectionAdapter, Context context) {
        super(simpleSectionAdapter, context);
    }

    @Override
    public void setData(SparseArray<NewsAdvertEntity> sourceData) {
        super.setData(sourceData);
    }

    @Override
    public NewsEntity changeDataType(NewsAdvertEntity advert) {
        // A null advert yields a null entity instead of an exception.
        if (advert == null) {
            return null;
        }

        ArticleEntity news = new ArticleEntity();
        news.imgurl = advert.smallPic;
        news.title = advert.title;
        news.replycount = advert.dspName;
        news.setJumpUrl(advert.jumpBrowserUrl);

        // The card type and the ad flag mark this row as an advert. The flag is what
        // clearWrappedData later matches on to remove it.
        news.cardtype = 10100;
        news.setAD(true);
        return news;
    }

    @Override
    public List<List<NewsEntity>> clearWrappedData(List<List<NewsEntity>> values) {
        // Sections are edited in place through their iterators, so removing during the walk does
        // not throw ConcurrentModificationException. A null outer list is returned unchanged.
        if (values != null) {
            for (List<NewsEntity> section : values) {
                Iterator<NewsEntity> it = section.iterator();
                while (it.hasNext()) {
                    NewsEntity entity = it.next();
                    if (entity.isAD()) {
                        it.remove();
                    }
                }
            }
        }

        return values;
    }

    /**
     * 判断是否为空的业务数据，如果是空的不进行包装
     */
    @Override
    public boolean isEmptyData(NewsAdvertEntity wrapData) {
        //没有返回广告
        return !wrapData.isHaveAd;
    }
}
