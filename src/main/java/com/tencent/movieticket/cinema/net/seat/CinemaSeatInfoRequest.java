/*
 * Fetches a seat map, runs mergeSeats and then sortSeats on it, and posts the result to the
 * listener on the UI handler.
 */
package com.tencent.movieticket.cinema.net.seat;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseParam;
import com.pribero.sdk.transport.BaseResponse;

public class CinemaSeatInfoRequest extends YPRequest {

    public CinemaSeatInfoRequest(BaseParam param, IRequestListener listener) {
        super(param, listener);
    }

    public void onSaveAsyn(BaseResponse response) {
    }

    @Override
    public void parserJSON(BaseResponse response) {
        final CinemaSeatInfoResponse result = CinemaSeatInfoResponse.fromResponse(response);
        // The seat work is done before posting, so the listener gets data already merged and
        // sorted. A null result or seat skips it and is still passed on, so the listener may
        // receive null.
        if (result != null && result.seat != null) {
            result.seat.mergeSeats();
            result.seat.sortSeats();
        }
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
