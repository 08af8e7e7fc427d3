/*
 * Global hooks for async HTTP results: any response other than a BaseHttpResponse with status 0
 * counts as an error, and an invalid token is reported to LoginManager. The success and exception
 * hooks do nothing and return false.
 */
package com.tencent.movieticket.net;

import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.net.thread.HttpAsyncGlobalHandler;

public class HttpGlobalHandler implements HttpAsyncGlobalHandler {
    @Override
    public boolean onSuccess(int reqId, Object param, Object response) {
        return false;
    }

    @Override
    public boolean isError(int reqId, Object param, Object response) {
        return isError(response);
    }

    /**
     * Null and non-BaseHttpResponse objects count as errors, as does any non-zero status; for
     * example, status 0 gives false and status 1 gives true.
     */
    public static boolean isError(Object response) {
        if (response instanceof BaseHttpResponse) {
            BaseHttpResponse baseHttpResponse = (BaseHttpResponse) response;
            if (baseHttpResponse != null) {
                if (baseHttpResponse.getStatus() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onError(int reqId, Object param, Object response) {
        // Returns true only when an invalid token was reported to LoginManager; a null response
        // gives false.
        BaseHttpResponse baseHttpResponse = (BaseHttpResponse) response;
        boolean tag = false;
        if (baseHttpResponse != null) {
            if (baseHttpResponse.isTokenInvalid()) {
                //token失效
                LoginManager.getInstance().onTokenInvalid();
                tag = true;
            }
        }
        return tag;
    }

    @Override
    public boolean onException(int reqId, Object param, int errorCode) {
        return false;
    }
}
