package com.tencent.movieticket.player;

/**
 * Posted when the overlay is first attached: the overlay stays in place with its bars hidden until
 * the user asks for them.
 */
class HideRunnable implements Runnable {
    private final QQLiveMediaController controller;

    HideRunnable(QQLiveMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.hide();
    }
}
