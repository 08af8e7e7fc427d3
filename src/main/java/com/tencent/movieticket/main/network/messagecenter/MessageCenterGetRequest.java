/*
 * Sends a point param and posts the parsed MessageCenterGetResponse to the listener through the UI
 * handler.
 */
package com.tencent.movieticket.main.network.messagecenter;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class MessageCenterGetRequest extends YPRequest
{

    public MessageCenterGetRequest( MessageCenterGetParam param, IRequestListener listener )
    {
        super( param, listener );
    }

    /**
     * Conversion runs on the calling thread. The listener is null-checked inside the posted
     * runnable, and the result is null for a null base response.
     */
    @Override
    public void parserJSON( BaseResponse baseResponse )
    {
        final MessageCenterGetResponse getResponse = MessageCenterGetResponse.fromBaseResponse( baseResponse );
        getUIHandler().post( new Runnable()
        {
            @Override
            public void run()
            {
                if ( listener != null )
                {
                    listener.onResult( getResponse );
                }
            }
        } );
    }

    public void onSaveAsyn( BaseResponse response )
    {
    }

}
