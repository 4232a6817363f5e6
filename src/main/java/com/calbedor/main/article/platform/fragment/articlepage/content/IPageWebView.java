/*
 * Callbacks the article web page view exposes to its controller: loading cached page data when
 * offline, setting the URL, updating the favorite button, reporting page and script load results
 * or errors, and setting up a video player.
 */
package com.calbedor.main.article.platform.fragment.articlepage.content;

import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.common.bean.VideoPlayerEntity;
import com.calbedor.main.article.web.CommonFinalPageFunction;

import org.json.JSONObject;

public interface IPageWebView {

    void loadUrlFromDbDataWithNONet(String targetPage, String updatetime, int newsId);

    void setCurrentUrl(String url);

    void updateFavoritorBtnBg(boolean bflag);

    CommonFinalPageFunction getCommonFinalPageFunction();

    ArticlePagerActivity.PAGE_ATTRIBUTE getPageAttribute();

    void onJsLoadComplete(JSONObject json);

    void onLoadComplete();

    void onLoadError();
    //初始化播放器
    void onInitVideoView(VideoPlayerEntity videoUrl);
}
