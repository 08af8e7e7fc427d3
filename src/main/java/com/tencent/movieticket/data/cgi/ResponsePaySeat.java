package com.tencent.movieticket.data.cgi;

/**
 * Reply to a locked-seat payment order, filled by CgiDataManager.parsePaySeat from its
 * payment_details. payUrl holds the pay certificate the payment page is opened with.
 */
public class ResponsePaySeat extends BaseResponse {
	private String payUrl = null;
	private String callUrl = null;
	private String totalFee = null;
	private String orderId = null;
	private String userDesc = null;
	private String qCoinCount = null;

	public String getPayUrl() {
		return payUrl;
	}
	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}
	public String getCallUrl() {
		return callUrl;
	}
	public void setCallUrl(String callUrl) {
		this.callUrl = callUrl;
	}
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
	}
	public void setQCoinCount(String qCoinCount) {
		this.qCoinCount = qCoinCount;
	}
}
