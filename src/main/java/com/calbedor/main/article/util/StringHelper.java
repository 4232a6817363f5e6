/*
 * Extracts the query suffix that follows a css or js address inside page html, and trims strings.
 */
package com.calbedor.main.article.util;

import android.text.TextUtils;

import java.util.regex.PatternSyntaxException;

public class StringHelper {

    /**
     * 页面中 css/js 地址后面的版本参数，如 "article730.css?v=123456" 返回 "?v=123456"；没有时返回 ""。
     */
    public static String getTimestampForCssJs(String url, String html) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(html)) {
            return "";
        }
        // Only the first occurrence of url in the html is examined.
        int index = html.indexOf(url);
        if (index < 0) {
            return "";
        }
        int start = index + url.length();
        if (start >= html.length() || html.charAt(start) != '?') {
            return "";
        }
        int end = start;
        while (end < html.length()) {
            char c = html.charAt(end);
            // Scanning stops at a quote, a space, '>' or ')', which ends an attribute or a CSS
            // url(). If none of these appears, the rest of the html is returned.
            if (c == '"' || c == '\'' || c == ' ' || c == '>' || c == ')') {
                break;
            }
            end++;
        }
        return html.substring(start, end);
    }

    public static String StringFilter(String str) throws PatternSyntaxException {
        // Removes leading and trailing whitespace.
        return str.trim();
    }
}
