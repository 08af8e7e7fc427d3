/*
 * Builds the GET request that clears messages for one position. The constructor sets the URL and
 * the login token header, and create adds the position as a request parameter.
 */
package com.tencent.movieticket.main.network.messagecenter;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class MessageCenterClearParam extends YPParam
{
    private static final String KEY_POSITION = "position";
    
    private static final String PATH = "/v1/message/clear";
    
    public MessageCenterClearParam()
    {
        path();
    }

    public static MessageCenterClearParam create( String position )
    {
        MessageCenterClearParam param = new MessageCenterClearParam();
        param.position( position );
        
        return param;
    }
    
    /**
     * The URL is the app base address plus /v1/message/clear. With no logged-in user, the token
     * header is the empty string.
     */
    private void path()
    {
        url( YPApiConfig.appCgiUrl + PATH );
        
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        addParams( STATIC_HEADER, "token", userInfo != null ? userInfo.getToken() : "" );
    }
    
    @Override
    public int getSignType()
    {
        // Signature type handed to the base request. All four message-center params in this
        // package return the same value.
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
     * Stores the position under "position" and returns this so calls can be chained.
     */
    public MessageCenterClearParam position( String position )
    {
        addParams( params, KEY_POSITION, position );
        return this;
    }
}
