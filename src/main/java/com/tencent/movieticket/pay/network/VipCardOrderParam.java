/*
 * Builds a GET request for one order by id, formatted into /v1/orders/{id} under the app CGI base
 * URL, with no body params; its request setup is the same as OrderParam's.
 */
package com.tencent.movieticket.pay.network;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class VipCardOrderParam extends YPParam {
    private static final String PATH = "/v1/orders/%s";
    public static VipCardOrderParam create(String orderId) {
        VipCardOrderParam param = new VipCardOrderParam();
        param.path(orderId);
        return param;
    }

    @Override
    public int getSignType() {
        return 7;
    }

    /**
     * Sets the URL, then writes the user's token, or an empty string when nobody is logged in,
     * into the header map returned by headers().
     */
    public void path(String orderId) {
        url(YPApiConfig.appCgiHttpUrl+ String.format(PATH, orderId));
        WYUserInfo info = LoginManager.getInstance().getUserInfo();
        if(info != null) {
            addParams(STATIC_HEADER, "token", info.getToken());
        } else {
            addParams(STATIC_HEADER, "token", "");
        }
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
