/*
 * Button handler of the invalid-id dialog. Any button dismisses the dialog and then finishes the
 * activity, so no retry is offered.
 */
package com.tencent.movieticket.player;

import android.content.DialogInterface;

/**
 * An invalid video id: the player closes.
 */
class InvalidInputListener implements DialogInterface.OnClickListener {
    private final PlayerActivity activity;

    InvalidInputListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
