// Stand-in for the maker's mainlib CommonConstants: whether the user already agreed to play video on a mobile (2G/3G/4G) network in this run.
package com.calbedor.mainlib.common.constant;

public class CommonConstants {
    private static boolean sVideo234GAlert;

    public static boolean getVideo234GAlert() {
        return sVideo234GAlert;
    }

    public static void setVideo234GAlert(boolean agreed) {
        sVideo234GAlert = agreed;
    }
}
