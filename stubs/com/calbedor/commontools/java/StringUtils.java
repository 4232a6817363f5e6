// Stand-in for the maker's commontools StringUtils: null-or-empty test.
package com.calbedor.commontools.java;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
