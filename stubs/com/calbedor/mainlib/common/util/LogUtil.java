// Stand-in for the maker's mainlib LogUtil: writes to android.util.Log.
package com.calbedor.mainlib.common.util;

import android.util.Log;

public class LogUtil {

    public static void d(String msg) {
        Log.d("mainlib", String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v("mainlib", String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e("mainlib", String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
