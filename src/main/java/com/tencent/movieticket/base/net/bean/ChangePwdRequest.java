/*
 * Password change request that hashes both passwords while it is being built.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.tencent.movieticket.utils.RegUtils;
import com.pribero.sdklite.share.build.UnProguardable;

public class ChangePwdRequest extends BaseCacheRequest implements UnProguardable{

    public String mobileNo;
    public String passwordOld;// 使用md5
    public String password;// 使用md5
    public String code;// 验证码

    public ChangePwdRequest(String uid, String passwordOld, String password, String mobileNo, String code) {
        super();
        this.uid = uid;
        // Callers pass plain text: both passwords go through RegUtils.md5 here, so an already
        // hashed value would be hashed twice.
        this.passwordOld = RegUtils.md5(passwordOld);
        this.password = RegUtils.md5(password);
        // Mobile number and code are stored exactly as given.
        this.mobileNo = mobileNo;
        this.code = code;
    }
}
