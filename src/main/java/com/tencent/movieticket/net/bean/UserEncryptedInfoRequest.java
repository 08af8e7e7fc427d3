/*
 * Builds the encrypted-info request from a WYUserInfo by copying its UID into uid and one of its
 * ids into openId.
 */
package com.tencent.movieticket.net.bean;

import android.text.TextUtils;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 获取用户加密信息请求类
 */
public class UserEncryptedInfoRequest extends BaseCacheRequest implements UnProguardable {

    public int type = 1;

    /**
     * userInfo must not be null, or getUID() throws NullPointerException.
     */
    public UserEncryptedInfoRequest(WYUserInfo userInfo) {
        super();
        this.uid = userInfo.getUID();
        // A non-empty union id wins; otherwise the plain open id is used as is.
        if (!TextUtils.isEmpty(userInfo.getUnionId())) {
            this.openId = userInfo.getUnionId();
        } else {
            this.openId = userInfo.getOpenId();
        }
    }
}
