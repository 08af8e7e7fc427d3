/*
 * String getters for the fields of a payment request, such as sign, nonce and timestamp.
 */
package com.tencent.movieticket.business.pay;

public interface IWXPayReq {
	
	public String getPackageValue();
	public String getSign();
	public String getPartnerid();
	public String getAppId();
	public String getNoncestr();
	public String getTimestamp();
	public String getPrepayid();
}
