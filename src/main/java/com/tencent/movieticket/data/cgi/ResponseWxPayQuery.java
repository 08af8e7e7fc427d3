/*
 * Holds the prepay id, transaction id and pay state of a pay query response; each starts null and
 * changes only through its own setter.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseWxPayQuery extends BaseResponse 
{
	private String prepayId = null;
	private String transactionId = null;
	private String payState = null;
	
	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public void setPayState(String payState) {
		this.payState = payState;
	}
}
