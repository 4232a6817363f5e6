/*
 * Defines the event names and parameter keys for page-view and click analytics in the article
 * module. The outer class holds the event-name strings, and ParamKey holds the keys under which
 * values go into a params object. The utilities in this package build an ArticleUmsParam, put each
 * value under a ParamKey key with a position index, and pass one of these event names to
 * UmsAnalytics.postEventWithParams. Every member is a static final String set from a literal or
 * from another such constant, so each is a compile-time constant that Java inlines into its
 * callers; a changed value reaches only the classes that are recompiled. Several names here share
 * one string, so events posted under those names arrive under the same event name.
 */
package com.calbedor.main.article.pvpoint;

/**
 * All members are static constants with no state, so code uses the class only through its names
 * and never creates an instance.
 */
public class AHUMSContants {

    /** 资讯页中间栏，参数参考 com.calbedor.main.article.common.util.ArticleUmsParam */
    public static final String CLICK_NEWEST_ARTICLE_LIST = "aritlce_newest_article_list";

    /**
     * Carries the same "user_video_play" value as CLICK_USER_VIDEO_PLAY_CLICK further down, so
     * posting either name records one event name.
     */
    public static final String CLICK_USER_VIDEO_PLAY_STATUS = "user_video_play";

    /** 第三方文章图片模式 */
    public static final String PV_THIRD_PARTY_FOR_PIC_MODE = "the_third_article_pic_mode";
    /** 第三方文章页 */
    public static final String PV_THIRD_PARTY_LIST_PAGE = "the_third_article_page";
    /** 第三方文章评论页 */
    public static final String PV_THIRD_PARTY_COMMENT_PAGE = "the_third_article_comment_page";

    /** 运营弹窗 */
    public static final String CLICK_OPERATE_WINDOW = "operate_window";
    /** 点击运营头条文章的按钮 */
    public static final String CLICK_OPERATE_WINDOW_BUTTON = "operate_window_button";
    /** 关闭运营头条文章 */
    public static final String CLICK_OPERATE_WINDOW_CLOSE = "operate_window_close";
    /** PV—文章最新列表 */
    public static final String PV_ARITLCE_NEWEST_ARTICLE_LIST = "aritlce_newest_article_list";
    /** PV—视频列表 */
    public static final String PV_ARITLCE_ORIGINALVIDEO_LIST = "aritlce_originalVideo_list";

    /** PV-已购车系文章列表 */
    public static final String PV_ARITLCE_CHANGE_ARTICLE_LIST = "aritlce_change_article_list";
    /** PV-测评文章列表 */
    public static final String PV_ARITLCE_EVALUATE_ARTICLE_LIST = "aritlce_evaluate_article_list";
    /** PV-导购文章列表 */
    public static final String PV_ARITLCE_GUIDE_ARTICLE_LIST = "aritlce_guide_article_list";
    /** PV-新闻文章列表 */
    public static final String PV_ARITLCE_NEWS_ARTICLE_LIST = "aritlce_news_article_list";
    /** PV-行情文章列表 */
    public static final String PV_ARITLCE_PRICE_ARTICLE_LIST = "aritlce_price_article_list";
    /** PV-技术文章列表 */
    public static final String PV_ARITLCE_TECH_ARTICLE_LIST = "aritlce_tech_article_list";
    /** PV-文化文章列表 */
    public static final String PV_ARITLCE_CULTURE_ARTICLE_LIST = "aritlce_culture_article_list";
    /** PV-文化旅行文章列表 */
    public static final String PV_ARITLCE_TRAVELS_ARTICLE_LIST = "aritlce_travels_article_list";
    /** PV-用车文章列表 */
    public static final String PV_ARITLCE_USECAR_ARTICLE_LIST = "aritlce_useCar_article_list";
    /** PV-简报详情文章列表 */
    public static final String PV_ARITLCE_BULLETIN_ARTICLE_LIST = "aritlce_bulletin_article_list";
    /** PV-简报文章页 */
    public static final String PV_ARITLCE_BULLETIN_ARTICLE_PAGE = "aritlce_bulletin_article_page";

    /** Pv—已购车系文章内页 */
    public static final String PV_ARTICLE_CHANGE_ARTICLE_PAGE = "aritlce_change_article_page";
    /** Pv—测评文章内页 */
    public static final String PV_ARTICLE_EVALUATE_ARTICLE_PAGE = "aritlce_evaluate_article_page";
    /** Pv—导购文章内页 */
    public static final String PV_ARTICLE_GUIDE_ARTICLE_PAGE = "aritlce_guide_article_page";
    /** Pv—新闻文章内页 */
    public static final String PV_ARTICLE_NEWS_ARTICLE_PAGE = "aritlce_news_article_page";
    /** Pv—行情文章内页 */
    public static final String PV_ARITLCE_PRICE_ARTICLE_PAGE = "aritlce_price_article_page";
    /** Pv—技术文章内页 */
    public static final String PV_ARTICLE_TECH_ARTICLE_PAGE = "aritlce_tech_article_page";
    /** Pv—文化旅行文章内页 */
    public static final String PV_ARTICLE_CULTURE_ARTICLE_PAGE = "aritlce_culture_article_page";
    /** Pv—用车文章内页 */
    public static final String PV_ARTICLE_USECAR_ARTICLE_PAGE = "aritlce_useCar_article_page";
    /** Pv—简报文章内页 */
    public static final String PV_BULLETIN_PAGE = "bulletin_page";

    /** Pv—文章图片页 */
    public static final String PV_ARITLCE_PIC_PAGE = "aritlce_pic_page";
    /** Pv—已购车系新图模式-图片列表 */
    public static final String PV_CHANGE_ARITLCE_PIC_PAGE = "change_aritlce_pic_page";
    /** Pv—测评新图模式-图片列表 */
    public static final String PV_EVALUATE_ARITLCE_PIC_PAGE = "evaluate_aritlce_pic_page";
    /** Pv—导购新图模式-图片列表 */
    public static final String PV_GUIDE_ARITLCE_PIC_PAGE = "guide_aritlce_pic_page";
    /** Pv—新闻新图模式-图片列表 */
    public static final String PV_NEWS_ARITLCE_PIC_PAGE = "news_aritlce_pic_page";
    /** Pv—行情新图模式-图片列表 */
    public static final String PV_PRICE_ARITLCE_PIC_PAGE = "price_aritlce_pic_page";
    /** Pv—技术新图模式-图片列表 */
    public static final String PV_TECH_ARITLCE_PIC_PAGE = "tech_aritlce_pic_page";
    /** Pv—文化旅行新图模式-图片列表 */
    public static final String PV_CULTURE_TRAVELS_ARITLCE_PIC_PAGE = "culture_travels_aritlce_pic_page";
    /** Pv—用车意识新图模式-图片列表 */
    public static final String PV_USECAR_ARITLCE_PIC_PAGE = "useCar_aritlce_pic_page";

    /** PV-文章内页评论列表 */
    public static final String PV_ARITLCE_COMMENT_PAGE = "aritlce_comment_page";
    /**
     * Values must be copied exactly: PV_ARITLCE_COMMENT_PAGE sends "aritlce_comment_page", while
     * CLICK_ARTICLE_COMMENT_PAGE below sends "article_comment_page", and these are two different
     * event names; this video variant has no aritlce_ prefix at all.
     */
    public static final String PV_VIDEO_COMMENT_PAGE = "video_comment_page";
    /** 文章点击进入评论页 */
    public static final String CLICK_ARTICLE_COMMENT_PAGE = "article_comment_page";

    /** Pv—测评新图模式-图片列表 */
    public static final String PV_PIC_READ_MODE_EVALUATE = "aritlce_evaluate_read_pic_mode";
    /**
     * Read-picture mode for the express kind, following the aritlce_<kind>_read_pic_mode pattern
     * of its neighbours; this family puts aritlce_ first, unlike the <kind>_aritlce_pic_page
     * constants above.
     */
    public static final String PV_PIC_READ_EXPRESS = "aritlce_express_read_pic_mode";
    /** Pv—导购新图模式-图片列表 */
    public static final String PV_PIC_READ_MODE_GUIDE = "aritlce_guide_read_pic_mode";
    /** Pv—已购车系新图模式-图片列表 */
    public static final String PV_PIC_READ_MODE_CHANGE = "aritlce_change_read_pic_mode";
    /** Pv—新闻新图模式-图片列表 */
    public static final String PV_PIC_READ_MODE_NEWS = "aritlce_news_read_pic_mode";
    /** Pv—行情新图模式-图片列表 */
    public static final String PV_PIC_READ_MODE_PRICE = "aritlce_price_read_pic_mode";
    /** Pv—技术新图模式-图片列表 */
    public static final String PV_PIC_READ_MODE_TECH = "aritlce_tech_read_pic_mode";
    /** Pv—文化旅行新图模式-图片列表 */
    public static final String PV_PIC_READ_MODE_CULTURE_TRAVELS = "aritlce_culture_travels_read_pic_mode";
    /** Pv—用车新图模式-图片列表 */
    public static final String PV_PIC_READ_MODE_USECAR = "aritlce_useCar_read_pic_mode";
    /** Pv—new模块 频道配置 */
    public static final String PV_ARTICLE_CHANGECHANNEL_CONFIG = "aritlce_changeChannel_config";

    /** 资讯焦点图点击ums（article_focuspic点击） */
    public static final String CLICK_ARTICLE_FOCUSPIC = "article_focuspic";
    /** 资讯排行榜“更多”的点击 */
    public static final String CLICK_ARTILE_BELLETPAGE = "article_bulletinPage_series_more";
    /** 资讯底tab：最新 */
    public static final String CLICK_ARTICLE_NAV = "article_nav";
    /** 资讯列表首页 */
    public static final String CLICK_ARTICLE_LIST_HOME_PAGE = "article_list_home_page";

    /** 新资讯页点击最新头条 */
    public static final String CLICK_ARTICLE_NEWEST_HEADLINE_CLICK = PV_ARITLCE_NEWEST_ARTICLE_LIST;
    /**
     * CLICK_ARTICLE_NEWEST_HEADLINE_CLICK above is defined as PV_ARITLCE_NEWEST_ARTICLE_LIST,
     * which also equals CLICK_NEWEST_ARTICLE_LIST, so all three send
     * "aritlce_newest_article_list"; this constant is the only one here whose value names the
     * headline.
     */
    public static final String ARITLCE_NEWEST_HEADLINE = "aritlce_newest_headline";
    /** 点击cpm广告位 */
    public static final String CLICK_ARTICLE_EVENT_BULLETINPAGE = "article_event_bulletinpage";
    /** 简报首发列表点击 */
    public static final String CLICK_ARTICLE_EVENT_BULLETILIST = "bulletin_first_list";

    /* 资讯最新列表 */
    public static final String CLICK_ARTICLE_NEWEST_LIST_REFRESHUP = "article_newest_list_refreshup";
    /**
     * The refreshup, refresh, notinteresting, nonetwork and lastskim events all share the
     * article_newest_list_ prefix, and CLICK_ARTICLE_FEEDBACK_ITEM sends the same value as the
     * notinteresting one.
     */
    public static final String CLICK_ARTICLE_NEWEST_LIST_REFRESH = "article_newest_list_refresh";
    public static final String CLICK_ARTICLE_NEWEST_LIST_NOTINTERESTING = "article_newest_list_notinteresting";
    public static final String CLICK_ARTICLE_NEWEST_LIST_NONETWORK = "article_newest_list_nonetwork";
    public static final String CLICK_ARTICLE_NEWEST_LIST_LASTSKIM = "article_newest_list_lastskim";

    /** CIBN资讯频道 */
    /* 点击cibn标签列表 */
    public static final String CLICK_ARTICLE_DETAIL_RELATED = "article_detail_related";
    /* 进入cibn详情页 */
    public static final String PV_PERSUADER_PAGE = "persuader_page";
    /* 点击cibn详情页相关推荐 */
    public static final String CLICK_PERSUADER_DETAIL_RELATED = "persuader_detail_related";
    /* 进入评论页 */
    public static final String PV_PERSUADER_COMMENT_PAGE = "persuader_comment_page";
    /* 关于车友说列表 */
    public static final String PV_PERSUADER_LIST = "persuader_list";

    /** 帖子评论页 */
    /* 帖子评论页 */
    public static final String PV_ARTICLEINFO_COMMENT_PAGE = "articleinfo_comment_page";
    /* 点击回复发表 */
    public static final String CLICK_ARTICLEINFO_COMMENT_SUCCESS = "articleinfo_comment_success";
    /* 点击评论 */
    public static final String CLICK_ARTICLEINFO_COMMENT = "articleinfo_comment";
    /* 点击点赞 */
    public static final String CLICK_ARTICLEINFO_PRAISE = "articleinfo_praise";
    /* 点击举报 */
    public static final String CLICK_ARTICLEINFO_REPORT = "articleinfo_report";

    /** 分享过程 */
    /* 点击分享过程 */
    public static final String CLICK_SHARE_EVENT = "share_event";
    /* 点击分享平台 */
    public static final String CLICK_SHARE_TYPE = "share_type";
    /* 点击分享成功/失败 */
    public static final String CLICK_SHARE_RETURN_STATE = "share_return_state";

    /** 贴子 ums **/
    /* 进入贴子页面 */
    public static final String PV_ARTICLEINFO_LIST_PAGE = "articleinfo_list_page";
    /* 点击贴子品论列表 */
    public static final String CLICK_ARTICLEINFO_LIST_DETAIL = "articleinfo_list_detail";
    /* 点击关注 */
    public static final String CLICK_ARTICLEINFO_LIST_FOCUS = "articleinfo_list_focus";
    /* 点击右上角发表按钮 */
    public static final String CLICK_ARTICLEINFO_LIST_PUBLISH_BUTTON = "articleinfo_list_publish_button";
    /* 发表后 */
    public static final String CLICK_ARTICLEINFO_DISTRIBUTION_SUCCESS = "articleinfo_distribution_success";
    /* 编辑贴子 */
    public static final String CLICK_ARTICLEINFO_COLLECT_EDIT = "articleinfo_collect_edit";
    /* 页面数据总数 */
    public static final String PV_ARTICLEINFO_DATA_LIST = "articleinfo_data_list";
    /* 贴子页-大v帖子列表页查看总数 */
    public static final String PV_ARTICLEINFO_BIGVUSER = "articleinfo_bigvuser";
    /* 贴子页-大v帖子列表点击关注 */
    public static final String CLICK_ARTICLEINFO_LIST_BIGVUSER = "articleinfo_list_bigvuser";
    /* 贴子页-我的关注页 */
    public static final String PV_ARTICLEINFO_MYATTENTION_PAGE = "articleinfo_myattention_page";
    /* 图文推荐 */
    public static final String PV_ARTICLE_PIC_TEXT_RECOMMEND = "article_pic_text_recommend";
    /* 贴子页-标签列表页 */
    public static final String PV_ARTICLEINFO_TAG_LIST_PAGE = "articleinfo_tag_list_page";
    /* 点击标签 */
    public static final String CLICK_ARTICLEINFO_LABEL = "articleinfo_label";
    /* 点击收藏 */
    public static final String CLICK_ARTICLEINFO_COLLECT = "articleinfo_collect";
    /* 点击相关帖子列表 */
    public static final String CLICK_ARTICLEINFO_RECOMMEND = "articleinfo_recommend";

    /* 贴子-全部大v列表页 */
    public static final String PV_ARTICLE_INFO_ALL_BIGVLIST_PAGE = "articleinfo_allbigvlist_page";
    /* 贴子-大v列表-热门 */
    public static final String CLICK_ARTICLEINFO_LIST_BIGVUSER_HOT = "articleinfo_list_bigvuser_hot";

    /* 读图模式 */
    public static final String PV_ARTICLE_INFO_READ_PIC_MODE = "articleinfo_read_pic_mode";
    /* 切换频道 */
    public static final String CLICK_ARTICLEINFO_CHANNEL_CHANGE = "articleinfo_channel_change";

    /** 专题PV **/
    /* 最新专题总页 */
    public static final String PV_ARTICLE_LATEST_SPECIALSUM_PAGE = "article_latest_specialSum_page";
    /* 贴子-大v列表-全部热门 */
    public static final String CLICK_ARTICLEINFO_LIST_BIGVUSER_HOTALL = "articleinfo_list_bigvuser_hotall";

    /** 发现tab下的推荐头条的点击打点 */
    public static final String INFOLIST = "ad_infolist";

    /** 我的关注页 */
    public static final String ARTICLE_INFO_MYATTENTION_PAGE = "articleinfo_myattention_page";

    /**
     * Favorite and history page views come in article, video and shuoke variants; favorites use a
     * favorite_ prefix and history uses history_browse_, while PV_HISTORY_LIST has an articleinfo_
     * value instead.
     */
    public static final String PV_FAVORITE_ARTICLE = "favorite_article";
    public static final String PV_FAVORITE_VIDEO = "favorite_video";
    public static final String PV_FAVORITE_SHUOKE = "favorite_shuoke";
    public static final String PV_HISTORY_ARTICLE = "history_browse_article";
    public static final String PV_HISTORY_VIDEO = "history_browse_video";
    public static final String PV_HISTORY_SHUOKE = "history_browse_shuoke";
    public static final String PV_HISTORY_LIST = "articleinfo_history_list_page";
    /** 用户投稿视频点击播放 */
    public static final String CLICK_USER_VIDEO_PLAY_CLICK = "user_video_play";
    /** 用户投稿视频首次点击播放 */
    public static final String CLICK_USER_VIDEO_FIRST_PLAY_CLICK = "user_video_first_play";
    /** 用户投稿视频详情页-加载时长监控 */
    public static final String CLICK_USER_VIDEO_UPLOADED = "user_video_uploaded";

    /** 资讯列表-阅读模式 */
    public static final String PV_ARTICLEINFO_ESSAY_LONG_PAGE = "articleinfo_essay_long_page";
    /**
     * Each reading-mode value is articleinfo_ plus the content form plus _page;
     * PV_ARTICLEINFO_COLLECION_LIST_PAGE sends articleinfo_collection_list_page.
     */
    public static final String PV_ARTICLEINFO_ESSAY_SHORT_PAGE = "articleinfo_essay_short_page";
    public static final String PV_ARTICLEINFO_VIDEO_PAGE = "articleinfo_video_page";
    public static final String PV_ARTICLEINFO_AUDIO_PAGE = "articleinfo_audio_page";
    public static final String PV_ARTICLEINFO_COLLECION_LIST_PAGE = "articleinfo_collection_list_page";

    /** 资源位广告 */
    public static final String ARTICLE_LOADING_AD = "article_loadingad";
    /**
     * Same value as CLICK_ARTICLEINFO_LIST_BIGVUSER, so both names post one event.
     */
    public static final String ARTICLE_INFO_LIST_BIGVUSER = "articleinfo_list_bigvuser";
    public static final String CLICK_ARTICLEINFO_CANCELORATTENTION = "articleinfo_cancelorattention";
    public static final String CLICK_ARTICLEINFO_SKIMBIGV = "articleinfo_skimbigv";
    /**
     * Video playback has play, begin, stop and end events, while audio has only play and stop.
     */
    public static final String CLICK_ARTICLEINFO_VIDEO_PLAY = "articleinfo_video_play";
    public static final String CLICK_ARTICLEINFO_VIDEO_BEGIN = "articleinfo_video_begin";
    public static final String CLICK_ARTICLEINFO_VIDEO_STOP = "articleinfo_video_stop";
    public static final String CLICK_ARTICLEINFO_VIDEO_END = "articleinfo_video_end";
    public static final String CLICK_ARTICLEINFO_AUDIO_PLAY = "articleinfo_audio_play";
    public static final String CLICK_ARTICLEINFO_AUDIO_STOP = "articleinfo_audio_stop";

    /** 文章列表 点击item项ums */
    public static final String CLICK_ARTICLE_LIST_ITEM = "article_list_item";

    /** 资讯搜索 */
    public static final String ARTICLE_SEARCH = "article_search";

    /** 车主列表页 */
    // 车主动态列表页
    public final static String CLICK_OWNER_LIST_PAGE = "owner_list_page";

    /** 车系频道页图库 begin */
    public static final String CAR_SERIES_CHANNEL_PIC_PAGE        = "car_series_channel_pic_page";    //车系频道页图库-列表
    public static final String CAR_PICBROWSER_HIGHIMAGE           =  "car_picbrowser_highimage" ;     //图片浏览-高清大图
    public static final String CAR_SPEC_CHANNEL_PIC_PAGE          = "car_spec_channel_pic_page";      //车型图库-图库页
    public static final String CAR_SPEC_PRICE_LIST                = "car_spec_price_list";            //车型图库-配置表
    public static final String BULLETIN_SERIES_CAR_SHOW           = "bulletin_series_car";            //车系频道页图库新增（看看他车）-曝光
    /**
     * Shares its value with CLICK_ARTICLE_NEWEST_LIST_NOTINTERESTING, so feedback clicks and
     * newest-list notinteresting clicks are posted under one event name.
     */
    public static final String CLICK_ARTICLE_FEEDBACK_ITEM        = "article_newest_list_notinteresting";             //资讯最新不感兴趣
    public static final String CLICK_ARTICLE_PAGE_RIVER_DIVERSION = "article_page_river_diversion";                    //资讯内页导流
    /** 车系频道页图库 end */

    /** 汽车商情begin */
    public static final String MARKET_CLUE_ENQUIRY_ROOT_EXPRESS_DETAIL = "market_clue_enquiry_root_express_detail";
    /**
     * The five market clue values share the market_clue_ prefix, followed by enquiry, phone or
     * phone_twice and then root_ plus a page part; no two of them are equal.
     */
    public static final String MARKET_CLUE_ENQUIRY_ROOT_ARTICLE_PRICE = "market_clue_enquiry_root_article_price";
    public static final String MARKET_CLUE_ENQUIRY_ROOT_PIC_READER = "market_clue_enquiry_root_pic_reader";
    public static final String MARKET_CLUE_PHONE_ROOT_ARTICLE_PRICE = "market_clue_phone_root_article_price";
    public static final String MARKET_CLUE_PHONE_TWICE_ROOT_ARTICLE_PRICE = "market_clue_phone_twice_root_article_price";

    /**
     * 推送的弹窗提示
     *
     */
    public static final String PUSH_NOTICE_ALERT_VIEW_SHOW = "push_notice_alert_view";
    /**
     * 推送的弹窗点击
     *
     */
    public static final String PUSH_NOTICE_ALERT_VIEW_CLICK = PUSH_NOTICE_ALERT_VIEW_SHOW;

    /* 点击评论回复，查看全部会话。用于使用了会话模式的评论回复界面 */
    public static final String CHECK_ALL_COMMENT_CONVERSATION = "check_all_comment_conversation";

    /** 汽车口碑begin */
    public static final String REPUTATION_COMMENT_PAGE                = "reputation_comment_page";//声誉车型页-评论列表评论量
    /** 汽车口碑end */

    /** 视频begin **/
    public static final String PV_VIDEO_LIST                = "video_list";//视频列表
    public static final String PV_VIDEO_PAGE                = "video_page";//视频播放页面
    public static final String PV_OWNER_CHAT_COMMENT_HISTORY                = "owner_chat_comment_history";//车主说对话历史评论列表页面
    /** 视频end **/

    public static class UMSType {
    }

    /**
     * Keys for the params object, which takes a key, a value and a position index on each put; the
     * utilities in this package use indexes 1 to 3. Keys are sent as the exact strings written
     * here, and some pairs share a value, as noted at each pair below.
     */
    public static class ParamKey {
        /** 资讯频道 */

        public static final String ROWID                = "rowid";
        public static final String CLASSID              = "classid";
        /**
         * "position" is a different key from POSITION_ID's "positionid", so a value put under one
         * is not under the other.
         */
        public static final String POSITIONID           = "position";

        /**
         * 车系频道页图片点击 areacode 代表当前地域，格式如下5100 5-表示国家中国 51-表示安徽省 前两位表示省份 后两位表示地市
         * 00-表示省份信息，非01代表城市id
         */
        public static final String C_CITYID             = "c_cityId";
        /**
         * Like C_CITYID, these keys have a one- or two-letter prefix and an underscore; CITYID
         * further down is a separate key, "cityid".
         */
        public static final String L_LEVEL              = "l_level";
        public static final String C_COUNTRY            = "c_country";

        public static final String CG_IMGTYPE           = "cg_imgType";//翻图行为：0-点击 1-滑动
        public static final String CLUBID               = "clubId";
        public static final String N_NEWSID             = "n_newsId";
        public static final String CLUBTYPE             = "clubType";
        public static final String MAP                  = "map";
        public static final String VT_VIDEOTYPE         = "vt_videoType";
        /**
         * loadDuration, videoDuration and videoSize are camelCase strings; since keys go out
         * exactly as written, a lower-cased copy would be a different key.
         */
        public static final String LOAD_DURATION        = "loadDuration";
        public static final String VIDEO_DURATION       = "videoDuration";
        public static final String VIDEO_SIZE           = "videoSize";
        /**
         * "specid_Type" and "specid" are two separate keys, and the first mixes case exactly as
         * written.
         */
        public static final String SPECID_TYPE          = "specid_Type";
        public static final String SERIAL               = "serial";
        public static final String SPECID               = "specid";
        /**
         * TYPE, TYPEID and OBJECTTYPEID send "type", "typeid" and "objecttypeid", three distinct
         * keys.
         */
        public static final String TYPE                 = "type";
        public static final String SECTION_ID           = "sectionId";

        /**
         * 车系频道页图片 String CL_IMGCOLOR 图片颜色ID int CS_SERIESARTICLETYPE lunbotu=0,
         * result=1, none=2 int NT_ARTICLETYPE 稿件类型ID int O_RANKORDER debao=1
         * int T_BRANDTYPE
         */
        public static final String CL_IMGCOLOR          = "cl_imgColor";
        public static final String CS_SERIESARTICLETYPE = "cs_seriesArticleType";
        public static final String NT_ARTICLETYPE       = "nt_articleType";
        public static final String O_RANKORDER          = "o_rankOrder";
        public static final String T_BRANDTYPE          = "t_brandType";

        /**
         * provinceId is camelCase while the four keys after it are all lower case; each is sent
         * exactly as written.
         */
        public static final String PROVINCEID           = "provinceId";
        public static final String CITYID               = "cityid";
        public static final String BRANDID              = "brandid";
        public static final String EVENTID              = "eventid";
        public static final String DEALERID             = "dealerid";

        public static final String SOURCE               = "source";//页面来源
        public static final String SHARETYPE            = "sharetype";
        public static final String SOURCEID             = "sourceid";
        public static final String SPLASHID             = "splashid";
        public static final String PVID                 = "pvid";
        /**
         * PVID_2 sends "pvid2", a key separate from "pvid".
         */
        public static final String PVID_2               = "pvid2";
        /**
         * SPLASHID and AD_SPLASHID both send "splashid"; in the same way MATERIALID and
         * AD_MATERIALID send "materialid" and ADTYPE and AD_TYPE send "adtype", so either name of
         * a pair writes the same key.
         */
        public static final String AD_SPLASHID          = "splashid";
        public static final String AD_MATERIALID        = "materialid";
        public static final String AD_TYPE              = "adtype";
        public static final String RECOMMEND_ID         = "recommendid";
        public static final String ADTYPE               = "adtype";
        public static final String BOXID                = "boxid";
        public static final String POSITION_ID          = "positionid";
        public static final String LAT                  = "lat";
        public static final String LOT                  = "lot";
        public static final String MATERIALID           = "materialid";
        public static final String EXPRESSID            = "expressid";
        /**
         * USERID is the first param, at index 1, of every event posted by this package's
         * utilities; PVArticleSubListUtil writes the same "userid" string as a literal instead of
         * using this constant.
         */
        public static final String USERID               = "userid";
        public static final String PAGENAME             = "pagename";
        /**
         * USERID1 and USERID2 send "userid1" and "userid2", keys distinct from USERID's "userid".
         */
        public static final String USERID1              = "userid1";
        /**
         * OBJECTID is the second param of both recordAllClickPV versions and of
         * recordPraisePVClick, filled there from an int through String.valueOf.
         */
        public static final String OBJECTID             = "objectid";
        /**
         * "Q" is the only upper-case value among these keys.
         */
        public static final String Q                    = "Q";//搜索关键字
        public static final String USERID2              = "userid2";
        public static final String EXPRESSMESSAGEID     = "expressmessageid";
        public static final String PHONE400             = "phone400";
        public static final String SEARCHCATEGORY       = "searchCategory";//点击搜索事件，发起搜索的列表种类
        public static final String MIP                  = "mip";
        public static final String URL                  = "url";

        /**
         * final static and static final mean the same in Java, so these keys are compile-time
         * constants like the rest.
         */
        public final static String TOPICTYPE            = "topicType";
        public final static String SESSION_ID           = "session_id";
        /**
         * ENTRANCE is the third param of recordAllClickPV in both comment-list utilities, passed
         * through as the caller's string.
         */
        public final static String ENTRANCE             = "entrance";

        // 专题ID
        public final static String SPECIALID            = "specialid";

        /**
         * recordPraisePVClick puts its type under TYPEID, and articleSearchPVClick writes the same
         * "typeid" string as a literal with the fixed value "1".
         */
        public final static String OBJECTTYPEID         = "objecttypeid";
        public final static String TYPEID               = "typeid";

        /** 汽车主题页begin */
        public static final String TOPIC_CATEGORY = "topic_Category";//主题类型
        /** 汽车主题页end */

        /** 车商begin */
        public final static String SERIESID             = "seriesid";
        /** 车商end */

    }
}
