/*
 * Hashes text as UTF-8 with MD5 and returns the digest as lowercase hex. A null input returns
 * null.
 */
package com.calbedor.main.article.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /** 32 位小写 md5 */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte print as two hex digits, for example -1 as ff
                // and 10 as 0a, so the 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // When no MD5 provider is available, the input itself is returned unhashed.
            return text;
        }
    }
}
