// Stand-in for the MTA statistics SDK's app info provider (not served): the install channel is
// the application's meta-data "InstallChannel", null where the manifest names none.
package com.tencent.wxop.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppInfoProvider {
    private static AppInfoProvider instance;
    private final Context context;

    private AppInfoProvider(Context context) {
        this.context = context;
    }

    public static synchronized AppInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoProvider(context.getApplicationContext());
        }
        return instance;
    }

    public String getChannel() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("InstallChannel");
            return channel == null ? null : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
