/*
 * Response whose data carries the WYUserInfo returned after a profile update.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

public class UserInfoUpdateResponse extends BaseHttpResponse {
    public WYUserInfo data;
}
