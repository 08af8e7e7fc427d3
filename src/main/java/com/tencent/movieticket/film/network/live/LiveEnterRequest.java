/*
 * Sends a LiveEnterParam and delivers the LiveEnterResponse to the listener on the UI thread.
 */
package com.tencent.movieticket.film.network.live;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class LiveEnterRequest extends YPRequest {

    public LiveEnterRequest(LiveEnterParam params,
                            IRequestListener listener) {
        super(params, listener);
    }

    @Override
    public void parserJSON(BaseResponse baseResponse) {
        // fromResponse reads baseResponse directly, so baseResponse must not be null; parsing runs
        // on the calling thread.
        final LiveEnterResponse result = LiveEnterResponse
                .fromResponse(baseResponse);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // A listener cleared before the posted task runs gets no callback.
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    public void onSaveAsyn(BaseResponse baseResponse) {
    }
}
