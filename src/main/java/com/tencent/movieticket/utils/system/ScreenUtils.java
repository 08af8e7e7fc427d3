/*
 * Caches the default display's width, height and density in static fields the first time a getter
 * needs them. A value of 0 means the cache has not been loaded yet.
 */
package com.tencent.movieticket.utils.system;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕信息获取类
 */
public  class ScreenUtils {

    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float screenDensity = 0;

    /**
     * Overwrites all three fields, so calling it again refreshes the cache.
     */
    public static void initScreenMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
    }

    public static int getScreenWidthPixels(Context context) {
        // Each getter checks only its own field before reloading all three.
        if (screenWidth == 0) {
            initScreenMetrics(context);
        }

        return screenWidth;
    }

    public static int getScreenHeightPixels(Context context) {
        if (screenHeight == 0) {
            initScreenMetrics(context);
        }

        return screenHeight;
    }

}
