package com.tencent.movieticket.utils.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

/**
 * Renders views into bitmaps (share cards) and scales bitmaps.
 */
public class ImageTool {

    private ImageTool() {
    }

    /**
     * Draws the view into a width x height bitmap over the background colour. A view that has not
     * been laid out at that size is measured and laid out at it first. Returns null for a null
     * view or a size below 1.
     */
    public static Bitmap a(View view, Bitmap.Config config, int width, int height, int backgroundColor) {
        if (view == null || width <= 0 || height <= 0) {
            return null;
        }
        if (view.getWidth() != width || view.getHeight() != height) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap captureView(View view, Bitmap.Config config, int width, int height) {
        return a(view, config, width, height, 0);
    }

    public static Bitmap createBitmapFromView(View view, Bitmap.Config config, int width, int height) {
        return a(view, config, width, height, 0);
    }

    public static Bitmap scaleBitmap(Bitmap source, float scaleX, float scaleY) {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
