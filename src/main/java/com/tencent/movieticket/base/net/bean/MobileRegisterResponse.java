/*
 * Reply to phone registration; data is the resulting WYUserInfo, or null if absent.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

public class MobileRegisterResponse extends BaseHttpResponse {
    //****************参数**************//
    public WYUserInfo data;
}
