package com.calbedor.main.article.util;

/**
 * 防止连续点击。
 */
public class ClickUtil {

    private static long sLastClickTime;
    private static long sLastClickTime2;
    private static long sLastClickTime3;

    /** 距上次点击不足 500ms 时返回 true（同一时刻的再次检查是同一次点击） */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time != sLastClickTime && time - sLastClickTime < 500) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    /** 同上，间隔 1000ms，独立计时 */
    public static synchronized boolean isFastDoubleClick2() {
        long time = System.currentTimeMillis();
        if (time != sLastClickTime2 && time - sLastClickTime2 < 1000) {
            return true;
        }
        sLastClickTime2 = time;
        return false;
    }

    /** 运营位点击用，间隔 800ms，独立计时 */
    public static synchronized boolean isFastDoubleClick3() {
        long time = System.currentTimeMillis();
        if (time != sLastClickTime3 && time - sLastClickTime3 < 800) {
            return true;
        }
        sLastClickTime3 = time;
        return false;
    }
}
