/*
 * Sends a type-list param and posts the response built by
 * MessageCenterGetTypeListResponse.fromResponse to the listener through the UI handler.
 */
package com.tencent.movieticket.main.network.messagecenter;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class MessageCenterGetTypeListRequest extends YPRequest
{

    public MessageCenterGetTypeListRequest( MessageCenterGetTypeListParam param, IRequestListener listener )
    {
        super( param, listener );
    }

    public void onSaveAsyn( BaseResponse baseResponse )
    {
        
    }

    /**
     * Conversion runs on the calling thread and only delivery is posted. The listener is checked
     * when the runnable runs.
     */
    @Override
    public void parserJSON( BaseResponse response )
    {
        final MessageCenterGetTypeListResponse getTypeListResponse = MessageCenterGetTypeListResponse.fromResponse( response );
        getUIHandler().post( new Runnable()
        {
            @Override
            public void run()
            {
                if ( listener != null )
                {
                    listener.onResult( getTypeListResponse );
                }
            }
        } );
        
    }

}
