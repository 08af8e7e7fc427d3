package com.tencent.movieticket.business.event;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client of EventActivity: every link goes through the activity's openUrl (app schemes, tel:,
 * other apps, web pages), the loading dialog closes when a page is done, and a failed page offers
 * a retry.
 */
public class EventWebViewClient extends WebViewClient {

	private final EventActivity activity;

	public EventWebViewClient(EventActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.openUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.currentUrl = url;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.finishLoading();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		view.stopLoading();
		view.loadUrl("about:blank");
		activity.showRetryDialog();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// A page whose certificate fails is not loaded.
		if (handler != null) {
			handler.cancel();
		}
	}
}
