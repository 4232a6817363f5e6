/*
 * Formats and parses dates with SimpleDateFormat in the Chinese locale. Through SPUtil it also
 * remembers the last day on which isSameDay was called.
 */
package com.calbedor.main.article.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。
 */
public class DateUtil {

    /**
     * The yyyy-MM-dd text changes once per calendar day in the device's default time zone. SPUtil
     * and NotificationsUtils rely on that for their once-a-day checks.
     */
    public static String getCurrentDate() {
        return getCurrentDate("yyyy-MM-dd");
    }

    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /** 按格式解析日期，返回毫秒时间戳；解析失败返回 0 */
    public static long dateToUnixTimestamp(String date, String format) {
        try {
            Date d = new SimpleDateFormat(format, Locale.CHINA).parse(date);
            return d == null ? 0 : d.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 今天是否与上次调用是同一天(并记下今天) */
    public static boolean isSameDay() {
        String today = getCurrentDate();
        // On the first call the stored value is the empty default, so the result is false. Every
        // call overwrites the stored day, even when the result is true.
        String last = SPUtil.getString("date_util_last_day");
        SPUtil.commitString("date_util_last_day", today);
        return today.equals(last);
    }
}
