package com.tencent.movieticket.player;

import android.content.DialogInterface;

/**
 * The player error dialog's button closes it and leaves the player.
 */
class ErrorDismissListener implements DialogInterface.OnClickListener {
    private final PlayerActivity activity;

    ErrorDismissListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
