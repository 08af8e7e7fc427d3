/*
 * Builds a query for an operation fixed by op=regist_mobile. After the login parameters it sends a
 * fixed visit value, then the mobile number, mpid, cinema id, show date and ticket id in that
 * order.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestWandaSeat extends BaseRequest
{
	private String mobile = null;
	private String mpid = null;
	private String cinemaId = null;
	private String showDate = null;
	private String ticketId = null;
	
	public RequestWandaSeat(String uin, String sKey, String mobile, String mpid, String cinemaId, String showDate, String ticketId)
	{
		super(uin, sKey);
		this.mobile = mobile;
		this.mpid = mpid;
		this.cinemaId = cinemaId;
		this.showDate = showDate;
		this.ticketId = ticketId;
	}
	
	public String buildQuery()
	{
		String url = "";
		try
		{
			StringBuilder sb = buildLoginParams();
			sb.append("&").append(URLEncoder.encode("op")).append("=").append(URLEncoder.encode("regist_mobile"));
			sb.append("&").append(URLEncoder.encode("visit")).append("=").append(URLEncoder.encode("app"));
			// All five fields are encoded with no null guard. One null among them makes the catch
			// return "" for the whole query.
			sb.append("&").append(URLEncoder.encode("mobile")).append("=").append(URLEncoder.encode(mobile));
			sb.append("&").append(URLEncoder.encode("mpid")).append("=").append(URLEncoder.encode(mpid));
			sb.append("&").append(URLEncoder.encode("cinemaid")).append("=").append(URLEncoder.encode(cinemaId));
			sb.append("&").append(URLEncoder.encode("showdate")).append("=").append(URLEncoder.encode(showDate));
			sb.append("&").append(URLEncoder.encode("ticketid")).append("=").append(URLEncoder.encode(ticketId));
			
			url = sb.toString();
		} 
		catch (Exception e) {}
		return url;
	}
}
