// Stand-in for the maker's advertlib AdvertDevice: device facts for ad requests (the screen orientation code).
package com.calbedor.advertlib.common.util;

import android.content.Context;
import android.content.res.Configuration;

public class AdvertDevice {
    /** "1" in landscape, "0" in portrait. */
    public static String getOri(Context context) {
        if (context == null) {
            return "0";
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "1" : "0";
    }
}
