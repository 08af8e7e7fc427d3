/*
 * Unbind response whose integer data field reports the outcome, where only 1 counts as success.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class UserUnbindResponse extends BaseHttpResponse {

	public int data;
	
	public boolean isUnBindSucced() {
		return data == 1;
	}
}
