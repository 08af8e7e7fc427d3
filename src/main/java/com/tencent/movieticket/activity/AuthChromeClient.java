/*
 * Reads the activity's progressDialog field directly, so a dialog that is null or already closed
 * is skipped.
 */
package com.tencent.movieticket.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Closes the waiting dialog once the authorize page has loaded.
 */
class AuthChromeClient extends WebChromeClient {
    final QQWeiboAuthorizeActivity activity;

    AuthChromeClient(QQWeiboAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Every later report of 100, such as from a second page load, checks again.
        if (newProgress >= 100 && activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
