/*
 * Turns raw scroll callbacks into two reports for one listener: an offset change and a two-value
 * scroll state. onScrollChanged forwards every change and, on the first change while idle,
 * switches to scrolling and starts idleCheck. idleCheck then samples getScrollY() every
 * IDLE_DELAY_MS and reports idle once two samples match. The state and lastCheckedY fields are
 * shared between these two paths.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll offsets and whether it is scrolling: the state is 1 while the
 * content moves and 0 once it has stood still for a moment.
 */
public class CustomScrrollView extends ScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SCROLLING = 1;
    private static final long IDLE_DELAY_MS = 100;

    public interface ScrollViewListener {
        void onScrollStateChanged(int state);

        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;
    private int state = SCROLL_STATE_IDLE;
    private int lastCheckedY;

    /**
     * Reposts itself while the offset keeps changing: samples of 120 then 340 reschedule, and 340
     * then 340 ends the chain with idle. It is only started from the idle state, so one chain is
     * pending at a time.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastCheckedY) {
                setState(SCROLL_STATE_IDLE);
            } else {
                lastCheckedY = getScrollY();
                postDelayed(this, IDLE_DELAY_MS);
            }
        }
    };

    public CustomScrrollView(Context context) {
        super(context);
    }

    public CustomScrrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(x, y, oldx, oldy);
        }
        // Only the first change after idle starts a check, so continued scrolling posts nothing
        // more.
        if (state != SCROLL_STATE_SCROLLING) {
            setState(SCROLL_STATE_SCROLLING);
            lastCheckedY = y;
            postDelayed(idleCheck, IDLE_DELAY_MS);
        }
    }

    private void setState(int newState) {
        state = newState;
        if (scrollViewListener != null) {
            scrollViewListener.onScrollStateChanged(newState);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending check so the runnable does not run after the view has left the window.
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }
}
