/*
 * Process-wide record of URLs already shared: shouldShare is true only for a non-empty URL not yet
 * added, add records one (duplicates allowed), and clear forgets them all.
 */
package com.tencent.movieticket.business.event;

import android.text.TextUtils;

import java.util.ArrayList;

class EventShareManager {

	private static final EventShareManager instance = new EventShareManager();

	private ArrayList<String> sharedUrls = new ArrayList<String>();

	private EventShareManager() {
	}

	public static EventShareManager getInstance() {
		return instance;
	}

	public boolean shouldShare(String url) {
		return !TextUtils.isEmpty(url) && !sharedUrls.contains(url);
	}

	public void clear() {
		sharedUrls.clear();
	}

	public void add(String url) {
		sharedUrls.add(url);
	}

}
