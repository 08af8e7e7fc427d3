package com.tencent.movieticket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small overview of the seat map in a corner of the seat selection screens: the seat view
 * draws the whole hall and the visible part into a bitmap and hands it here.
 */
public class SSThumView extends View {

    private Bitmap bitmap;

    public SSThumView(Context context) {
        super(context);
    }

    public SSThumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SSThumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
