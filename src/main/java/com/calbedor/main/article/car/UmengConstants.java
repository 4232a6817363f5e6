/*
 * Defines string constants for analytics reporting in three blocks. Each block opens with an event
 * ID, for car-series news, the video page or the article page. The strings after each ID are
 * labels naming where in the app the event happened, such as a news tab of a car-series page or a
 * page reached from series news.
 */
package com.calbedor.main.article.car;

/**
 * 友盟统计上报
 */
public class UmengConstants {
    public static final String V400_CAR_SERIES_ID = "v400_car_series";
    public static final String V400_CAR_SERIES_NEWS_ALL = "找车-车系页-资讯-全部";             //全部
    public static final String V400_CAR_SERIES_NEWS_VIDEO = "找车-车系页-资讯-视频";             //视频
    public static final String V400_CAR_SERIES_NEWS_CAR_SURROUNDING = "找车-车系页-资讯-汽车周边";  //汽车周边
    public static final String V400_CAR_SERIES_NEWS_AREAS_PRICE = "找车-车系页-资讯-各地行情";       //各地行情
    public static final String V400_CAR_SERIES_NEWS_EVALUATE_GUIDE = "找车-车系页-资讯-评测导购";    //评测导购
    public static final String V400_CAR_SERIES_NEWS_NEWSCENTER = "找车-车系页-资讯-新闻中心";        //新闻中心

    public static final String V400_ARTICLE_VIDEOPAGE_ID = "v400_article_videoPage";
    public static final String V400_ARTICLE_VIDEOPAGE_FROM_SERIES_INFO = "文章-视频-来源-车系资讯"; // 视频-来源-车系资讯

    public static final String V425_ARTICLE_ARTICLEPAGEFROM_ID = "v425_article_articlePageFrom";
    public static final String V425_ARTICLE_ARTICLEPAGEFROM_SERIES_INFO = "文章-来源-车系资讯"; // 文章-来源-车系资讯
}
