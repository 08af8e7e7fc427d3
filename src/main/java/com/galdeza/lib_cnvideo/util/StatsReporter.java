package com.galdeza.lib_cnvideo.util;

import android.content.Context;
import android.util.Log;

/**
 * Play statistics of the live player. Stand-in for the video provider's statistics service, which
 * can't be reached here: the events are written to the log only.
 */
public class StatsReporter {

    private static final String TAG = "CNStats";

    public static void sendAppEvent(Context context, String spKey, String appId) {
        Log.d(TAG, "app event: appId=" + appId);
    }

    /**
     * Sent with ("1", "1") when the stream is requested and ("1", "2") when its first frame shows.
     */
    public static void sendPlayEvent(Context context, String channelName, String liveTitle, String liveId,
                                     String programId, String step, String type) {
        Log.d(TAG, "play event: live=" + liveId + " program=" + programId + " step=" + step + " type=" + type);
    }
}
