// Stand-in for the maker's mainlib UserSettingHelper: the host's reading settings (font size, picture mode), kept in SharedPreferences.
package com.calbedor.mainlib.common.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mainlib.core.AHBaseApplication;

public class UserSettingHelper {

    private static SharedPreferences sp() {
        return AHBaseApplication.getContext().getSharedPreferences("user_setting", Context.MODE_PRIVATE);
    }

    /** 字号："small" "middle" "big" "bigger" */
    public static String getSettingFontSize() {
        return sp().getString("font_size", "middle");
    }

    public static void setSettingFontSize(String size) {
        sp().edit().putString("font_size", size).apply();
    }

    /** 省流量模式："0" 关 "1" 开 */
    public static String getSettingSPMode() {
        return sp().getString("sp_mode", "0");
    }

    public static void setSettingSPMode(String mode) {
        sp().edit().putString("sp_mode", mode).apply();
    }
}
