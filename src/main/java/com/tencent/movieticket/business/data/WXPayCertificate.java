/*
 * Supplies the fields of a WXPay payment request through the IWXPayReq getters, each returning its
 * public field as set.
 */
package com.tencent.movieticket.business.data;

import android.text.TextUtils;

import com.tencent.movieticket.business.pay.IWXPayReq;
import com.pribero.sdklite.share.build.UnProguardable;

public class WXPayCertificate implements IWXPayReq, UnProguardable {
	public String appid;
	public String partnerid;
	public String prepayid;
	public String sign;
	public String timestamp;
	public String noncestr;
	public String packageValue;

	@Override
	public String getAppId() {
		return appid;
	}

	@Override
	public String getNoncestr() {
		return noncestr;
	}

	/**
	 * A null or empty packageValue is replaced with the fixed "Sign=WXPay", so the request never
	 * carries an empty package value.
	 */
	@Override
	public String getPackageValue() {
		if (TextUtils.isEmpty(packageValue)) {
			return "Sign=WXPay";
		}
		return packageValue;
	}

	@Override
	public String getPartnerid() {
		return partnerid;
	}

	@Override
	public String getPrepayid() {
		return prepayid;
	}

	@Override
	public String getSign() {
		return sign;
	}

	@Override
	public String getTimestamp() {
		return timestamp;
	}

}
