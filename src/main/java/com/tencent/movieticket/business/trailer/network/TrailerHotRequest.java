/*
 * Runs the hot trailer call. parserJSON builds a TrailerHotResponse from the raw reply and posts
 * it to the UI handler, so the listener receives it on that thread.
 */
package com.tencent.movieticket.business.trailer.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class TrailerHotRequest extends YPRequest {

    public TrailerHotRequest(TrailerHotParam param, IRequestListener listener) {
        super(param, listener);
    }

    public void onSaveAsyn(final BaseResponse response) {

    }

    @Override
    public void parserJSON(BaseResponse response) {
        final TrailerHotResponse resp = TrailerHotResponse.fromResponse(response);

        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // The listener is checked when the runnable runs; resp is null when the raw reply
                // was null.
                if (listener != null) {
                    listener.onResult(resp);
                }
            }
        });
    }
}
