/*
 * Request setting a new password for a uid, storing only the password's MD5 hash.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.tencent.movieticket.utils.RegUtils;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 账号安全中心，设置密码
 *
 */
public class SetNewPWDRequest extends BaseCacheRequest implements UnProguardable {
    public String password; //用户密码

    public SetNewPWDRequest(String uid, String password) {
        this.uid = uid;
        this.password = RegUtils.md5(password);
    }
}
