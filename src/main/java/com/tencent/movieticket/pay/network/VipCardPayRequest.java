/*
 * Sends a vip-card payment request and posts the parsed VipCardPayResponse to the listener on the
 * UI handler. It forwards the payment type copied from the param, so the response knows which
 * payment model to parse.
 */
package com.tencent.movieticket.pay.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 会员卡  支付相关的接口
 *
 */
public class VipCardPayRequest extends YPRequest {
	private int type;

	public VipCardPayRequest(VipCardPayParam param,
                             IRequestListener listener) {
		super(param, listener);
		// A null param leaves type at 0, which matches no payment code, so no payment model gets
		// filled.
		if(param!=null) {
			type = param.getType();
		}
	}

	public void onSaveAsyn(BaseResponse response) {
	}

	@Override
	public void parserJSON(BaseResponse response) {
		final VipCardPayResponse payResponse = VipCardPayResponse.parse(response, type);
		getUIHandler().post(new Runnable() {

			@Override
			public void run() {
				if(listener !=null)
					listener.onResult(payResponse);
			}
		});
	}

}
