/*
 * A Gallery that draws each child enlarged near the gallery's centre and dimmed unless selected,
 * by supplying a static transformation for every child. The zoom uses centerX, set in
 * onSizeChanged, and zoomRatio, which is 0.2 unless setZoomRatio changes it.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class MovieGallery extends Gallery {

    private int centerX;
    
    private float zoomRatio;
	
    
    public MovieGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomRatio = 0.2f;
        setStaticTransformationsEnabled(true);
    }
    
    private void applyTransformation(View child, Transformation t) {
        final Matrix matrix = t.getMatrix();
        final float scale = getZoomScale(child);
        matrix.setScale(scale, scale);
        final int dh = child.getHeight();
        final int dw = child.getWidth();
        // Translating by half the child size before and after the scale makes the zoom act about
        // the child's centre rather than its top-left corner.
        matrix.preTranslate(-(dw / 2), -(dh / 2));
        matrix.postTranslate(dw / 2, dh / 2);
    }
	
    private static int getViewCenter(View view) {
        return view.getLeft() + (view.getWidth() / 2);
    }
    
    private int getCenterOfCoverflow() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
                + getPaddingLeft();
    }

    /**
     * The gallery's left edge in its window, in pixels.
     */
    public int getOffsetX() {
        int[] location = new int[2];
        getLocationInWindow(location);
        return location[0];
    }
	
    /**
     * The scale falls linearly from 1 + zoomRatio at the centre to 1 at one child width away, and
     * stays 1 beyond that. With width 200 and ratio 0.2, offset 0 gives 1.2 and offset 100 gives
     * 1.1.
     */
    public float getZoomScale(View child) {
        final int childCenter = getViewCenter(child);
        final int childOffset = centerX - childCenter;

        return (Math.abs(childOffset) > child.getWidth()) ? 1.0f : Math.abs(1 + (child.getWidth() - Math.abs(childOffset)) * 1.0f / child.getWidth() * zoomRatio);      
    }
    
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
        applyTransformation(child, t);
        t.setAlpha(child == this.getSelectedView() ? 1.0f : 0.6f);
        child.invalidate();
        return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
    		float velocityY) {
		// The real horizontal speed is replaced by a fixed 5, and false is returned whatever super
		// returns.
		super.onFling(e1, e2, 5, velocityY);
        return false;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // centerX stays 0 until the first size change, so zoom before layout is measured from the
        // left edge.
        centerX = getCenterOfCoverflow();
        super.onSizeChanged(w, h , oldw, oldh);
    }
    
    public void setZoomRatio(float ratio) {
        this.zoomRatio = ratio;
    }    
}
