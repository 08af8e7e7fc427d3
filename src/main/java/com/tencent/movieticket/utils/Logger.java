/*
 * Gated logging wrappers: calls with an empty tag or message return at once, and since
 * isDebugEnabled always returns false, neither logError nor logDebug reaches android.util.Log.
 */
package com.tencent.movieticket.utils;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {

	public static void logError(String classTag, String errorInfo) {
		if(TextUtils.isEmpty(errorInfo) || TextUtils.isEmpty(classTag)) {
			return;
		}
		if(isDebugEnabled()) {
			Log.e(classTag, errorInfo);
		}
	}
	
	public static boolean isDebugEnabled() {
		return false;
	}

	public static void logDebug(String classTag, String messageString) {
		if(TextUtils.isEmpty(messageString) || TextUtils.isEmpty(classTag)) {
			return;
		}
		if(isDebugEnabled()) {
			Log.d(classTag, messageString);
		}
	}
}
