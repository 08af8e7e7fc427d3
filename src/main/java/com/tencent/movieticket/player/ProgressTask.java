package com.tencent.movieticket.player;

import java.util.TimerTask;

/**
 * Runs every second: while the video should play but its position has not moved since the last
 * tick, the loading panel shows; once it moves again, the panel goes.
 */
class ProgressTask extends TimerTask {
    private final PlayerActivity activity;

    ProgressTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.videoView == null || !activity.isPrepared) {
                    return;
                }
                int position = activity.videoView.getCurrentPosition();
                if (activity.videoView.isPlaying() && position == activity.lastPosition) {
                    activity.showLoading();
                } else if (activity.isControllerVisible()) {
                    activity.hideLoading();
                }
                activity.lastPosition = position;
            }
        });
    }
}
