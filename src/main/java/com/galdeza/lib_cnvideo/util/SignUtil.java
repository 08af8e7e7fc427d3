package com.galdeza.lib_cnvideo.util;

/**
 * Signature of the live API requests: the MD5 of the sorted query with the key appended, as lower
 * case hex (the caller upper-cases it).
 */
public class SignUtil {

    public static String sign(String text) {
        return EncryptUtil.md5(text);
    }
}
