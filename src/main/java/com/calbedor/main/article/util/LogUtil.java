/*
 * Logs through android.util.Log under one static debug switch. The switch gates d, i, v and w,
 * while e and reportLog always write.
 */
package com.calbedor.main.article.util;

import android.util.Log;

import org.json.JSONObject;

/**
 * 资讯插件日志。调试开关打开时才输出 d/i/v/w；e 总是输出。
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "article";

    /**
     * Starts true only when the JVM system property article.debug is set to true. setDebug changes
     * it at runtime for every caller.
     */
    private static boolean sDebug = Boolean.getBoolean("article.debug");

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into the text null, which android.util.Log would
            // otherwise reject.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (sDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 上报一条业务日志(类型、子类型、描述、附带数据)；这里写入系统日志。
     */
    public static void reportLog(int type, int subType, String desc, JSONObject data) {
        // Example: type 1, subType 2, desc x and null data log 1/2 x followed by a trailing space.
        Log.i("article-report", type + "/" + subType + " " + desc + " " + (data == null ? "" : data.toString()));
    }
}
