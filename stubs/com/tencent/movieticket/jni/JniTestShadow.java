/*
 * Stand-in for the app's native library "JniTest" (libJniTest.so, which the tree does not hold), that
 * com.tencent.movieticket.jni.JNIAESUtils loads. Robolectric, the app's host here, runs its natives
 * through this shadow (registered in robolectric.properties): sign() is an MD5 digest of the sign type
 * and the content, encode() AES-encrypts the text under a fixed key and gives it as Base64.
 */
package com.tencent.movieticket.jni;

import android.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Implements(JNIAESUtils.class)
public class JniTestShadow {

    @Implementation
    protected static String sign(int type, String content) {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5(type + "&" + content)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Implementation
    protected static void testLog() {
    }

    @Implementation
    protected static String encode(String plainText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5("JniTest"), "AES"));
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
