/*
 * Runs a cinema search and delivers the parsed CinemasSearchResponse, tagged with the search
 * keyword, to the listener through the UI handler.
 */
package com.tencent.movieticket.cinema.net;

import android.util.Log;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseParam;
import com.pribero.sdk.transport.BaseResponse;

public class CinemasSearchRequest extends YPRequest {

    /**
     * Kept only to be stamped onto the response, so a listener can match a result to its keyword
     * through getKeyword().
     */
    private String mKeyword;

    public CinemasSearchRequest(String keyword, BaseParam param, IRequestListener listener) {
        super(param, listener);
        mKeyword = keyword;
    }

    public void onSaveAsyn(BaseResponse response) {}

    @Override
    public void parserJSON(BaseResponse response) {
        final CinemasSearchResponse result = CinemasSearchResponse.fromResponse(response, mKeyword);

        // The listener is called inside the posted Runnable, not here; a null listener means the
        // result is dropped.
        getUIHandler().post(new Runnable() {

            @Override
            public void run() {
                if (null != CinemasSearchRequest.this.listener) {
                    CinemasSearchRequest.this.listener.onResult(result);
                }
            }
        });

        // Runs right after posting, so this log line can appear before the listener fires. The +
        // "" turns null content into the text "null".
        Log.d(CinemasSearchRequest.class.getSimpleName(), response.content() + "");
    }
}
