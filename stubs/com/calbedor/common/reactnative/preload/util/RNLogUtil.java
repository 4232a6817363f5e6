// Stand-in for the maker's RN log helper: prints to logcat.
package com.calbedor.common.reactnative.preload.util;

import android.util.Log;

public class RNLogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
