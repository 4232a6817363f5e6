// Stand-in for the maker's mainlib video player ScreenOrientationManager: follows the device's gravity sensor to
// rotate the full-screen player. There is no sensor here; it only records whether it is on (the older videoplayer
// lib's manager does that; this one is the mainlib player's own instance of it).
package com.calbedor.mainlib.business.view.videoplayer.utils;

import android.content.Context;

public class ScreenOrientationManager extends com.calbedor.videoplayer.utils.ScreenOrientationManager {
    private static ScreenOrientationManager instance;

    public static synchronized ScreenOrientationManager getInstance(Context context) {
        if (instance == null) instance = new ScreenOrientationManager();
        return instance;
    }
}
