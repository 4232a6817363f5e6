/*
 * Static device information: the OS release, the IMEI obtained through DeviceHelper, and one
 * descriptive line combining these with the model and the current time. IMSI and operator name
 * always come back as empty strings.
 */
package com.calbedor.main.article.util;

import android.os.Build;

import com.calbedor.mainlib.common.util.DeviceHelper;

public class DeviceUtil {

    /**
     *
     * @return 当前系统版本号
     */
    public static String getVersion() {
        return  android.os.Build.VERSION.RELEASE;
    }
    public static String getIMEI() {
        return DeviceHelper.getIMEI();
    }

    /**
     * @return 用户识别码(这里没有 SIM 卡信息，返回空串)
     */
    public static String getIMSI() {
        return "";
    }

    /**
     * @return 运营商名称(没有 SIM 卡时为空串)
     */
    public static String getNetProvider() {
        return "";
    }

    /**
     * 获取设备信息
     * @return
     */
    public static String initPhoneInfo() {

        StringBuilder builder = new StringBuilder();
        String romVersion = "系统版本："+android.os.Build.VERSION.RELEASE;
        String phoneModel =" 手机型号："+ android.os.Build.MODEL;
        String imei =" 设备编号："+ DeviceHelper.getIMEI();
        // Closes the bracket opened below. The parts are concatenated directly, so "time:" follows
        // the IMEI with no space between them.
        String time = "time:"+ DateUtil.getCurrentDate("yyyy-MM-dd HH:mm")+"] ";
        builder.append("[");
        builder.append(romVersion);
        builder.append(phoneModel);
        builder.append(imei);
        builder.append(time);
        return builder.toString();

    }
}
