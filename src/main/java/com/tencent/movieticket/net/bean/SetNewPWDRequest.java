/*
 * Sets a new password for uid; the plain password passed in is stored only in its
 * RegUtils-encrypted form.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.login.RegUtils;
import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class SetNewPWDRequest extends BaseCacheRequest implements UnProguardable {

    //加密后的密码
    public String password;

    public SetNewPWDRequest(String pUid, String pPassword) {
        uid = pUid;
        password = RegUtils.encryptPassword(pPassword);
    }
}
