package com.tencent.movieticket.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners (all alike or each its own), an optional black fog over the
 * image, and an optional fixed width/height ratio (the height follows the measured width).
 */
public class EnhancedImageView extends ImageView {

    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private int fogAlpha;
    private float ratio;

    public EnhancedImageView(Context context) {
        super(context);
    }

    public EnhancedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Rounds all four corners with the same radius, in pixels. */
    public void setRoundAngle(float radius) {
        setCornerRadii(radius, radius, radius, radius);
    }

    /** Corner radii in pixels: top left, top right, bottom right, bottom left. */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    public void setRoundCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
    }

    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
    }

    /** Alpha (0-255) of the black fog drawn over the image; 0 draws none. */
    public void setFogAlpha(int alpha) {
        fogAlpha = alpha;
        invalidate();
    }

    /** Width divided by height; the height follows the width. 0 or less keeps the layout's height. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setSquareMode() {
        setRatio(1.0f);
    }

    /** Back to a plain image: no ratio, no corners, no fog. */
    public void reset() {
        ratio = 0;
        fogAlpha = 0;
        setCornerRadii(0, 0, 0, 0);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / ratio));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean rounded = false;
        for (float r : radii) {
            if (r > 0) {
                rounded = true;
                break;
            }
        }
        int save = canvas.save();
        if (rounded) {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        if (fogAlpha > 0) {
            canvas.drawARGB(fogAlpha, 0, 0, 0);
        }
        canvas.restoreToCount(save);
    }
}
