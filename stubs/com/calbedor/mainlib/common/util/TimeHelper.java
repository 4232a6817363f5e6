// Stand-in for the maker's mainlib TimeHelper: compares "HH:mm"-style time texts of the same format.
package com.calbedor.mainlib.common.util;

public class TimeHelper {

    /** start <= current < end */
    public static boolean isInDates(String current, String start, String end) {
        if (current == null || start == null || end == null) {
            return false;
        }
        return current.compareTo(start) >= 0 && current.compareTo(end) < 0;
    }

    /** current 在 start 之前 */
    public static boolean isBeforeData(String current, String start) {
        if (current == null || start == null) {
            return false;
        }
        return current.compareTo(start) < 0;
    }
}
