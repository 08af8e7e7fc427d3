/*
 * Parses the snack reply into a SnackResponse and posts it to the UI handler, where the listener,
 * if set, receives it.
 */
package com.tencent.movieticket.cinema.net;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class SnackRequest extends YPRequest {

    public SnackRequest(SnackParam param, IRequestListener listener) {
        super(param, listener);
    }

    public void onSaveAsyn(BaseResponse response) {
    }

    @Override
    public void parserJSON(BaseResponse response) {
        // Parsing happens in the caller of parserJSON; only the listener call is deferred to the
        // handler.
        final SnackResponse result = SnackResponse.fromResponse(response);
        getUIHandler().post(new Runnable() {

            @Override
            public void run() {
                if (null != listener) {
                    listener.onResult(result);
                }
            }
        });
    }
}
