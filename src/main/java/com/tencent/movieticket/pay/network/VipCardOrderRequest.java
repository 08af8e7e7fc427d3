/*
 * Sends the vip-card order-creation request through YPRequest. When the response arrives, it is
 * converted with VipCardOrderResponse.parse and the result is handed to the listener on the UI
 * handler.
 */
package com.tencent.movieticket.pay.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 会员卡   订单创建
 */
public class VipCardOrderRequest extends YPRequest {

	public VipCardOrderRequest(VipCardOrderParam param,
                               IRequestListener listener) {
		super(param, listener);
	}

	public void onSaveAsyn(BaseResponse response) {
	}

	@Override
	public void parserJSON(BaseResponse response) {
		final  VipCardOrderResponse orderResponse = VipCardOrderResponse.parse(response);
		// The parsed result may be null when the body is not valid JSON with a "data" object, so
		// listeners must check it before use.
		getUIHandler().post(new Runnable() {

			@Override
			public void run() {
				if(listener != null)
					listener.onResult(orderResponse);
			}
		});
	}

}
