/*
 * Turns the raw response of the clear call into a typed one that carries the success flag, the
 * response code and whether the server reported the messages cleared.
 */
package com.tencent.movieticket.main.network.messagecenter;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

public class MessageCenterClearResponse extends BaseResponse
{
    public boolean cleared;
    
    /**
     * Returns null for a null response. Otherwise it copies the success flag and code, then sets
     * cleared from the body.
     */
    public static MessageCenterClearResponse fromBaseResponse( BaseResponse response )
    {
        MessageCenterClearResponse clearResponse = null;
        
        if ( response != null )
        {
            clearResponse = new MessageCenterClearResponse();
            
            clearResponse.isSuccess( response.isSuccess() );
            clearResponse.responseCode( response.responseCode() );
            
            String content = response.content();
            
            boolean cleared = parseCleared( content );
            clearResponse.setCleared( cleared );
        }
        
        return clearResponse;
        
    }

    /**
     * Empty content or the literal "null" gives false, and so does any failure to parse the body
     * or read the boolean "data" key. For example, {"data":true} gives true, while {"data":1}
     * throws inside and yields false.
     */
    private static boolean parseCleared( String content )
    {
        boolean cleared = false;
        if ( !TextUtils.isEmpty( content ) && !"null".equalsIgnoreCase( content ) )
        {
            try
            {
                JSONObject object = NBSJSONObjectInstrumentation.init( content );
                cleared = object.getBoolean( "data" );
            }
            catch ( Exception e )
            {
            }
        }
        
        return cleared;
    }
    
    public void setCleared( boolean cleared )
    {
        this.cleared = cleared;
    }
}
