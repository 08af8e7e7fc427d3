/*
 * Holds ticket, seat and movie counts as strings, each starting null and stored exactly as passed
 * to its setter.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseMyTicketCount extends BaseResponse {
    private String ticketTotal = null;
    private String ticketUsed = null;
    private String ticketWaiting = null;
    private String ticketExpired = null;
    private String elecTicketCount = null;
    private String grouponTicketCount = null;
    private String seatCount = null;
    private String movieCount = null;
    /**
     * Takes the count as text, with no numeric check.
     */
    public void setElecTicketCount(String elecTicketCount) {
        this.elecTicketCount = elecTicketCount;
    }
    public void setGrouponTicketCount(String grouponTicketCount) {
        this.grouponTicketCount = grouponTicketCount;
    }
    public void setSeatCount(String seatCount) {
        this.seatCount = seatCount;
    }
    public void setMovieCount(String movieCount) {
        this.movieCount = movieCount;
    }
}
