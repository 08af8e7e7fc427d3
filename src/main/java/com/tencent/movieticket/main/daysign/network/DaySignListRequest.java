/*
 * Turns a raw calendar response into a DaySignListResponse and delivers it to the listener through
 * the UI handler. Parsing runs on the thread that calls parserJSON, and only the listener call is
 * posted.
 */
package com.tencent.movieticket.main.daysign.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class DaySignListRequest extends YPRequest {


    public DaySignListRequest(DaySignListParam param, IRequestListener
            listener) {
        super(param, listener);
    }

    public void onSaveAsyn(BaseResponse serverResponse) {
        //Ignore
    }

    @Override
    public void parserJSON(BaseResponse serverResponse) {
        // fromResponse returns null for a null response, so the listener can receive null.
        final DaySignListResponse daySignResponse = DaySignListResponse.fromResponse(serverResponse);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // The listener is checked when the Runnable runs, not when it is posted.
                if (listener != null) {
                    listener.onResult(daySignResponse);
                }
            }
        });
    }
}
