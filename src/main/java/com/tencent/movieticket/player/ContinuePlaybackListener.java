package com.tencent.movieticket.player;

import android.content.DialogInterface;

/**
 * The user accepts playing over a mobile network: loading goes on.
 */
class ContinuePlaybackListener implements DialogInterface.OnClickListener {
    private final PlayerActivity activity;

    ContinuePlaybackListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.loadFromIntent();
    }
}
