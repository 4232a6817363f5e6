/*
 * Defines the string keys for analytics events and their parameters, with no methods and no state
 * beyond constants. Every member is a public static final String set from a literal. The outer
 * class holds event identifiers, and the nested ParamKey class holds the names of the fields sent
 * with those events. Java inlines such constants into the classes that use them, so a changed
 * value only reaches a caller once that caller is recompiled. Several constants share one value,
 * so anything that compares the strings sees them as the same event.
 */
package com.calbedor.main.article.pvpoint;

/**
 * 综合PV参数类
 */
public class PVKey {
    // ----------------------------------------------------------------------
    /**
     * Public static
     */
    public static final String TOPIC_ARTICLE_READ_PIC_MODE = "article_topic_read_pic_mode";
    /**
     * Same value as PV_ARTICLE_CAR_SERIES_ARTILE_LIST further down. Both constants compare equal,
     * so changing one without the other splits what was one event key into two.
     */
    public static final String CAR_SERIES_CHANNEL_SERIES_ARTICLE_LIST = "car_series_channel_series_article_list";
    /**
     * The series and spec variants differ only in the first word of the value ("series" against
     * "spec"). Code that needs to tell them apart must compare the whole string, not a shared
     * suffix.
     */
    public static final String CAR_SERIES_CHANNEL_PIC_LIST = "car_series_channel_pic_list";// 车系图解 banner点击
    public static final String CAR_SPEC_CHANNEL_PIC_LIST = "car_spec_channel_pic_list";// 车型图解 banner点击

    // ----------------------------------------------------------------------
    /**
     * - AB Param -
     */
    public static final String ARTICLE_FIRST_PAGE_CHANGE_AB = "article_first_page_change_ab"; // 自媒体流程优化_ab(小节点)
    /**
     * The value has no "click_" prefix, unlike the constant name. Searching the codebase for the
     * text "click_article_touch" will not find where this key is sent.
     */
    public static final String CLICK_ARTICLE_TOUCH_DETAILS_MODULE = "article_touch_details_module"; // 触摸细节模块
    /**
     * The value is VIDEO_S_LIST_NAV_CLICK's value plus "_ab". The two keys stay distinct strings
     * as long as that suffix is kept.
     */
    public static final String STATUS_VIDEO_S_LIST_NAV_AB = "video_s_list_nav_ab"; // 列表导航位_ab(小节点)

    // ----------------------------------------------------------------------
    /**
     * Page PV
     */
    public static final String PV_ARTICLE_PIC_TEXT_RECOMMEND = "article_pic_text_recommend";// 图文混排安卓资讯图解页


    /**
     * Equal to SHOW_VIDEO_LIST in the video list block below, so the page-view key and the show
     * key for the video list are the same string.
     */
    public static final String PV_VIDEO_LIST = "video_list";// 视频列表页
    /**
     * 视频集锦PV
     */
    public static final String PV_VIDEO_PAGE = "video_page";
    /**
     * Equal to CLICK_SMALLVIDEO_COMMENT, so the comment page key and the comment click key cannot
     * be told apart by value. The next constant adds a trailing "s" and is a separate key.
     */
    public static final String PV_SMALLVIDEO_COMMENT_PAGE = "video_s_play_page_comment"; // 小视频播放页评论列表
    /**
     * Differs from PV_SMALLVIDEO_COMMENT_PAGE only by the final "s". The strings are compared
     * exactly, so dropping that letter would merge the two keys.
     */
    public static final String PV_VIDEO_S_PLAY_PAGE_COMMENTS = "video_s_play_page_comments";
    /**
     * Same value as SHOW_VIDEO_IMMER_PAGE. Because the two are equal, they cannot both be case
     * labels in one switch on a String, since Java rejects duplicate case constants.
     */
    public static final String PV_VIDEO_IMMER_PAGE = "video_immer_page";// 沉浸式视频新PV
    public static final String PV_VIDEO_COMMENT_PAGE = "video_comment_page";// 视频评论页
    /**
     * Equal to STATUS_SMALLVIDEO_CHANNEL_ITEM_CLICK, so this page key and that status key are one
     * string.
     */
    public static final String PV_SMALLVIDEO_LIST_PAGE = "video_s_play_list";// 小视频播放列表
    /**
     * This value is a prefix of the next constant's value. Only an exact equals check separates
     * "video_s_activity" from "video_s_activitys".
     */
    public static final String PV_SMALLVIDEO_ACTIVITY_PAGE = "video_s_activity";// 小视频活动列表
    /**
     * Equal to VIDEO_S_ACTIVITYS_CLICK, so the activity detail page key and the activity click key
     * are the same string.
     */
    public static final String PV_VIDEO_S_ACTIVITYS = "video_s_activitys";// 小视频活动详情

    /**
     * The value is a prefix of CLICK_ARTICLE_RELEASE_VIDEO ("video_s_my_send_list") and of
     * PV_VIDEO_S_MY_SEND_RESULT. Matching by startsWith would catch all three keys.
     */
    public static final String PV_RELEASE_VIDEO_COMMENT_PAGE = "video_s_my_send";// 小视频我发布的评论列表
    public static final String PV_OWNER_CHAT_COMMENT_HISTORY = "owner_chat_comment_history";// 我与车主的对话历史访问的评论列表

    /**
     * Equal to CLICK_VIDEO_SHOT_CAR_CHAT_LIST. The nav click key next to that constant is a
     * different string.
     */
    public static final String PV_VIDEO_SHOT_CAR_CHAT_LIST = "video_shot_car_chat_list";// 车友聊吧列表

    public static final String PV_CLUB_VIDEO_IMMER_PAGE = "club_video_immer_page";// 俱乐部沉浸式视频播放页
    public static final String PV_VIDEO_S_PAGE_CARS_SERIES = "video_s_page_cars_series";// 车系模块视频集合
    public static final String PV_VIDEO_S_MY_SEND_RESULT = "video_s_my_send_result";// 我发布的集合结果页
    public static final String PV_CHEJIAHAO_VIDEO_IMMER_PAGE = "chejiahao_video_immer_page";// 车家号视频播放页

    /**
     * Shares the "app_sugar_bean_" prefix with HOME_NEW_SUGAR_ACTIVITY. The trailing word ("all"
     * against "activity") is all that separates the two keys.
     */
    public static final String PV_NEW_SUGAR_MORE_PAGE = "app_sugar_bean_all";// 糖分更多页

    /**
     * Equal to CLICK_ARTICLE_TRADE_LIST, so the trade list page key and its item click key are one
     * string.
     */
    public static final String PV_ARTICLE_TRADE_LIST = "article_trade_list";// 交易吧PV
    public static final String PV_BULLETIN_PAGE = "bulletin_page";// 快讯页面 pv
    /**
     * The value has an upper-case V. String equality in Java is case-sensitive, so a lowercased
     * copy of this key would not match it.
     */
    public static final String PV_ARITLCE_ORIGINALVIDEO_LIST = "aritlce_originalVideo_list";// 原创看点视频tab页
    public static final String PV_ARITLCE_ORIGINAL_ARTICLE_LIST = "aritlce_originalchannel_list";// 原创看点合集页PV
    public static final String PV_ARITLCE_ORIGINAL_ARTICLE_LIST_HOT_CARD_SHOW = "aritlce_originalchannel_hotcard";// 原创看点合集页热门话题卡片
    public static final String PV_ARITLCE_ORIGINAL_ARTICLE_LIST_HOT_CARD_MORE = "aritlce_originalchannel_hotcard_more";// 原创看点合集页热门话题卡片更多PV
    /**
     * This value starts with "article_", while the keys around it start with "aritlce_". Any
     * grouping of keys by the "aritlce_" prefix leaves this one out.
     */
    public static final String PV_ARITLCE_ORIGINAL_ARTICLE_LIST_HOT_CARD_ITEM = "article_originalchannel_topic_list";// 原创看点合集页热门话题卡片item PV
    public static final String PV_CAR_PIC_SHOUYE_LIST = "car_pic_shouye_list";// 汽车图解首页 PV
    public static final String PV_ARITLCE_AH_ARTICLE_LIST = "aritlce_ah100_article_list";// 图解频道图解合集页PV
    public static final String PV_CAR_PIC_GUIDE_ARTICLE_PAGE = "car_pic_guide_article_page";// 用车指南
    public static final String PV_CAR_PIC_TECH_ARTICLE_PAGE = "car_pic_tech_article_page";// 看点车类
    public static final String PV_CAR_PIC_NEWS_ARTICLE_PAGE = "car_pic_news_article_page";// 重磅车讯
    public static final String PV_CAR_PIC_CHANGE_ARTICLE_PAGE = "car_pic_change_article_page";// 行业风云
    public static final String PV_CAR_PIC_CULTURE_ARTICLE_PAGE = "car_pic_culture_article_page";// 文化旅游
    public static final String PV_CAR_PIC_USE_CAR_ARTICLE_PAGE = "car_pic_usecar_article_page";// 稀奇晒车
    public static final String PV_CAR_PIC_EVALUATE_ARTICLE_PAGE = "car_pic_evaluate_article_page";// 咨询赛文
    /**
     * Equal to CLICK_ARITLCE_ENERGY_ARTICLE_LIST and SHOW_ARITLCE_ENERGY_ARTICLE_LIST, so three
     * constants name one string. The "_sight" and "_nav_list" keys elsewhere are separate.
     */
    public static final String PV_ARITLCE_ENERGY_ARTICLE_LIST = "aritlce_energy_article_list";// 达人说车PV
    public static final String PV_ARITLCE_NEWS_ARTICLE_LIST = "aritlce_news_article_list";// 咨询赛文PV
    public static final String PV_ARITLCE_TECH_ARTICLE_LIST = "aritlce_tech_article_list";// 看点车类PV
    /**
     * Mixed-case value ("useCar"), so exact case must be kept wherever the string is matched.
     * PV_USECAR_ARITLCE_PIC_PAGE uses the same casing.
     */
    public static final String PV_ARITLCE_USECAR_ARTICLE_LIST = "aritlce_useCar_article_list";// 稀奇晒车PV
    public static final String PV_ARITLCE_PRICE_ARTICLE_LIST = "aritlce_price_article_list";// 重磅车讯PV
    public static final String PV_ARITLCE_GUIDE_ARTICLE_LIST = "aritlce_guide_article_list";// 用车指南PV
    public static final String PV_ARITLCE_EVALUATE_ARTICLE_LIST = "aritlce_evaluate_article_list";// 行业风云PV
    public static final String PV_ARITLCE_CULTURE_ARTICLE_LIST = "aritlce_culture_article_list";// 文化旅游PV
    public static final String PV_ARITLCE_COMMENT_PAGE = "aritlce_comment_page";  // 看点评论页面
    /**
     * The value is CLICK_ADVERT's value plus "_upload". The two constants are distinct strings
     * with a common stem.
     */
    public static final String SHOW_REQUEST_ADVERT = "ad_require_interface_upload"; // 广告请求
    public static final String CLICK_ADVERT = "ad_require_interface"; // 广告点击
    /**
     * The value starts with "app_first_page_", the stem shared by the home-page keys in the block
     * further down, such as CLICK_BACK_TOP.
     */
    public static final String FIRST_PAGE_LOG_WINDOW = "app_first_page_log_window"; // 首页登录弹窗展现
    /**
     * The value reads "headline" while the constant's comment also mentions the latest and pinned
     * categories. Code can only tell those apart through other parameters, because one string
     * covers them.
     */
    public static final String ARITLCE_NEWEST_HEADLINE = "aritlce_newest_headline";//最新   置顶头条  分类
    public static final String CHECK_ALL_COMMENT_CONVERSATION = "check_all_comment_conversation";// 查看完整对话
    public static final String HOME_NEW_SUGAR_ACTIVITY = "app_sugar_bean_activity"; // 首页糖分活动入口PV
    // ----------------------------------------------------------------------
    /**
     * - 车系页二级列表分类标识 -
     */
    public static final String PV_CAR_SERISE_PAGE_SECOND_LIST_STATUS = "car_serise_page_second_list";// PV
    /**
     * The value has no text in common with the constant name. Finding where it is sent means
     * searching for the constant, not for words from the name.
     */
    public static final String STATUS_VIDEO_PAUSE_PV = "spec_app_pj_player"; // 车系页视频自动暂停

    /**
     * Equal to CLICK_AUTO_CARCITY_NEWS_HISTORY, so the page key and click key for this history
     * list are one string.
     */
    public static final String PV_AUTO_CARCITY_NEWS_HISTORY = "auto_carcity_news_history";// 汽车生活馆历史上新资讯PV
    /**
     * Equal to CLICK_AUTO_CARCITY_MOVIE_HISTORY, mirroring the news pair above.
     */
    public static final String PV_AUTO_CARCITY_MOVIE_HISTORY = "auto_carcity_movie_history";// 汽车生活馆历史上新影片PV

    /**
     * Not the same as CLICK_ARITLCE_ENERGY_ARTICLE_LIST_NAV ("..._list_nav"). This value has "nav"
     * before "list", so the two only look alike and do not match.
     */
    public static final String PV_FIRST_ARITLCE_ENERGY_ARTICLE_LIST = "aritlce_energy_article_nav_list";//原创看点一级分类详情页
    /**
     * The history and favorite keys on this and the next three lines are four separate strings.
     * The "_article" and "_video" endings are what separate the content types.
     */
    public static final String PV_HISTORY_ARTICLE = "history_browse_article";// 历史浏览资讯PV
    public static final String PV_HISTORY_VIDEO = "history_browse_video";// 历史浏览视频PV
    public static final String PV_FAVORITE_ARTICLE = "favorite_article";// 汽车生活馆收藏资讯PV
    public static final String PV_FAVORITE_VIDEO = "favorite_video";// 历史收藏视频PV

    /**
     * Each key in this run puts a category word in front of "_aritlce_pic_page". Only that leading
     * word separates them.
     */
    public static final String PV_CHANGE_ARITLCE_PIC_PAGE = "change_aritlce_pic_page";// 行业风云图解合集页PV
    public static final String PV_NEWS_ARITLCE_PIC_PAGE = "news_aritlce_pic_page";// 咨询赛文图解合集页PV
    public static final String PV_TECH_ARITLCE_PIC_PAGE = "tech_aritlce_pic_page";// 看点车类图解合集页PV
    public static final String PV_PRICE_ARITLCE_PIC_PAGE = "price_aritlce_pic_page";// 重磅车讯图解合集页PV
    /**
     * Mixed case ("useCar"), as in PV_ARITLCE_USECAR_ARTICLE_LIST. A case-insensitive lookup would
     * still find it, but an exact one needs this casing.
     */
    public static final String PV_USECAR_ARITLCE_PIC_PAGE = "useCar_aritlce_pic_page";// 稀奇晒车图解合集页PV
    public static final String PV_GUIDE_ARITLCE_PIC_PAGE = "guide_aritlce_pic_page";// 用车指南图解合集页PV
    public static final String PV_CULTURE_TRAVELS_ARITLCE_PIC_PAGE = "culture_travels_aritlce_pic_page";// 文化旅游图解合集页PV
    public static final String PV_EVALUATE_ARITLCE_PIC_PAGE = "evaluate_aritlce_pic_page";// 咨询赛文图解合集页PV
    /**
     * Follows the same pattern as CAR_SERIES_CHANNEL_SERIES_ARTICLE_LIST, with "video" in place of
     * "article".
     */
    public static final String PV_CAR_SERIES_CHANNEL_SERIES_VIDEO_LIST = "car_series_channel_series_video_list";

    /******************** 首页 促活 活动点 Start ******************/
    // 1.首页顶部导航PV
    public static final String HOME_FRIST_NAVIGATION = "app_page_top_nav";
    // 2.展开PV
    public static final String CLICK_UNFOLD = "app_first_page_spr_out";
    /**
     * Same value as CLICK_UNFOLD on the line above. The click and show events for unfolding share
     * one string, so a receiver keyed on the string sees one event.
     */
    public static final String SHOW_UNFOLD = "app_first_page_spr_out";
    // 4.回到顶部点击
    public static final String CLICK_BACK_TOP = "app_first_page_back_top";
    // 5.首屏搜索点击
    public static final String CLICK_APP_FIRST_PAGE_SEARCH = "app_first_page_search";
    /**
     * Equal to CLICK_APP_FIRST_PAGE_SEARCH. The next line is the separate "_sight" variant, the
     * suffix this class uses for a second show key.
     */
    public static final String SHOW_APP_FIRST_PAGE_SEARCH = "app_first_page_search";
    /**
     * The value is the search key plus "_sight". The same pattern appears in
     * SHOW_ARTICLE_DETAIL_PAGE_SIGHT, SHOW_RCM_OPERA and others.
     */
    public static final String SHOW_APP_FIRST_PAGE_SEARCH_SIGHT = "app_first_page_search_sight";

    /******************** 首页 促活 活动点 End ******************/


    /**
     * - 资讯内容页 新PV参数 -
     */
    public static final String SHOW_ARTICLE_DETAIL_PAGE = "article_detail_page";
    /**
     * The value is SHOW_ARTICLE_DETAIL_PAGE's value plus "_sight", so the two are distinct keys.
     */
    public static final String SHOW_ARTICLE_DETAIL_PAGE_SIGHT = "article_detail_page_sight";// 残影

    /**
     * - 资讯列表页小球点击量采集(只采集首页综合列表) -
     */
    public static final String SHOW_RCM_OPERA = "operation_location_sight";  // 小球点击残影
    /**
     * The show counterpart just above is this value plus "_sight". Removing the suffix from either
     * would merge them.
     */
    public static final String CLICK_RCM_ORERA = "operation_location";// 小球点击

    /**
     * - 图片浏览器UPload点击量采集 --
     */
    public static final String CLICK__PIC_VIEW_UPLOAD = "pic_view_upload";


    /**
     * Equal to PUSH_NOTICE_ALERT_VIEW_CLICK on the next line, so the popup's show and click share
     * one string.
     */
    public static final String PUSH_NOTICE_ALERT_VIEW_SHOW = "push_notice_alert_view";// 消息提醒弹出
    public static final String PUSH_NOTICE_ALERT_VIEW_CLICK = "push_notice_alert_view";// 消息提醒弹出--立即开启关键词点击
    /**
     * The value is the shared popup key plus "_inform", a separate string.
     */
    public static final String PUSH_NOTICE_ALERT_VIEW_INFORM_STATUS = "push_notice_alert_view_inform";// 消息提醒弹出showInform状态位

    /**
     * Equal to PV_ARTICLE_AUTO_SHOW_ICS_COMMON_XJ_SHOW. The matching click key,
     * CLICK_ARTICLE_CAR_SHOW_ICS_COMMON_XJ, adds "_click".
     */
    public static final String SHOW_ARTICLE_CPS_NEWES_LIST = "auto_dlr_ics_common_xj";// 资讯爱车、cps加车残影上报
    /**
     * Equal to CLICK_ARTICLE_CAR_NEWES_LIST two lines down, so show and click share a string. The
     * "_request" key between them is separate.
     */
    public static final String SHOW_ARTICLE_CAR_NEWES_LIST = "article_car_newes_list";// 资讯爱车、开启手机盲盒残影上报
    public static final String SHOW_ARTICLE_CAR_NEWES_LIST_REQUEST = "article_car_newes_list_request";// 资讯爱车、开启手机盲盒请求上报
    public static final String CLICK_ARTICLE_CAR_NEWES_LIST = "article_car_newes_list";// 资讯爱车、开启手机盲盒点击上报

    /**
     * 综合 - 列表下拉刷新PV
     */
    public static final String CHANNEL_PULL_REQUEST_PV = "app_list_ref_list";

    /**
     * - 视频列表页 新PV参数 -
     */
    public static final String SHOW_VIDEO_LIST = "video_list"; // 残影
    /**
     * The value is PV_VIDEO_IMMER_PAGE's value plus "_type", a separate string.
     */
    public static final String CLICK_VIDEO_IMMER_PAGE_TYPE = "video_immer_page_type";

    /**
     * - 视频集锦列表页 新PV参数 -
     */
    public static final String VIDEO_LIST_ITEM = "video_list_item";
    /**
     * The keys in this block share the "video_list_" stem with VIDEO_LIST_ITEM. The "chejiahao"
     * ones share a longer stem, and their last word marks play, first play, stop or end.
     */
    public static final String VIDEO_LIST_REFRESH = "video_list_refresh";
    public static final String VIDEO_LIST_SMALL_WINDOW_CLICK = "video_list_small_window";// 浮窗点击量
    public static final String VIDEO_LIST_CHEJIAHAO_PLAY_CLICK = "video_list_chejiahao_play";// 视频点击播放
    public static final String VIDEO_LIST_CHEJIAHAO_FIRST_PLAY_CLICK = "video_list_chejiahao_first_play";// 首次视频点击播放
    public static final String VIDEO_LIST_CHEJIAHAO_STOP_CLICK = "video_list_chejiahao_stop";// 视频暂停
    public static final String VIDEO_LIST_CHEJIAHAO_END_STATUS = "video_list_chejiahao_end";// 视频停止
    /**
     * The value is "video_nav", distinct from the "video_list_" keys above it.
     */
    public static final String CLICK_VIDEO_NAV = "video_nav";

    /**
     * - video_page新参数 -
     */
    public static final String VIDEO_PAGE_PLAYLIST = "video_page_playlist";
    /**
     * The keys in this block all begin "video_page_", the stem of PV_VIDEO_PAGE.
     */
    public static final String VIDEO_PAGE_COLLECT_CLICK = "video_page_collect";
    public static final String VIDEO_PAGE_RESUME_CLICK = "video_page_resume";
    public static final String CLICK_VIDEO_PAGE_REG_RESULT_CLICK = "video_page_reg_result_click"; //车型点击量
    public static final String CLICK_VIDEO_PAGE_REG_SERIES_CLICK = "video_page_reg_series_click";//车系点击量
    public static final String CLICK_VIDEO_PAGE_REG_TAB_CLICK = "video_page_reg_tab_click";//车系或车型点击量
    /**
     * Equal to VIDEO_PAGE_PROGRESSBAR_KEYPOINT_CLICK on the next line, so showing and clicking a
     * key point use one string.
     */
    public static final String VIDEO_PAGE_PROGRESSBAR_KEYPOINT_SHOW = "video_page_progressbar_keypoint";
    public static final String VIDEO_PAGE_PROGRESSBAR_KEYPOINT_CLICK = "video_page_progressbar_keypoint";
    /**
     * Equal to VIDEO_PAGE_DETAIL_VIDEO_SHOW further down, so this click key and that show key are
     * one string.
     */
    public static final String VIDEO_PAGE_DETAIL_VIDEO_CLICK = "video_page_detail_video";

    /**
     * - 用户视频页参数 - 新参数
     */

    public static final String CLICK_USER_VIDEO_IMMER = "user_video_immer";
    /**
     * Equal to CLICK_USER_VIDEO_PLAY_CLICK further down.
     */
    public static final String CLICK_USER_VIDEO_PLAY_STATUS = "user_video_play";
    /**
     * Equal to CLICK_USER_IMMER_VIDEO_PLAY_CLICK further down.
     */
    public static final String CLICK_IMMER_VIDEO_PLAY_STATUS = "user_video_immer_play";
    /**
     * The value starts with "app_", not the "user_video" stem of its neighbours.
     */
    public static final String CLICK_APP_VIDEO_PLAY_TIMES_STATUS = "app_video_play_times";

    /**
     * The value is CLICK_USER_VIDEO_IMMER's value plus "_quiet".
     */
    public static final String CLICK_USER_VIDEO_IMMER_QUIET = "user_video_immer_quiet";

    // 视频落地页数据采集开始
    public static final String CLICK_ARTICLE_NAV = "article_nav";

    // 全屏多段横屏视频
    public static final String FULL_SCREEN_PLAY_NAV_CLICK = "full_screen_play_nav";
    /**
     * The value is FULL_SCREEN_PLAY_NAV_CLICK's value plus "_video", so the two are separate keys.
     */
    public static final String FULL_SCREEN_PLAY_NAV_VIDEO_CLICK = "full_screen_play_nav_video";
    public static final String FULL_SCREEN_SLIP_CLICK = "full_screen_slip";
    public static final String FULL_SCREEN_COUNTDOWN_PV = "full_screen_countdown";
    public static final String FULL_SCREEN_MORE_CLICK = "full_screen_more";
    /**
     * Named FULL_NO_SCREEN while the value reads "full_no_screen_countdown". The name and value
     * agree, unlike the vertical keys below, which use a "vertical_screen_" stem.
     */
    public static final String FULL_NO_SCREEN_COUNTDOWN_PV = "full_no_screen_countdown";
    public static final String FULL_SCREEN_REPLAY_CLICK = "full_screen_replay";
    /**
     * The value is VERTICAL_SCREEN_COUNTDOWN_PV's value plus "_end".
     */
    public static final String VERTICAL_SCREEN_COUNTDOWN_END_PV = "vertical_screen_countdown_end";
    public static final String VERTICAL_SCREEN_COUNTDOWN_PV = "vertical_screen_countdown";
    public static final String VERTICAL_SCREEN_REPLAY_CLICK = "vertical_screen_replay";
    public static final String VERTICAL_SCREEN_RELATED_CLICK = "vertical_screen_related";

    public static final String REPUTATION_COMMENT_PAGE = "reputation_comment_page";// 口碑首页评论

    // 通用底栏命中pv点统计
    public static final String ARTICLE_PAGE_BOTTOM_SERIES_SHOW = "article_bottom_rec_series_card"; // 展现量
    /**
     * The show and click keys for the bottom series card have unrelated values. Pairing them takes
     * the constants, not a shared stem.
     */
    public static final String ARTICLE_PAGE_BOTTOM_SERIES_CLICK = "app_final_page_bottom_series"; // 点击量

    // 行业圈子信息流
    public static final String HOME_FUCTION_SCENE_ZONE = "app_page_scene_zone";

    /**
     * The value has "smallvideo" as one word, unlike the "video_s_" stem used for small video keys
     * elsewhere in this class.
     */
    public static final String APP_SMALLVIDEO_FINISHPLAY_STATUS = "app_smallvideo_finishplay";
    /**
     * Equal to ARTICLE_CAR_SERIES_VIDEO_PLAY_SHOW on the next line. Only the "_sight" key two
     * lines down is separate.
     */
    public static final String ARTICLE_CAR_SERIES_VIDEO_CLICK = "article_car_series_video_play";
    public static final String ARTICLE_CAR_SERIES_VIDEO_PLAY_SHOW = "article_car_series_video_play";
    public static final String ARTICLE_CAR_SERIES_VIDEO_PLAY_SIGHT_SHOW = "article_car_series_video_play_sight";
    /**
     * The value is ARTICLE_CAR_SERIES_VIDEO_PRISE_SHOW's value with "market_clue_enquiry_root_" in
     * front, not a name built from this constant.
     */
    public static final String ARTICLE_CAR_SERIES_VIDEO_PRISE_CLICK = "market_clue_enquiry_root_video_s_page_xj";
    public static final String ARTICLE_CAR_SERIES_VIDEO_PRISE_SHOW = "video_s_page_xj";
    public static final String ARTICLE_DETAIL_AUTHOR_CLICK = "article_detail_author";
    /**
     * The key holds no separate parts for like and favourite, as the constant's comment mentions
     * both. Telling them apart would need another parameter.
     */
    public static final String ARTICLE_PAGE_COLLECT_TAB_CLICK = "article_page_collect_tab";// 交易吧UGC页，点赞/收藏点击
    public static final String ARTICLE_S_VIDEO_LIST_SHOW = "article_s_video_list";
    public static final String ARTICLE_S_VIDEO_LIST_SIGHT_SHOW = "article_s_video_list_sight";
    public static final String ARTICLE_VIDEO_RIGHT_PLAY_CLICK = "article_video_right_play";
    /**
     * The value ends in "_ab_user", as CLICK_VIDEO_PAGE_AB_USER_STATUS does, though the names
     * differ in form.
     */
    public static final String CAR_SERISE_AB_USER_STATUS = "car_serise_ab_user";
    public static final String CLICK_ARITLCE_ENERGY_ARTICLE_FOCUS_PIC = "aritlce_energy_article_focus_pic";
    /**
     * Same string as PV_ARITLCE_ENERGY_ARTICLE_LIST and SHOW_ARITLCE_ENERGY_ARTICLE_LIST.
     */
    public static final String CLICK_ARITLCE_ENERGY_ARTICLE_LIST = "aritlce_energy_article_list";
    public static final String CLICK_ARITLCE_ENERGY_ARTICLE_LIST_NAV = "aritlce_energy_article_list_nav";
    public static final String CLICK_ARITLCE_ENERGY_ARTICLE_LIST_REFRESH = "aritlce_energy_article_list_refresh";
    public static final String CLICK_ARITLCE_ENERGY_ARTICLE_LIST_TOPIC = "aritlce_energy_article_list_topic";
    /**
     * Equal to SHOW_ARTICLE_HOT_TOPIC. The value starts with "article_" though the name has
     * "ARITLCE".
     */
    public static final String CLICK_ARITLCE_HOT_TOPIC_LIST_TOPIC = "article_hot_topic_focus_list";
    /**
     * Equal to SHOW_ORIGINAL_ITEM, so the original-channel item click and show share one string.
     */
    public static final String CLICK_ARITLCE_ORIGINALCHANNEL_LIST_ITEM = "aritlce_originalchannel_list_item";
    public static final String CLICK_ARITLCE_ORIGINAL_AUTHOR = "aritlce_original_author";
    public static final String CLICK_ARITLCE_VIDEO_CLEAR_CLICK = "aritlce_video_clear";
    public static final String CLICK_ARTICLEINFO_PRAISE = "articleinfo_praise";
    public static final String CLICK_ARTICLE_AUTO_VIDEO_PLAY = "article_auto_video_play";
    public static final String CLICK_ARTICLE_AUTO_VR_PLAY = "article_auto_vr_play";
    public static final String CLICK_ARTICLE_CARSHOW_RECOMMEND_CARD = "article_car_show_five_ball";
    public static final String CLICK_ARTICLE_CAR_AIDE_HQ = "aritlce_car_aide_hq";
    public static final String CLICK_ARTICLE_CAR_SHOW_FOCU_PIC = "article_car_show_focu_pic";
    /**
     * The value is the show key "auto_dlr_ics_common_xj" plus "_click". This is one of few pairs
     * where click and show differ by a suffix.
     */
    public static final String CLICK_ARTICLE_CAR_SHOW_ICS_COMMON_XJ = "auto_dlr_ics_common_xj_click";
    public static final String CLICK_ARTICLE_CAR_SHOW_LIST = "article_car_show_list";
    public static final String CLICK_ARTICLE_CAR_SHOW_LIST_MORE_NAV = "article_car_show_list_more_nav";
    public static final String CLICK_ARTICLE_CAR_SHOW_LIST_USER_CLICK = "article_car_show_list_rec_user";
    public static final String CLICK_ARTICLE_CAR_VIDEO_LIST_CLICK = "article_car_video_list";
    public static final String CLICK_ARTICLE_COMMENT_PAGE = "article_comment_page";
    public static final String CLICK_ARTICLE_DETAIL_BACKTOP = "article_detail_backtop";
    public static final String CLICK_ARTICLE_DETAIL_MORE = "article_detail_more";
    /**
     * The value starts with "aritlce_all_article_page", not the "article_detail_" stem of the
     * neighbouring detail-page keys.
     */
    public static final String CLICK_ARTICLE_DETAIL_PRAISE = "aritlce_all_article_page_praise";
    public static final String CLICK_ARTICLE_DETAIL_RELATED = "article_detail_related";
    public static final String CLICK_ARTICLE_DETAIL_SERIES = "article_detail_series";
    public static final String CLICK_ARTICLE_DETAIL_VOTE = "article_page_person_vote";
    public static final String CLICK_ARTICLE_ENERGY_RECOMMEND_CARD = "article_energy_recommend_card";
    public static final String CLICK_ARTICLE_FEEDBACK_ITEM = "article_newest_list_notinteresting";
    public static final String CLICK_ARTICLE_FIRST_VIDEO_PLAY_CLICK = "article_first_video_play";
    /**
     * Equal to SHOW_ARTICLE_FOCUS, so the focus picture's click and show share one string.
     */
    public static final String CLICK_ARTICLE_FOCUSPIC = "article_focuspic";
    public static final String CLICK_ARTICLE_LIST_ITEM = "article_list_item";
    public static final String CLICK_ARTICLE_MARKET_CLUE_ENQUIRY_ARTICLE_TOP_XD = "market_clue_enquiry_article_top_xd";
    public static final String CLICK_ARTICLE_NAV_MORE_FOCUSPIC = "article_nav_more";
    public static final String CLICK_ARTICLE_NAV_PUBLISH_FOCUSPIC = "article_app_first_send";
    public static final String CLICK_ARTICLE_NEWEST_LIST_REFRESH = "article_newest_list_refresh";
    public static final String CLICK_ARTICLE_NEWEST_LIST_REFRESHUP = "article_newest_list_refreshup";
    /**
     * Equal to SHOW_ORIGINAL_FOCUS.
     */
    public static final String CLICK_ARTICLE_ORIGINAL_FOCUSPIC = "aritlce_originalchannel_focuspic";
    /**
     * Equal to SHOW_ARTICLE_PAGE_COMMENT_IPAD. The "_close" and "_go" keys after it are separate
     * strings.
     */
    public static final String CLICK_ARTICLE_PAGE_COMMENT_IPAD = "article_page_comment_ipad";
    public static final String CLICK_ARTICLE_PAGE_COMMENT_IPAD_CLOSE = "article_page_comment_ipad_close";
    public static final String CLICK_ARTICLE_PAGE_COMMENT_IPAD_GO = "article_page_comment_ipad_go";
    public static final String CLICK_ARTICLE_PAGE_MENU = "article_page_menu";
    /**
     * Equal to CLICK_ARTICLE_PAGE_OPERATION_SHOW on the next line, despite its "SHOW" name.
     */
    public static final String CLICK_ARTICLE_PAGE_OPERATION_CLICK = "article_page_collo_position";
    public static final String CLICK_ARTICLE_PAGE_OPERATION_SHOW = "article_page_collo_position";
    public static final String CLICK_ARTICLE_PAGE_VIDEOS_FULL = "article_page_videos_full";
    public static final String CLICK_ARTICLE_PAGE_VR = "article_page_vr";
    public static final String CLICK_ARTICLE_PIC_DANMU_CONTROL = "article_pic_danmu_control";
    public static final String CLICK_ARTICLE_PIC_PAGE_VR = "article_pic_page_vr";
    /**
     * Equal to PV_ARTICLE_PIC_TEXT_RECOMMEND in the page block at the top. The "_refresh" key on
     * the next line is separate.
     */
    public static final String CLICK_ARTICLE_PIC_TEXT_RECOMMEND = "article_pic_text_recommend";
    public static final String CLICK_ARTICLE_PIC_TEXT_RECOMMEND_REFRESH = "article_pic_text_recommend_refresh";
    public static final String CLICK_ARTICLE_RELEASE_VIDEO = "video_s_my_send_list";
    public static final String CLICK_ARTICLE_SEARCH = "article_search";
    /**
     * Equal to SHOW_TOPIC_FOCUS.
     */
    public static final String CLICK_ARTICLE_TOPIC_FOCUS_LIST = "article_topic_focus_list";
    /**
     * Equal to SHOW_ARTICLE_TOPIC_FOLLOW_CARD_1. No show constant exists for card 2 in this class.
     */
    public static final String CLICK_ARTICLE_TOPIC_FOLLOW_CARD_1 = "article_topic_follow_card_1";
    public static final String CLICK_ARTICLE_TOPIC_FOLLOW_CARD_2 = "article_topic_follow_card_2";
    public static final String CLICK_ARTICLE_TOP_REC_SERIES_CARD = "article_top_rec_series_card";
    public static final String CLICK_ARTICLE_TOP_SERIES_X = "article_top_series_x";
    /**
     * Equal to SHOW_ARTICLE_TRADE_FOCUS_PIC. The next line, CLICK_ARTICLE_TRADE_HOT_P, likewise
     * equals SHOW_ARTICLE_TRADE_HOT_P.
     */
    public static final String CLICK_ARTICLE_TRADE_FOCUS_PIC = "article_trade_focus_pic";
    public static final String CLICK_ARTICLE_TRADE_HOT_P = "article_trade_hot_p";
    public static final String CLICK_ARTICLE_TRADE_LIST = "article_trade_list";
    public static final String CLICK_ARTICLE_TRADE_NAV = "article_trade_nav";
    /**
     * Its show counterpart, SHOW_ARTICLE_TRADE_REPOST_ZT, ends in "_zt" instead of "_sugar". The
     * repost card's click and show keys are distinct strings.
     */
    public static final String CLICK_ARTICLE_TRADE_REPOST_CARD = "article_trade_repost_sugar";// 交易吧转帖卡片点击
    public static final String CLICK_ARTICLE_VIDEO_PLAY_CLICK = "article_video_play";
    public static final String CLICK_ARTICLE_VIDEO_PLAY_STOP_CLICK = "article_video_play_stop";
    public static final String CLICK_AUTO_CARCITY_MOVIE_HISTORY = "auto_carcity_movie_history";
    public static final String CLICK_AUTO_CARCITY_NEWS_HISTORY = "auto_carcity_news_history";
    public static final String CLICK_CAR_PIC_VR_LIST = "car_pic_vr_list";
    public static final String CLICK_CAR_SERIES_SPEC_PIC_VIDEO_DETAILS = "car_series_spec_pic_video_details";
    public static final String CLICK_COMMENT_OTHER = "comment_share_other";// 通用底栏分享更多
    public static final String CLICK_COMMENT_SHARE_ARTICLE = "comment_share_article";// 通用更多弹起分享列表
    public static final String CLICK_NEWS_FINAL_PAGE_FOLLOW = "app_final_page_follow";
    public static final String CLICK_NEWS_VIDEO_FINAL_PAGE_FOLLLOW = "news_final_page_folllow";
    public static final String CLICK_PIC_LIST_NAV = "pic_list_nav";
    public static final String CLICK_PIC_LIST_PAGE = "pic_list_page";
    public static final String CLICK_PRICE_LIST_PAGE = "price_list_page";
    public static final String CLICK_SHARE_EVENT = "share_event";
    /**
     * Equal to PV_SMALLVIDEO_COMMENT_PAGE.
     */
    public static final String CLICK_SMALLVIDEO_COMMENT = "video_s_play_page_comment";
    public static final String CLICK_SMALLVIDEO_HEAD = "video_s_play_page_head";
    public static final String CLICK_SMALLVIDEO_NAV = "video_immer_s_video_nav";
    public static final String CLICK_SMALLVIDEO_POST_PLUS = "video_s_play_page_rele";
    /**
     * The praise, cancel and double keys differ only by "_cancel" or a trailing "s" ("praises"),
     * so exact matching is what separates them.
     */
    public static final String CLICK_SMALLVIDEO_PRAISE = "video_s_play_page_praise";
    public static final String CLICK_SMALLVIDEO_PRAISE_CANCEL = "video_s_play_page_praise_cancel";
    public static final String CLICK_SMALLVIDEO_PRAISE_DOUBLE = "video_s_play_page_praises";
    public static final String CLICK_SMALLVIDEO_STOP = "video_s_play_page_stop";
    public static final String CLICK_THE_THIRD_ARTICLE_PAGE_RELATED = "the_third_article_page_related";
    /**
     * Equal to PV_ARTICLE_TOPIC_LIST.
     */
    public static final String CLICK_TOPIC_ARTICLE_LIST_PAGE = "aritlce_topic_article_list";
    public static final String CLICK_USER_BEHAVIOR = "user_behavior";
    public static final String CLICK_USER_IMMER_VIDEO_FIRST_PLAY_CLICK = "user_first_video_immer_play";
    public static final String CLICK_USER_IMMER_VIDEO_PLAY_CLICK = "user_video_immer_play";
    public static final String CLICK_USER_VIDEO_FIRST_PLAY_CLICK = "user_video_first_play";
    public static final String CLICK_USER_VIDEO_PLAY_CLICK = "user_video_play";
    public static final String CLICK_VIDEO_ADVERT_REPLAY_CLICK = "video_page_ad_replay";
    public static final String CLICK_VIDEO_PAGE_AB_USER_STATUS = "video_page_ab_user";
    /**
     * Equal to SHOW_VIDEO_PLAY_EDIT_PAGE_PV.
     */
    public static final String CLICK_VIDEO_PLAY_EDIT_PAGE_PV = "video_s_play_rele_page";
    /**
     * Equal to CLICK_VIDEO_PLAY_EDIT_PAGE_RELE_SUCCESS on the next line, so the publish click and
     * the publish success share one string.
     */
    public static final String CLICK_VIDEO_PLAY_EDIT_PAGE_RELE_CLICK = "video_s_play_edit_page_rele";
    public static final String CLICK_VIDEO_PLAY_EDIT_PAGE_RELE_SUCCESS = "video_s_play_edit_page_rele";
    public static final String CLICK_VIDEO_REPLAY_CLICK = "video_page_replay";
    public static final String CLICK_VIDEO_SHOT_CAR_CHAT_LIST = "video_shot_car_chat_list";
    public static final String CLICK_VIDEO_SHOT_CAR_CHAT_NAV = "video_shot_car_chat_nav";
    public static final String CLICK_VIDEO_S_ACTIVITY_ENTER = "video_s_activity_enter";// 视频精选.顶置活动模块点击量
    public static final String CLICK_VIDEO_S_ACTIVITY_PLAY_PAGE_CLOSE = "video_s_activity_play_page_close";
    public static final String CLICK_VIDEO_S_ACTIVITY_PLAY_PAGE_SHOW = "video_s_activity_play_page";
    /**
     * The value starts "video_s_comment_", while the other small video play page keys around it
     * start "video_s_play_page_".
     */
    public static final String CLICK_VIDEO_S_COMMENT_MODULE_DETAILS = "video_s_comment_module_details";// 小视频播放页评论模块详情点击量
    public static final String CLICK_VIDEO_S_EDIT_PAGE = "video_s_edit_page";
    public static final String CLICK_VIDEO_S_FB_GUIDE = "video_s_fb_guide";
    public static final String CLICK_VIDEO_S_LIST_TOP_ENTER = "video_s_list_top_enter";// 视频.精选.顶置入口模块点击量
    public static final String CLICK_VIDEO_S_PAGE_CARS_SERIES_MODULE = "video_s_page_cars_series_module";// 视频.精选.相关车系模块点击量
    /**
     * Equal to SHOW_VIDEO_S_PAGE_FU. In the same way, CLICK_VIDEO_S_PLAY_PAGE_AD,
     * CLICK_VIDEO_S_PLAY_PAGE_COMMS and CLICK_VIDEO_S_XS_ELASTIC_AD equal their SHOW_
     * counterparts.
     */
    public static final String CLICK_VIDEO_S_PAGE_FU = "video_s_page_fu";// 福利链接
    public static final String CLICK_VIDEO_S_PLAY_PAGE_AD = "video_s_play_page_ad";// 小视频播放页广告模块点击量
    public static final String CLICK_VIDEO_S_PLAY_PAGE_COMMS = "video_s_play_page_comms";
    public static final String CLICK_VIDEO_S_PLAY_PAGE_FILTER_MODULE = "video_s_play_page_filter_module";
    public static final String CLICK_VIDEO_S_PLAY_PAGE_FIRST_GROUP = "video_s_play_page_first_group";
    public static final String CLICK_VIDEO_S_PLAY_PAGE_MODULE = "video_s_play_page_module";// 小视频播放页视频详情页功能性命中点采集
    public static final String CLICK_VIDEO_S_PLAY_PAGE_MUSIC_PER = "video_s_play_page_music_per";// 小视频播放页音乐人点击量
    public static final String CLICK_VIDEO_S_PLAY_PAGE_SECOND_GROUP = "video_s_play_page_second_group";
    public static final String CLICK_VIDEO_S_PLAY_PAGE_SERIES_ENTER = "video_s_play_page_series_enter";// 小视频播放页车系模块点击量
    public static final String CLICK_VIDEO_S_PLAY_PAGE_SPLEND_COMMENT = "video_s_play_page_splend_comment";// 小视频播放页精彩评论点击量
    public static final String CLICK_VIDEO_S_PLAY_SERIES_LIST = "video_s_play_series_list";
    public static final String CLICK_VIDEO_S_PLAY_SERIES_LIST_NAV = "video_s_play_series_list_nav";
    public static final String CLICK_VIDEO_S_XS_ELASTIC_AD = "video_s_xs_elastic_ad";
    public static final String CLICK_VIDEO_S_XS_ELASTIC_CLOSE_AD = "video_s_xs_elastic_close_ad";
    /**
     * The three market clue keys differ in the "enquiry", "phone" and "phone_twice" segments. All
     * share the "_root_article_price" ending.
     */
    public static final String MARKET_CLUE_ENQUIRY_ROOT_ARTICLE_PRICE = "market_clue_enquiry_root_article_price";
    public static final String MARKET_CLUE_PHONE_ROOT_ARTICLE_PRICE = "market_clue_phone_root_article_price";
    public static final String MARKET_CLUE_PHONE_TWICE_ROOT_ARTICLE_PRICE = "market_clue_phone_twice_root_article_price";
    /**
     * Equal to SHOW_ARTICLE_CPS_NEWES_LIST.
     */
    public static final String PV_ARTICLE_AUTO_SHOW_ICS_COMMON_XJ_SHOW = "auto_dlr_ics_common_xj";
    /**
     * Equal to PV_ARTICLE_CAR_SHOW_LIST_MORE_PAGE, so two constants name the more-page key.
     */
    public static final String PV_ARTICLE_AUTO_SHOW_LIST = "article_car_show_list_more_page";
    public static final String PV_ARTICLE_AUTO_SHOW_MAIN_THEME_CARD_SHOW = "article_car_show_list_zhut";
    public static final String PV_ARTICLE_AUTO_SHOW_SMALL_VIDEO_CARD_SHOW = "article_car_show_list_s_videos";
    public static final String PV_ARTICLE_AUTO_SHOW_TUAN_CARD_SHOW = "article_car_show_list_tuan";
    public static final String PV_ARTICLE_AUTO_SHOW_ZONE_CARD_SHOW = "article_car_show_list_zone";
    /**
     * Equal to CAR_SERIES_CHANNEL_SERIES_ARTICLE_LIST at the top of the class.
     */
    public static final String PV_ARTICLE_CAR_SERIES_ARTILE_LIST = "car_series_channel_series_article_list";
    /**
     * Equal to CLICK_ARTICLE_CAR_SHOW_LIST.
     */
    public static final String PV_ARTICLE_CAR_SHOW_LIST = "article_car_show_list";
    public static final String PV_ARTICLE_CAR_SHOW_LIST_EXINTER = "article_car_show_list_exinter";
    public static final String PV_ARTICLE_CAR_SHOW_LIST_MORE_PAGE = "article_car_show_list_more_page";
    public static final String PV_ARTICLE_LIVING_VIDEO_LIST = "article_living_video_list";
    /**
     * The value reads "hangye" in place of the "industry" in the constant name. Go by the value
     * when matching.
     */
    public static final String PV_ARTICLE_ORIGINAL_INDUSTRY_LIST = "aritlce_hangye_article_list";
    public static final String PV_ARTICLE_PAGE_ASK_SEARCH = "article_page_ask_search";
    public static final String PV_ARTICLE_TOPIC_LIST = "aritlce_topic_article_list";
    public static final String PV_ARTICLE_TOPIC_LIST_NAV_ITEM = "article_topic_class_tab";
    /**
     * Equal to PV_ARTICLE_TOPIC_LIST_PK_CARD_SHOW on the next line.
     */
    public static final String PV_ARTICLE_TOPIC_LIST_PK_CARD = "article_pk_card";
    public static final String PV_ARTICLE_TOPIC_LIST_PK_CARD_SHOW = "article_pk_card";
    public static final String PV_CAR_PIC_ARTICLE_PAGE_MORE = "car_pic_article_page_more";
    public static final String PV_PIC_READ_EXPRESS = "aritlce_express_read_pic_mode";
    public static final String PV_THIRD_PARTY_COMMENT_PAGE = "the_third_article_comment_page";
    public static final String PV_THIRD_PARTY_FOR_PIC_MODE = "the_third_article_pic_mode";
    public static final String PV_THIRD_PARTY_LIST_PAGE = "the_third_article_page";
    public static final String PV_TOPIC_ARTICLE_COMMENT_PAGE = "topic_detail_comment_page";
    public static final String PV_TOPIC_ARTICLE_PAGE = "topic_detail_page";
    /**
     * The value "share_type" has an underscore, while ParamKey.SHARETYPE is "sharetype". These are
     * different strings, so one cannot stand in for the other.
     */
    public static final String SELECTED_SHARE_TYPE = "share_type";
    public static final String SHOW_ARITLCE_ENERGY_ARTICLE_LIST = "aritlce_energy_article_list";
    public static final String SHOW_ARITLCE_ENERGY_ARTICLE_LIST_SIGHT = "aritlce_energy_article_list_sight";
    public static final String SHOW_ARTICLE_FOCUS = "article_focuspic";
    public static final String SHOW_ARTICLE_HOT_TOPIC = "article_hot_topic_focus_list";
    public static final String SHOW_ARTICLE_NEWEST_LIST = "article_newest_list";
    public static final String SHOW_ARTICLE_PAGE_COMMENT_IPAD = "article_page_comment_ipad";
    public static final String SHOW_ARTICLE_PIC_LIST = "article_pic_list";
    public static final String SHOW_ARTICLE_TOPIC_FOLLOW_CARD_1 = "article_topic_follow_card_1";
    public static final String SHOW_ARTICLE_TRADE_FOCUS_PIC = "article_trade_focus_pic";
    public static final String SHOW_ARTICLE_TRADE_HOT_P = "article_trade_hot_p";// 交易吧热点资讯残影
    public static final String SHOW_ARTICLE_TRADE_REPOST_ZT = "article_trade_repost_zt";// 交易吧转帖卡片残影
    public static final String SHOW_ARTICLE_VIDEO_LIST_SIGHT = "article_video_list_sight";
    public static final String SHOW_CAR_SERIES_SPEC_PIC_VIDEO_DETAILS = "car_series_spec_pic_video_details";
    /**
     * The value is the first list key "article_newest_list" plus "_sight".
     * SHOW_ARTICLE_NEWEST_LIST holds the plain form.
     */
    public static final String SHOW_FIRST_LIST_SIGHT = "article_newest_list_sight";
    public static final String SHOW_ORIGINAL_FOCUS = "aritlce_originalchannel_focuspic";
    public static final String SHOW_ORIGINAL_HY = "aritlce_originalchannel_list_hy";
    public static final String SHOW_ORIGINAL_ITEM = "aritlce_originalchannel_list_item";
    /**
     * The value is SHOW_ARTICLE_PIC_LIST's value plus "_sight".
     */
    public static final String SHOW_PIC_ITEM = "article_pic_list_sight";
    public static final String SHOW_TOPIC_FOCUS = "article_topic_focus_list";
    public static final String SHOW_VIDEO_IMMER_PAGE = "video_immer_page";
    public static final String SHOW_VIDEO_PLAY_EDIT_PAGE_PV = "video_s_play_rele_page";
    public static final String SHOW_VIDEO_S_ACTIVITY_LIST = "video_s_activity_list";
    public static final String SHOW_VIDEO_S_PAGE_FU = "video_s_page_fu";
    public static final String SHOW_VIDEO_S_PLAY_PAGE_AD = "video_s_play_page_ad";
    public static final String SHOW_VIDEO_S_PLAY_PAGE_COMMS = "video_s_play_page_comms";
    public static final String SHOW_VIDEO_S_XS_ELASTIC_AD = "video_s_xs_elastic_ad";
    /**
     * The three status keys here hold values that do not follow their names' "CLICK" and "SHOW"
     * words. STATUS_SMALLVIDEO_CHANNEL_ITEM_CLICK also equals PV_SMALLVIDEO_LIST_PAGE.
     */
    public static final String STATUS_SMALLVIDEO_ACTIVITY_VIDEO_ITEM_CLICK = "video_s_activity_video";
    public static final String STATUS_SMALLVIDEO_ACTIVITY_VIDEO_SHOW = "video_s_activity_s";
    public static final String STATUS_SMALLVIDEO_CHANNEL_ITEM_CLICK = "video_s_play_list";
    public static final String STATUS_VIDEO_S_PAGE_CG = "video_s_page_cg";
    public static final String SUCCESS_SHARE_RETURN_STATE = "share_return_state";
    /**
     * The value starts "video_s_ad_" even though the constant name begins "VCLICK_IDEO".
     */
    public static final String VCLICK_IDEO_S_AD_BLUE_BUTTON = "video_s_ad_blue_button";// 小视频播放页广告蓝按钮
    /**
     * Equal to VIDEO_SHOW_PLAY_PAGE_MUSIC_TOPIC.
     */
    public static final String VIDEO_CLICK_PLAY_PAGE_MUSIC_TOPIC = "video_s_play_page_music_topic";
    public static final String VIDEO_IMMER_PAGE_SCREEN_CLICK = "video_immer_page_screen";// 沉浸式视频落地页.横屏按钮点击量
    public static final String VIDEO_PAGE_DETAIL_VIDEO_MORE_CLICK = "video_page_detail_video_more";
    public static final String VIDEO_PAGE_DETAIL_VIDEO_SHOW = "video_page_detail_video";
    public static final String VIDEO_PAGE_DETAIL_VIDEO_SIGHT_SHOW = "video_page_detail_video_sight";
    public static final String VIDEO_SHOW_PLAY_PAGE_MUSIC_TOPIC = "video_s_play_page_music_topic";
    public static final String VIDEO_SMALL_WINDOW_CLOSE = "video_small_window_close";
    /**
     * Equal to VIDEO_S_818_PAGE_RED_SHOW on the next line.
     */
    public static final String VIDEO_S_818_PAGE_RED_CLICK = "video_s_818_page_red";
    public static final String VIDEO_S_818_PAGE_RED_SHOW = "video_s_818_page_red";
    public static final String VIDEO_S_ACTIVITYS_CLICK = "video_s_activitys";
    /**
     * STATUS_VIDEO_S_LIST_NAV_AB near the top is this value plus "_ab".
     */
    public static final String VIDEO_S_LIST_NAV_CLICK = "video_s_list_nav";
    public static final String VIDEO_S_PAGE_NO_LIKE = "video_s_page_no_like";
    /**
     * Equal to VIDEO_S_PLAY_SPEC_STORE_SHOW on the next line.
     */
    public static final String VIDEO_S_PLAY_SPEC_STORE_CLICK = "video_s_play_spec_store";
    public static final String VIDEO_S_PLAY_SPEC_STORE_SHOW = "video_s_play_spec_store";
    public static final String VIDEO_S_TOGETHER_CLICK = "video_s_together";

    /**
     * PV参数
     */
    public static class ParamKey {
        /**
         * The nested class holds parameter names, distinct from the event keys above. A name here
         * can equal an outer event key by text, as POSITION does, without any link between them.
         */
        public static final String PVID = "pvid";
        public static final String SOURCEID = "sourceid";
        public static final String MODEID = "modeid";
        public static final String MODULE = "module";
        public static final String MODULEID = "moduleid";
        public static final String RECID = "recid";
        public static final String CARDREC = "cardrec";
        public static final String BRANDID = "brandid";
        public static final String CARDTYPEID = "cardtypeid";
        public static final String LOT_ID = "lotid";
        /**
         * The value is "itmelist" with the letters swapped, while ITEMLIST further down is
         * "itemlist". The two are different keys and cannot replace each other.
         */
        public static final String ITEM_LIST = "itmelist";
        /**
         * "specid" differs from spec_id ("spec_id"). Both forms exist side by side, so use the one
         * the receiving side expects.
         */
        public static final String SPECID = "specid";
        public static final String URL = "url";//---------------------原文
        public static final String PLUGIN_NAME = "pluginname";
        public static final String PLUGIN_VER = "pluginversion";
        public static final String AUTHOR = "author";
        public static final String SHARETYPE = "sharetype";
        //KV
        public static final String OBJECTTYPEID = "objecttypeid";//对象类型id
        public static final String TDID = "tdid";
        /**
         * Mixed case ("c_cityId") and distinct from city_id ("city_id").
         */
        public static final String C_CITYID = "c_cityId";
        /**
         * Mixed-case value, so the exact letters must be kept when matching it.
         */
        public static final String CS_SERIESARTICLETYPE = "cs_seriesArticleType";
        // 标准参数 --- start
        public static final String PRICE = "price";//-----汽车报价（车型id）
        public static final String VALUE = "value";//-----原创看点agreevoice参数
        /**
         * The constant name and value are the same lower-case text.
         */
        public static final String flbnb = "flbnb";
        public static final String RECOMMEND_ID = "recommendid";// 推荐id
        //---pv参数---
        public static final String USERID1 = "userid1";//---------被观察ID
        public static final String USERID2 = "userid2";//---------观察者ID
        public static final String CATEGORY_ID = "category_id";//---------一级tab分类id
        public static final String SUB_CATEGORY_ID = "sub_category_id";//---------二级tab分类id
        public static final String USER_POSITION = "user_position";//---------上下滑动/具体曝光位前端本地数据(整型)
        public static final String FEED_BACK_TITLE = "title";//---------新闻标题
        /**
         * Series ids appear under several names: "series_id" here, SERIESID ("seriesid"),
         * SERIES_IDS ("seriesids") and SERIAL ("serial"). Each is its own key.
         */
        public static final String series_id = "series_id";// 车系id
        public static final String spec_id = "spec_id";// 车型id
        public static final String city_id = "city_id";// 城市id
        //补PV区域参数
        public static final String PVAREA_ID = "pvareaid";
        //-----操作位id
        public static final String OPERATION_ID = "operationid";
        public static final String SPLASHID = "splashid";

        // 频道运营参数
        public static final String PV = "pv";
        public static final String SERIES_IDS = "seriesids";// 车系列表页pv需要车系id
        public static final String CONTENTID = "contentid";// 点赞和分享尤其，contentid传音视频id
        public static final String CLASSID = "classid";// 前端点赞参数标识
        public static final String EID = "eid";// 运营填写
        public static final String ITEMCOUNT = "itemcount";// 推荐位个数
        /**
         * 采集间隔
         */
        public static final String TIME = "time";// 记录当前视频播放时长 (再点击播放的时候传起始点到停止时间)
        /**
         * TYPE ("type"), TYPEID ("typeid") and TYPE2 ("typeid2") are three separate parameter
         * names.
         */
        public static final String TYPE = "type";//---------------------类型
        public static final String USERID = "userid";//---------------------会员ID(userid)
        // 标准参数 --- end
        // 视频相关参数
        public static final String TYPEID = "typeid";
        public static final String TIMES = "times";// 音视频分享次数
        public static final String ENTRANCE = "entrance";// 视频来源标识
        public static final String ITEMLIST = "itemlist";// 有推荐-推荐的新闻列表
        public static final String SPECIALID = "specialid";
        // PV
        public static final String ENFROMID = "enfromid";// PV参数(分发id)
        public static final String EXPRESSID = "expressid";//头条标识
        public static final String EXPRESSMESSAGEID = "expressmessageid";//头条消息id
        // AB测试用
        public static final String PAGE = "page";// 翻页参数
        public static final String MODEL = "model";// code上传参数
        public static final String AB_VARIABLE = "ab_variable";
        public static final String AB_VERSION = "ab_version";
        /**
         * The value "cardsize" is not derived from the AB_PARAMS name.
         */
        public static final String AB_PARAMS = "cardsize";
        // PV
        public static final String LAT_ID = "latid";
        public static final String BASICID = "basicid";//----(文章id）
        public static final String TZ_OBJECTID = "tz_objectid";
        public static final String LSOBJECTID = "lsobjectid";
        /**
         * Object id keys come in several forms: plain "objectid", plus the prefixed TZ_OBJECTID,
         * LSOBJECTID and DJ_OBJECTID. OBJECTTYPEID and OBJECT_TYPE are separate again.
         */
        public static final String OBJECTID = "objectid";
        public static final String TYPE2 = "typeid2";
        public static final String NT_ARTICLETYPE = "nt_articleType";
        public static final String NUMBER = "number";
        public static final String ISREC = "isrec";                                         //推荐sdk用到的参数
        public static final String ISJX = "isjx";                                           //精选
        /**
         * "positionid" here, while POSITION and POSITIONID further down are both "position".
         */
        public static final String POSITION_ID = "positionid";                              //列表id
        /**
         * "pvid2", a key apart from PVID ("pvid").
         */
        public static final String PVID_2 = "pvid2";    //上一个pv_id
        public static final String ADVERT_ID = "ad_id";//    广告id
        //标签
        public static final String REFRESHTYPE = "refreshtype";    //列表刷新标签
        /**
         * Values on these lines are lower case except for the "cl_imgColor", "scg_imgType" and
         * "vt_videoType" keys further down, which keep mixed case.
         */
        public static final String SITE_ID = "site_id";	                // 站点ID
        public static final String MUSICID = "musicid";	                // 音频ID
        public static final String SERIAL = "serial";		            // serial车系
        public static final String COPA = "copa";		                // 文案ID
        public static final String OPTION = "option";		            //----徽章id【点赞】
        public static final String DJ_OBJECTID = "dj_objectid";

        /**
         * The value starts "android_" and does not follow the short-id form of the other parameter
         * names. FIRST_INTERFACE_SPLITE has the same form.
         */
        public static final String ABSMALLVIDEOINTELLIGENCE = "android_smallvideojumintelligence";
        public static final String ACTIVITY_ID = "activityid";
        public static final String ADTYPE = "adtype";
        public static final String AUTHORID = "authorid";
        public static final String BBSID = "bbsid";
        public static final String CL_IMGCOLOR = "cl_imgColor";
        public static final String CYID = "cyid";
        public static final String DESCRIPTION = "description";
        public static final String FIRST_INTERFACE_SPLITE = "android_homepage_request_change";
        public static final String JP_SERIES = "jp_series";
        public static final String MATERIALID = "materialid";
        public static final String OBJECT_TYPE = "object_type";
        public static final String PAGEID = "pageid";
        public static final String POSITION = "position";
        /**
         * Equal to POSITION on the line above, so both constants send the parameter "position".
         */
        public static final String POSITIONID = "position";
        public static final String SCG_IMGTYPE = "scg_imgType";
        public static final String SEC_CLASSID = "sec_classid";
        public static final String SERIESID = "seriesid";
        /**
         * SESSION, SESSIONID and SESSION_ID are three distinct strings: "session", "sessionid" and
         * "session_id".
         */
        public static final String SESSION = "session";
        public static final String SESSIONID = "sessionid";
        public static final String SESSION_ID = "session_id";
        public static final String VT_VIDEOTYPE = "vt_videoType";
    }
}
