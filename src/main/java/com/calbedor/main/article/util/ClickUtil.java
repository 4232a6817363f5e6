/*
 * Three independent debounce checks share one scheme, each with its own last-allowed time: 500,
 * 1000 and 800 ms. Example for the first: allowed at 1000; a check at 1030 falls inside
 * SAME_CLICK_MS and returns false without resetting; at 1300 it returns true; at 1600 it returns
 * false and 1600 becomes the new time.
 */
package com.calbedor.main.article.util;

/**
 * 防止连续点击。
 * 同一次点击常被检查两次（如列表的 onItemClick 与其 presenter 各查一次）：放行后 SAME_CLICK_MS 内的再次检查
 * 算作同一次点击，返回 false，不重新计时；这段时间远小于手指的第二次点击。
 */
public class ClickUtil {

    /** 放行后这段时间内的检查是同一次点击 */
    private static final long SAME_CLICK_MS = 50;

    /**
     * Starting at 0, the first call of each check is always allowed.
     */
    private static long sLastClickTime;
    private static long sLastClickTime2;
    private static long sLastClickTime3;

    /** 距上次放行的点击不足 500ms 时返回 true（SAME_CLICK_MS 内的再次检查是同一次点击） */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time >= sLastClickTime && time - sLastClickTime < SAME_CLICK_MS) {
            return false;
        }
        if (time - sLastClickTime < 500) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    /** 同上，间隔 1000ms，独立计时 */
    public static synchronized boolean isFastDoubleClick2() {
        long time = System.currentTimeMillis();
        if (time >= sLastClickTime2 && time - sLastClickTime2 < SAME_CLICK_MS) {
            return false;
        }
        if (time - sLastClickTime2 < 1000) {
            return true;
        }
        sLastClickTime2 = time;
        return false;
    }

    /** 运营位点击用，间隔 800ms，独立计时 */
    public static synchronized boolean isFastDoubleClick3() {
        long time = System.currentTimeMillis();
        if (time >= sLastClickTime3 && time - sLastClickTime3 < SAME_CLICK_MS) {
            return false;
        }
        if (time - sLastClickTime3 < 800) {
            return true;
        }
        sLastClickTime3 = time;
        return false;
    }
}
