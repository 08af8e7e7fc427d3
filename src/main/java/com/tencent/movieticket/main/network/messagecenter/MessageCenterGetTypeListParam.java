/*
 * Builds the GET request for one message type's list. The type goes into the path, an optional
 * page number goes into the parameters, and the login token goes in a header.
 */
package com.tencent.movieticket.main.network.messagecenter;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class MessageCenterGetTypeListParam extends YPParam
{

    private static final String KEY_PAGE = "page";
    
    private static String PATH = "/v1/message/";
    
    public MessageCenterGetTypeListParam( int type )
    {
        path( type );
    }
    
    public static MessageCenterGetTypeListParam create( int type )
    {
        MessageCenterGetTypeListParam param = new MessageCenterGetTypeListParam( type );
        return param;
    }
    
    /**
     * For example, type 3 gives the base address plus "/v1/message/3/list". The token is the empty
     * string when no user is logged in.
     */
    private void path( int type )
    {
        url( YPApiConfig.appCgiUrl + PATH + type + "/list" );
        
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        addParams( STATIC_HEADER, "token", userInfo != null ? userInfo.getToken() : "" );
    }
    
    @Override
    public int getSignType()
    {
        return 7;
    }
    
    @Override
    public Map<String, String> headers()
    {
        return STATIC_HEADER;
    }

    @Override
    public HttpType httpType()
    {
        return HttpType.GET;
    }
    
    /**
     * Sends the page as a decimal string under "page", so page(2) adds "2". It returns this for
     * chaining.
     */
    public MessageCenterGetTypeListParam page( int page )
    {
        addParams( params, KEY_PAGE, "" + page );
        return this;
    }
}
