/*
 * Response whose data field holds a WYUserInfo.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

public class BindMobileResponse extends BaseHttpResponse {
    public WYUserInfo data;
}
