// Stand-in for the maker's net library dns NetUtil: network state read from ConnectivityManager.
package com.calbedor.net.dns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    private static NetworkInfo info(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo ni = info(context);
        return ni != null && ni.isConnected();
    }

    public static String getNetworkType(Context context) {
        NetworkInfo ni = info(context);
        if (ni == null || !ni.isConnected()) {
            return "none";
        }
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
