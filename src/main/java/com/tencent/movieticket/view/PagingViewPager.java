package com.tencent.movieticket.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose swiping can be turned off, so that its pages are turned only by the screen's own
 * buttons (setCurrentItem, moveToNextPage).
 */
public class PagingViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public PagingViewPager(Context context) {
        super(context);
    }

    public PagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    /**
     * Turns to the next page; false when the last page is open.
     */
    public boolean moveToNextPage() {
        PagerAdapter adapter = getAdapter();
        int next = getCurrentItem() + 1;
        if (adapter == null || next >= adapter.getCount()) {
            return false;
        }
        setCurrentItem(next, true);
        return true;
    }
}
