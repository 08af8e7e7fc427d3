/*
 * Keeps the screen width, height and density in static fields that init fills, so later calls need
 * no context.
 */
package com.pribero.super8.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size and density, read by init from an activity's display; all values are 0 before.
 */
public class ScreenUtils2 {

    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int dpToPx(float dp) {
        // Adds 0.5 to round: at density 2.75, 10 dp gives 27.5 + 0.5, which casts to 28. Before
        // init the density is 0, so every result is 0.
        return (int) (dp * density + 0.5f);
    }
}
