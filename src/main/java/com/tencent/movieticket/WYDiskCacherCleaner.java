/*
 * Deletes files in the image disk cache that have not been modified for seven days, walking
 * subdirectories recursively. cleanCache first initializes WYFileDownloader so its cache directory
 * path can be read, then hands that directory to clearOldFiles. The class exposes one instance
 * created eagerly at class load.
 */
package com.tencent.movieticket;

import android.content.Context;

import com.tencent.movieticket.business.utils.LogUtil;
import com.pribero.sdk.cache.WYFileDownloader;

import java.io.File;

/**
 * 清理图片的磁盘缓存
 */
public class WYDiskCacherCleaner {

    private static WYDiskCacherCleaner instance = new WYDiskCacherCleaner();

    private WYDiskCacherCleaner() {

    }


    public static WYDiskCacherCleaner getInstance() {
        return instance;
    }

    private static void clearOldFiles(File file) {
        // 7*24*60*60*1000 = 604,800,000 ms, which still fits in int arithmetic before widening to
        // long.
        long media_valid_time = 7 * 24 * 60 * 60 * 1000;
        long nowtime = System.currentTimeMillis();
        if (file == null) return;
        if (!file.isDirectory()) {
            return;
        }
        // A non-writable directory is skipped along with everything beneath it.
        if (!file.canWrite())
            return;
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                // Only files strictly older than the limit are deleted, and the delete result is
                // ignored. Directories are recursed into but never removed, even when left empty.
                if (f.isFile()) {
                    long time = nowtime - f.lastModified();
                    if (time > media_valid_time) {
                        LogUtil.logInfo("clean", "delete file:" + f.getAbsolutePath());
                        f.delete();
                    }
                } else {
                    clearOldFiles(f);
                }
            }
        }
    }


    public void cleanCache(Context context) {
        //清理超过7天没有刷新的图片文件
        WYFileDownloader.getInstance().init(context);

        clearOldFiles(new File(WYFileDownloader.getInstance().getCacheDirPath()));
    }
}
