/*
 * Sends the favor call and posts the raw BaseResponse unchanged to the listener through the UI
 * handler. The parameter is final so the Runnable can capture it. A null response is delivered as
 * it is.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 描述：点赞
 */
public class CommentFavorRequest extends YPRequest
{

    public CommentFavorRequest(CommentFavorParam param, IRequestListener listener)
    {
        super(param, listener);
    }

    public void onSaveAsyn(BaseResponse response)
    {

    }

    @Override
    public void parserJSON(final BaseResponse response)
    {
        getUIHandler().post(new Runnable() {

            @SuppressWarnings("rawtypes")
            @Override
            public void run()
            {
                // The listener is checked when the posted task runs on the UI thread.
                if (listener != null)
                    listener.onResult(response);
            }
        });
    }

}
