/*
 * Whichever button is pressed, the dialog is dismissed first and then the activity is finished.
 */
package com.tencent.movieticket.player;

import android.content.DialogInterface;

/**
 * The player error is acknowledged: the player closes.
 */
class ErrorAcknowledgeListener implements DialogInterface.OnClickListener {
    private final PlayerActivity activity;

    ErrorAcknowledgeListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
