/*
 * Holds the reply to a seat lock as strings for the lock id, seat, order number, lock time and
 * mpId. Each starts as null and is stored exactly as given.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseLockSeat extends BaseResponse {
	/**字段**/
	private String lockId = null;
	private String seatNo = null;
	private String orderNo = null;
	/**
	 * Kept as the raw string, so any time comparison needs a parse first.
	 */
	private String lockTime = null;
	private String mpId = null;

	/**getter and setter**/
	public String getLockId() {
		return lockId;
	}
	public void setLockId(String lockId) {
		this.lockId = lockId;
	}
	public String getSeatNo() {
		return seatNo;
	}
	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getLockTime() {
		return lockTime;
	}
	public void setLockTime(String lockTime) {
		this.lockTime = lockTime;
	}
	public void setMpId(String mpId) {
		this.mpId = mpId;
	}
}
