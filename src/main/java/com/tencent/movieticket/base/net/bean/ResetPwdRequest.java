/*
 * Password reset request with uid, mobile number, code and the password as its MD5 hash.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.tencent.movieticket.utils.RegUtils;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 忘记密码 修改密码
 */
public class ResetPwdRequest extends BaseCacheRequest implements UnProguardable {

    public String mobileNo;

    public String password;//用户密码
    public String code;

    /**
     * The plain password is hashed here and not kept.
     */
    public ResetPwdRequest(String uid, String mobileNo, String password, String code) {
        this.uid = uid;
        this.mobileNo = mobileNo;
        this.password = RegUtils.md5(password);
        this.code = code;
    }
}
