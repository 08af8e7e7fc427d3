/*
 * Abstract hook that takes a JSON string and returns a transformed string.
 */
package com.pribero.sdk.net.filter;

import com.pribero.sdklite.share.build.UnProguardable;

public abstract class BaseResponseFilter implements UnProguardable {
	public abstract String filterJsonString(String json);
}
