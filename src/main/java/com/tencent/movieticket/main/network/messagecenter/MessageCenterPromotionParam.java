/*
 * Builds the GET request parameters for the promotion endpoint. The constructor sets the full URL
 * from the configured base address and puts the logged-in user's token into the header map that
 * headers() returns. The token is read only once, at construction, so after a login or logout a
 * new instance is needed.
 */
package com.tencent.movieticket.main.network.messagecenter;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class MessageCenterPromotionParam extends YPParam {
    private static final String PATH = "/v1/message/promotion";

    public MessageCenterPromotionParam() {
        super();

        path();
    }

    public static MessageCenterPromotionParam create() {
        return new MessageCenterPromotionParam();
    }

    private void path() {
        url(YPApiConfig.appCgiUrl + PATH);

        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // If no user is logged in, the token header is still added, holding an empty string.
        String token = userInfo != null ? userInfo.getToken() : "";
        addParams(STATIC_HEADER, "token", token);
    }

    @Override
    public int getSignType() {
        return 7;
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

}
