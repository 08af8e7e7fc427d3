/*
 * Saves a bitmap to storage through BitmapTools and then has the media scanner index the saved
 * file, calling the SaveListener once the scan completes. save is the entry point: saveBitmap
 * writes the file, and scanPicture both broadcasts a scan request and runs
 * MediaScannerConnection.scanFile, whose callback reports completion. The static getImagePath
 * turns a URI into a file path: a URI with no scheme or with "file" uses the URI path, and
 * "content" reads the DATA column. The context and listener are fixed at construction.
 */
package com.tencent.movieticket.business.daysign;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.movieticket.business.utils.LogUtil;
import com.tencent.movieticket.utils.ui.BitmapTools;

public class DaySignDownloadUtils {
    private Context context;
    /**
     * May be null; the scan callback checks it before calling onSaveComplete.
     */
    SaveListener listener;
    public static DaySignDownloadUtils create(Context context, SaveListener listener) {
        return new DaySignDownloadUtils(context, listener);
    }

    private final String logTag = "save daySign";
    public DaySignDownloadUtils(Context ctx, SaveListener listener) {
        this.context = ctx;
        this.listener = listener;
    }

    /**
     * The path returned here is what scanPicture passes on to both scan requests.
     */
    private String saveBitmap(Context ctx, Bitmap bitmap) {
        return BitmapTools.saveBitmap(ctx, bitmap, "");
    }

    public static String getImagePath(Context context, Uri uri) {
        String path = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            // A plain path such as "/sdcard/a.jpg" parses to a URI with no scheme, so its path is
            // used unchanged.
            if (scheme == null) {
                path = uri.getPath();
            } else {
                if ("file".equals(scheme)) {
                    path = uri.getPath();
                } else {
                    if ("content".equals(scheme)) {
                        Cursor cursor = null;
                        try {
                            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                                // getColumnIndex returns -1 when the column is absent, and path
                                // then stays null.
                                if (columnIndex > -1) {
                                    path = cursor.getString(columnIndex);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (cursor != null) {
                                cursor.close();
                            }
                        } finally {
                            // The finally block releases the cursor on every exit from the query.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            }
        }
        return path;
    }

    /**
     * 通知系统的媒体扫描服务扫描指定文件
     */
    public static void notifyMediaScanner(Context context, String uri) {
        String filePath = getImagePath(context, Uri.parse(uri));
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.parse("file://" + filePath);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }


    private void scanPicture(Context context, String path) {
        LogUtil.logDebug(logTag, "DaySign picture path: " + path);
        notifyMediaScanner(context, path);
        // The completion callback of this scan, not the broadcast above, is what triggers
        // onSaveComplete. The MIME type is given as image/jpeg.
        MediaScannerConnection.scanFile(context, new String[] { path }, new String[]{ "image/jpeg" }, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String s, Uri uri) {
                LogUtil.logDebug(logTag, "Save successfully.");
                if (listener != null) {
                    listener.onSaveComplete();
                }
            }
        });
    }

    public void save(Bitmap bitmap) {
        // With a null context nothing is written, and the listener is never called.
        if (context != null) {
            String path = saveBitmap(context, bitmap);
            scanPicture(context, path);
        }
    }

    public interface SaveListener {
        void onSaveComplete();
    }
}
