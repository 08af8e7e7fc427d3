package com.tencent.movieticket.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A finger on the strip holds the scrolling; on release it goes on from where the user left it.
 */
class EasterEggsTouchListener implements View.OnTouchListener {
    final EasterEggsActivity activity;

    EasterEggsTouchListener(EasterEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.paused = true;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            activity.paused = false;
            activity.scrollOffset = activity.scrollView.getScrollX();
            activity.scheduleScroll();
            break;
        }
        return false;
    }
}
