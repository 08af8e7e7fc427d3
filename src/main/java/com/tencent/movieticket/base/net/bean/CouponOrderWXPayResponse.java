/*
 * WeChat Pay order response that also acts as an IWXPayReq. The interface getters expose the
 * payment fields held in data, and apicode decides success or token failure.
 */
package com.tencent.movieticket.base.net.bean;

import com.google.gson.annotations.SerializedName;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.pay.IWXPayReq;
import com.pribero.sdklite.share.build.UnProguardable;

public class CouponOrderWXPayResponse extends BaseHttpResponse implements IWXPayReq{

	public static transient final String RESPONSE_SUCCESS = "10000";
	public static transient final String TOKEN_INVALID = "10021"; 

	public String apicode;// 10000 表示成功
	public PayUrlWX data;

	public static class PayUrlWX implements UnProguardable{
		/**
		 * Java cannot use package as a field name, so Gson maps the JSON key package onto
		 * packageValue.
		 */
		@SerializedName("package")
		public String packageValue;
		public String noncestr;
		public String partnerid;
		public String prepayid;
		public String sign;
		public String timestamp;
		public String appid;

		public String token;
		public String orderid;
		public String payNo;
		public String msg;
	}

	@Override
	public String getAppId() {
		// Each getter returns the data field, or null when data is null. The inner null check
		// gives the same value either way.
		return data != null && data.appid != null ? data.appid : null;
	}

	@Override
	public String getNoncestr() {
		return data != null && data.noncestr != null ? data.noncestr : null;
	}

	@Override
	public String getPartnerid() {
		return data != null && data.partnerid != null ? data.partnerid : null;
	}

	@Override
	public String getPrepayid() {
		return data != null && data.prepayid != null ? data.prepayid : null;
	}

	@Override
	public String getSign() {
		return data != null && data.sign != null ? data.sign : null;
	}

	@Override
	public String getTimestamp() {
		return data != null && data.timestamp != null ? data.timestamp : null;
	}

	@Override
	public String getPackageValue() {
		return data != null && data.packageValue != null ? data.packageValue : null;
	}

	@Override
	public boolean isSucceed() {
		// Only "10000" succeeds; a null apicode is failure.
		return RESPONSE_SUCCESS.equals(apicode);
	}

	@Override
	public boolean isTokenInvalid() {
		// Only "10021" counts as an invalid token.
		return TOKEN_INVALID.equals(apicode);
	}

	@Override
	public String getMsg() {
		// A present data object wins even when its msg is null; the base message is used only
		// without data.
		return data != null ? data.msg : super.getMsg();
	}
}
