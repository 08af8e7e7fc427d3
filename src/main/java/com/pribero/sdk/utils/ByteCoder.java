package com.pribero.sdk.utils;

import android.util.Base64;

/**
 * Bytes kept as Base64 text.
 */
public class ByteCoder {

    public static byte[] decode(String text) {
        return Base64.decode(text == null ? "" : text, Base64.DEFAULT);
    }
}
