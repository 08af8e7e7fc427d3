/*
 * A ScrollView that stops intercepting a touch gesture once it judges it mostly horizontal, and
 * reports scroll positions to an optional listener. A GestureDetector, fed from
 * onInterceptTouchEvent, sets eventDirection on scroll events, and the field is reset at the start
 * and end of each gesture. Fading edges are turned off at init.
 */
package com.tencent.movieticket.show.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MySearchScrollView extends ScrollView {
    private static final int MOTIONEVENT_ACTION_DOWN = MotionEvent.ACTION_DOWN;
    private static final int MOTIONEVENT_ACTION_MOVE = MotionEvent.ACTION_MOVE;
    private static final int MOTIONEVENT_ACTION_UP = MotionEvent.ACTION_UP;
    private static final int MOTIONEVENT_ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
    private static final int MOTIONEVENT_DIRECTION_Y = 0;
    private static final int MOTIONEVENT_DIRECTION_X = 1;
    private static final int MOTIONEVENT_DIRECTION_DEFAULT = -1;
    /**
     * DIRECTION_DEFAULT means no direction has been decided yet; it stays until a scroll step
     * moves at least 15 on one axis.
     */
    private int eventDirection = MOTIONEVENT_DIRECTION_DEFAULT;
    private GestureDetector gestureDetector;

    private class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float absX = Math.abs(distanceX);
            float absY = Math.abs(distanceY);
            // Steps below 15 on both axes leave the direction unchanged; distanceX and distanceY
            // measure the move since the previous scroll event, not the total since the down
            // event.
            if (absX < 15 && absY < 15) {
                return false;
            }
            // Ties go to vertical: a step of 20 by 20 sets Y.
            if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                eventDirection = MOTIONEVENT_DIRECTION_Y;
            } else {
                eventDirection = MOTIONEVENT_DIRECTION_X;
            }
            return true;
        }
    }

    public MySearchScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MySearchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySearchScrollView(Context context) {
        super(context);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), new YScrollDetector());
        setFadingEdgeLength(0);
    }

    // horizontal drags are left to the children
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // The detector runs before the switch, so a direction found on a MOVE takes effect for
        // that same event.
        gestureDetector.onTouchEvent(ev);
        switch (action) {
            case MOTIONEVENT_ACTION_DOWN:
                eventDirection = MOTIONEVENT_DIRECTION_DEFAULT;
                break;
            case MOTIONEVENT_ACTION_MOVE:
                break;
            case MOTIONEVENT_ACTION_UP:
            case MOTIONEVENT_ACTION_CANCEL:
                // UP and CANCEL reset the direction before the check below, so these events always
                // reach ScrollView's handling.
                eventDirection = MOTIONEVENT_DIRECTION_DEFAULT;
                break;
        }
        // X can still change to Y on a later large, mostly vertical step; while it stays X,
        // ScrollView's own interception is skipped.
        if (eventDirection == MOTIONEVENT_DIRECTION_X) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private OnScrollListener scrollListener;

    @SuppressLint("NewApi")
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {

        // Called with scrollY before deltaY is applied, so the listener sees the position at the
        // start of this step, together with the scroll range and the allowed overscroll.
        OnScrollListener listener = null;
        if (null != (listener = scrollListener)) {
            listener.onScrollChanged(scrollY, scrollRangeY, maxOverScrollY);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollListener {

        /**
         * contentTopY receives the scrollY passed to overScrollBy.
         */
        void onScrollChanged(int contentTopY, int scrollRangeY, int maxOverScrollY);
    }
}
