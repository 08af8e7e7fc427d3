package com.tencent.movieticket.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Amounts of the ticket cgi travel in fen (hundredths of a yuan) as text; these helpers show them
 * in yuan.
 */
public class NumberUtils {

    /**
     * Fen to yuan without trailing zeros: "3800" gives "38", "2550" gives "25.5". A text that is
     * not a number throws NumberFormatException.
     */
    public static String formatNumber(String fen) {
        BigDecimal yuan = new BigDecimal(fen.trim()).movePointLeft(2).stripTrailingZeros();
        return yuan.scale() < 0 ? yuan.setScale(0).toPlainString() : yuan.toPlainString();
    }

    /**
     * As formatNumber, but an empty or bad price gives "".
     */
    public static String formatPrice(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return "";
        }
        try {
            return formatNumber(fen);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * True when both texts are the same number ("30" and "30.00"); false when either is not one.
     */
    public static boolean isEqual(String a, String b) {
        try {
            return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim())) == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
