/*
 * Ordered list of filters walked by a cursor. next returns filters in insertion order and null
 * once none are left, and reset rewinds the cursor to 0 so the chain can run again.
 */
package com.pribero.sdk.net.filter;

import java.util.LinkedList;

public class ConnectionFilterChain {

	private int index;

	private LinkedList<IConnectionFilter> filters = new LinkedList<IConnectionFilter>();

	public void reset() {
		index = 0;
	}

	public void addFilter(IConnectionFilter filter) {
		filters.add(filter);
	}

	public boolean hasNext() {
		return index < filters.size();
	}

	public IConnectionFilter next() {
		IConnectionFilter ret = null;

		if (index < filters.size()) {
			ret = filters.get(index);
			index++;
		}

		return ret;
	}
}
