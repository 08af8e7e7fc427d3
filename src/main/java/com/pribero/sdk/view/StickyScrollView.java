/*
 * Reports scroll changes to an optional listener and, after the normal drawing, draws a second
 * copy of the first view tagged "sticky" pinned near the top once its real place has scrolled past
 * that point. The sticky view is looked up depth first in the single content child on every draw,
 * and its position is summed up the parent chain, so neither is cached. Every scroll triggers a
 * redraw so the pinning follows the scroll.
 */
package com.pribero.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling and keeps views tagged "sticky" in sight: once such a
 * view would scroll above the sticky top (setStickTopHeight), it is drawn pinned there.
 */
public class StickyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * The tag is compared through String.valueOf, so any tag object whose text is "sticky" counts.
     */
    private static final String STICKY_TAG = "sticky";

    private OnScrollListener onScrollListener;
    private int stickTopHeight = 0;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * Height in pixels, from the top of this view, under which sticky views are pinned.
     */
    public void setStickTopHeight(int height) {
        stickTopHeight = height;
        invalidate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        // Forces dispatchDraw to run again so the pinned copy moves with each scroll step.
        invalidate();
    }

    /**
     * Pre-order depth-first search that returns the first match, so only one sticky view is ever
     * pinned.
     */
    private View findSticky(View view) {
        if (view.getTag() != null && STICKY_TAG.equals(String.valueOf(view.getTag()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findSticky(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int topInContent(View view) {
        int top = 0;
        // Sums the tops from the view up to the content child, giving its top in scroll content
        // coordinates; the walk stops early if the chain ends before reaching this view.
        for (View v = view; v != null && v != this; v = (View) v.getParent()) {
            top += v.getTop();
            if (!(v.getParent() instanceof View)) {
                break;
            }
        }
        return top;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        View sticky = findSticky(getChildAt(0));
        if (sticky == null || sticky.getVisibility() != VISIBLE) {
            return;
        }
        // The canvas here is in content coordinates, so scrollY plus the sticky height is the
        // content y that shows stickTopHeight pixels below the visible top. Example: scrollY 500
        // and height 100 give pinnedTop 600, so a sticky view whose top is 550 is drawn at 600.
        int pinnedTop = getScrollY() + stickTopHeight;
        int top = topInContent(sticky);
        if (top < pinnedTop) {
            int left = sticky.getLeft();
            // Sums the lefts of the sticky view's ancestors below this view, giving its x in
            // content coordinates.
            for (View v = (View) sticky.getParent(); v != null && v != this && v.getParent() instanceof View; v = (View) v.getParent()) {
                left += v.getLeft();
            }
            int save = canvas.save();
            // View.draw paints in the view's own coordinates from (0, 0), so the canvas is moved
            // to the pinned spot first.
            canvas.translate(left, pinnedTop);
            sticky.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
