/*
 * Contract for the article web page presenter: initPageData starts loading a page for a URL, news
 * id and update time, setJSloadStatusListener hooks up the script callback, and the getters then
 * hand out page metadata such as share fields, author, video URL and comment permission; onDestroy
 * ends its use.
 */
package com.calbedor.main.article.platform.fragment.articlepage.content;

import com.calbedor.main.article.bean.News;

public interface IWebviewPresenter {
    /**
     * 初始化页面数据
     * @param currentUrl
     * @param newsId
     * @param updateTime
     */
    void initPageData(String currentUrl,int newsId,String updateTime);

    void onDestroy();

    /**
     * 更新收藏按钮状态 business control
     * @param favorited
     */
    void updateFavoriteStatus(int favorited);

    //获取url
    String makeArticlePageUrl(int page);


    /**
     * js回调
     */
    void setJSloadStatusListener();
    boolean getWebLoadSuccess();
    String getMediaTime();
    String getPagelist();
    // 视频地址
    String getVideoUrl();
    String getSeriesId();
    String getAuthorid();
    String getAuthorPage();
    int getAllowcomment();

    /**
     * 获取分享的相关数据
     *
     * @return
     */
    String getShareTitle();

    String getShareIcon();

    String getShareDesc();

    String getShareLogo();

    String getShareUrl();

    // 封面图地址
    String getImageUrl();

    String getReportUrl();

    // 发布时间
    String getPublishTime();

    // 标题
    String getTitle();

    // 获取cookie
    String getSessionId();

    void addfavorite(int type,News news );
}
