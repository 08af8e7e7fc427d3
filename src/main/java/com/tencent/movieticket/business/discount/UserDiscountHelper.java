/*
 * Sends a discount task request for a logged-in user and ignores the reply. markResetNext makes
 * the next request use the 0L constructor once. The lazily created instance and its flag are
 * shared by all callers.
 */
package com.tencent.movieticket.business.discount;

import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.base.net.bean.UserDiscountTaskRequest;
import com.pribero.sdk.login.LoginManager;

public class UserDiscountHelper {
    private static UserDiscountHelper instance = null;

    /**
     * Consumed by the next logged-in requestDiscount; it stays set while the user is logged out.
     */
    private boolean resetPending = false;

    private UserDiscountHelper() {
    }

    public static UserDiscountHelper getInstance() {
        if (instance == null) {
            instance = new UserDiscountHelper();
        }
        return instance;
    }

    private void requestTask(UserDiscountTaskRequest request) {
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
            // Accepts every result without reading it; onComplete casts and delegates here.
            public boolean handleResult(Object businessParams, ApiManager.ErrorStatus code, UserDiscountTaskRequest request, final BaseHttpResponse response) {
                return true;
            }

            @Override
            public boolean onComplete(Object businessParams, ApiManager.ErrorStatus code, Object request, Object response) {
                return handleResult(businessParams, code, (UserDiscountTaskRequest) request, (BaseHttpResponse) response);
            }
        });
    }

    public void requestDiscount() {
        if (LoginManager.getInstance().isLoggedIn()) {
            UserDiscountTaskRequest request;
            // The flag is cleared before the request is sent, so a failed request does not repeat
            // the reset.
            if (resetPending) {
                request = new UserDiscountTaskRequest(0L);
                resetPending = false;
            } else {
                request = new UserDiscountTaskRequest();
            }
            requestTask(request);
        }
    }

    public void markResetNext() {
        resetPending = true;
    }
}
