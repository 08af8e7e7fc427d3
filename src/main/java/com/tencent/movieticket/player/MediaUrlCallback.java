package com.tencent.movieticket.player;

import android.text.TextUtils;

import com.tencent.qqlive.api.DataResponse;
import com.tencent.qqlive.api.MediaUrl;

/**
 * The episode's play address arrives and playback of it starts; an answer without an address is
 * handled as an input error.
 */
class MediaUrlCallback extends DataResponse<MediaUrl> {
    private final PlayerActivity activity;

    MediaUrlCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (value == null || TextUtils.isEmpty(value.getUrl())) {
            activity.onError(1002, null, null);
            return;
        }
        activity.videoPath = value.getUrl();
        activity.playVideoPath(activity.videoPath);
    }
}
