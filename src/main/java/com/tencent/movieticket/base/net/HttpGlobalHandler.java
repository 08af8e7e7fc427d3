/*
 * Classifies HTTP results for the async HTTP layer. Any response that is not a BaseHttpResponse
 * with status 0 counts as an error. On error, a response whose token is invalid is passed to
 * LoginManager's onTokenInvalid.
 */
package com.tencent.movieticket.base.net;

import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.net.thread.HttpAsyncGlobalHandler;

public class HttpGlobalHandler implements HttpAsyncGlobalHandler {


    public static boolean isError(Object packet){
        // A null packet fails instanceof and counts as an error. Only status 0 is success.
        return !(packet instanceof BaseHttpResponse) || ((BaseHttpResponse)packet).getStatus() != 0;
    }

    @Override
    public boolean isError(int flag, Object req, Object rep) {
        return isError(rep);
    }

    @Override
    public boolean onSuccess(int flag, Object req, Object rep) {
        return false;
    }

    @Override
    public boolean onError(int flag, Object req, Object rep) {
        // A non-null rep that is not a BaseHttpResponse throws ClassCastException here. True is
        // returned only for the invalid-token case.
        BaseHttpResponse response = (BaseHttpResponse) rep;
        if(response != null && response.isTokenInvalid()) {
            LoginManager.getInstance().onTokenInvalid();
            return true;
        }
        return false;
    }

    @Override
    public boolean onException(int flag, Object req, int errorCode) {
        return false;
    }
}
