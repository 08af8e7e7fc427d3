/*
 * Clips the image view's drawing to a rounded rectangle over its measured bounds. Each measure
 * pass with a positive width rebuilds the clip path from the current radius. Each draw applies
 * that path to the canvas before the normal image drawing runs.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角ImageView
 */
public class RoundCornerImageView extends ImageView {

    private float mRoundRadius = 10.0f;
    private Path mClipPath;

    public RoundCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mClipPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping must come before super.onDraw so the image pixels are cut off at the corners.
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // While the measured width is zero, the rebuild is skipped, so the path from the last
        // rebuild is kept, or the empty one from init.
        if(getMeasuredWidth() > 0){
            RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mClipPath.reset();
            // With the default radius of 10, a 200 by 100 view gets a clip path whose four corners
            // are arcs of 10 pixels.
            mClipPath.addRoundRect(rectF, mRoundRadius, mRoundRadius, Path.Direction.CW);
            invalidate();
        }
    }

    /**
     * 设置圆角半径，在下次测量时生效
     *
     *  @param roundRadius
     */
    public void setRoundAngle(float roundRadius){
        mRoundRadius = roundRadius;
    }
}
