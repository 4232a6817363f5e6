/*
 * Holds the key names and integer ids for startup timing events, and fills in the missing keys of
 * such an event. supplementStartupKey adds each absent key from a fixed set with a default (empty
 * strings, zeros, status 1, false, a fixed plugin version string and an AB render flag read from
 * ArticleHomeActivity). Keys already present are left as they are, so callers can record only the
 * timings they measured and still send a complete event.
 */
package com.calbedor.main.article.util;

import com.calbedor.main.article.activitys.ArticleHomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class StartupConstant {
    /**
     * startup的几个健值
     */
    public static final String T0 = "t0";
    public static final String T1 = "t1";
    public static final String T2 = "t2";
    public static final String T3 = "t3";
    public static final String T4 = "t4";
    public static final String T5 = "t5";
    public static final String T6 = "t6";
    public static final String T7 = "t7";
    public static final String T8 = "t8";
    public static final String T9 = "t9";
    public static final String T10 = "t10";
    public static final String T11 = "t11";
    public static final String T12 = "t12";
    public static final String T13 = "t13"; //寻车合作经销商列表->寻车合作下单页面
    public static final String T14 = "t14"; //寻车合作经销商列表->点击列表
    public static final String PAGE_TYPE = "pageType";//所有startup拦截时间均须有此key，标记页面类型
    public static final String FIRST_PAGE_CACHE_SOURCE = "ac_first_page_cache_source"; //记录第一次刷新出内容的来源
    public static final String FIRST_PAGE_BUG_SOURCE = "ac_first_page_bug_source"; //记录第一次刷新出白页的来源
    public static final String NETWORK_STATE = "ac_net_state"; //网络状况
    public static final String PRE_CRATE_WEB_VIEW = "ac_pre_create_webview";//预加载
    public static final String AB_CACHE_MODEL = "ab_js_model";//AB测试 缓存模式
    public static final String AB_RENDER_MODEL = "ab_render_model";//AB测试加载是完全使用远程服务端的配置,去掉缓存的数据 1代表close使用远程控制,0代表open使用本地控制
    public static final String VIDEO_PLAY = "ac_videoplay";//传对应视频的id值 //用于记录视频从开始播放到真正播放的各项值
    public static final String VIDEO_INITSTART = "ac_videoinitstart";//视频初始化属性  //用于记录视频从开始播放到真正播放的各项值
    public static final String VIDEO_INITEND = "ac_videoinitend";//初始化完成 //用于记录视频从开始播放到真正播放的各项值
    public static final String IMMERSIVE_VIDEO_CACHE_SOURCE = "ac_fromsource"; //1表示从缓存中读取,2表示是新请求
    public static final String PLUGIN_VERSION = "ac_plugin_version"; //Native端记录插件版本
    public static final String STATUS = "status";//所有startup允许拦截时间均须有此key,1成功,2失败
    public static final String useWebResCache = "use_web_res_cache"; // WEB加载，是否使用离线页面
    public static final String listWebResCache = "list_web_res_cache"; // WEB加载，使用离线页面的URL
    public static final String commonRequestStart = "commonRequestStart";
    public static final String commonResponseEnd = "commonResponseEnd";
    public static final String commonNetRetryCount = "commonNetRetryCount";

    /**
     * 拦截短视频的ID
     */
    public static final int SMALL_VIDEO_PLAY_KEY = 182003;
    /**
     * Like SMALL_VIDEO_PLAY_KEY, an integer event id; supplementStartupKey does not use these ids.
     */
    public static final int IMMERSIVE_VIDEO_LIST_KEY = 182002;
    /**
     * 网页拉起的请求baseServant
     */
    public static final int SMALL_LIST_HASH_KEY = 182006;
    /**
     * H5 专题页点击
     */
    public static final int SMALL_SUBJECT_HASH_KEY = 182009;

    /**
     * 补充Startup的前面的几个参数
     * @param event 待补充的事件数据，为null时原样返回
     */
    public static JSONObject supplementStartupKey(JSONObject event) {

        // A null event passes every check untouched and is returned as null.
        try {
            // Each key is added only when absent, so a value the caller already set, even 0 or an
            // empty string, is never overwritten.
            if (event != null && !event.has(PAGE_TYPE))
                event.put(PAGE_TYPE, "");
            if (event != null && !event.has(FIRST_PAGE_CACHE_SOURCE))
                event.put(FIRST_PAGE_CACHE_SOURCE, "");
            // STATUS defaults to 1, the success value described on the STATUS key.
            if (event != null && !event.has(STATUS))
                event.put(STATUS, 1);
            // Only T0 through T10 get defaults; T11 to T14 and the video keys stay absent unless
            // the caller sets them.
            if (event != null && !event.has(T0))
                event.put(T0, 0);
            if (event != null && !event.has(T1))
                event.put(T1, 0);
            if (event != null && !event.has(T2))
                event.put(T2, 0);
            if (event != null && !event.has(T3))
                event.put(T3, 0);
            if (event != null && !event.has(T4))
                event.put(T4, 0);
            if (event != null && !event.has(T5))
                event.put(T5, 0);
            if (event != null && !event.has(T6))
                event.put(T6, 0);
            if (event != null && !event.has(T7))
                event.put(T7, 0);
            if (event != null && !event.has(T8))
                event.put(T8, 0);
            if (event != null && !event.has(T9))
                event.put(T9, 0);
            if (event != null && !event.has(T10))
                event.put(T10, 0);
            // useWebResCache defaults to boolean false, and the matching URL list to an empty
            // string.
            if (event != null && !event.has(useWebResCache))
                event.put(useWebResCache, false);
            if (event != null && !event.has(listWebResCache))
                event.put(listWebResCache, "");
            if (event != null && !event.has(commonRequestStart))
                event.put(commonRequestStart, 0);
            if (event != null && !event.has(commonResponseEnd))
                event.put(commonResponseEnd, 0);
            if (event != null && !event.has(commonNetRetryCount))
                event.put(commonNetRetryCount, 0);
            // The plugin version is a fixed string literal, not read at run time.
            if (event != null && !event.has(PLUGIN_VERSION))
                event.put(PLUGIN_VERSION, "10.3.5");
            if (event != null && !event.has(AB_RENDER_MODEL)) {
                // Read at call time from a static field: webViewSettingOpt false gives 1, true
                // gives 0.
                int abRenderModel = !ArticleHomeActivity.webViewSettingOpt ? 1 : 0;
                //用于监控是否采用AB测试中的里面的 !ArticleHomeActivity.webViewSettingOpt
                event.put(AB_RENDER_MODEL, abRenderModel);
            }
        } catch (JSONException e) {
            // If a put throws, the keys after it are skipped and the partly filled event is still
            // returned.
            e.printStackTrace();
        }
        return event;
    }
}
