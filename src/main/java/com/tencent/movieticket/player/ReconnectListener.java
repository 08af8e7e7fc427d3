package com.tencent.movieticket.player;

import android.content.DialogInterface;

/**
 * The no-network dialog's button loads the video again from the intent.
 */
class ReconnectListener implements DialogInterface.OnClickListener {
    private final PlayerActivity activity;

    ReconnectListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.loadFromIntent();
    }
}
