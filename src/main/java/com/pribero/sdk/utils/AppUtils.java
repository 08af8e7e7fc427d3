package com.pribero.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.security.MessageDigest;

/**
 * Facts about the app and the device: versions, free space, status bar height, MD5.
 */
public class AppUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the versionName of the manifest, or "" when unknown
     */
    public static String getVersionName(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The leading numeric part of the version name, e.g. "5.2.1" for "5.2.1-beta".
     */
    public static String getReleaseVersion(Context context) {
        String name = getVersionName(context);
        int end = 0;
        while (end < name.length() && (Character.isDigit(name.charAt(end)) || name.charAt(end) == '.')) {
            end++;
        }
        return name.substring(0, end);
    }

    /**
     * The version name packed one byte a part, e.g. "2.3.1" gives 0x020301.
     */
    public static int getVersionNameHex(Context context) {
        String[] parts = getReleaseVersion(context).split("\\.");
        int value = 0;
        for (String part : parts) {
            if (part.length() == 0) {
                continue;
            }
            try {
                value = (value << 8) | (Integer.parseInt(part) & 0xff);
            } catch (NumberFormatException e) {
                value = value << 8;
            }
        }
        return value;
    }

    /**
     * The device and system, e.g. "Pixel 5; Android 13 (33)".
     */
    public static String getClientInfo() {
        return Build.MODEL + "; Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isSDCardAviliable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long getFreeSpace(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Free bytes on the external storage, 0 when it is not mounted.
     */
    public static long getSDCardFreeSpace() {
        return isSDCardAviliable() ? getFreeSpace(Environment.getExternalStorageDirectory()) : 0;
    }

    /**
     * Free bytes on the internal data partition.
     */
    public static long getInternalFreeSpace() {
        return getFreeSpace(Environment.getDataDirectory());
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, or "" for null.
     */
    public static String toMD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
