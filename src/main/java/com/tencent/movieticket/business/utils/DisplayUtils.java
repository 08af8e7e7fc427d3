/*
 * Converts dp to whole pixels, and pixels to sp, using the display's density factors.
 */
package com.tencent.movieticket.business.utils;

import android.content.Context;

/**
 * Conversions between dp, px and sp.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds: 7dp at density 1.5 is 10.5, plus 0.5 gives 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(float px, float scaledDensity) {
        return px / scaledDensity;
    }
}
