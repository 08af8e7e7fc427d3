/*
 * Sends the like or unlike call. parserJSON builds an ActorsLikeResponse on the calling thread,
 * then delivers it to the listener through the UI handler. The raw response must be non-null here,
 * because ActorsLikeResponse.fromResponse reads it without a check.
 */
package com.tencent.movieticket.film.network.actors;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 影人喜欢
 */
public class ActorsLikeRequest extends YPRequest
{

    public ActorsLikeRequest(ActorsLikeParam param, IRequestListener listener)
    {
        super(param, listener);
    }

    public void onSaveAsyn(BaseResponse response)
    {

    }

    @Override
    public void parserJSON(BaseResponse response)
    {
        final ActorsLikeResponse result = ActorsLikeResponse.fromResponse(response);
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
