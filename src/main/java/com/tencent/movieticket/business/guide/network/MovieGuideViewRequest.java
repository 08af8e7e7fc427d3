/*
 * Sends the guide request through the base request class, then parses the reply and hands it to
 * the listener on the UI thread.
 */
package com.tencent.movieticket.business.guide.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class MovieGuideViewRequest extends YPRequest {
    public MovieGuideViewRequest(MovieGuideViewParam param, IRequestListener listener) {
        super(param, listener);
    }

    public void onSaveAsyn(BaseResponse response) {

    }

    @Override
    public void parserJSON(BaseResponse response) {
        // Parsing runs on the calling thread before the post; res is null when the response was
        // null, and listener is checked only when the runnable runs.
        final MovieGuideViewResponse res = MovieGuideViewResponse.fromResponse(response);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onResult(res);
            }
        });
    }
}
