// Stand-in for the QQ connect SDK's SystemUtils (not served): b() tells whether the QQ app is installed.
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static boolean b(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
