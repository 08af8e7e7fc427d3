/*
 * Phone registration request carrying number, verification code and platform; the password is
 * private and reaches the request only in hashed form.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.tencent.movieticket.utils.RegUtils;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 手机号注册
 */
public class MobileRegisterRequest extends BaseCacheRequest implements UnProguardable {
    //*****************参数名******************//
    // 手机号码
    public String mobileNo;
    // 密码
    private String password;
    // 平台类型
    public String platForm = "1";
    // 验证码
    public String code;

    /**
     * 设置密码
     * @param password
     */
    public void setPassword(String password) {

        // Hashing goes through RegUtils.md5, a different helper from the MD5 class used by the
        // password-login request.
        this.password = RegUtils.md5(password);
    }

}
