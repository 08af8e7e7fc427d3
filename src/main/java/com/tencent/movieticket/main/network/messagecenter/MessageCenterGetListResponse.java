/*
 * Converts the raw list response into a typed one holding the success flag, the code and a
 * MessageCenterTypeList. Unlike the point response, Gson maps the whole body rather than a data
 * sub-object. A parse failure leaves the list null, but the flag and code are still copied.
 */
package com.tencent.movieticket.main.network.messagecenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

public class MessageCenterGetListResponse extends BaseResponse
{

    private MessageCenterTypeList typeList;
    
    /**
     * Returns null for null input.
     */
    public static MessageCenterGetListResponse fromBaseResponse( BaseResponse response )
    {
        MessageCenterGetListResponse messageCenterListResponse = null;
        
        if ( response != null )
        {
            messageCenterListResponse = new MessageCenterGetListResponse();
            messageCenterListResponse.isSuccess( response.isSuccess() );
            messageCenterListResponse.responseCode( response.responseCode() );
            
            String content = response.content();
            
            MessageCenterTypeList typeList = parseTypeList( content );
            messageCenterListResponse.setTypeList( typeList );
        }
        
        return messageCenterListResponse;
    }
    
    /**
     * Empty or "null" content gives null, and any exception during parsing also gives null. The
     * body is parsed into a JSONObject, serialized back to a string and mapped with Gson. Because
     * object is a non-null JSONObject at that point, the instanceof test is true and the string
     * comes from the wrapper's toString.
     */
    private static MessageCenterTypeList parseTypeList( String content )
    {
        MessageCenterTypeList typeList = null;
        if ( !TextUtils.isEmpty( content ) && !"null".equalsIgnoreCase( content ) )
        {
            try
            {
                JSONObject object = NBSJSONObjectInstrumentation.init( content );
                
                if ( object != null )
                {
                    final MessageCenterTypeList parsedTypeList = new Gson().fromJson( !( object instanceof JSONObject )?object.toString(): NBSJSONObjectInstrumentation.toString( object ), MessageCenterTypeList.class );
                    validateTypeList( parsedTypeList );
                    
                    typeList = parsedTypeList;
                }
            }
            catch ( Exception e )
            {
            }
        }
        
        return typeList;
    }
    
    private static void validateTypeList( MessageCenterTypeList typeList )
    {
        
    }
    
    public MessageCenterTypeList getTypeList()
    {
        return typeList;
    }
    
    public void setTypeList( MessageCenterTypeList typeList )
    {
        this.typeList = typeList;
    }
}
