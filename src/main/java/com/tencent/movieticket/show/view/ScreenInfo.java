package com.tencent.movieticket.show.view;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the activity's screen. getScale() is the screen width against a 360 dp wide design,
 * in percent: 100 on a 360 dp screen, 120 on a 432 dp one.
 */
public class ScreenInfo {

    private static final int DESIGN_WIDTH_DP = 360;

    private final int scale;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float widthDp = metrics.widthPixels / metrics.density;
        scale = (int) (widthDp * 100 / DESIGN_WIDTH_DP);
    }

    public int getScale() {
        return scale;
    }
}
