/*
 * Captures a view into a bitmap, writes it to storage through BitmapTools and asks the media
 * scanner to index the result so it shows in the gallery. notifyMediaScan turns the returned
 * string into a file path with getPathFromUri, which handles schemeless, file and content URIs,
 * and then broadcasts a scan request for that file.
 */
package com.tencent.movieticket.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tencent.movieticket.utils.ui.ToastAlone;

/**
 * 用于保存图片
 */
public class SavePictureUtils {

    /**
     * Draws the view at its current laid-out size. createBitmap throws when the width or height is
     * 0, so the view must already be laid out.
     */
    public static Bitmap captureView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        v.draw(c);

        return bmp;
    }

    /**
     * A missing scheme or a file scheme returns the URI path, for example /sdcard/a.jpg as given.
     * A content URI is resolved through the media store's DATA column. Other schemes, a null uri
     * or a failed query give null, and the cursor is closed in finally in every case.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri != null) {

            String scheme = uri.getScheme();
            if (scheme == null)
                path = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri,
                            new String[]{MediaStore.Images.ImageColumns.DATA},
                            null, null, null);
                    if (null != cursor && cursor.moveToFirst()) {
                        int index = cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return path;
    }

    /**
     * 保存显示到图库
     */
    public static void saveViewToGallery(Activity activity, View moviePosterView) {
        Bitmap bitmap = captureView(moviePosterView);
        // The string returned here is parsed as a URI by notifyMediaScan, so a plain file path
        // goes through the schemeless branch.
        String path = BitmapTools.saveBitmapToSdcard(activity, bitmap, "");
        notifyMediaScan(activity, path);

        // Nothing before this checks whether the save succeeded.
        ToastAlone.show(activity, R.string.ui_already_save);
    }

    public static void notifyMediaScan(Context context, String uri) {
        String file = getPathFromUri(context, Uri.parse(uri));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri data = Uri.parse("file://" + file);
        intent.setData(data);
        context.sendBroadcast(intent);
    }
}
