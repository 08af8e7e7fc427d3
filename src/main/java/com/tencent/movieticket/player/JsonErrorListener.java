/*
 * Whichever button is pressed in the unreadable-data dialog, the dialog is dismissed and the
 * activity is finished.
 */
package com.tencent.movieticket.player;

import android.content.DialogInterface;

/**
 * Unreadable video data: the player closes.
 */
class JsonErrorListener implements DialogInterface.OnClickListener {
    private final PlayerActivity activity;

    JsonErrorListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
