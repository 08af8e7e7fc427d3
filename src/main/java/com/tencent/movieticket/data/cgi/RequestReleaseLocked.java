/*
 * Builds a query whose optype depends on the login type of the current account, read from
 * LoginManager when buildQuery runs rather than when the request is constructed.
 */
package com.tencent.movieticket.data.cgi;

import com.tencent.elife.login.LoginManager;

import java.net.URLEncoder;

public class RequestReleaseLocked extends BaseRequest
{
	public RequestReleaseLocked(String uin, String sKey)
	{
		super(uin, sKey);
	}

	public String buildQuery()
	{
		String url = "";
		try
		{
			StringBuilder sb = buildLoginParams();
			
			// Type 0 sends optype=1. Any other type sends optype=3 plus the visitor tag. If
			// getAccount returns null, the exception is caught and "" is returned.
			if(LoginManager.getInstance().getAccount().getLoginType() == 0){
				sb.append("&").append(URLEncoder.encode("optype")).append("=").append(URLEncoder.encode("1"));
			}else{
				sb.append("&").append(URLEncoder.encode("optype")).append("=").append(URLEncoder.encode("3"));
				sb.append("&").append(URLEncoder.encode("visitor")).append("=").append(URLEncoder.encode("dianying_android"));
			}			
			
			url = sb.toString();
		}
		catch (Exception e) {}
		return url;
	}
}
