/*
 * Keeps the article module's one-shot flags in a private preferences file, keyed per data type id,
 * plus free string values. Every write uses commit(), which writes synchronously. The travels
 * navigation reset flag defaults to true, so until false is stored it reads as needing a reset.
 * Reading it also raises the static isRealResetTravelsNavigation, which nothing here clears.
 */
package com.calbedor.main.article.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * 资讯插件的数据标记：收藏/历史迁移、收藏同步、快报、游记导航重置。
 */
public class SpArticleHelper {

    private static final String SP_NAME = "article_data_sp";

    /** 本次启动是否真的要重置游记导航(isNeedResetTravelsNavigation 读到 true 时置上) */
    public static boolean isRealResetTravelsNavigation = false;

    /**
     * Fetched again on each call from the application context, so callers never pass a Context.
     */
    private static SharedPreferences sp() {
        return AHBaseApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void commitString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        // A missing key returns the empty string, not null.
        return sp().getString(key, "");
    }

    // 老数据迁移/同步标记，按数据类型
    public static boolean getMigrationFavoriteData(int typeId) {
        // Each key joins a prefix with the type id, so typeId 3 reads "migration_favorite_3". An
        // unset key reads false, which means not done yet.
        return sp().getBoolean("migration_favorite_" + typeId, false);
    }

    public static void setMigrationFavoriteData(int typeId, boolean done) {
        sp().edit().putBoolean("migration_favorite_" + typeId, done).commit();
    }

    public static boolean getSyncFavoriteData(int typeId) {
        return sp().getBoolean("sync_favorite_" + typeId, false);
    }

    public static void setSyncFavoriteData(int typeId, boolean done) {
        sp().edit().putBoolean("sync_favorite_" + typeId, done).commit();
    }

    public static boolean getMigrationHistoryData(int typeId) {
        return sp().getBoolean("migration_history_" + typeId, false);
    }

    public static void setMigrationHistoryData(int typeId, boolean done) {
        sp().edit().putBoolean("migration_history_" + typeId, done).commit();
    }

    public static boolean hasNewBulletins() {
        // Delegates to SPUtil and does not read this helper's preferences file.
        return SPUtil.hasNewBulletins();
    }

    public static boolean isNeedResetTravelsNavigation() {
        boolean need = sp().getBoolean("need_reset_travels_navigation", true);
        // Only ever raises the static flag. Once any call reads true, the flag stays true even
        // after the stored value is set to false.
        if (need) {
            isRealResetTravelsNavigation = true;
        }
        return need;
    }

    public static void setNeedResetTravelsNavigation(boolean need) {
        sp().edit().putBoolean("need_reset_travels_navigation", need).commit();
    }
}
