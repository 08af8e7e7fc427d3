package com.tencent.movieticket.data.cgi;

/**
 * Four ticket counts, all Strings and null by default.
 */
public class ResponseMyTicketCount extends BaseResponse {
    private String ticketTotal = null;
    private String ticketUsed = null;
    private String ticketWaiting = null;
    private String ticketExpired = null;
}
