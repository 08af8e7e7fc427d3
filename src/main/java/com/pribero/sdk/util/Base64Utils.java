/*
 * Decodes standard Base64 text to bytes with Android's DEFAULT flags.
 */
package com.pribero.sdk.util;

import android.util.Base64;

/**
 * Base64 decoding.
 */
public class Base64Utils {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
