/*
 * Sends a FilmSeenParam and passes the unparsed BaseResponse to the listener on the UI thread, so
 * the caller gets only the status and the raw content.
 */
package com.tencent.movieticket.film.network.film;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class FilmSeenRequest extends YPRequest {

    public FilmSeenRequest(FilmSeenParam param, IRequestListener listener) {
        super(param, listener);
    }

    @Override
    public void parserJSON(BaseResponse baseResponse) {
        // temp is the final reference the Runnable captures. The listener is checked when the
        // posted task runs, not when it is posted.
        final BaseResponse temp = baseResponse;
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(temp);
                }
            }
        });
    }

    public void onSaveAsyn(BaseResponse response) {

    }
}
