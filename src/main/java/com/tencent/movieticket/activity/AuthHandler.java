package com.tencent.movieticket.activity;

import android.os.Handler;
import android.os.Message;

/**
 * A failed load of the authorize page: it is loaded again up to three times, then the user is
 * asked whether to retry (dialog 4).
 */
class AuthHandler extends Handler {
    final QQWeiboAuthorizeActivity activity;

    AuthHandler(QQWeiboAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (activity.retryCount < 3) {
            activity.retryCount++;
            activity.loadAuthPage();
        } else {
            activity.showDialog(4);
        }
    }
}
