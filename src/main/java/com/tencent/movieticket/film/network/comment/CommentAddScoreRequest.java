/*
 * Sends the score post. parserJSON builds a CommentAddScoreResponse on the calling thread, then
 * posts it through the UI handler to the listener. A null raw response gives a null result, which
 * is still passed on.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 描述：添加评分
 */
public class CommentAddScoreRequest extends YPRequest
{

    public CommentAddScoreRequest(CommentAddScoreParam param, IRequestListener listener)
    {
        super(param, listener);
    }

    public void onSaveAsyn(BaseResponse response)
    {

    }

    @Override
    public void parserJSON(BaseResponse response)
    {
        // Held final so the posted Runnable can capture it.
        final CommentAddScoreResponse result = CommentAddScoreResponse.fromResponse(response);

        getUIHandler().post(new Runnable() {

            @SuppressWarnings("rawtypes")
            @Override
            public void run()
            {
                if (listener != null)
                    listener.onResult(result);
            }
        });
    }

}
