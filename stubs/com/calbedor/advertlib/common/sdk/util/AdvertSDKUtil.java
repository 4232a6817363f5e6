// Stand-in for the maker's advert SDK setup: there is no ad service here; init only records that the
// SDK was set up (ad requests answer with no ads).
package com.calbedor.advertlib.common.sdk.util;

import android.content.Context;

public class AdvertSDKUtil {
    private static Context sContext;

    public static void initAdvertSDK(Context context) {
        sContext = context != null ? context.getApplicationContext() : null;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }
}
