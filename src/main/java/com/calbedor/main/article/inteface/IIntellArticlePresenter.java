/*
 * Presenter for the recommended feed: it sets up data, requests pages of news with paging, pvid
 * and refresh, click and exposure counts, and requests and returns the new-news count.
 */
package com.calbedor.main.article.inteface;

import android.content.Context;

public interface IIntellArticlePresenter {
    void initData(boolean isReLoad, Context context);
    void requestNewsData(int pageIndex, int PageSize, String pvidInit, boolean isLoadMore, String pvidRqs, int refreshCount, int clickCount, int exposureCount, String infoIdList);
    void requestNewsNum(boolean isHandRefresh, String pvidInit);
    int getNewsNum();
    void release();
}
