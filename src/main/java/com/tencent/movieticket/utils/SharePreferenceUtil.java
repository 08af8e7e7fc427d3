/*
 * Reads typed values from a SharedPreferences with a caller-supplied default, and saves editor
 * changes in a way that depends on the API level. A null preferences object always yields the
 * default. On SDK 19 and below, any exception thrown by the getter is caught and printed, so the
 * default is returned instead.
 */
package com.tencent.movieticket.utils;

import android.content.SharedPreferences;
import android.os.Build;

public class SharePreferenceUtil {

    /**
     * 安全的读取Int
     */
    public static int readInt(SharedPreferences preferences, String key, int defValue) {
        // Starting from the default means that a null preferences object and a caught exception
        // both return defValue unchanged.
        int iconVersion = defValue;
        if (preferences != null) {
            // Only on SDK_INT 19 or lower is the read wrapped in try/catch. On newer levels an
            // exception propagates to the caller, such as the ClassCastException thrown when the
            // key holds a different type.
            if (android.os.Build.VERSION.SDK_INT <= 19) {
                try {
                    iconVersion = preferences.getInt(key, defValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                iconVersion = preferences.getInt(key, defValue);
            }

        }
        return iconVersion;
    }
    /**
     * 安全的读取Long
     */
    public static long readLong(SharedPreferences preferences, String key, long defValue) {
        // Same default-first, guarded-on-old-SDK pattern as readInt, for long values.
        long iconVersion = defValue;
        if (preferences != null) {
            if (android.os.Build.VERSION.SDK_INT <= 19) {
                try {
                    iconVersion = preferences.getLong(key, defValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                iconVersion = preferences.getLong(key, defValue);
            }

        }
        return iconVersion;
    }
    /**
     * 安全的读取String
     */
    public static String readString(SharedPreferences preferences, String key, String defValue) {
        // Same pattern for strings; a stored value replaces defValue only when the read succeeds.
        String lastVersionName = defValue;
        if (preferences != null) {
            if (android.os.Build.VERSION.SDK_INT <= 19) {
                try {
                    lastVersionName = preferences.getString(key, defValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                lastVersionName = preferences.getString(key, defValue);
            }

        }
        return lastVersionName;
    }
    /**
     * 书写兼容静默提交
     */
    public static void applyEditor(SharedPreferences.Editor editor) {
        // apply() writes asynchronously and commit() writes synchronously. apply needs API 9, so
        // older levels fall back to commit, and neither result reaches the caller.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * 安全的读取Boolean
     */
    public static boolean readBoolean(SharedPreferences preferences, String key, boolean defValue) {
        // Same pattern for booleans.
        boolean iconVersion = defValue;
        if (preferences != null) {
            if (android.os.Build.VERSION.SDK_INT <= 19) {
                try {
                    iconVersion = preferences.getBoolean(key, defValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                iconVersion = preferences.getBoolean(key, defValue);
            }

        }
        return iconVersion;
    }
}
