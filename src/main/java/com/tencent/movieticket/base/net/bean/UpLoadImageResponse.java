/*
 * Returns the user info after the avatar upload, in its data field.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 头像上传 响应
 */
public class UpLoadImageResponse extends BaseHttpResponse {
    public WYUserInfo data;

}
