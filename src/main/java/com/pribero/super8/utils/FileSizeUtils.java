package com.pribero.super8.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtils {

    private static long sizeOf(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += sizeOf(child);
                }
            }
            return size;
        }
        return file.length();
    }

    /**
     * Size of a file or of everything under a folder, as B, KB, MB or GB with two decimals at
     * most (e.g. 1536 gives "1.5KB"); a missing path gives "0B".
     */
    public static String getFormattedSize(String path) {
        long size = sizeOf(new File(path));
        DecimalFormat format = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Deletes everything under path; the folder itself stays.
     */
    public static void deleteRecursively(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteRecursively(child.getPath());
                }
                child.delete();
            }
        }
    }
}
