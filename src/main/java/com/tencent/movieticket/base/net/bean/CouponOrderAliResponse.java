/*
 * Alipay order response that judges the outcome from apicode and takes its message from data.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

public class CouponOrderAliResponse extends BaseHttpResponse{
	
	public static transient final String RESPONSE_SUCCESS = "10000";
	public static transient final String TOKEN_INVALID = "10021";
	
	public String apicode;// 10000表示成功
	public PayUrlAli data;

	public static class PayUrlAli implements UnProguardable{
		public String token;
		public String orderid;
		public String alipay;
		public String payNo;
		public String msg;
	}
	
	@Override
	public boolean isSucceed() {
		// Only "10000" succeeds. A null apicode counts as failure, since the constant sits on the
		// left of equals.
		return RESPONSE_SUCCESS.equals(apicode);
	}
	
	@Override
	public boolean isTokenInvalid() {
		// Only "10021" marks the token as invalid; every other code, null included, gives false.
		return TOKEN_INVALID.equals(apicode);
	}

	@Override
	public String getMsg() {
		// When data is present, its msg is returned even if null. The base message is used only
		// when data itself is null.
		return data != null ? data.msg : super.getMsg();
	}
}
