package com.tencent.movieticket.activity;

import android.content.DialogInterface;

/**
 * Back on the dialog is the same as declining: the download goes on and the screen closes.
 */
class UpdateConfirmCancelListener implements DialogInterface.OnCancelListener {
    final UpdateConfirmActivity activity;

    UpdateConfirmCancelListener(UpdateConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
