package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

/**
 * 重置密码的接口
 *
 */
public class ResetPwdResponse extends BaseHttpResponse {
}
