/*
 * Stores the article module's small settings and caches in one private SharedPreferences file,
 * article_sp, through typed getters and setters over fixed or composed keys. sp() opens that file
 * through the application context and sp(context) through the caller's. Setters that commit write
 * synchronously and ignore the result; those that apply update memory at once and write to disk
 * later. Some keys join a prefix with a caller value, and a few helpers use the caller's key as
 * is, so all keys share one namespace.
 */
package com.calbedor.main.article.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * 资讯插件的 SharedPreferences 工具：开关、位置、热门车型下标、导航角标、积分/里程标记、
 * 分享背景、焦点图/工具栏缓存等。
 */
public class SPUtil {

    private static final String SP_NAME = "article_sp";

    private static SharedPreferences sp() {
        // Requires AHBaseApplication.getContext to be set before any call that takes no context
        // parameter.
        return sp(AHBaseApplication.getContext());
    }

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. The preferences object is looked
        // up on every call, not held in a field.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // ---------- 通用 ----------
    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static String getString(String key) {
        // A missing string key reads as the empty string, so callers compare with equals directly.
        return sp().getString(key, "");
    }

    public static void commitBoolean(String key, boolean value) {
        // commit blocks the calling thread until the value is on disk, and its boolean result is
        // dropped.
        sp().edit().putBoolean(key, value).commit();
    }

    public static void commitInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public static void commitLong(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }

    public static void commitString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public static void applyInt(String key, int value) {
        // apply returns at once. Later reads in this process see the value immediately, and it
        // reaches disk asynchronously.
        sp().edit().putInt(key, value).apply();
    }

    public static void applyLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void applyString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    // ---------- 位置 ----------
    public static String getLocationData(String key) {
        // Location values use the caller's key unchanged, in the same file as everything else.
        return getString(key);
    }

    public static void setLocationData(String key, String value) {
        commitString(key, value);
    }

    // ---------- 导航角标 ----------
    public static long getNavigationTipsShowTimestamp(String tabValue) {
        // Each tab has its own key; for example, tabValue video reads nav_tips_show_time_video. An
        // unset tab reads 0.
        return getLong("nav_tips_show_time_" + tabValue, 0);
    }

    public static void setNavigationTipsShowTimestamp(String tabValue, long time) {
        commitLong("nav_tips_show_time_" + tabValue, time);
    }

    /** 该频道在此版本(ver)下的角标已被点掉 */
    public static boolean hideNavigationTips(String tabValue, String ver) {
        // Because ver is part of the key, a new version string starts unhidden: its key has never
        // been written.
        return getBoolean("nav_tips_hide_" + tabValue + "_" + ver, false);
    }

    public static boolean hideNavigationTips(String tabValue) {
        // This overload ignores version and reads a separate key without the ver suffix.
        return getBoolean("nav_tips_hide_" + tabValue, false);
    }

    public static long getNavPlusLastUpdateTime() {
        return getLong("nav_plus_last_update_time", 0);
    }

    public static void setNavPlusLastUpdateTime(long time) {
        commitLong("nav_plus_last_update_time", time);
    }

    public static boolean getShowNewIcon() {
        // Defaults to true, so the icon shows until false is stored.
        return getBoolean("nav_show_new_icon", true);
    }

    public static void setShowNewIcon(boolean show) {
        commitBoolean("nav_show_new_icon", show);
    }

    // ---------- 热门车型 ----------
    public static int getHotCarId() {
        return getInt("hot_car_id", 0);
    }

    public static void setHotCarId(int id) {
        commitInt("hot_car_id", id);
    }

    public static void setHotCarPID(int pid) {
        commitInt("hot_car_pid", pid);
    }

    public static int getHotCarIndexStart() {
        // The start and end indexes are stored as separate ints, and both default to 0.
        return getInt("hot_car_index_start", 0);
    }

    public static void setHotCarIndexStart(int index) {
        commitInt("hot_car_index_start", index);
    }

    public static int getHotCarIndexEnd() {
        return getInt("hot_car_index_end", 0);
    }

    public static void setHotCarIndexEnd(int index) {
        commitInt("hot_car_index_end", index);
    }

    public static boolean getHotCarStatusReset() {
        return getBoolean("hot_car_status_reset", false);
    }

    /**
     * Writes the key that getHotCarStatusReset reads, which defaults to false.
     */
    public static void setHotCarListStatusReset(boolean reset) {
        commitBoolean("hot_car_status_reset", reset);
    }

    // ---------- 积分/里程(每天一次) ----------
    public static boolean isAddedIntegral(int type) {
        // The stored value is the day of the last mark. A mark from an earlier day no longer
        // matches, so each type resets on the next local day.
        return DateUtil.getCurrentDate().equals(getString("added_integral_" + type));
    }

    public static void markAddedIntegral(int type) {
        // Each type number gets its own key; for example, type 2 writes added_integral_2.
        commitString("added_integral_" + type, DateUtil.getCurrentDate());
    }

    public static boolean isAddedMileage(int type) {
        // Mileage uses its own key family, so marking integral does not mark mileage for the same
        // type.
        return DateUtil.getCurrentDate().equals(getString("added_mileage_" + type));
    }

    public static void markAddedMileage(int type) {
        commitString("added_mileage_" + type, DateUtil.getCurrentDate());
    }

    // ---------- 焦点图/工具栏 ----------
    public static String getNewFocusimgHeadline(Context context) {
        // Methods that take a Context reach the same article_sp file as the rest. JSON is stored
        // as raw text and reads as empty when absent.
        return sp(context).getString("new_focusimg_headline", "");
    }

    public static void savedNewFocusimgHeadline(Context context, String json) {
        sp(context).edit().putString("new_focusimg_headline", json).commit();
    }

    public static void savedFocusimgHeadlineTime(Context context, long time) {
        // Two separate long keys hold the last headline save time and the last successful request
        // time.
        sp(context).edit().putLong("focusimg_headline_time", time).commit();
    }

    public static void savedFocusimgHeadlineRequestSuccessTime(Context context, long time) {
        sp(context).edit().putLong("focusimg_headline_request_success_time", time).commit();
    }

    public static String getSugerQuestionnaire(Context context) {
        return sp(context).getString("suger_questionnaire", "");
    }

    public static void savedSugerQuestionnaire(Context context, String json) {
        sp(context).edit().putString("suger_questionnaire", json).commit();
    }

    public static String getUserCustomSugarData(Context context) {
        return sp(context).getString("user_custom_sugar_data", "");
    }

    public static void savedUserCustomSugarData(Context context, String json) {
        sp(context).edit().putString("user_custom_sugar_data", json).commit();
    }

    // ---------- 安装/缓存 ----------
    public static boolean isFirstUpdateInstall(Context context) {
        // Defaults to true, so an install counts as first until false is stored.
        return sp(context).getBoolean("first_update_install", true);
    }

    public static void savedUpdateInstallInfo(Context context, boolean first) {
        sp(context).edit().putBoolean("first_update_install", first).commit();
    }

    public static boolean isFirstFinshJiaJiaCache(Activity activity) {
        // The activity serves only as the Context for opening the file, and the flag defaults to
        // true.
        return sp(activity).getBoolean("first_finish_jiajia_cache", true);
    }

    public static void setIsFirstFinshJiaJiaCache(Activity activity, boolean first) {
        sp(activity).edit().putBoolean("first_finish_jiajia_cache", first).commit();
    }

    /** 旧版网页缓存还待清除(清除后 markDeletedCacheFlag) */
    public static boolean isDeletedCache() {
        // Returns true while deleted_page_cache has not been stored as true, that is, until
        // markDeletedCacheFlag runs.
        return !getBoolean("deleted_page_cache", false);
    }

    public static void markDeletedCacheFlag() {
        commitBoolean("deleted_page_cache", true);
    }

    // ---------- 启动/广告/抽奖 ----------
    public static String getAPPStartTime() {
        // The start time is stored and returned as the caller's text and is not parsed here.
        return getString("app_start_time");
    }

    public static void setAPPStartTime(String date) {
        commitString("app_start_time", date);
    }

    public static boolean getAdvertVideoIsShow() {
        // Advert video settings default to not shown, with a minimum time of 0.
        return getBoolean("advert_video_is_show", false);
    }

    public static void setAdvertVideoIsShow(boolean show) {
        commitBoolean("advert_video_is_show", show);
    }

    public static int getAdvertVideoMinTime() {
        return getInt("advert_video_min_time", 0);
    }

    public static void setAdvertVideoMinTime(int time) {
        commitInt("advert_video_min_time", time);
    }

    public static int getFinalPageLottery() {
        // Both lottery values are ints under separate keys, and both default to 0.
        return getInt("final_page_lottery", 0);
    }

    public static void setFinalPageLottery(int value) {
        commitInt("final_page_lottery", value);
    }

    public static int getFinalPageLotteryFlag() {
        return getInt("final_page_lottery_flag", 0);
    }

    public static void setFinalPageLotteryFlag(int value) {
        commitInt("final_page_lottery_flag", value);
    }

    public static boolean get4x3ByGrayControll() {
        return getBoolean("4x3_by_gray_control", false);
    }

    public static void set4x3ByGrayControll(boolean value) {
        commitBoolean("4x3_by_gray_control", value);
    }

    // ---------- 足迹/分享 ----------
    public static String getFootstepQrCodeUr() {
        // The QR code url and the share backgrounds are plain strings, empty when never set.
        return getString("footstep_qrcode_url");
    }

    public static void setFootstepQrCodeUrl(String url) {
        commitString("footstep_qrcode_url", url);
    }

    public static String getFootstepShareBgUrl() {
        return getString("footstep_share_bg_url");
    }

    public static void setFootstepShareBgUrl(String url) {
        commitString("footstep_share_bg_url", url);
    }

    public static String getShareVideoDefaultBg() {
        return getString("share_video_default_bg");
    }

    public static void setShareVideoDefaultBg(String url) {
        commitString("share_video_default_bg", url);
    }

    public static String getShareDefaultBg() {
        return getString("share_default_bg");
    }

    public static void setShareDefaultBg(String url) {
        commitString("share_default_bg", url);
    }

    public static String getSmallAppShareDefaultBg(String key) {
        // Each key value gets its own slot; for example, key a reads smallapp_share_bg_a.
        return getString("smallapp_share_bg_" + key);
    }

    public static void setSmallAppShareDefaultBg(String key, String url) {
        commitString("smallapp_share_bg_" + key, url);
    }

    // ---------- 功能入口运营位 ----------
    public static long getFristFunctionFeatureShowLastTime() {
        // Four numbered slots each pair a last-shown time, default 0, with a content string. Slot
        // n uses function_feature_show_time_n and function_feature_content_n.
        return getLong("function_feature_show_time_1", 0);
    }

    public static void setFristFunctionFeatureShowLastTime(long time) {
        commitLong("function_feature_show_time_1", time);
    }

    public static long getSecoundFunctionFeatureShowLastTime() {
        return getLong("function_feature_show_time_2", 0);
    }

    public static void setSecoundFunctionFeatureShowLastTime(long time) {
        commitLong("function_feature_show_time_2", time);
    }

    public static long getThirdFunctionFeatureShowLastTime() {
        return getLong("function_feature_show_time_3", 0);
    }

    public static void setThirdFunctionFeatureShowLastTime(long time) {
        commitLong("function_feature_show_time_3", time);
    }

    public static long getFourthFunctionFeatureShowLastTime() {
        return getLong("function_feature_show_time_4", 0);
    }

    public static void setFourthFunctionFeatureShowLastTime(long time) {
        commitLong("function_feature_show_time_4", time);
    }

    public static String getFristFuntionFeatureContent() {
        return getString("function_feature_content_1");
    }

    public static void setFristFunctionFeatureContent(String content) {
        commitString("function_feature_content_1", content);
    }

    public static String getSecoundFuntionFeatureContent() {
        return getString("function_feature_content_2");
    }

    public static void setSecoundFunctionFeatureContent(String content) {
        commitString("function_feature_content_2", content);
    }

    public static String getThirdFuntionFeatureContent() {
        return getString("function_feature_content_3");
    }

    public static void setThirdFunctionFeatureContent(String content) {
        commitString("function_feature_content_3", content);
    }

    public static String getFourthFuntionFeatureContent() {
        return getString("function_feature_content_4");
    }

    public static void setFourthFunctionFeatureContent(String content) {
        commitString("function_feature_content_4", content);
    }

    // ---------- 服务端下发的直连 IP(未下发时为空) ----------
    public static String getGetrefreshnumberIp() {
        return getString("getrefreshnumber_ip");
    }

    public static String getShouyeDirectHostIp() {
        return getString("shouye_direct_host_ip");
    }

    // ---------- 开关 ----------
    public static boolean getIsNewKeyAdd() {
        return getBoolean("is_new_key_add", false);
    }

    public static void setIsNewKeyAdd(boolean value) {
        commitBoolean("is_new_key_add", value);
    }

    public static int getPreloadVideoFlag() {
        return getInt("preload_video_flag", 0);
    }

    public static void setPreloadVideoFlag(int flag) {
        commitInt("preload_video_flag", flag);
    }

    public static boolean getShowDanmaku() {
        // Danmaku defaults to on, while the other switches in this group default to false or 0.
        return getBoolean("show_danmaku", true);
    }

    public static int getUserIntentType() {
        return getInt("user_intent_type", 0);
    }

    public static void setUserIntentType(int type) {
        commitInt("user_intent_type", type);
    }

    public static boolean hasNewBulletins() {
        return getBoolean("has_new_bulletins", false);
    }

    public static void sethasNewBulletins(boolean value) {
        commitBoolean("has_new_bulletins", value);
    }

    public static boolean hasNewLiveVideo() {
        return getBoolean("has_new_live_video", false);
    }

    public static boolean isShowLiveTip() {
        return getBoolean("show_live_tip", false);
    }

    public static boolean isFirstSightReport() {
        // The flag is an int, and only the value 1 counts as reported. 0 and any other number read
        // as false.
        return getInt("first_sight_report", 0) == 1;
    }

    public static void setFirstSightReport(int value) {
        commitInt("first_sight_report", value);
    }

    public static boolean isReactDevSupportEnabled() {
        return getBoolean("react_dev_support", false);
    }

    public static boolean isVideoMute() {
        return getBoolean("video_mute", false);
    }

    public static void setVideoMute(boolean mute) {
        commitBoolean("video_mute", mute);
    }

    public static void setLoginFlag(int flag) {
        commitInt("login_flag", flag);
    }

    public static void setShowFocusImg(int value) {
        commitInt("show_focus_img", value);
    }

    public static void setShowIntelligentVideo(int value) {
        commitInt("show_intelligent_video", value);
    }

    public static int showIntelligentVideo() {
        // Reads the key that setShowIntelligentVideo writes, with a default of 0.
        return getInt("show_intelligent_video", 0);
    }

    public static void setSmallvideoPublishtext(String text) {
        commitString("smallvideo_publishtext", text);
    }

    public static void setSugarTipsLimit(int limit) {
        commitInt("sugar_tips_limit", limit);
    }

    // ---------- 视频详情 ----------
    public static long getVideoDetailTime(String key) {
        // The caller's key is used unchanged, so it shares the namespace with every other key in
        // article_sp. An unset key reads 0.
        return getLong(key, 0);
    }

    public static void savedVideoContent(String key, long time) {
        commitLong(key, time);
    }
}
