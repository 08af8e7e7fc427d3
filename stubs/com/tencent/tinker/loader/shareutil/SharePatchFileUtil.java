// Stand-in for Tinker's SharePatchFileUtil (not served): file size, file md5, and the file that keeps the
// last uncaught crash (its path, its text, and deleting it).
package com.tencent.tinker.loader.shareutil;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SharePatchFileUtil {

    /** Size of the file in bytes, 0 when it is absent. */
    public static long b(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    /** Lower-case hex md5 of the file's bytes, null when it can't be read. */
    public static String e(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The file that keeps the text of the last uncaught crash. */
    public static File c(Context context) {
        return new File(context.getFilesDir(), "tinker_last_crash");
    }

    /** The text of the last uncaught crash, null when none is kept. */
    public static String d(Context context) {
        File file = c(context);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes the file; true when it is gone. */
    public static boolean c(File file) {
        return file == null || !file.exists() || file.delete();
    }
}
