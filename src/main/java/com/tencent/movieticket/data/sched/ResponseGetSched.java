/*
 * Extends BaseResponse with a raw, untyped item list; setItems stores the list and getItems
 * returns that same reference.
 */
package com.tencent.movieticket.data.sched;

import com.tencent.movieticket.data.cgi.BaseResponse;

import java.util.ArrayList;

public class ResponseGetSched extends BaseResponse {
	private ArrayList items = null;
	
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public ArrayList getItems() {
		return items;
	}
}
