/*
 * Response for the mobile binding call; data carries the user info the server returns.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

public class BindMobileResponse extends BaseHttpResponse{

    public WYUserInfo data;
}
