/*
 * Builds a standalone query holding a fixed appid, the given code and getuser=1. It does not
 * extend BaseRequest and adds no login parameters.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestWxAuth
{
	private String code = null;
	
	public RequestWxAuth(String code)
	{
		this.code = code;
	}
	
	public String buildQuery()
	{
		String url = "";
		try
		{
			StringBuilder sb = new StringBuilder();
			sb.append(URLEncoder.encode("appid")).append("=").append(URLEncoder.encode("YOUR_WX_APP_ID"));
			// A null code makes encode throw, and the method returns "".
			sb.append("&").append(URLEncoder.encode("code")).append("=").append(URLEncoder.encode(code));
			sb.append("&").append(URLEncoder.encode("getuser")).append("=").append(URLEncoder.encode("1"));
			url = sb.toString();
		}
		catch (Exception e) {}
		return url;
	}
}
