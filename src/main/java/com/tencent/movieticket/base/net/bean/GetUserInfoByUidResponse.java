/*
 * Reply to the uid lookup; data is the returned WYUserInfo or null.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 模拟选座-获取用户信息
 */
public class GetUserInfoByUidResponse extends BaseHttpResponse {
    public WYUserInfo data;
}
