/*
 * Builds a query carrying a signature from buildLsedSign, an order id and a cd key, in that order,
 * after the login parameters.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestSendSms extends BaseRequest
{
	private String orderId = null;
	private String cdKey = null;
	
	public RequestSendSms(String uin, String sKey, String orderId, String cdKey)
	{
		super(uin, sKey);
		this.orderId = orderId;
		this.cdKey = cdKey;
	}
	
	public String buildQuery()
	{
		String url = "";
		try
		{
			StringBuilder sb = buildLoginParams();
			// Each + "" turns a null into the text "null" instead of letting encode throw, so this
			// query is built even with missing values.
			sb.append("&").append(URLEncoder.encode("app_sign")).append("=").append(URLEncoder.encode(buildLsedSign()+""));
			sb.append("&").append(URLEncoder.encode("order_id")).append("=").append(URLEncoder.encode(orderId+""));
			sb.append("&").append(URLEncoder.encode("cdkey")).append("=").append(URLEncoder.encode(cdKey+""));
			url = sb.toString();
		}
		catch (Exception e) {}
		return url;
	}
}
