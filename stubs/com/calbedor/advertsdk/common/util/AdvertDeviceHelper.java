// Stand-in for the maker's advertsdk AdvertDeviceHelper: device facts (is a network connected).
package com.calbedor.advertsdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdvertDeviceHelper {
    private static Context sContext;

    /** The ad SDK learns the application context from its host. */
    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static boolean netIsAvailable() {
        Context c = sContext;
        if (c == null) {
            try {
                c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return false;
            }
        }
        ConnectivityManager cm = c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
