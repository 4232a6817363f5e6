/*
 * View callbacks for the recommended feed: lists from the network or the local database, news
 * counts, focus images and errors, plus hooks that start auto refresh and the next tab bar timer.
 */
package com.calbedor.main.article.inteface;

import com.calbedor.main.article.bean.result.NewArticleDataResult;
import com.calbedor.net.error.AHError;

public interface IIntellNewDataView {
    void startAutoRefresh();
    void startNextTabBarTimer();
    void updateListUIByNet(NewArticleDataResult newArticleDataResult, boolean isAuto, int newsNum);
    void updateNewsNum(boolean isAuto, int newsNum, boolean isNetDataCacheValid);
    void setErrorMode(int error);
    void LoadLocalDB2ArticleList(NewArticleDataResult newArticleData, boolean isNetDataCacheValid);
    void updateFocusimg(NewArticleDataResult focusEntity, boolean isAuto);
    void updateListError(AHError error, Object resultData, boolean isAutoRefresh);
}
