/*
 * Stores the app id and sp key passed to init and sends a stats event; the getters return "" until
 * init runs, or when null was passed.
 */
package com.galdeza.lib_cnvideo.ui;

import android.content.Context;

import com.galdeza.lib_cnvideo.util.StatsReporter;

public class ConfigInfo {

    private static String appId;
    private static String spKey;

    protected static String getAppId() {
        return appId == null ? "" : appId;
    }

    protected static String getSpKey() {
        return spKey == null ? "" : spKey;
    }

    public static void init(Context context, String appId, String spKey) {
        ConfigInfo.appId = appId;
        ConfigInfo.spKey = spKey;
        StatsReporter.sendAppEvent(context, spKey, appId);
    }
}
