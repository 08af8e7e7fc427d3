/*
 * Sign-in reply with user info; isNeedVerifyDevice checks errorcode against NEED_VERIFY_DEVICE,
 * and a missing errorcode stays 0 and gives false.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

public class PhoneLoginResponse extends BaseHttpResponse {

    private static final int NEED_VERIFY_DEVICE = -112031;

    private WYUserInfo data;

    private int errorcode;

    public WYUserInfo getUserInfo() {
        return data;
    }

    public boolean isNeedVerifyDevice() {
        return errorcode == NEED_VERIFY_DEVICE;
    }
}
