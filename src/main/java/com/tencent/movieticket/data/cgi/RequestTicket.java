/*
 * Builds the ticket-list query in two forms that share the paging and filter parameters.
 * buildQuery puts them after the login parameters; buildLuinQuery starts a fresh string with a
 * luin value made from the inherited uin. Both read the same fields, so a parameter added to one
 * method must be added to the other to keep them matching.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestTicket extends BaseRequest
{
	/**
	 * The constructor always overwrites the -1. The value is sent as decimal text, e.g. tt 2 gives
	 * ticket_type=2.
	 */
	private int ticketType = -1;
	private String page = null;
	private String num = null;
	private String orderTypeDesc = null;
	
	public RequestTicket(int tt, String uin, String sKey, String page, String num, String orderTypeDesc)
	{
		super(uin, sKey);
		ticketType = tt;
		this.page = page;
		this.num = num;
		this.orderTypeDesc = orderTypeDesc;
	}
	
	public String buildQuery()
	{
		String url = "";
		try
		{
			StringBuilder sb = buildLoginParams();
			sb.append("&").append(URLEncoder.encode("combine")).append("=").append(URLEncoder.encode("true"));
			sb.append("&").append(URLEncoder.encode("page")).append("=").append(URLEncoder.encode(page));
			sb.append("&").append(URLEncoder.encode("num")).append("=").append(URLEncoder.encode(num));
			sb.append("&").append(URLEncoder.encode("ticket_type")).append("=").append(URLEncoder.encode("" + ticketType));
			// page, num and orderTypeDesc go to encode unchanged, so a null in any of them returns
			// "".
			sb.append("&").append(URLEncoder.encode("order_type_desc")).append("=").append(URLEncoder.encode(orderTypeDesc));
			url = sb.toString();
		}
		catch(Exception e) {}
		return url;
	}
	
	public String buildLuinQuery()
	{
		String url = "";
		try
		{
			StringBuilder sb = new StringBuilder();
			// This pair opens the string, so it has no leading '&'. Concatenation gives, e.g., uin
			// "12345" → "o012345", and a null uin → "o0null".
			sb.append(URLEncoder.encode("luin")).append("=").append(URLEncoder.encode("o0" + uin));
			sb.append("&").append(URLEncoder.encode("combine")).append("=").append(URLEncoder.encode("true"));
			sb.append("&").append(URLEncoder.encode("page")).append("=").append(URLEncoder.encode(page));
			sb.append("&").append(URLEncoder.encode("num")).append("=").append(URLEncoder.encode(num));
			sb.append("&").append(URLEncoder.encode("ticket_type")).append("=").append(URLEncoder.encode("" + ticketType));
			sb.append("&").append(URLEncoder.encode("order_type_desc")).append("=").append(URLEncoder.encode(orderTypeDesc));
			url = sb.toString();
		}
		catch(Exception e) {}
		return url;
	}
}
