package com.tencent.movieticket.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the strip's window hides it when it is showing.
 */
class StatusBarTouchListener implements View.OnTouchListener {
    private final StatusBar statusBar;

    StatusBarTouchListener(StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && statusBar.shown) {
            statusBar.hide();
        }
        return false;
    }
}
