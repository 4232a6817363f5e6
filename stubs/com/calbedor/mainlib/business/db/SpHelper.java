// Stand-in for the maker's mainlib SpHelper: the host's shared settings (server time offset, location,
// switches, picture mode), kept in SharedPreferences.
package com.calbedor.mainlib.business.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.core.AHBaseApplication;

public class SpHelper {

    private static SharedPreferences sp() {
        return AHBaseApplication.getContext().getSharedPreferences("mainlib_sp", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void commitBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void commitString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void commitInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    /** 服务器时间与本地时间之差(毫秒)，由宿主启动时写入 */
    public static long getClubSubTimeStamp(long def) {
        return sp().getLong("club_sub_timestamp", def);
    }

    public static boolean containsClubSubTimeStamp() {
        return sp().contains("club_sub_timestamp");
    }

    public static void setClubSubTimeStamp(long value) {
        sp().edit().putLong("club_sub_timestamp", value).commit();
    }

    /** 智能推荐开关：1 开 0 关 */
    public static int getIntelligentRecommendation() {
        return sp().getInt("intelligent_recommendation", 1);
    }

    /** 已切换过城市(不再提示) */
    public static boolean getIsSwitchFlag() {
        return sp().getBoolean("is_switched_city", false);
    }

    public static void setIsSwitchedFlag(boolean flag) {
        sp().edit().putBoolean("is_switched_city", flag).commit();
    }

    public static String getLocalLa() {
        return LocationHelper.getInstance().getCurrentLatitude();
    }

    public static String getLocalLo() {
        return LocationHelper.getInstance().getCurrentLongitude();
    }

    /** 运营卡片统计开关 */
    public static int getOperatorCardState() {
        return sp().getInt("operator_card_state", 0);
    }

    public static boolean isWebGLEnable() {
        return sp().getBoolean("webgl_enable", true);
    }

    public static void setNewBulletinsLasttime(String time) {
        sp().edit().putString("new_bulletins_lasttime", time).commit();
    }

    public static String getNewBulletinsLasttime() {
        return sp().getString("new_bulletins_lasttime", "");
    }

    /** 图片模式：-1 未设置 0 有图 1 无图 */
    public static int getPictureMode() {
        return sp().getInt("picture_mode", -1);
    }

    public static void setPictureMode(int mode) {
        sp().edit().putInt("picture_mode", mode).commit();
    }

    /** 文章页宽度(dp) */
    public static int getScreenWidthForPage() {
        Context c = AHBaseApplication.getContext();
        return sp().getInt("screen_width_for_page",
                (int) (c.getResources().getDisplayMetrics().widthPixels / c.getResources().getDisplayMetrics().density));
    }
}
