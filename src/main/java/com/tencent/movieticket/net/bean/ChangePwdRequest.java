/*
 * Request to change a password, carrying uid, mobile number, verification code and both old and
 * new passwords.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.login.RegUtils;
import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class ChangePwdRequest extends BaseCacheRequest implements UnProguardable {

	public String password;
	public String passwordOld;
    public String mobileNo;
    public String code;
    public ChangePwdRequest(String uid, String oldPassword, String newPassword, String mobileNo, String code) {
        this.uid = uid;

        // Both passwords are stored as RegUtils.encryptPassword output, not as the raw arguments.
        this.passwordOld = RegUtils.encryptPassword(oldPassword);
        this.password = RegUtils.encryptPassword(newPassword);
        this.mobileNo = mobileNo;
        this.code = code;

    }
}
