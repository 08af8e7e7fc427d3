/*
 * Sends a SearchMoreParam and delivers the SearchMoreResponse to the listener on the UI thread.
 */
package com.tencent.movieticket.film.network.search;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class SearchMoreRequest extends YPRequest {

    public SearchMoreRequest(SearchMoreParam params, IRequestListener listener) {
        super(params, listener);
    }

    @Override
    public void parserJSON(BaseResponse baseResponse) {
        // Parsing, including building each cinema's special list, runs on the calling thread;
        // baseResponse must be non-null.
        final SearchMoreResponse result = SearchMoreResponse.fromResponse(baseResponse);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // The listener is checked when the task runs.
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    public void onSaveAsyn(BaseResponse baseResponse) {

    }
}
