// Stand-in for the maker's commonlib DES3Utils: 3DES (ECB, PKCS5) encryption of H5 parameters; the maker's key is not in the
// checkout, so a made-up local key is used. Encryption only: nothing in the tree decrypts, and the stand-in has no decoder.
package com.calbedor.commonlib.tools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DES3Utils {

    private static final byte[] KEY = "article-local-3des-key-0".getBytes();

    public static byte[] encryptMode(byte[] src) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
            return cipher.doFinal(src);
        } catch (Exception e) {
            return null;
        }
    }
}
