// Stand-in for the maker's commontools ScreenUtils: dp/px conversion and screen sizes from the display metrics.
package com.calbedor.commontools.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScreenUtils {

    private static DisplayMetrics dm(Context context) {
        // Fragments ask in field initialisers, before they have a context: the device's metrics then.
        return context == null ? android.content.res.Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    public static float dpToPx(Context context, float dp) {
        return dp * dm(context).density;
    }

    public static int dpToPxInt(Context context, float dp) {
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static float pxToDp(Context context, float px) {
        return px / dm(context).density;
    }

    public static int getScreenWidth(Context context) {
        return dm(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return dm(context).heightPixels;
    }

    public static int getDeviceScreenWidth(Context context) {
        return Math.min(dm(context).widthPixels, dm(context).heightPixels);
    }

    public static int getDeviceScreenHeight(Context context) {
        return Math.max(dm(context).widthPixels, dm(context).heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dpToPxInt(context, 24);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
