/*
 * Sends a list param and hands the parsed MessageCenterGetListResponse to the listener by posting
 * to the UI handler.
 */
package com.tencent.movieticket.main.network.messagecenter;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class MessageCenterGetListRequest extends YPRequest
{
    public MessageCenterGetListRequest( MessageCenterGetListParam param, IRequestListener listener )
    {
        super( param, listener );
    }

    public void onSaveAsyn( BaseResponse baseResponse )
    {
    }

    /**
     * Parsing runs on the calling thread and only the listener call is posted. The result is null
     * when the base response was null.
     */
    @Override
    public void parserJSON( BaseResponse response )
    {
        final MessageCenterGetListResponse getListResponse = MessageCenterGetListResponse.fromBaseResponse( response );
        getUIHandler().post( new Runnable()
        {
            @Override
            public void run()
            {
                if ( listener != null )
                {
                    listener.onResult( getListResponse );
                }
            }
        } );
        
    }
}
