/*
 * Sends a ShowFavorParam and does no parsing. It posts the raw BaseResponse to the UI handler for
 * a non-null listener.
 */
package com.tencent.movieticket.show.net.comment;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 对点评点赞或取消点赞
 *
 */

public class ShowFavorRequest extends YPRequest{

    public ShowFavorRequest(ShowFavorParam param, IRequestListener listener) {
        super(param, listener);
    }

    public void onSaveAsyn(BaseResponse content) {}

    @Override
    public void parserJSON(final BaseResponse response) {

        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(response);
                }
            }
        });
    }
}
