/*
 * Turns a String result into a bean through the adapter's parseBean and passes any other object
 * through unchanged, so it fits after a filter that produces a String.
 */
package com.pribero.sdk.net.filter;

import com.pribero.sdk.net.adapter.AbsHttpProtocolAdapter;
import com.pribero.sdk.net.session.ISession;

public class ConnectionStringToBeanFilter implements IConnectionFilter {

	AbsHttpProtocolAdapter adapter;

	public ConnectionStringToBeanFilter(AbsHttpProtocolAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public Object doFilter(int seq, Object from, ISession session, Object object)
			throws Exception {
		Object results = object;
		if (object instanceof String) {
			String json = (String) object;
			results = adapter.parseBean(json);
		}
		return results;
	}

}
