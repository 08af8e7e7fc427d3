package com.tencent.movieticket.player;

import android.content.DialogInterface;

/**
 * The user declines playing over a mobile network: the player closes.
 */
class ExitListener implements DialogInterface.OnClickListener {
    private final PlayerActivity activity;

    ExitListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
