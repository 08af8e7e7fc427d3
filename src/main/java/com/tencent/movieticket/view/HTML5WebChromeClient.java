package com.tencent.movieticket.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of HTML5WebView: a page's full-screen view (a video) is shown in the custom view
 * container over the web container, and title and progress go to the view's callback.
 */
class HTML5WebChromeClient extends WebChromeClient {

	final HTML5WebView webView;

	HTML5WebChromeClient(HTML5WebView webView) {
		this.webView = webView;
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// Only one custom view at a time: a second one is refused at once.
		if (webView.customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		webView.customViewContainer.addView(view);
		webView.customView = view;
		webView.customViewCallback = callback;
		webView.customViewContainer.setVisibility(View.VISIBLE);
		if (webView.webViewCallBack != null) {
			webView.webViewCallBack.onFullscreenChanged(true);
		}
	}

	@Override
	public void onHideCustomView() {
		if (webView.customView == null) {
			return;
		}
		webView.customView.setVisibility(View.GONE);
		webView.customViewContainer.removeView(webView.customView);
		webView.customView = null;
		webView.customViewContainer.setVisibility(View.GONE);
		webView.customViewCallback.onCustomViewHidden();
		if (webView.webViewCallBack != null) {
			webView.webViewCallBack.onFullscreenChanged(false);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (webView.webViewCallBack != null) {
			webView.webViewCallBack.onReceivedTitle(view, title);
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (webView.webViewCallBack != null) {
			webView.webViewCallBack.onProgressChanged(view, newProgress);
		}
	}
}
