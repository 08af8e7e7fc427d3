package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 手机号密码登录/注册
 */
public class MobileNoPhotoRegisterResponse extends BaseHttpResponse {
    //****************参数**************//
    public WYUserInfo data;

}
