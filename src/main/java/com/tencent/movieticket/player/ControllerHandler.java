package com.tencent.movieticket.player;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 hides the controls after their timeout. Message 2 refreshes the progress and repeats
 * on the next whole second while the controls show and the video plays.
 */
class ControllerHandler extends Handler {
    private final QQLiveMediaController controller;

    ControllerHandler(QQLiveMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                controller.hide();
                break;
            case 2:
                int position = controller.updateProgress();
                if (!controller.seeking && controller.shown && controller.mediaPlayer != null
                        && controller.mediaPlayer.isPlaying()) {
                    sendMessageDelayed(obtainMessage(2), 1000 - (position % 1000));
                }
                break;
            default:
                break;
        }
    }
}
