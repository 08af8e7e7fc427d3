/*
 * Builds a payment request for one order with paymentType fixed to "alipay", signed from the
 * timestamp and unionId.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowAlipayRequest extends BaseShowCacheRequest{
		
	/**
	 * 支付宝支付接口请求
	 * @param orderNo
	 * @param unionId
	 */
	public ShowAlipayRequest(String orderNo, String unionId) {
		// forms is already set here even though it is declared below, because field initializers
		// run before the constructor body.
		this.forms.orderNo = orderNo;
		this.forms.unionId = unionId;
		this.forms.timestamp = CommonUtil.createTimestamp();
		this.forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "SIGN_SALT_PLACEHOLDER");
	}
	
	private transient Forms forms = new Forms();
	
	private class Forms {
		String orderNo;
		String unionId;
		String timestamp;
		String sign;
		String paymentType = "alipay";
	}

	@Override
	public Object getFormsObject() {
		return forms;
	}
	
}
