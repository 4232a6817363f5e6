/*
 * Turns a "yyyy-MM-dd" end date into a short month-day string for display, choosing a pattern that
 * either pads month and day to two digits or leaves them unpadded.
 */
package com.calbedor.main.article.advert.util;

import android.text.TextUtils;

import com.calbedor.main.article.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AdvertDateUtil {
    private AdvertDateUtil() {
    }

    /**
     * 格式化结束时间
     */
    public static String formateDate(String endTime) {
        // Starts as the input, so a null or empty endTime skips parsing and comes back exactly as
        // given.
        String result = endTime;
        if (!TextUtils.isEmpty(endTime)) {
            long endTimeUnix = DateUtil.dateToUnixTimestamp(endTime, "yyyy-MM-dd");
            Date date = new Date(endTimeUnix);
            String formaterString;
            if (date.getMonth() < 10 && date.getDay() < 10) {
                // 格式 M-d
                formaterString = "M-d";
            } else if (date.getMonth() < 10 && date.getDay() >= 10) {
                // 格式 M-dd
                formaterString = "M-dd";
            } else if (date.getMonth() >= 10 && date.getDay() >= 10) {
                // 格式 MM-dd
                formaterString = "MM-dd";
            } else if (date.getMonth() >= 10 && date.getDay() < 10) {
                // 格式 MM-d
                formaterString = "MM-d";
            } else {
                // 默认格式 MM-dd
                formaterString = "MM-dd";
            }
            // Single-letter fields print without padding and doubled ones pad to two digits. For
            // example, 5 March prints as "3-5" with "M-d" and as "03-05" with "MM-dd".
            SimpleDateFormat df = new SimpleDateFormat(formaterString, Locale.CHINA);
            String sendDateString = df.format(date);
            result = sendDateString;
        }
        return result;
    }

}
