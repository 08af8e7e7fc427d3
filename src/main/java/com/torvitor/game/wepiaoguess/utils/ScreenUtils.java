package com.torvitor.game.wepiaoguess.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * All values stay 0 until updateMetrics runs, so dipToPx returns 0 before that.
 */
public class ScreenUtils {
    private static int width;
    private static int height;
    private static float density;

    public static int getWidth() {
        return width;
    }

    /**
     * Converts density independent pixels to
     * pixels using the display density of the screen.
     *
     * @param dip represents DIP value to be converted to pixels
     * @return dip on pixels
     */
    public static int dipToPx(float dip) {
        // Adding 0.5 makes the cast round to nearest for positive values, e.g. 3 dip at density
        // 1.5 gives 4.5 + 0.5, so 5 px.
        return (int) (getDensity() * dip + 0.5f);
    }

    /**
     * Get display screen size and density information from the display
     * and stores it in global variables.
     *
     * @param activity The activity that needs display information
     */
    public static void updateMetrics(Activity activity) {
        DisplayMetrics dMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dMetrics);

        width = dMetrics.widthPixels;
        height = dMetrics.heightPixels;
        density = dMetrics.density;
    }

    public static float getDensity() {
        return density;
    }
}
