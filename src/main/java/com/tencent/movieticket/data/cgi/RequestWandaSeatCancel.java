/*
 * Builds a query that appends a fixed op=cancel_order and the associated order id after the login
 * parameters.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestWandaSeatCancel extends BaseRequest
{
	private String assocOrderId = null;
	
	public RequestWandaSeatCancel(String uin, String sKey, String assocOrderId)
	{
		super(uin, sKey);
		this.assocOrderId = assocOrderId;
	}

	public String buildQuery()
	{
		String url = "";
		try
		{
			StringBuilder sb = buildLoginParams();
			sb.append("&").append(URLEncoder.encode("op")).append("=").append(URLEncoder.encode("cancel_order"));
			// A null assocOrderId makes encode throw, and buildQuery returns "".
			sb.append("&").append(URLEncoder.encode("assoc_orderid")).append("=").append(URLEncoder.encode(assocOrderId));
			url = sb.toString();
		}
		catch (Exception e) {}
		return url;
	}
}
