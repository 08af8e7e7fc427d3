package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

/**
 * Response whose data field holds a WYUserInfo.
 */
public class BindOpenIdResponse extends BaseHttpResponse {
    public WYUserInfo data;
}
