package com.tencent.movieticket.utils;

import android.text.TextUtils;

/**
 * 对一些 json, Bean 的字符串提取的工具
 */
public class BeanStrGetUtils {


	public static String extractJsonObject(String jsonStr) {
		return extractJsonObjectFromLine(jsonStr, 0);
	}

	public static String extractJsonObjectFromText(String jsonStr) {
		String str = "";
		if (TextUtils.isEmpty(jsonStr)) {
			return str;
		}
		try {

			int begin = jsonStr.indexOf("{");
			int end = jsonStr.lastIndexOf("}");

			// If neither brace is found both indexes are -1 and substring throws, caught below; a
			// lone "{" gives begin > end and stays empty.
			if (begin <= end) {
				str = jsonStr.substring(begin, end + 1);
			}
		} catch (Exception e) {
		}

		return str;
	}

	public static String extractJsonObjectFromLine(String jsonStr, int lineNum) {
		String str = "";
		if (TextUtils.isEmpty(jsonStr)) {
			return str;
		}
		try {
			String line = jsonStr;

			String[] lines = jsonStr.split("\n");
			if (lines.length > 0) {
				// A non-empty string splits into at least one line, so a lineNum past the end
				// throws and returns "".
				line = lines[lineNum];
			}

			int begin = line.indexOf("{");
			int end = line.lastIndexOf("}");

			if (begin <= end) {
				str = line.substring(begin, end + 1);
			}
		} catch (Exception e) {
		}

		return str;
	}

	public static String extractJsonArrayFromLine(String jsonStr, int lineNum) {
		String str = "";
		if (TextUtils.isEmpty(jsonStr)) {
			return str;
		}
		try {
			String line = jsonStr;

			String[] lines = jsonStr.split("\n");
			if (lines.length > 0) {
				line = jsonStr.split("\n")[lineNum];
			}

			int begin = line.indexOf("[");
			int end = line.lastIndexOf("]");

			if (begin <= end) {
				str = line.substring(begin, end + 1);
			}
		} catch (Exception e) {
		}

		return str;
	}

	public static String extractJsonArray(String jsonStr) {
		return extractJsonArrayFromLine(jsonStr, 0);
	}

}
