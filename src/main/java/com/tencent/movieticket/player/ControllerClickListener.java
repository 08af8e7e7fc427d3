package com.tencent.movieticket.player;

import android.view.View;

/**
 * The play/pause and big play buttons toggle playback and keep the controls up.
 */
class ControllerClickListener implements View.OnClickListener {
    private final QQLiveMediaController controller;

    ControllerClickListener(QQLiveMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.togglePlaybackAndShow();
    }
}
