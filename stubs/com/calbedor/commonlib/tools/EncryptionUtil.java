// Stand-in for the maker's commonlib EncryptionUtil: md5 as 32 lower-case hex chars.
package com.calbedor.commonlib.tools;

import java.security.MessageDigest;

public class EncryptionUtil {

    public static String md5s(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
