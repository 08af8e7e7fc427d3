/*
 * Account security request to change the mobile number, carrying old and new numbers with the
 * user's ids.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 账号安全中心-修改手机接口
 */
public class ResetMobileRequest extends BaseCacheRequest implements UnProguardable {
    public String mobileNoOld;
    public String mobileNo;

    /**
     * userInfo must be non-null; uid and openId are inherited fields copied from it.
     */
    public ResetMobileRequest(WYUserInfo userInfo, String mobileNoOld, String mobileNo) {
        this.uid = userInfo.getUID();
        this.openId = userInfo.getOpenId();
        this.mobileNoOld = mobileNoOld;
        this.mobileNo = mobileNo;
    }
}
