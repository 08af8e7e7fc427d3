/*
 * Runs the actor-details call. parserJSON builds an ActorsDetailsResponse on the calling thread,
 * then posts a task to the UI handler that hands it to the listener. The result is null when the
 * raw response is null. No call is made when there is no listener.
 */
package com.tencent.movieticket.film.network.actors;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 描述：影人详情请求<br>
 * 
 */
public class ActorsDetailsRequest extends YPRequest
{

    public ActorsDetailsRequest(ActorsDetailsParam param, IRequestListener listener)
    {
        super(param, listener);
    }

    public void onSaveAsyn(BaseResponse response)
    {

    }

    @Override
    public void parserJSON(BaseResponse response)
    {
        final ActorsDetailsResponse result = ActorsDetailsResponse.fromResponse(response);
        // Parsing is finished before posting, so only the built object reaches the UI thread. It
        // is final so the Runnable can capture it.
        getUIHandler().post(new Runnable() {
            @SuppressWarnings("rawtypes")
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onResult(result);
                }
            }
        });
    }
}
