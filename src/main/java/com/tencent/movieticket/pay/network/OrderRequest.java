/*
 * Sends an OrderParam and delivers the parsed OrderResponse to the listener: parserJSON converts
 * the raw response, then posts the listener call to the UI handler.
 */
package com.tencent.movieticket.pay.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class OrderRequest extends YPRequest {
    public OrderRequest(OrderParam para, IRequestListener listener) {
        super(para, listener);
    }

    public void onSaveAsyn(BaseResponse response) {

    }

    @Override
    public void parserJSON(final BaseResponse data) {
        final OrderResponse createOrderRes = OrderResponse.parse(data);
        // The listener runs on the UI handler and may receive null when parsing failed.
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(createOrderRes);
                }
            }
        });
    }
}
