/*
 * create binds the activity and an optional callback. saveImage then writes the bitmap as a
 * full-quality JPEG named with the current milliseconds, broadcasts a media scan for the file and
 * reports success. Each call does its file work on a new thread.
 */
package com.pribero.super8.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.pribero.sdklite.utils.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves a result card into the pictures folder (Pictures/super8) on a background thread and tells
 * the media scanner, so it shows in the gallery.
 */
public class ResultShareDownloader {

    public interface SaveCallback {
        void onSaveSuccess();
    }

    private final Activity activity;
    private final SaveCallback callback;

    private ResultShareDownloader(Activity activity, SaveCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static ResultShareDownloader create(Activity activity, SaveCallback callback) {
        return new ResultShareDownloader(activity, callback);
    }

    public void saveImage(final Bitmap bitmap) {
        // A null bitmap starts no thread and calls no callback.
        if (bitmap == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "super8");
                File file = new File(dir, "super8_" + System.currentTimeMillis() + ".jpg");
                try {
                    // The save goes on only if the folder exists or can be made; otherwise the
                    // thrown IOException lands in the catch below.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new java.io.IOException("can't create " + dir);
                    }
                    OutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        // The stream is closed even when compress throws, before the exception
                        // reaches the catch.
                        out.close();
                    }
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    // Runs on the worker thread, and only when every step above succeeded. A
                    // failure is only logged, so the caller hears nothing.
                    if (callback != null) {
                        callback.onSaveSuccess();
                    }
                } catch (Exception e) {
                    MyLog.e("ResultShareDownloader", "save failed: " + e.getMessage());
                }
            }
        }).start();
    }
}
