/*
 * Sends a seat-lock request and posts the parsed CinemaSeatLockedResponse, which may be null, to
 * the listener on the UI handler.
 */
package com.tencent.movieticket.cinema.net.seat;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class CinemaSeatLockedRequest extends YPRequest {

    public CinemaSeatLockedRequest(CinemaSeatLockedParam param, IRequestListener listener) {
        super(param, listener);
    }

    public void onSaveAsyn(BaseResponse response) {}
    
    @Override
    public void parserJSON(BaseResponse response) {
        // fromResponse returns null only for a null response, so the listener usually gets an
        // object even when isSuccess() is false.
        final CinemaSeatLockedResponse result = CinemaSeatLockedResponse.fromResponse(response);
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
