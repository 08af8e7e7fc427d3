// Stand-in for the daimajia swipe library's SwipeLayout (not served): a FrameLayout whose last child (the
// surface) is dragged sideways to show the first child (the bottom view, e.g. a delete button) under it.
// The bottom view shows at the edge named by the layout's drag_edge attribute (right when absent). Let go
// past half way the surface settles open, else closed; i() and j() close it.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private static final int EDGE_LEFT = 1;
    private static final int EDGE_RIGHT = 2;

    private final ViewDragHelper dragHelper;
    private final int dragEdge;
    private boolean swipeEnabled = true;
    /** Where the surface stands, from its closed place. */
    private int surfaceOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int edge = attrs == null ? EDGE_RIGHT : attrs.getAttributeIntValue(APP_NAMESPACE, "drag_edge", EDGE_RIGHT);
        // Only left and right are kept: a drag_edge value with the left bit set becomes left, and
        // any other value, top and bottom included, becomes right, whereas the library also drags
        // from the top and bottom edges.
        dragEdge = (edge & EDGE_LEFT) != 0 ? EDGE_LEFT : EDGE_RIGHT;
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return swipeEnabled && child == getSurfaceView() && getBottomView() != null;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return openDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int range = openDistance();
                int offset = left - getPaddingLeft();
                if (dragEdge == EDGE_RIGHT) {
                    offset = Math.max(-range, Math.min(0, offset));
                } else {
                    offset = Math.max(0, Math.min(range, offset));
                }
                return getPaddingLeft() + offset;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                surfaceOffset = left - getPaddingLeft();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open = Math.abs(surfaceOffset) > openDistance() / 2;
                settleTo(open ? openOffset() : 0, true);
            }
        });
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int openDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    private int openOffset() {
        return dragEdge == EDGE_RIGHT ? -openDistance() : openDistance();
    }

    private void settleTo(int offset, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth && dragHelper.smoothSlideViewTo(surface, getPaddingLeft() + offset, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            surface.offsetLeftAndRight(getPaddingLeft() + offset - surface.getLeft());
            surfaceOffset = offset;
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** Closes the layout, sliding the surface back. */
    public void i() {
        settleTo(0, true);
    }

    /** Closes the layout at once. */
    public void j() {
        settleTo(0, false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            // The bottom view sits at the drag edge, under the surface.
            int width = bottomView.getMeasuredWidth();
            // The bottom view stays fixed at its edge while the surface slides over it, whereas
            // the library's default show mode pulls the bottom view in alongside the surface.
            int x = dragEdge == EDGE_RIGHT ? right - left - getPaddingRight() - width : getPaddingLeft();
            bottomView.layout(x, bottomView.getTop(), x + width, bottomView.getBottom());
        }
        View surface = getSurfaceView();
        if (surface != null && surfaceOffset != 0) {
            surface.offsetLeftAndRight(surfaceOffset);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }
}
