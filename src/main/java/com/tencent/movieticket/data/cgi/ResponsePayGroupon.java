package com.tencent.movieticket.data.cgi;

/**
 * Reply to a group-buy payment order, filled by CgiDataManager.parsePayGroupon: the same payment
 * details as a seat's (the page that takes the payment and the address it calls back), and
 * errmsg_show, kept even when the status is not "0".
 */
public class ResponsePayGroupon extends ResponsePaySeat {
	/**
	 * The message the server means to show, errmsg_show.
	 */
	private String errorMessage = null;

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
