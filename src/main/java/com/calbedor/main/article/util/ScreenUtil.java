/*
 * Reads screen height, status bar height, aspect ratio and orientation from the context's
 * resources. Each method is a stateless static lookup.
 */
package com.calbedor.main.article.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimension by name. An id of 0 means it was not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        // Falls back to 24dp converted to pixels, for example 72 at density 3.0.
        return (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    /** 全面屏：高宽比大于 1.97(18:9 以上) */
    public static boolean isAllScreenDevice(Context context) {
        if (context == null) {
            return false;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taking the shorter and longer sides makes the check the same in either orientation:
        // 1080x2160 gives 2.0 and passes, while 1080x1920 gives about 1.78 and fails.
        float width = Math.min(dm.widthPixels, dm.heightPixels);
        float height = Math.max(dm.widthPixels, dm.heightPixels);
        return width > 0 && height / width >= 1.97f;
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
