package com.tencent.movieticket.utils.hash;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of signed parameter strings that go into links, as Base64.
 */
public class AES {

    private AES() {
    }

    /**
     * @param key 16 characters (AES-128)
     * @return the Base64 of the cipher text without line breaks, or null when encryption failed
     */
    public static String AES_Encrypt(String key, String text) {
        if (key == null || text == null) {
            return null;
        }
        try {
            SecretKeySpec spec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
