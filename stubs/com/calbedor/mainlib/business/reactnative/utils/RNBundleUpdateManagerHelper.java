// Stand-in for the maker's mainlib RN bundle-update setup: keeps the context (no update server here).
package com.calbedor.mainlib.business.reactnative.utils;

import android.content.Context;

public class RNBundleUpdateManagerHelper {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
