// Stand-in for the MTA statistics SDK's utilities (not served): the logger, and the tag number,
// which no one sets on this host (null).
package com.tencent.wxop.stat.report;

import android.content.Context;

public final class StatUtils {
    private static final StatLogger LOGGER = new StatLogger();

    private StatUtils() {
    }

    public static StatLogger getLogger() {
        return LOGGER;
    }

    public static Integer getTagNumber(Context context) {
        return null;
    }
}
