/*
 * Sends the click request and parses the reply into a PeopleSayClickResponse before posting it to
 * the listener on the UI thread.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class PeopleSayClickRequest extends YPRequest {

    public PeopleSayClickRequest(PeopleSayClickParam param, IRequestListener listener) {
        super(param, listener);
    }

    /**
     * Left empty, so nothing from the response is stored.
     */
    public void onSaveAsyn(BaseResponse response) {
    }

    @Override
    public void parserJSON(BaseResponse response) {
        // fromResponse reads response without a null check, so a null response throws here.
        final PeopleSayClickResponse result = PeopleSayClickResponse.fromResponse(response);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // If there is no listener, the result is dropped.
                    listener.onResult(result);
                }
            }
        });
    }

}
