/*
 * Logging entry points that accept a tag, a message and sometimes a throwable, but write nothing.
 * Each method only returns early on an empty tag, and info and debug also on an empty message, so
 * calls have no observable effect.
 */
package com.tencent.movieticket.utils;

import android.text.TextUtils;

// 日志输出已关闭，这里只做参数检查
public class WYLogger {

	public static void logInfo(final String tag, final String str) {
		if (TextUtils.isEmpty(tag)) {
			return;
		}
		if (TextUtils.isEmpty(str)) {
			return;
		}
	}
	
	public static void logError(final String tag, final String str, Throwable throwable) {
		if (TextUtils.isEmpty(tag)) {
			return;
		}
	}
	
	public static void logDebug(final String tag, final String str) {
		if (TextUtils.isEmpty(tag)) {
			return;
		}
		if (TextUtils.isEmpty(str)) {
			return;
		}
	}
	
	public static void logWarning(final String tag, final String str, Throwable throwable) {
		if (TextUtils.isEmpty(tag)) {
			return;
		}
	}
	
	public static void logVerbose(final String tag, final String str, Throwable throwable) {
		if (TextUtils.isEmpty(tag)) {
			return;
		}
	}

	public static void log(final String tag, final String str) {
		// Delegates to logDebug, so it has the same empty-tag and empty-message checks.
		logDebug(tag, str);
	}
}
