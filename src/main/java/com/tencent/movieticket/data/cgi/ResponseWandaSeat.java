/*
 * Holds one seat's id, number and status as strings, each null until set and stored unchanged.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseWandaSeat extends BaseResponse {
	/**字段**/
	private String seatId = null;
	private String seatNumber = null;
	/**
	 * Kept as raw text; this class maps no status values.
	 */
	private String seatStatus = null;
	
	/**getter and setter**/
	public String getSeatId() {
		return seatId;
	}
	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}
	public String getSeatNumber() {
		return seatNumber;
	}
	public void setSeatNumber(String seatNumber) {
		this.seatNumber = seatNumber;
	}
	public String getSeatStatus() {
		return seatStatus;
	}
	public void setSeatStatus(String seatStatus) {
		this.seatStatus = seatStatus;
	}
}
