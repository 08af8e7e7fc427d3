package com.tencent.movieticket.activity;

import android.view.View;

/**
 * The back button leaves the authorization; the result stays canceled.
 */
class CancelClickListener implements View.OnClickListener {
    final QQWeiboAuthorizeActivity activity;

    CancelClickListener(QQWeiboAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
