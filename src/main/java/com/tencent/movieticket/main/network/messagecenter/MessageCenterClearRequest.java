/*
 * Sends a clear param and delivers the parsed MessageCenterClearResponse to the listener through
 * the UI handler.
 */
package com.tencent.movieticket.main.network.messagecenter;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class MessageCenterClearRequest extends YPRequest
{

    public MessageCenterClearRequest( MessageCenterClearParam param, IRequestListener listener )
    {
        super( param, listener );
    }

    /**
     * No-op; the response reaches callers only through parserJSON.
     */
    public void onSaveAsyn( BaseResponse baseResponse )
    {
    }

    /**
     * Parsing runs on the calling thread and only the listener call is posted. The result is null
     * when the base response was null. listener is checked when the runnable runs, not when it is
     * posted.
     */
    @Override
    public void parserJSON( BaseResponse response )
    {
        final MessageCenterClearResponse clearResponse = MessageCenterClearResponse.fromBaseResponse( response );
        getUIHandler().post( new Runnable()
        {
            @Override
            public void run()
            {
                if ( listener != null )
                {
                    listener.onResult( clearResponse );
                }
            }
        } );
    }

}
