package com.pribero.super8.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class FileAndTimeUtils {

    /**
     * Milliseconds as hh:mm:ss, e.g. 323000 gives "00:05:23".
     */
    public static String formatDuration(long duration) {
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * True when the file exists and holds at least size bytes (and is not empty).
     */
    public static boolean isFileSizeAtLeast(String filePath, long size) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return file.isFile() && file.length() > 0 && file.length() >= size;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Opens the QQ group of the given key in QQ; a toast tells when QQ can't open it.
     */
    public static boolean openQq(Context context, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.showToast(context, "未安装手Q或安装的版本不支持");
            return false;
        }
    }
}
