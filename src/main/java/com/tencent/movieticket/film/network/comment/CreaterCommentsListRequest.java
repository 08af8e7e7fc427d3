/*
 * Runs the voice-comments request and parses the result into a CreaterCommentsListResponse before
 * posting. The result is then delivered to the listener on the UI thread.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class CreaterCommentsListRequest extends YPRequest{

    public CreaterCommentsListRequest(CreaterCommentsListParam param, IRequestListener listener) {
        super(param, listener);
    }

    /**
     * Left empty, so nothing from the response is stored.
     */
    public void onSaveAsyn(BaseResponse response) {
    }

    @Override
    public void parserJSON(BaseResponse response) {
        // fromResponse reads the response without a null check, so a null response throws here.
        final CreaterCommentsListResponse result = CreaterCommentsListResponse.fromResponse(response);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // If there is no listener, the result is dropped.
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }
}
