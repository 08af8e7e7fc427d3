/*
 * Wraps Gson, creating a new instance on every call: fromJson returns null for null or empty input
 * and for malformed JSON (printing the stack trace), and toJson serializes any object.
 */
package com.tencent.movieticket.show.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtil {

	public static <T> T fromJson(String json, Type token) {
		T result = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				result = new Gson().fromJson(json, token);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String toJson(Object src) {
		return new Gson().toJson(src);
	}

}
