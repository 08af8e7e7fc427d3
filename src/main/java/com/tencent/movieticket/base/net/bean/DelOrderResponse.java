/*
 * Delete order response whose data text is read as a boolean.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class DelOrderResponse extends BaseHttpResponse{
	private String data;
	public boolean isDataTrue( ){
		boolean isFlase=false;
		try {
			// Boolean.valueOf gives true only for "true" in any letter case. null or any other
			// text gives false.
			isFlase=Boolean.valueOf(data);
		} catch (Exception e) {
		}
		return isFlase;
	}
}
