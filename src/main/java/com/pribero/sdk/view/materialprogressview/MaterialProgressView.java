/*
 * Draws an indeterminate spinner: a 270 degree arc whose start angle comes from the clock, so
 * every draw shows the angle for the current time. While the view is VISIBLE each draw schedules
 * the next frame, which keeps it turning; otherwise drawing stops until something invalidates it
 * again.
 */
package com.pribero.sdk.view.materialprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * An indeterminate spinner: an arc that turns while the view is shown.
 */
public class MaterialProgressView extends View {

    /**
     * One full turn takes this many milliseconds.
     */
    private static final long TURN_MILLIS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public MaterialProgressView(Context context) {
        this(context, null);
    }

    public MaterialProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FF9900"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc fits the largest square inside the padding, so a non-square view gets a centered
        // circle.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the square's side.
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        // The square is centered, then inset by one stroke on each side. Example: 100 by 100 with
        // no padding gives stroke 10 and an oval from 10 to 90.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        // Example: uptime ending in 250 milliseconds gives 250 × 360 / 1000 = 90 degrees.
        float start = (SystemClock.uptimeMillis() % TURN_MILLIS) * 360f / TURN_MILLIS;
        canvas.drawArc(oval, start, 270, false, paint);
        // Only this view's own visibility flag is checked.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
