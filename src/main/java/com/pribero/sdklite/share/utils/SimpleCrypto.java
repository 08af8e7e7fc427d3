/*
 * Encrypts strings with AES into uppercase hex and decrypts them back, and converts between text
 * and hex. Every key is built the same way: the seed's bytes are hashed with SHA-256 and the first
 * 16 bytes become the AES key, so a seed of any length works. encrypt and decrypt cipher the text
 * bytes directly, while encryptNew and decryptNew Base64-encode the text first and decode it after
 * decrypting. Because of that extra step the two pairs can't read each other's output. Ciphertext
 * leaves the class through toHex and comes back in through toByte.
 */
package com.pribero.sdklite.share.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 简单加密/解密
 */
public class SimpleCrypto {
    private static final String HEX = "0123456789ABCDEF";
    /**
     * Writes the high nibble and then the low nibble. Masking with 0x0f undoes sign extension, so
     * byte -1 becomes "FF" and byte 10 becomes "0A".
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    @Deprecated
    public static String encrypt(String seed, String cleartext) throws Exception {
        // getBytes here and new String in decrypt both use the platform default charset, so a
        // round trip needs the same charset on both sides.
        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] result = encrypt(rawKey, cleartext.getBytes());
        return toHex(result);
    }

    private static byte[] getRawKey(byte[] seed) throws Exception {
        // Cutting the 32-byte digest to 16 bytes gives a 128-bit key. The same seed always gives
        // the same key, which is what lets decrypt reverse encrypt.
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // decrypt uses the same "AES" transformation string, which keeps mode and padding matched
        // between the two directions.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    @Deprecated
    public static String decrypt(String seed, String encrypted) throws Exception {
        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] enc = toByte(encrypted);
        byte[] result = decrypt(rawKey, enc);
        return new String(result);
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    public static String toHex(String txt) {
        return toHex(txt.getBytes());
    }
    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }
    public static byte[] toByte(String hexString) {
        // Reads two hex digits per byte, so "0aFF" gives {0x0A, 0xFF} and an odd trailing digit is
        // dropped ("ABC" gives one byte). A non-hex pair makes Integer.valueOf throw
        // NumberFormatException.
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }
    public static String toHex(byte[] buf) {
        // A null buffer gives an empty string instead of an exception.
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    /**
     * 新加密方式
     */
    public static String encryptNew(String key, String text) throws Exception {
        // The Base64 text, not the raw text, is what gets encrypted, so only decryptNew reverses
        // this.
        byte[] b = Base64.encode(text.getBytes(), Base64.DEFAULT);
        byte[] content = encrypt(getRawKey(key.getBytes()), b);
        return toHex(content);
    }


    /**
     * 新解密方式
     */
    public static String decryptNew(String key, String tags) throws Exception {
        byte[] textByte = toByte(tags);
        // Reverses encryptNew step by step: hex to bytes, AES decrypt with the same derived key,
        // Base64 decode, then default-charset decoding to a String.
        return new String(Base64.decode(decrypt(getRawKey(key.getBytes()), textByte), Base64.DEFAULT));
    }
}
