/*
 * Answers small app-wide questions: text of a string resource, whether an app package is
 * installed, and whether a text looks like an e-mail address. Each method stands alone, and no
 * state is shared.
 */
package com.tencent.movieticket.show.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.movieticket.AppCore;

import java.util.regex.Pattern;

/**
 * Resource strings, installed-app checks and e-mail checks used by the show screens and others.
 */
public class AppUtil {

    /**
     * Before the @, one or more word characters, dots, plus or minus signs; after it, a name and
     * at least one dot part, so "a.b@x-y.com" matches and "a@localhost" does not.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String getResString(Context context, int resId) {
        return getString(context, resId);
    }

    /**
     * Gives false for an empty name or a null context rather than asking the package manager.
     */
    public static boolean isAppInstalled(String packageName, Context context) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return isAppInstalled(packageName, AppCore.getAppContext());
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text).matches();
    }
}
