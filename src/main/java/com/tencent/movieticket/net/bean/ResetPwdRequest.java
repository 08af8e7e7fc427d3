/*
 * Request to reset a password with a verification code for uid and mobile number; the constructor
 * takes the plain password and keeps only its RegUtils-encrypted form.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.login.RegUtils;
import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class ResetPwdRequest extends BaseCacheRequest implements UnProguardable {

    //验证码
    public String code;

    //加密后的密码
    public String password;

    public String mobileNo;

    public ResetPwdRequest(String pUid,String pMobileNo, String pPassword, String pCode) {
        uid = pUid;
        mobileNo = pMobileNo;
        password = RegUtils.encryptPassword(pPassword);
        code = pCode;
    }
}
