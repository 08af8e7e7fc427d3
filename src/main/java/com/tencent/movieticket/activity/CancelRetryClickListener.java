package com.tencent.movieticket.activity;

import android.content.DialogInterface;

/**
 * No retry in the network dialog: the authorization is left, canceled.
 */
class CancelRetryClickListener implements DialogInterface.OnClickListener {
    final QQWeiboAuthorizeActivity activity;

    CancelRetryClickListener(QQWeiboAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
