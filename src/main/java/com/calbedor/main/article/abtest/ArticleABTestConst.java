/*
 * Holds string keys for A/B test variables, plus two scheme strings, as public constants.
 * ABTestManager passes six of these keys to AHABTesting exactly as written, so the string value,
 * not the constant name, decides which experiment version is read. Renaming a constant keeps
 * lookups working, but editing its string points the lookup at a different variable.
 */
package com.calbedor.main.article.abtest;

/**
 * Every field is a String constant with a literal value, which the Java compiler inlines into
 * callers, so changing a value needs those callers recompiled too.
 */
public final class ArticleABTestConst {
    /**
     * Public and empty; the class holds only static constants, so an instance carries no state.
     */
    public ArticleABTestConst() {
    }

    //热门车型-vs-专题
    public static final String ABTEST_TOPICK_PK = "article_8th_ab_android";
    // 大卡4.3改造B组
    public static final String ABTEST_4X3 = "article_card43";
    //  文章详情页-广告loading优化
    public static final String AD_LOADING = "android_artical_shouye_adloading";
    //小视频评论框
    public static final String ABTEST_SMALLVIDEO_COMMENT = "android_xiaoshipin_comment";

    // 车辆信息识别翻倍曝光测试
    public static final String CAR_ANALYSIS = "android_article_recognizecar_test";


    // 首次启动用户定位接口数据
    public static final String HOME_FRIST_LOCATION_SCHEME = "https://m.carsite.example/bendiapponline/";

    // 首次进入首页后默认显示关注刷新
    public static final String HOME_FRIST_FOLLOW_SCHEME = "autohomefragment://attention/feed";

    // 首页图片分化接口
    public static final String FIRST_SPLIT_INTERFACE = "android_homepage_request_change";

    // 结合页卡变动首页上拉加载变动
    public static final String HOME_PAGE_REFRESH_COUNT_INTERFACE = "android_homepage_refresh_count_interface";

    // 结合改版之后首页列表接口新增参数
    public static final String HOME_PAGE_FEEDREQUEST_INTERFACE = "android_homepage_feedrequest_interface";

    // 首页常驻读变动
    public static final String HOME_PAGE_NEW_UI = "android_homepage_reversion_pulldown";
    //博客页常驻主动
    public static final String HOME_PAGE_CHANGE_STYLE = "android_homepagechangestyle";
    //博客三个页卡字眼
    public static final String HOME_PAGE_CHANGE_STYLE_THREECHANNEL = "android_homepage_change_style_threechannel";
    //结合车型切换新请求的接口
    public static final String HOME_PAGE_CHANGE_DATA = "android_homepagechangedata_new";

    //封面视频首页页头同时迁移问题
    public static final String ARTICLE_SMALLVIDEO_PLAYMODEL_SETTING = "android_smallvideo_playmodel_setting";


    //AH100详情页切换旧接口
    public static final String ARTICLE_AH100_DETAIL_PAGE_CHANGE_URL = "android_article_ah100_detailpage_changeurl";

    //经销商详情页数据上报
    public static final String ARTICLE_DATA_REPORT = "android_article_detailpage_webview_post_opportunity";

    //经销商详情页数据缓存
    public static final String ARTICLE_WEBVIEW_CACHE_MODEL = "android_article_detailpage_webview_cache_model";

    //经销商详情页webview setting配置优化
    public static final String ARTICLE_WEBVIEW_SETTING_OPT = "android_article_detailpage_webview_setting_optimize";

    //经销商详情页线程池管理
    public static final String USE_THREAD_OPT = "android_article_thread_manager_control_memory";

    //经销商详情页资源优化，图片大小
    public static final String USE_RESOURCE_OPT = "android_article_resourse_optimize_memory";

    //列表内容中“车系”标签使用智能匹配算法
    public static final String CAR_SERIES_INTELL = "android_artical_carseries_test";

    //   全国、本地频道城市接口是否使用新的逻辑
    public static final String LOCAL_CHANGE_HUNDRED_COUNTY = "android_localchannel_use_hundred_county";

    // 退到后台清除个数退到后台优化是否显示首页
    public final static String HOME_PAGE_MEMORY_OPTIMIZATION_CHANNEl = "android_memory_optimization_channel_judge_activity";

    /**
     * 优质页面上报明细小视频流点位的字段缺失
     */
    public static final String SMALL_VIDEO_INTELLIGENCE = "android_smallvideojumintelligence";

    /**
     * These two keys are not among the six that ABTestManager caches at init, so getVersion
     * returns null for them; obtainVersion or obtainVersionSync look them up directly.
     */
    public static final String SMALLVIDEO_CHANGE_STYLE = "android_smallvideo_change_style";
    public static final String SMALLVIDEO_ISSUE_DETECT = "android_smallvideo_issue_detect";

    //小视频开关
    public static final String SMALL_VIDEO = "android_xiaoshipin_control";

    // 缓存优化|已使用激活接口获取用户信息
    public final static String ACTIVE_818_SWITCH_ON = "android_articledetailpage_commentlist_use_userid";

    //详情页列表页预加载东西
    public final static String FIRST_PRELOAD_DATA_ARTICLE = "android_auto_request_next_pagelistdata";

    /**
     * Unlike the other keys this one starts with an uppercase letter, and the string is used
     * exactly as written with no case change in this code.
     */
    public final static String TOP5_PAGE_LOAD_TIME = "Android_Top5_Page_Load_Time";

    //首页白屏录屏上传测试
    public final static String HOMEPAGE_BLANKSCREEN_UPLOAD_LOG_TEST = "android_homepage_blankscreen_upload_log_test";
}
