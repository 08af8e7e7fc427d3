/*
 * Holds a seat release reply: order number, seat, reason and mpId as strings, each null until its
 * setter runs.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseReleaseLocked  extends BaseResponse {
	/**字段**/
	private String orderNo = null;
	private String seatNo = null;
	/**
	 * Stored as given; this class sets no rule on its content.
	 */
	private String releaseReason = null;
	private String mpId = null;
	
	/**getter and setter**/
	public String getSeatNo() {
		return seatNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getReleaseReason() {
		return releaseReason;
	}
	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}
	public void setReleaseReason(String releaseReason) {
		this.releaseReason = releaseReason;
	}
	public void setMpId(String mpId) {
		this.mpId = mpId;
	}
}
