// Stand-in for the maker's mainlib video player ScreenOrientationManager: follows the device's gravity sensor to
// rotate the full-screen player. There is no sensor here; it only records whether it is on.
package com.calbedor.mainlib.business.view.videoplayer.utils;

import android.content.Context;

public class ScreenOrientationManager {
    private static ScreenOrientationManager instance;
    private boolean enabled;

    public static synchronized ScreenOrientationManager getInstance(Context context) {
        if (instance == null) instance = new ScreenOrientationManager();
        return instance;
    }

    public void enable() { enabled = true; }
    public void disable() { enabled = false; }
    public void release() { enabled = false; }
    public boolean isEnabled() { return enabled; }
}
