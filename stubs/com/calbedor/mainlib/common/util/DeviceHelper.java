// Stand-in for the maker's mainlib DeviceHelper: device identity sent with requests (a fixed made-up device id; no SIM).
package com.calbedor.mainlib.common.util;

import android.os.Build;

public class DeviceHelper {

    public static String getIMEI() {
        return System.getProperty("article.device.id", "000000000000000");
    }

    public static String getIMSI() {
        return "";
    }

    public static String getMACAddress() {
        return "02:00:00:00:00:00";
    }

    // operator id of the SIM (0: none, as here)
    public static int getNetProvider() {
        return 0;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
