/*
 * Two static helpers: a null-or-empty list check and a count shortener that turns numbers of 10000
 * or more into tens of thousands.
 */
package com.calbedor.main.article.util;

import java.text.DecimalFormat;
import java.util.List;

public class Utils {

    public static boolean isEmpty(List list) {
        return null == list || list.size() == 0;
    }

    /**
     * 以字符串形式传入需要格式化的数字
     *
     * @param d
     * @return
     */
    public static String formatToTenThousand(String d) {
        try {
            double dou = Double.parseDouble(d);
            // "12345" becomes 1.2345 and formats as "1.2万"; "9999" and unparseable text are
            // returned unchanged.
            if (!(dou < 10000)) {
                dou = dou / 10000;
                DecimalFormat df = new DecimalFormat("#.0");
                d = df.format(dou) + "万";
            }
        } catch (Exception e) {
            return d;
        }
        return d;
    }
}
