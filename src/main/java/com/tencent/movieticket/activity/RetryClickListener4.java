package com.tencent.movieticket.activity;

import android.content.DialogInterface;

/**
 * Retry in the network dialog: the screen starts over, so the authorize address is built again
 * once the network is back.
 */
class RetryClickListener4 implements DialogInterface.OnClickListener {
    final QQWeiboAuthorizeActivity activity;

    RetryClickListener4(QQWeiboAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.retryCount = 0;
        activity.recreate();
    }
}
