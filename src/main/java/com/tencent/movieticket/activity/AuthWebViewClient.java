package com.tencent.movieticket.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Watches the authorize page: the redirect that carries the token in its fragment is not loaded
 * but read (saveTokenFromUrl); a page that fails to load is handed to the screen's handler.
 */
class AuthWebViewClient extends WebViewClient {
    final QQWeiboAuthorizeActivity activity;

    AuthWebViewClient(QQWeiboAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url != null && url.contains("#access_token=") && !activity.authorized) {
            view.stopLoading();
            activity.saveTokenFromUrl(url);
            return;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.handler.sendEmptyMessage(errorCode);
    }
}
