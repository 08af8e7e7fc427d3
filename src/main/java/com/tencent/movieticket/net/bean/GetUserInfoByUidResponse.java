/*
 * Response whose data field holds one WYUserInfo from the reply.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

public class GetUserInfoByUidResponse extends BaseHttpResponse {


    public WYUserInfo data;

}
