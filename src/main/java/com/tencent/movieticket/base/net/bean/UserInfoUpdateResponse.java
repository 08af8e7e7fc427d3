/*
 * Returns the updated user info in data after a profile edit.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 用户信息更新，替换了更名和更改头像 以及更多个人资料编辑响应
 */
public class UserInfoUpdateResponse extends BaseHttpResponse {

    public WYUserInfo data;

}
