// Stand-in for the maker's mainlib NetUtil: network state from the ConnectivityManager.
package com.calbedor.mainlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedor.mainlib.core.AHBaseApplication;

public class NetUtil {

    private static NetworkInfo info(Context context) {
        if (context == null) {
            context = AHBaseApplication.getContext();
        }
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 有网络连接 */
    public static boolean CheckNetState() {
        return isNetworkAvailable(null);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = info(null);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile() {
        return isMobile(null);
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "wifi" "mobile" 或 "none" */
    public static String getNetworkType(Context context) {
        NetworkInfo info = info(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
