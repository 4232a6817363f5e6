// Stand-in for the maker's commonlib AHPadAdaptUtil: tablet detection (smallest width >= 600dp); a tablet page keeps a phone-width column with white space on both sides.
package com.calbedor.commonlib.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class AHPadAdaptUtil {

    /** 页面内容的最大宽度(dp) */
    private static final int PAGE_MAX_WIDTH_DP = 600;

    public static boolean isPad(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isFoldable(Context context) {
        return false;
    }

    /** 平板上内容两侧留白的宽度(px)，手机上为 0 */
    public static int getWhiteSpaceWidth(Context context) {
        if (!isPad(context)) {
            return 0;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int max = (int) (PAGE_MAX_WIDTH_DP * density);
        return width > max ? (width - max) / 2 : 0;
    }

    /** 0 手机 1 平板竖屏 2 平板横屏 */
    public static int getPadAdaptConfigure(Activity activity) {
        if (!isPad(activity)) {
            return 0;
        }
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }
}
