/*
 * Request carrying one activeId, set in the constructor, on top of the base fields.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class DiscoveryReadRequest extends BaseCacheRequest implements UnProguardable{
	private String activeId;
	
	public DiscoveryReadRequest(String activeId) {
		this.activeId = activeId;
	}
}
