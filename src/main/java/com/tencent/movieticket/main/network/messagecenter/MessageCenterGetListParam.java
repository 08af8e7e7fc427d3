/*
 * Builds the GET request for the message list at the app base address plus /v1/message/list, with
 * the login token as a header and no other parameters.
 */
package com.tencent.movieticket.main.network.messagecenter;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class MessageCenterGetListParam extends YPParam
{
    
    private static final String PATH = "/v1/message/list";
    
    public MessageCenterGetListParam()
    {
        path();
    }
    
    public static MessageCenterGetListParam create()
    {
        MessageCenterGetListParam param = new MessageCenterGetListParam();
        return param;
    }
    
    /**
     * Runs from the constructor, so create returns a request that is ready to send. With no
     * logged-in user, the token is the empty string.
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

}
