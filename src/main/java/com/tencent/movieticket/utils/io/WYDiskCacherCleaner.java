/*
 * Deletes cached files older than seven days from the download cache folder, walking subfolders
 * recursively while keeping the folders themselves. It is used through one eagerly created
 * instance.
 */
package com.tencent.movieticket.utils.io;

import android.content.Context;

import com.pribero.sdk.cache.WYFileDownloader;

import java.io.File;

public class WYDiskCacherCleaner {

    private static WYDiskCacherCleaner instance = new WYDiskCacherCleaner();

    private WYDiskCacherCleaner(){

    }

    public static WYDiskCacherCleaner getInstance(){
        return instance;
    }

    /**
     * 删除文件中1个星期没用的缓存
     */
    private static void deleteStaleFiles(File dir) {
        long now = System.currentTimeMillis();

        // Stops at any folder that is missing, is not a folder or is not writable, so a read-only
        // subfolder is skipped along with everything beneath it.
        if (dir == null || !dir.isDirectory() || !dir.canWrite()) {
            return;
        }

        File[] list = dir.listFiles();
        if (list == null || list.length <= 0) {
            return;
        }
        for (File file : list) {
            if (file.isFile()) {
                if (now - file.lastModified() > 604800000) {//7天
                    file.delete();
                }
            } else {
                deleteStaleFiles(file);
            }
        }
    }

    public void clearCache(Context context){
        // The downloader is initialized with the context before its save path is read.
        WYFileDownloader.getInstance().init(context);
        File dir = new File(WYFileDownloader.getInstance().getSavePath());
        deleteStaleFiles(dir);
    }
}
