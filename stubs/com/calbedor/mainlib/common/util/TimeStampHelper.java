// Stand-in for the maker's mainlib TimeStampHelper: request time stamps (seconds) and this/last start-up time.
package com.calbedor.mainlib.common.util;

public class TimeStampHelper {

    private static final long sCurrStartup = System.currentTimeMillis();
    private static long sLastStartup = sCurrStartup;

    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static long getCurrStartupTime() {
        return sCurrStartup;
    }

    public static long getLastStartupTime() {
        return sLastStartup;
    }

    public static void setLastStartupTime(long time) {
        sLastStartup = time;
    }
}
