package com.tencent.movieticket.data.cgi;

/**
 * Reply to a group-buy payment order, filled by CgiDataManager.parsePayGroupon: the page that takes
 * the payment and the address it calls back. errmsg_show is kept even when the status is not "0".
 */
public class ResponsePayGroupon extends BaseResponse {
	/**
	 * The message the server means to show, errmsg_show.
	 */
	private String errorMessage = null;
	private String payUrl = null;
	private String callUrl = null;
	private String totalFee = null;
	private String orderId = null;
	private String userDesc = null;
	private String qCoinCount = null;

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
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
