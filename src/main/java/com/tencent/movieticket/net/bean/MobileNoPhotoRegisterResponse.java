/*
 * Response whose data field holds the WYUserInfo returned for the new account.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

public class MobileNoPhotoRegisterResponse extends BaseHttpResponse {
    public WYUserInfo data;

    public MobileNoPhotoRegisterResponse() {

    }
}
