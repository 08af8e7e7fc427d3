/*
 * Paged daily sign request with page and limit fields.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class DaySignRequest extends BaseCacheRequest implements UnProguardable{
	/**
	 * The no-argument constructor keeps these defaults, page 0 and limit 7.
	 */
	private int page=0;
	private int limit=7;
	public DaySignRequest() {
	}
	public DaySignRequest(int page,int limit){
		this.page=page;
		this.limit=limit;
	}
}
