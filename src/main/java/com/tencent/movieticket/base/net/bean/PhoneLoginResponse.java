/*
 * Phone login response holding user info and an error code that flags device verification.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

public class PhoneLoginResponse extends BaseHttpResponse {
    private WYUserInfo data;
    private int errorcode;
    private static final int NEED_VERIFY_DEVICE = -112031;

    public WYUserInfo getUserInfo() {
        return data;
    }

    /**
     * A missing errorcode stays 0, so this returns false.
     */
    public boolean isNeedVerifyDevice() {
        return errorcode == NEED_VERIFY_DEVICE;
    }
}
