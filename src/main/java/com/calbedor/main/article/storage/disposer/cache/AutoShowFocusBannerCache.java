/*
 * Keeps one shared list of advert items for the article-list banner, written by one caller and
 * read back by others.
 */
package com.calbedor.main.article.storage.disposer.cache;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

import java.util.ArrayList;

/**
 * 描述：文章列表banner图数据缓存
 **/
public class AutoShowFocusBannerCache {

    private static AutoShowFocusBannerCache INSTANCE;
    private ArrayList<AdvertItemBean> mFocusList;

    public AutoShowFocusBannerCache() {
        mFocusList = new ArrayList<>();
    }

    public static AutoShowFocusBannerCache getInstance() {
        if (INSTANCE == null) {
            synchronized (HistoryCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AutoShowFocusBannerCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clears then refills the same list object, so a list earlier returned by getCacheFocusData
     * shows the new items.
     */
    public void cacheAutoShowFocusData(ArrayList<AdvertItemBean> focusList) {
        if (mFocusList != null) {
            mFocusList.clear();
            mFocusList.addAll(focusList);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<AdvertItemBean> getCacheFocusData() {
        return mFocusList;
    }
}
