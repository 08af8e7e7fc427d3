/*
 * Fetches a movie's comment list. parserJSON builds a CommentFilmResponse on the calling thread,
 * then delivers it to the listener through the UI handler. The raw response must be non-null,
 * because CommentFilmResponse.fromResponse reads it without a check.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 描述：电影评论
 */
public class CommentFilmRequest extends YPRequest
{

    public CommentFilmRequest(CommentFilmParam param, IRequestListener listener)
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
        final CommentFilmResponse result = CommentFilmResponse.fromResponse(response);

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
