package com.tencent.movieticket.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirming stops the download: the running update task listens for this action on the local broadcasts.
 */
class UpdateConfirmPositiveListener implements DialogInterface.OnClickListener {
    final UpdateConfirmActivity activity;

    UpdateConfirmPositiveListener(UpdateConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.broadcastManager.sendBroadcast(new Intent("com.tencent.qqshowticket.cancel.download.update"));
        activity.finish();
    }
}
