/*
 * Response to adding an address; data carries the new record's id.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class ShowAddDeliveryAddressResponse extends BaseHttpResponse {
	public Data data;

	public static class Data{
		public String id;
	}

	/**
	 * Checks only that data is present; data.id may still be null.
	 */
	public boolean isValid() {
		return data != null;
	}
}
