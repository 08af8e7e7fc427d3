package com.tencent.movieticket.tinker.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Checks made before a patch is applied.
 */
public class Utils {

    /** The patch listener's code for "not enough free internal storage". */
    public static final int ERROR_PATCH_ROM_SPACE = -21;
    /** The patch listener's code for "too little heap to apply a patch". */
    public static final int ERROR_PATCH_MEMORY_LIMIT = -23;
    /** Applying a patch needs a heap of at least this many megabytes. */
    public static final int MIN_MEMORY_HEAP_SIZE = 45;

    private Utils() {
    }

    /**
     * 0 when a patch may be applied: at least romSpace bytes free on the internal storage and a
     * heap limit (ActivityManager.getMemoryClass, in MB) of at least MIN_MEMORY_HEAP_SIZE.
     */
    public static int checkMemory(long romSpace, int memoryClass) {
        if (!isRomSpaceEnough(romSpace)) {
            return ERROR_PATCH_ROM_SPACE;
        }
        if (memoryClass != 0 && memoryClass < MIN_MEMORY_HEAP_SIZE) {
            return ERROR_PATCH_MEMORY_LIMIT;
        }
        return 0;
    }

    private static boolean isRomSpaceEnough(long needed) {
        try {
            File data = Environment.getDataDirectory();
            StatFs stat = new StatFs(data.getPath());
            return stat.getAvailableBytes() >= needed;
        } catch (Exception e) {
            return false;
        }
    }
}
