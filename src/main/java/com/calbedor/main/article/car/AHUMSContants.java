/*
 * String keys for analytics events and their parameters. PVSeriesOverViewUtils sends the event
 * SPEC_VIEW_VIDEO with the parameters SERIES_ID, USER_ID and TYPEID.
 */
package com.calbedor.main.article.car;

public class AHUMSContants {
	/*******--------汽车资讯列表页---------*******/
	public static final String CAR_SERIES_CHANNEL_SERIES_ARTICLE_LIST = "car_series_channel_series_article_list";
	public static final String CAR_SERIES_CHANNEL_SERIES_VIDEL_LIST = "car_series_channel_series_video_list";//车系资讯-频道-系列-视频列表
	public static final String CAR_SPEC_CHANNEL_SPEC_VIDEO_LIST = "car_spec_channel_spec_video_list";//车型视频列表点击统计
	
	public static final String CS_SERIESARTICLETYPE = "cs_seriesArticleType";
	
	/**
	 * Same text as ArticleCarListActivity.KEY_PARAM_SERIES_ID, but the two are separate constants.
	 */
	public static final String SERIES_ID = "seriesid";
	public static final String C_CITYID = "c_cityId";
	//视频列表点击统计参数
	public static final String SPEC_VIEW_VIDEO = "spec_view_video";
	public static final String SPECID = "specid";
	public static final String OBJECTID = "objectid";
	public static final String OBJECTTYPEID = "objecttypeid";
	public static final String USER_ID = "userid";
	public static final String TYPEID = "typeid";
}
