/*
 * Response for the third-party binding call; data holds the returned user info.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

public class BindOpenIdResponse extends BaseHttpResponse{
    public WYUserInfo data;
}
