/*
 * Builds a one-parameter query that carries the order id under iOrderID, with no login parameters.
 * A null id makes the method return "".
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestWxPayQuery
{
	private String orderId = null;
	
	public RequestWxPayQuery(String orderId)
	{
		this.orderId = orderId;
	}
	
	public String buildQuery()
	{
		String url = "";
		try
		{
			StringBuilder sb = new StringBuilder();
			sb.append(URLEncoder.encode("iOrderID")).append("=").append(URLEncoder.encode(orderId));
			url = sb.toString();
		}
		catch (Exception e) {}
		return url;
	}
}
