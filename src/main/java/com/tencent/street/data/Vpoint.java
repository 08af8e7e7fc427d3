/*
 * A Point that owns a list of Link entries, created empty.
 */
package com.tencent.street.data;

import java.util.ArrayList;

public class Vpoint extends Point
{
	public ArrayList<Link> links;
	
	public Vpoint() {
	    super();
	    links = new ArrayList<Link>();
	}
}
