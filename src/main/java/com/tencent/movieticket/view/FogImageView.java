package com.tencent.movieticket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FogImageView extends ImageView {

    private boolean fogEnabled = true;
    private int fogAlpha = 127;

    public FogImageView(Context context) {
        this(context, null);
    }

    public FogImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FogImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFogEnabled(boolean enabled) {
        fogEnabled = enabled;
    }

    /**
     * How dark the fog is, 0 (none) to 255 (black).
     */
    public void setFogAlpha(int alpha) {
        fogAlpha = alpha;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // dispatchDraw runs after onDraw, so the overlay is painted on top of the image.
        super.dispatchDraw(canvas);
        // The default alpha 127 out of 255 gives roughly half-strength black.
        if (fogEnabled) {
            // Draw a semi-transparent black overlay
            canvas.drawARGB(fogAlpha, 0, 0, 0);
        }
    }
}
