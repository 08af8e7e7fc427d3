/*
 * Clips a RelativeLayout's children to a rounded rectangle covering the view's bounds, with its
 * own radius for each corner, set through setCornerRadii or its alias setRoundCorners. The clip
 * path is rebuilt from the current size on every draw, so a resize needs no extra call.
 */
package com.pribero.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose content is clipped to rounded corners.
 */
public class RoundCornerRelativeLayout extends RelativeLayout {

    /**
     * Eight values in the layout Path.addRoundRect expects, an x and y radius pair per corner,
     * clockwise from top left. Both values of each pair are set equal, so corners are circular;
     * all are zero by default, giving square corners.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundCornerRelativeLayout(Context context) {
        super(context);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        // Saving before the clip and restoring to that count afterwards limits the clip to the
        // children's drawing, leaving the canvas as it was for whatever draws after dispatchDraw.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
