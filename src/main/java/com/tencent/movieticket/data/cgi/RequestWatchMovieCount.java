/*
 * Builds a query that sends op=InitQuery, a fixed source and a movie id, with or without login
 * parameters. Which form is built depends on the constructor used, which fixes withSession.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestWatchMovieCount extends BaseRequest
{
	private String movieId = null;
	private boolean withSession = false;
	
	public RequestWatchMovieCount(String mid)
	{
		// Passes null uin and sKey; buildQuery then never calls buildLoginParams for this
		// instance.
		super(null, null);
		this.movieId = mid;
		withSession = false;
	}
	
	public RequestWatchMovieCount(String uin, String sKey, String mid)
	{
		super(uin, sKey);
		this.movieId = mid;
		withSession = true;
	}
	
	/**
	 * Lets callers tell which constructor made this request.
	 */
	public boolean isWithSession()
	{
		return withSession;
	}
	
	public String buildQuery()
	{
		String url = "";
		try
		{
			StringBuilder sb;
			if (withSession)
			{
				sb = buildLoginParams();
				// The '&' joins the login parameters to op. In the other branch op begins the
				// string, e.g. "op=InitQuery&source=app&mid=42".
				sb.append("&");
			}
			else
			{
				sb = new StringBuilder();
			}
			sb.append(URLEncoder.encode("op")).append("=").append(URLEncoder.encode("InitQuery"));
			sb.append("&").append(URLEncoder.encode("source")).append("=").append(URLEncoder.encode("app"));
			sb.append("&").append(URLEncoder.encode("mid")).append("=").append(URLEncoder.encode(movieId));
			
			url = sb.toString();
		}
		catch (Exception e) {} 
		return url;
	}
}
