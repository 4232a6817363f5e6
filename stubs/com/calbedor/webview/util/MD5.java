// Stand-in for the maker's webview library MD5 helper: lower-case hex MD5 of a string's UTF-8 bytes.
package com.calbedor.webview.util;

import java.security.MessageDigest;

public class MD5 {
    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
