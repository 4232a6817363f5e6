// Stand-in for the maker's mainlib DateTimeUtil: formatted dates and "n minutes ago" texts.
package com.calbedor.mainlib.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    public static String getCurrentTime(String format) {
        return getCurrentTime(System.currentTimeMillis(), format);
    }

    public static String getCurrentTime(long time, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /** 刷新时间提示：刚刚 / n分钟前 / n小时前 / 月-日 时:分 */
    public static String twoDateDistance(Date start, Date end) {
        if (start == null || end == null) {
            return "";
        }
        long diff = end.getTime() - start.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(start);
    }

    /** 快报：今天的只显示 时:分 */
    public static String twoDateDistanceForBulletin(Date start, Date end) {
        if (start == null || end == null) {
            return "";
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        if (day.format(start).equals(day.format(end))) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(start);
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(start);
    }
}
