// Stand-in for the maker's advertsdk ScreenUtils: screen sizes and dp conversion.
package com.calbedor.advertsdk.common.util;

import android.content.Context;

public class ScreenUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
