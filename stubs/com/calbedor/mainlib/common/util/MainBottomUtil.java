// Stand-in for the maker's mainlib MainBottomUtil: the host's bottom tab bar; here only its state is kept.
package com.calbedor.mainlib.common.util;

public class MainBottomUtil {
    private static boolean sShown = true;
    private static int sTabIconState;

    public static void showMainBottom(boolean show) {
        sShown = show;
    }

    public static boolean isMainBottomShown() {
        return sShown;
    }

    /** 0: 首页图标为"刷新" 1: 普通图标 */
    public static void refreshTabIcon(int state) {
        sTabIconState = state;
    }

    public static int getTabIconState() {
        return sTabIconState;
    }
}
