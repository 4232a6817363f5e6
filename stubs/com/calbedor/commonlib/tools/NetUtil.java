// Stand-in for the maker's commonlib NetUtil: network state of a context.
package com.calbedor.commonlib.tools;

import android.content.Context;

public class NetUtil {

    public static boolean CheckNetState(Context context) {
        return com.calbedor.mainlib.utils.NetUtil.isNetworkAvailable(context);
    }

    public static boolean isWifi() {
        return com.calbedor.mainlib.utils.NetUtil.isWifi();
    }
}
