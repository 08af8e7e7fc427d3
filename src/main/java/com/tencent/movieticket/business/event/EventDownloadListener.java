package com.tencent.movieticket.business.event;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download that a page of EventActivity starts to the system, which opens it in the
 * browser or the app that takes it.
 */
public class EventDownloadListener implements DownloadListener {

	private final EventActivity activity;

	public EventDownloadListener(EventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
