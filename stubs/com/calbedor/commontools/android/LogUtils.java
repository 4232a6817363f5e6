// Stand-in for the maker's commontools LogUtils: writes to android.util.Log.
package com.calbedor.commontools.android;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
