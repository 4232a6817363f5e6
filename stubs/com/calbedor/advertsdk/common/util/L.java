// Stand-in for the maker's advertsdk L: the ad SDK's log (to Android's Log).
package com.calbedor.advertsdk.common.util;

import android.util.Log;

public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
