/*
 * Adapts a QSearch to the SearchHost interface: key and availability lookups go to the search, and
 * integer status codes become its RequestState.
 */
package com.tencent.mapapi.map;

import com.tencent.mapapi.map.ServiceState.RequestState;

/**
 * QSearch的SearchHost实现
 */
final class QSearchHost implements QSearch.SearchHost {
    QSearch search;
	
	@Override
    public final String getKey() {
		return this.search.getKey();
	}
	
	@Override
    public final void setStatus(int status) {
		// Any nonzero code marks the search FAIL.
		if (status == 0)
			this.search.status = RequestState.SUCCESS;
		else
			this.search.status = RequestState.FAIL;
	}
	
	@Override
    public final boolean isAvailable() {
		return this.search.isAvailable();
	}
	
	@Override
	public final boolean isTrying() {
		return (this.search.mapView == null) &&
			(this.search.status == RequestState.TRYING);
	}
}
