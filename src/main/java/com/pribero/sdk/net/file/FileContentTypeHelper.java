/*
 * Returns null for an empty path, image/jpg for a ".jpg" suffix, and application/octet-stream
 * otherwise.
 */
package com.pribero.sdk.net.file;

import android.text.TextUtils;

public class FileContentTypeHelper {
	public static String getContentType(String path)
	{
		if(TextUtils.isEmpty(path))
			return null;
		if(path.endsWith(".jpg"))
			return "image/jpg";
		return "application/octet-stream";
	}
}
