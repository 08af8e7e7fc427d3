/*
 * Passes WebView page events to the owning AdHtmlActivity: when a page finishes or fails to load,
 * the back and forward buttons are refreshed. Every link is loaded into the same WebView rather
 * than handed to another app.
 */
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
    public void onPageFinished(WebView webview, String url)
    {
        // Refreshing here lets the back and forward buttons follow the history once the load has
        // completed.
        activity.updateNavButtons();
        super.onPageFinished(webview, url);
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
        super.onPageStarted(webview, url, bitmap);
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
    {
        activity.updateNavButtons();
        super.onReceivedError(webview, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        // Returning true after loadUrl keeps the navigation inside this WebView; the URL is loaded
        // exactly as given.
        webview.loadUrl(url);
        return true;
    }
}
