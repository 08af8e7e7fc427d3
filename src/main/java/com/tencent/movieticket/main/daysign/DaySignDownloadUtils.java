/*
 * Saves a bitmap through BitmapTools and then asks the system to index the saved file in two ways:
 * a scan-file broadcast, and a MediaScannerConnection scan whose completion calls the optional
 * SaveListener. getPathFromUri turns a bare path, a file URI or a content URI into a filesystem
 * path, and notifyMediaScanner uses it to build the broadcast URI.
 */
package com.tencent.movieticket.main.daysign;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.movieticket.utils.ui.BitmapTools;

public class DaySignDownloadUtils {

    public interface SaveListener {
        void onSaveFinished();
    };
    
    private final String tag = "save daySign";
    private Context context;
    private SaveListener listener;

    public DaySignDownloadUtils(Context context, SaveListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** 创建工具类 */
    public static DaySignDownloadUtils create(Context context, SaveListener listener) {
        return new DaySignDownloadUtils(context, listener);
    }

    /**
     * 保存图片
     * @param context 用于文件操作的环境
     * @param source 要保存的图片
     * @return 返回保存后的地址
     */
    private String saveBitmap(Context context, Bitmap source) {
        // Whatever string BitmapTools returns is used by saveAndScan as the saved file's path.
        return BitmapTools.saveBitmap(context, source, "");
    }

    /** 从一个uri中获取路径 */
    public static String getPathFromUri(Context context, Uri uri) {
        // A null uri or an unknown scheme gives null. No scheme or the file scheme gives the URI's
        // path part, and the content scheme gives the DATA column of the first row.
        String path = null;
        if (null != uri) {
            String scheme = uri.getScheme();
            if (null == scheme) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = null;
                try {
                    // Only the DATA column is requested. Any exception is printed, path stays
                    // null, and the cursor is closed in finally either way.
                    cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA },
                            null, null, null);
                    if (null != cursor && cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        // getColumnIndex returns -1 when the column is absent, which leaves path
                        // null.
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
        }
        return path;
    }
        
    /** 通知系统媒体扫描器刷新 */
    public static void notifyMediaScanner(Context context, String path) {
        String filePath = getPathFromUri(context, Uri.parse(path));
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
    }

    /** 保存文件，并通知系统扫描 */
    private void saveAndScan(Context context, String path) {
        // 通知一遍系统扫描
        notifyMediaScanner(context, path);
        // 自定义扫描
        MediaScannerConnection.scanFile(context, new String[] { path }, new String[] { "image/jpeg" },
                new MediaScannerConnection.OnScanCompletedListener() {

            @Override
            public void onScanCompleted(String path, Uri uri) {
                // The listener is optional; with none, the save finishes silently.
                if (null != listener) {
                    listener.onSaveFinished();
                }
            }
        });
    }

    /**
     * 执行保存
     * @param bitmap 要保存的图片
     */
    public void save(Bitmap bitmap) {
        // With a null context, save does nothing and no callback fires.
        if (null != context) {
            saveAndScan(context, saveBitmap(context, bitmap));
        }
    }
    
}
