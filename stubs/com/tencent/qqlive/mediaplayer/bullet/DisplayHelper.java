// Stand-in for the video SDK's DisplayHelper: the screen's metrics, kept from the first context, and dip to pixels.
package com.tencent.qqlive.mediaplayer.bullet;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayHelper {

    private static DisplayMetrics metrics;

    private DisplayHelper() {
    }

    public static synchronized void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static synchronized DisplayMetrics getDisplayMetrics(Context context) {
        if (metrics == null) {
            init(context);
        }
        return metrics;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * getDisplayMetrics(context).density + 0.5f);
    }
}
