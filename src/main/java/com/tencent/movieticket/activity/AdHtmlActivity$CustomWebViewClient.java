package com.tencent.movieticket.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdHtmlActivity$CustomWebViewClient
        extends
        WebViewClient {

    final AdHtmlActivity activity;

    public AdHtmlActivity$CustomWebViewClient(AdHtmlActivity adhtmlactivity)
    {
        super();
        activity = adhtmlactivity;
    }

    @Override
    public void onPageFinished(WebView webview, String s)
    {
        activity.updateNavButtons();
        super.onPageFinished(webview, s);
    }

    @Override
    public void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        super.onPageStarted(webview, s, bitmap);
    }

    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1)
    {
        activity.updateNavButtons();
        super.onReceivedError(webview, i, s, s1);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        webview.loadUrl(s);
        return true;
    }
}
