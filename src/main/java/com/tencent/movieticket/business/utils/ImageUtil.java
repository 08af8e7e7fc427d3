/*
 * Renders a view hierarchy into a Bitmap and can write a bitmap to disk as JPEG. The sized
 * captureView variants first call measureView to measure and lay the view out at an exact size.
 * The base captureView then draws the whole view and crops to a child's rectangle when that child
 * fits inside the drawing. saveBitmap stands apart and only writes an existing bitmap.
 */
package com.tencent.movieticket.business.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final public class ImageUtil {
    /**
     * Uses the view's current measured size, so the view must already be measured and laid out; a
     * zero width or height makes Bitmap.createBitmap throw. The child's left and top are used as
     * offsets into the drawing, and the crop happens only when its rectangle fits; the full bitmap
     * is then recycled and the crop returned.
     */
    public static Bitmap captureView(View view, Bitmap.Config argbFormat, int captureId) {
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), argbFormat);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        View captureView = view.findViewById(captureId);
        if (captureView != null && captureView.getLeft() + captureView.getMeasuredWidth() <= bitmap.getWidth() && captureView.getTop() + captureView.getMeasuredHeight() <= bitmap.getHeight()) {
            Bitmap subset = Bitmap.createBitmap(bitmap, captureView.getLeft(), captureView.getTop(), captureView.getMeasuredWidth(), captureView.getMeasuredHeight());
            bitmap.recycle();
            bitmap = subset;
        }
        return bitmap;
    }

    public static Bitmap captureView(View view, Bitmap.Config argbFormat, int targetWidth, int targetHeight) {
        return captureView(view, argbFormat, targetWidth, targetHeight, 0);
    }

    public static Bitmap captureView(View view, Bitmap.Config argbFormat, int targetWidth, int targetHeight, int captureId) {
        // The child size array that measureView returns is ignored; only its measure and layout
        // work is needed before drawing.
        measureView(view, targetWidth, targetHeight, 0);
        return captureView(view, argbFormat, captureId);
    }

    /**
     * Deletes an existing file, or creates missing parent folders, then writes JPEG at quality
     * 100. Returns false when the stream cannot be opened or fails to close.
     */
    public static boolean saveBitmap(Bitmap bm, String filePath) {
        FileOutputStream  fos = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                parentFile.mkdirs();
            } else {
                file.delete();
            }
            fos = new FileOutputStream (filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        boolean saved = false;
        try {
            saved = bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                saved = false;
            }
        }
        return saved;
    }

    public static int[] measureView(View view, int targetWidth, int targetHeight, int captureId) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        View captureView = view.findViewById(captureId);
        if (captureView != null) {
            return new int[]{captureView.getMeasuredWidth(), captureView.getMeasuredHeight()};
        }
        return null;
    }
}
