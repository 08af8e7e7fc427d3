/*
 * Converts the raw counters response into a typed one holding the success flag, the code and a
 * MessageCenter. Only the body's data object is mapped, so {"data":{"unread":3}} yields unread 3
 * with every other counter at 0. Any failure leaves messageCenter null.
 */
package com.tencent.movieticket.main.network.messagecenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

public class MessageCenterGetResponse extends BaseResponse
{

    private MessageCenter messageCenter;

    /**
     * Empty or literal "null" content, a body that is not JSON, or one without a "data" object all
     * give null, because the exception is swallowed.
     */
    private static MessageCenter parseMessageCenter( String content )
    {
        MessageCenter messageCenter = null;

        if ( !TextUtils.isEmpty( content ) && !"null".equalsIgnoreCase( content ) )
        {
            try
            {
                JSONObject object = NBSJSONObjectInstrumentation.init(content);
                object = object.getJSONObject( "data" );

                if ( object != null )
                {
                    final MessageCenter parsedMessageCenter = new Gson().fromJson( !( object instanceof JSONObject )?object.toString(): NBSJSONObjectInstrumentation.toString( object ), MessageCenter.class );
                    validateMessageCenter( parsedMessageCenter );

                    messageCenter = parsedMessageCenter;
                }
            }
            catch ( Exception e )
            {
            }
        }

        return messageCenter;
    }

    /**
     * Returns null for null input. Otherwise the success flag and code are copied even when body
     * parsing fails.
     */
    public static MessageCenterGetResponse fromBaseResponse( BaseResponse response )
    {
        MessageCenterGetResponse messageCenterResponse = null;

        if ( response != null )
        {
            messageCenterResponse = new MessageCenterGetResponse();

            messageCenterResponse.isSuccess( response.isSuccess() );
            messageCenterResponse.responseCode( response.responseCode() );

            String content = response.content();

            MessageCenter messageCenter = parseMessageCenter( content );
            messageCenterResponse.setMessageCenter( messageCenter );
        }

        return messageCenterResponse;
    }

    private static void validateMessageCenter( MessageCenter messageCenter )
    {

    }

    public MessageCenter getMessageCenter()
    {
        return messageCenter;
    }

    public void setMessageCenter( MessageCenter messageCenter )
    {
        this.messageCenter = messageCenter;
    }
}
