/*
 * Holds the endpoint strings for platform content, media upload, publishing, follow and tag
 * requests. Most are built by joining a host, the "newspf_v" segment and YOUCHUANG_URL_VERSION, so
 * a change to the version constant flows into those strings at class initialization.
 */
package com.calbedor.main.article.platform.constant;

/**
 * 
 *此类的作用:平台号内容 URL的定义;
 */

public class PlatFormUrlConstant {
    /**
     * Prefix for GET_V_INFO_URL and TAGS_FETCH_URL; it ends with a slash, so those append
     * "newspf_v" directly.
     */
    public static final String BASEDOMAIN_CONT_URL = "http://news.app.vendor.example/";
    
    //版本号
    public static final String YOUCHUANG_URL_VERSION = "7.3.0";
    
    /** 文章内容地址 */
    public static final String ARTICLE_CONT_NEW = "http://news.app.vendor.example/newspf_v" + YOUCHUANG_URL_VERSION;
    
    /** 文章内容地址 */
    public static String BASEURL_ARTICLE_PAGE_NEW = ARTICLE_CONT_NEW  
         	                                             + "/newspf" ;
    
    /**
     * Like several fields here, this one is not final. It is computed once from
     * BASEURL_ARTICLE_PAGE_NEW at class load, so reassigning that field later does not change this
     * one.
     */
    public static String BASEURL_PLATFORM_ARTICLE = BASEURL_ARTICLE_PAGE_NEW + "/news/np";
    
    public static String CREATE_VIDEO_INFO = "http://newsnc.app.vendor.example/newspf_v" + YOUCHUANG_URL_VERSION + "/newspf/npcreatemediauploadinfo.ashx";
    
    /**
     * This is only a path with no scheme or host, so it must be joined to a base address before
     * use.
     */
    public static String VIDEO_UPLOAD_INTERFACE = "/api/media/resume/upload";
    
    public static String FETCH_VIDEO_OFFSET = "http://newsnc.app.vendor.example/newspf_v" + YOUCHUANG_URL_VERSION + "/newspf/npgetmediauploadposition.ashx";
    
    
    public static final String PICTURE_PUBLISH_URL = "http://creatoropen.api.vendor.example/OpenInfoService.svc/AddTextImageInfo";// 图文发布
    
    public static final String GET_V_INFO_URL = BASEDOMAIN_CONT_URL + "newspf_v" + YOUCHUANG_URL_VERSION + "/newspf/news/getvauthorinfo";
    
    public static String VIDEO_PUBLISH_URL = "http://creatoropen.api.vendor.example/OpenInfoService.svc/AddVideoInfo";// 视频发布
    
    
    public static final String FOLLOW_VUSER = "http://creatoropen.api.vendor.example/OpenUserService.svc/Follow";
    
    public static final String UNFOLLOW_VUSER = "http://creatoropen.api.vendor.example/OpenUserService.svc/UnFollow";
    
    public static final String TAGS_FETCH_URL =  BASEDOMAIN_CONT_URL + "newspf_v" + YOUCHUANG_URL_VERSION + "/newspf/npgetnptags.ashx";
    
    /**
     * Its version segment is written literally, not taken from YOUCHUANG_URL_VERSION, so a version
     * change does not reach it.
     */
    public static final String GET_VUSER_LIST = "http://newsnc.app.vendor.example/newspf_v7.3.0/newspf/npgetvuserlist.ashx";
}
