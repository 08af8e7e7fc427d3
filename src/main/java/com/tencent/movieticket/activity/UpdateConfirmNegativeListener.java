package com.tencent.movieticket.activity;

import android.content.DialogInterface;

/**
 * Declining lets the download go on and closes the screen.
 */
class UpdateConfirmNegativeListener implements DialogInterface.OnClickListener {
    final UpdateConfirmActivity activity;

    UpdateConfirmNegativeListener(UpdateConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
