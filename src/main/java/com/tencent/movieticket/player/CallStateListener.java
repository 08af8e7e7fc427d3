/*
 * Reacts only when the call state leaves idle while the video is playing.
 */
package com.tencent.movieticket.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * A ringing or answered call pauses playback and keeps the position for onResume.
 */
class CallStateListener extends PhoneStateListener {
    private final PlayerActivity activity;

    CallStateListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // A return to idle does nothing here, so playback stays paused until something else
        // resumes it.
        if (state != TelephonyManager.CALL_STATE_IDLE && activity.videoView != null
                && activity.videoView.isPlaying()) {
            activity.videoView.pause();
            activity.saveCurrentPosition();
        }
    }
}
