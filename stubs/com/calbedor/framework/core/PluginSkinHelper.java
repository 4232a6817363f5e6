// Stand-in for the maker's plugin framework skin helper: night mode is the flag mainlib's ResUtil keeps in the app's preferences.
package com.calbedor.framework.core;

import android.content.Context;

import com.calbedor.mainlib.common.util.ResUtil;

public class PluginSkinHelper {
    public static boolean isNightMode(Context context) {
        return ResUtil.getNightMode() == 1;
    }
}
