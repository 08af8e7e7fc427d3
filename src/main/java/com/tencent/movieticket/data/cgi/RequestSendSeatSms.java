/*
 * Builds a query that appends one associated order id after the login parameters.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestSendSeatSms extends BaseRequest
{
	private String orderId = null;
	
	public RequestSendSeatSms(String uin, String sKey, String orderId)
	{
		super(uin, sKey);
		this.orderId = orderId;
	}
	
	public String buildQuery()
	{
		String url = "";
		try
		{
			StringBuilder sb = buildLoginParams();
			// Concatenating with "" turns a null orderId into the text "null", so the query is
			// still built and sends assoc_order_id=null.
			sb.append("&").append(URLEncoder.encode("assoc_order_id")).append("=").append(URLEncoder.encode(orderId+""));
			url = sb.toString();
		}
		catch (Exception e) {}
		return url;
	}
}
