/*
 * Gathers device and network values for request parameters, mostly by delegating to DeviceHelper,
 * DeviceUtil and NetUtils.
 */
package com.calbedor.main.article.util;

import android.os.Build;

import com.calbedor.mainlib.common.util.DeviceHelper;

/**
 * 设备信息(参数上报用)。
 */
public class PhoneHelper {

    public static String getIMEI() {
        return DeviceHelper.getIMEI();
    }

    public static String getIMSI() {
        return DeviceUtil.getIMSI();
    }

    public static String getMACAddress() {
        // Returns a fixed string and reads nothing from the device.
        return "02:00:00:00:00:00";
    }

    public static String getNetProvider() {
        return DeviceUtil.getNetProvider();
    }

    public static String getNetWorkMode() {
        return NetUtils.getNetWorkName();
    }

    public static String getDeviceMode() {
        return Build.MODEL;
    }
}
