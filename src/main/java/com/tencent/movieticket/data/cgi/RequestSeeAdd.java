/*
 * Builds a query that adds or cancels a mark on a movie. The op passed in goes first, then a fixed
 * source, the movie id and the mark type.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestSeeAdd extends BaseRequest
{
	/**
	 * These are the two op values that callers pass in. They are public static and not final, so
	 * any reassignment changes every request built afterwards.
	 */
	public static String opAdd = "SeeAdd";
	public static String opCancel = "SeeCancel";
	
	private String movieId = null;
	private String seeType = null;
	private String op = null;
	
	public RequestSeeAdd(String uin, String sKey, String movieId, String seeType, String op)
	{
		super(uin, sKey);
		this.movieId = movieId;
		this.seeType = seeType;
		this.op = op;
	}
	
	public String buildQuery()
	{
		String url = "";
		try
		{
			StringBuilder sb = buildLoginParams();
			// op, movieId and seeType are encoded unchanged, so a null in any of them makes
			// buildQuery return "".
			sb.append("&").append(URLEncoder.encode("op")).append("=").append(URLEncoder.encode(op));
			sb.append("&").append(URLEncoder.encode("source")).append("=").append(URLEncoder.encode("app"));
			sb.append("&").append(URLEncoder.encode("mid")).append("=").append(URLEncoder.encode(movieId));
			sb.append("&").append(URLEncoder.encode("type")).append("=").append(URLEncoder.encode(seeType));
			url = sb.toString();
		}
		catch (Exception e) {}
		return url;
	}

}
