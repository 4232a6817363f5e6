/*
 * A second set of ad area id lists that uses the same field names as AreaIds, so a caller picks a
 * set by which class it reads. Some entries carry a "_V1" or "_V2" suffix, and the first-page
 * lists add the ids 7350, 7351 and 7352. The auto-show page ids differ from those in AreaIds,
 * while most article list ids are identical. As in AreaIds, the combined lists are hand-written
 * unions of smaller ones. Every field is a compile-time constant that is copied into callers when
 * they compile.
 */
package com.calbedor.main.article.advert.util;

public class AreaNewIds {
    /*
     * 广告区域id
     * */
    public static final String first_page_areaIds = "2602_V2,1342_V1,1343_V1,2073_V1,2074_V1,3669_V1,3740_V1,3741_V1,3742_V1,3743_V1,3744_V1,6269,7350,7351,7352"; //首页广告区域id
    /**
     * Like first_page_areaIds just above, this is the top id plus the info ids plus
     * search_key_word_v9139, only without the banner entries. Both lists spell out their parts, so
     * a suffix change in any part must be copied here.
     */
    public static final String first_page_areaIds_no_banner = "2602_V2,3740_V1,3741_V1,3742_V1,3743_V1,3744_V1,6269,7350,7351,7352"; //首页广告区域id,无banner
    public static final String first_page_only_top_areaIds = "2602_V2"; //显示头通
    public static final String first_page_only_banner_areaIds = "1342_V1,1343_V1,2073_V1,2074_V1,3669_V1"; //显示banner图广告
    public static final String first_page_only_info_areaIds = "3740_V1,3741_V1,3742_V1,3743_V1,3744_V1"; //显示头通信息流广告


    /**
     * Union of the four single keyword ids below, in the same order; it also forms the tail of
     * both first-page lists.
     */
    public static final String search_key_word_v9139 = "6269,7350,7351,7352"; //搜索词集合

    public static final String search_key_word_6269 = "6269";//搜索词
    public static final String search_key_word_7350 = "7350";//搜索词
    public static final String search_key_word_7351 = "7351";//搜索词
    public static final String search_key_word_7352 = "7352";//搜索词

    /**
     * The same three ids as AreaIds.second_page_areaIds, each with a "_V1" suffix.
     */
    public static final String second_page_areaIds = "3745_V1,3746_V1,3747_V1"; //二级页广告区域id
    public static final String final_page_related_recommend_list_stream_areaIds = "3090"; //二级的下半区相关推荐流
    /**
     * A concatenated constant that gives "2733,3090", exactly as in AreaIds.
     */
    public static final String final_page_related_recommend_areaIds ="2733,"+final_page_related_recommend_list_stream_areaIds; //原创文章二级页下半区的相关推荐(banner+信息流)广告id
    public static final String final_page_topic_areaIds = "3663"; //二级的话题推荐流

    public static final String article_list_news_areaIds = "1785,2581,2546";  //汽车资讯列表页广告区域id
    public static final String article_list_car_areaIds = "2588,2589,2542";  //购车
    public static final String article_list_tech_areaIds = "2587,2586,2543";  //汽车科技
    public static final String article_list_culture_areaIds = "2545,2582,2583"; //汽车文化
    public static final String article_list_culture_refit_areaIds = "2544,2584,2585"; //改装
    public static final String article_list_video_areaIds = "1784,3086,3087";  //视频直播
    public static final String article_list_energy_banner_areaIds = "5496,5497";  //新能源车照片广告banner
    public static final String article_list_new_energy_areaIds = "2545,2582,2583";  //新能源车
    public static final String article_list_quotation_areaIds = "2580,2547,2375";  //行情导购
    public static final String article_list_shopping_areaIds = "2072,2578,2549"; //购车圈
    public static final String article_list_evaluate_areaIds = "2071,2579,2548";

    public static final String article_list_original_banner_areaIds = "3658,3659"; //原创列表页广告区域id,banner相关
    public static final String article_list_original_list_areaIds = "3068,3069,3071"; //原创列表页广告区域id,信息流
    public static final String article_list_topic_list_areaIds = "3660,3661,3662"; //原创列表页广告区域id,话题流
    public static final String article_list_picture_areaIds = "3080,3083,3085"; //图集
    public static final String article_list_small_video_areaIds = "7304,3086,3087";
    public static final String article_video_detail_playover_areaIds = "3379,5237"; // 视频播放结束广告
    public static final String article_video_detail_bottom_areaIds = "4682";

    public static final String article_detailPage_comment_areaIds = "3342"; // 图集-评论模块
    public static final String article_car_show_banner_areaIds = "4761,4760,4759"; // 车展 -顶部banner区域广告id
    public static final String article_car_show_top_areaIds = "4758"; // 车展-顶部区域广告id
    public static final String article_car_show_channel_all_areaIds = "4761,4760,4759,4758,4756,4757"; // 车展-频道页
    public static final String article_car_show_channel_areaIds = "4756"; // 车展-频道页
    public static final String article_car_show_channel_areaIds2 = "4757"; // 车展-频道页
    public static final String article_car_show_list_areaIds = "4755"; // 车展列表页-广告位1
    public static final String article_car_show_list_areaIds2 = "4754"; // 车展列表页-广告位2

    public static final String article_picShow_relate_areaIds = "3340,3341"; // 图集-相关推荐模块

    public static final String article_pic_areaIds = "5362";//全部图集banner广告

    /**
     * The only pull-down id here with a suffix; the other pull-down ids match AreaIds unchanged.
     */
    public static final String article_pull_advert_areaIds = "2133_V1";   // This is ID for "二级页下拉广告"

    public static final String article_pull_advert_origin_areaIds = "6848";   // "全文阅读页面下拉广告-原创文章二级页下拉广告"

    public static final String article_pull_advert_video_areaIds = "6849";   // "全文阅读页面下拉广告-视频二级页下拉广告"

    public static final String article_pull_advert_picture_areaIds = "6852";   // "全文阅读页面下拉广告-图集二级页下拉广告"

    public static final String article_pull_advert_new_energy_areaIds = "6850";   // "全文阅读页面下拉广告-新能源二级页下拉广告"

    public static final String article_pull_advert_topic_areaIds = "6853";   // "全文阅读页面下拉广告-话题二级页下拉广告"

    public static final String article_pull_advert_small_video_areaIds = "6851";   // "全文阅读页面下拉广告-小视频二级页下拉广告"

    /**
     * The same "7219" as AreaIds.article_small_video_Play_areaIds, with no suffix.
     */
    public static final String article_small_video_Play_areaIds = "7219";   // 文章-小视频播放页暂停、评论模块广告

    /**
     * Nine ids: auto_show_only_top_areaIds, then auto_show_only_banner_areaIds, then
     * auto_show_only_info_areaIds. None of them match the auto-show page ids in AreaIds.
     */
    public static final String auto_show_page_areaIds = "7008,7003,7002,7001,7004,7037,7007,7006,7005"; // 汽车展现页-焦点广告、全部广告广告id
    public static final String auto_show_only_top_areaIds = "7008"; //只请求焦点广告广告id
    public static final String auto_show_only_banner_areaIds = "7003,7002,7001,7004,7037"; //只请求全部广告的banner广告id
    public static final String auto_show_only_info_areaIds = "7007,7006,7005"; //只请求全部广告的信息流广告id
    /**
     * auto_show_page_areaIds with the five banner ids 7003, 7002, 7001, 7004 and 7037 removed.
     */
    public static final String auto_show_areaIds_no_banner = "7008,7007,7006,7005"; //请求焦点广告和全部广告的信息流广告id
    /**
     * Identical to AreaIds.auto_show_main_car.
     */
    public static final String auto_show_main_car = "6426,6427,6428,6429,6430,6431,6432,6433,6434,6435"; // 当前车系高亮
}
