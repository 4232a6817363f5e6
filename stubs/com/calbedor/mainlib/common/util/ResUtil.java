// Stand-in for the maker's mainlib ResUtil: skin resources looked up by name (the app's "ahlib_*" colors
// and drawables); in night mode a "<name>_night" resource is used when there is one.
package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class ResUtil {

    public static final int DAY = 0;
    public static final int NIGHT = 1;

    private static int sNightMode = DAY;

    public static int getNightMode() {
        return sNightMode;
    }

    public static void setNightMode(Context context, int mode) {
        sNightMode = mode;
    }

    public static void setNightMode(Activity activity, int mode) {
        sNightMode = mode;
    }

    private static int find(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        String pkg = context.getPackageName();
        int id = 0;
        if (sNightMode == NIGHT) {
            id = context.getResources().getIdentifier(name + "_night", type, pkg);
        }
        if (id == 0) {
            id = context.getResources().getIdentifier(name, type, pkg);
        }
        return id;
    }

    /** 找不到该颜色时返回透明 */
    public static int getColor(Context context, String name) {
        int id = find(context, name, "color");
        return id == 0 ? Color.TRANSPARENT : context.getResources().getColor(id, context.getTheme());
    }

    public static ColorStateList getColorStateList(Context context, String name) {
        int id = find(context, name, "color");
        return id == 0 ? ColorStateList.valueOf(Color.TRANSPARENT) : context.getResources().getColorStateList(id, context.getTheme());
    }

    /** 先找 drawable，再找同名颜色；都没有时返回透明色块 */
    public static Drawable getDrawable(Context context, String name) {
        int id = find(context, name, "drawable");
        if (id != 0) {
            return context.getResources().getDrawable(id, context.getTheme());
        }
        return new ColorDrawable(getColor(context, name));
    }
}
