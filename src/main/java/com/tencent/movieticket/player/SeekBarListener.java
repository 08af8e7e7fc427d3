/*
 * Drives seeking from the controller's seek bar. A drag start pins the controls up and sets the
 * controller's seeking flag. Each move the user makes seeks the controller's player and rewrites
 * the position text. The drag end clears the flag, refreshes progress and the play button, and
 * restores a short timeout.
 */
package com.tencent.movieticket.player;

import android.widget.SeekBar;

/**
 * Dragging the bar seeks: progress runs 0..1000 over the duration. The controls stay up while the
 * user drags, and the periodic refresh leaves the bar alone until the drag ends.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final QQLiveMediaController controller;

    SeekBarListener(QQLiveMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        controller.show(3600000);
        controller.seeking = true;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser || controller.mediaPlayer == null) {
            return;
        }
        long duration = controller.mediaPlayer.getDuration();
        // With a 5,400,000 ms duration and progress 250, the position is 5,400,000 × 250 / 1000 =
        // 1,350,000 ms; the product is taken in long before the cast.
        int position = (int) (duration * progress / 1000L);
        controller.mediaPlayer.seekTo(position);
        if (controller.positionView != null && controller.formatter != null) {
            int totalSeconds = position / 1000;
            int seconds = totalSeconds % 60;
            int minutes = totalSeconds / 60 % 60;
            // 1,350,000 ms gives 1350 s, which shows as 22:30; the hours field appears only from
            // 3600 s up.
            int hours = totalSeconds / 3600;
            controller.formatBuilder.setLength(0);
            controller.positionView.setText(hours > 0
                    ? controller.formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                    : controller.formatter.format("%02d:%02d", minutes, seconds).toString());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // The flag is cleared before updateProgress so that the refresh may move the bar again.
        controller.seeking = false;
        controller.updateProgress();
        controller.updatePlayButton();
        controller.show(3000);
    }
}
