package com.tencent.movieticket.data.cgi;

/**
 * Reply to a ticket code (coupon) payment order, filled by CgiDataManager.parsePayCoupon from its
 * payment_details: the same details as a seat's, where payUrl holds the pay page, or for WeChat pay
 * (type 2) the pay token; and the payment's description.
 */
public class ResponsePayCoupon extends ResponsePaySeat {
	private String payDesc = null;

	public void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
	}
}
