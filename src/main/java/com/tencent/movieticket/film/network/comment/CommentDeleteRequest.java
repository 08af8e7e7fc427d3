/*
 * Sends the delete call and posts the raw BaseResponse unchanged to the listener through the UI
 * handler. The parameter is final so the Runnable can capture it. A null response is passed on as
 * it is.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 描述：删除短评
 */
public class CommentDeleteRequest extends YPRequest
{

    public CommentDeleteRequest(CommentDeleteParam param, IRequestListener listener)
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
                // The listener is checked on the UI thread when the task runs, not when it is
                // posted.
                if (listener != null)
                    listener.onResult(response);
            }
        });
    }

}
