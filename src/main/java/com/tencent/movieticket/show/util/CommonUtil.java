/*
 * Helpers used across the show screens: request timestamps and MD5 signs, dp and sp to pixel
 * conversion, fen to yuan price text, string preferences and the soft keyboard. createTimestamp
 * and createSign are used as a pair on each request. The preference methods share one private
 * preferences file named by SP_NAME.
 */
package com.tencent.movieticket.show.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers of the show screens: request timestamps and signs, unit conversion, price text and
 * the show preferences.
 */
public class CommonUtil {

    private static final String SP_NAME = "show_preferences";

    /**
     * Seconds since the epoch as text, the timestamp that the show requests send and sign.
     */
    public static String createTimestamp() {
        // Integer division drops the milliseconds, so 1234567 ms gives "1234".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Lower-case hex MD5 of the given text, the sign that goes along with a timestamp.
     */
    public static String createSign(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // String.valueOf turns a null argument into "null", so a null text is hashed as those
            // four letters instead of failing.
            byte[] bytes = md5.digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask removes the sign extension of negative bytes; the byte 0xFF gives "f"
                // then "f", and forDigit writes the letters in lower case.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16));
                builder.append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // The Java platform requires both MD5 and UTF-8, so this branch only turns the checked
            // exceptions into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dip at
        // density 2.75 is 27.5, which becomes 28. Negative results only truncate toward zero.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Prices travel in fen. 18000 gives "180", 18050 gives "180.5" and 18055 gives "180.55".
     */
    public static String formatPrice(long fen) {
        // stripTrailingZeros can leave a negative scale: 18000 becomes 1.8E+2 with scale -1. The
        // next line resets such a value to scale 0 so that the text is plain digits.
        BigDecimal yuan = BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros();
        return yuan.scale() < 0 ? yuan.setScale(0).toPlainString() : yuan.toPlainString();
    }

    public static String getSharedString(Context context, String key) {
        // A key that was never stored reads as the empty string, not null.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putSharedString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply() writes to disk in the background and does not report failure. A read through
        // getSharedString right after it still sees the new value.
        editor.apply();
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and in that case no keyboard is shown.
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
