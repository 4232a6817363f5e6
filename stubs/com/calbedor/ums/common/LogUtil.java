// Stand-in for the maker's UMS log helper: prints to logcat.
package com.calbedor.ums.common;

import android.util.Log;

public class LogUtil {
    public static void printLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
