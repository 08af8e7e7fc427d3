/*
 * Requests the city list with the single flag forApp set to true.
 */
package com.tencent.movieticket.show.net;

public class ShowCityListRequest extends BaseShowCacheRequest { 
	
	private class Forms{
		boolean forApp = true;
	}
	
	@Override
	public Object getFormsObject() {
		// Returns a fresh form on each call; parse keeps only the first JSON.
		return new Forms();
	}

}
