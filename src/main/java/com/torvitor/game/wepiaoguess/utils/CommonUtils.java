/*
 * Static helpers with no shared state, covering file checks, duration text and launching an
 * external scan intent. The file check tests for null and existence before asking getFileSize for
 * the byte count. As a result, the private helper's file-creating branch is reached from there
 * only if the file disappears in between.
 */
package com.torvitor.game.wepiaoguess.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.movieticket.R;
import com.tencent.movieticket.show.util.ToastUtil;
import com.tencent.movieticket.utils.Logger;

import java.io.File;
import java.io.FileInputStream;

public class CommonUtils {

    /**
     * Reads the size through FileInputStream.available, an int, and closes the stream in finally;
     * a missing file is created empty, logged when debug logging is on, and reported as 0.
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            f.createNewFile();
            if (Logger.isDebugEnabled()) {
                Logger.logError("获取文件大小", "文件不存在!");
            }
        }
        return size;
    }

    /**
     * 格式化时间显示格式
     *
     * @param duration
     * @return 如果duration=323秒,那么返回值为:00:05:23
     */
    public static String formatDuration(long duration) {
        try {
            // The cast applies to duration before the division, so values beyond the int range
            // wrap first. Example: 323000 gives 323 seconds, then 5 minutes and 23 seconds, and
            // the result "00:05:23".
            int seconds = (int) duration / 1000;
            int minutes = 0;
            int hours = 0;
            if (seconds >= 60) {
                minutes = seconds / 60;
                seconds = seconds % 60;
            }
            if (minutes >= 60) {
                hours = minutes / 60;
                minutes = minutes % 60;
            }

            String hourStr, minuteStr, secondStr;
            // Each part shorter than two characters gets one leading zero; a negative part such as
            // -5 already has two characters and stays "-5", and 100 hours or more give three
            // digits.
            if (String.valueOf(hours).length() < 2) {
                hourStr = "0" + String.valueOf(hours);
            } else
                hourStr = String.valueOf(hours);
            if (String.valueOf(minutes).length() < 2) {
                minuteStr = "0" + String.valueOf(minutes);
            } else
                minuteStr = String.valueOf(minutes);
            if (String.valueOf(seconds).length() < 2) {
                secondStr = "0" + String.valueOf(seconds);
            } else
                secondStr = String.valueOf(seconds);

            String result = hourStr + ":" + minuteStr + ":" + secondStr;
            return result;
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean openQmQrScan(Context context, String url) {
        boolean success = true;
        Intent intent = new Intent();
        // url is appended unescaped after the fixed prefix; if startActivity throws, for example
        // when no app handles the scheme, a toast is shown and false is returned.
        String scan = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";
        intent.setData(Uri.parse(scan + url));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            success = false;
            ToastUtil.showShortToast(context, R.string.qrcode_error);
        }
        return success;
    }

    /**
     * 检查文件是否存在而且文件不为空
     */
    public static boolean isFileNonEmpty(String filePath) {

        // A null path or a missing file gives false. An exception while reading the size gives
        // false.
        try {
            if (filePath == null) {
                return false;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
            return getFileSize(file) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when the path names an existing regular file and File.delete succeeds; directories
     * and missing paths give false, and a null path makes the File constructor throw
     * NullPointerException.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

}
