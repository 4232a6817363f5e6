// Stand-in for the maker's commontools AppUtils: the app's package name.
package com.calbedor.commontools.android;

import android.content.Context;

public class AppUtils {
    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
