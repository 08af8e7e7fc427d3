package com.tencent.movieticket.business.event;

import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.movieticket.url.WebViewActivity;

/**
 * Chrome client of EventActivity: the page title becomes the screen title unless the event names
 * one, the loading dialog closes once most of the page is in, and pages may ask for the location.
 */
public class EventWebChromeClient extends WebChromeClient {

	private final EventActivity activity;

	public EventWebChromeClient(EventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress >= 80) {
			activity.finishLoading();
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(activity.getTitleText().getText())) {
			activity.setTitleText(title);
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		WebViewActivity.askGeolocation(activity, origin, callback);
	}
}
