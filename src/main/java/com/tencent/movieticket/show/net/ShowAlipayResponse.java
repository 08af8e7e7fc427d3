/*
 * Holds the single rsa_code string returned inside data.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class ShowAlipayResponse extends BaseHttpResponse {

	public Data data;
	
	public static class Data {
		public String rsa_code;
	}
}
