/*
 * Battery broadcasts become a percentage for the video view, and are skipped while that view is
 * absent.
 */
package com.tencent.movieticket.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Passes the battery level, as a percentage, to the player's status strip.
 */
class BatteryReceiver extends BroadcastReceiver {
    private final PlayerActivity activity;

    BatteryReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to level 0 and scale 100. For example, level 45 of scale 50 gives
        // 45 * 100 / 50 = 90.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A zero scale is skipped to avoid dividing by zero.
        if (activity.videoView != null && scale > 0) {
            activity.videoView.setBatteryLevel(level * 100 / scale);
        }
    }
}
