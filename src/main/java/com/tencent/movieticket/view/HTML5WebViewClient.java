package com.tencent.movieticket.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of HTML5WebView: the view's callback decides whether a link is taken over;
 * without a callback the WebView loads it.
 */
class HTML5WebViewClient extends WebViewClient {

	final HTML5WebView webView;

	HTML5WebViewClient(HTML5WebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (webView.webViewCallBack != null) {
			return webView.webViewCallBack.shouldOverrideUrlLoading(view, url);
		}
		return false;
	}
}
