package com.tencent.movieticket.business.utils;

/**
 * Text size conversions for views that lay themselves out in pixels: a size in pixels becomes the
 * sp value that TextView.setTextSize takes, by the display's scaled density.
 */
public class DimenUtils {

    public static float px2sp(float px, float scaledDensity) {
        return px / scaledDensity;
    }

    public static float scaleTextSize(float px, float scaledDensity) {
        return px2sp(px, scaledDensity);
    }

    public static float getScaledSize(float px, float scaledDensity) {
        return px2sp(px, scaledDensity);
    }
}
