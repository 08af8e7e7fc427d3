package com.tencent.movieticket.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the overlay hides the controls when they are showing.
 */
class ControllerTouchListener implements View.OnTouchListener {
    private final QQLiveMediaController controller;

    ControllerTouchListener(QQLiveMediaController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && controller.isShowing()) {
            controller.hide();
        }
        return false;
    }
}
