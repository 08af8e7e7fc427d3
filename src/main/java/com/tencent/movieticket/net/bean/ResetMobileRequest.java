/*
 * Request to change the phone number, taking uid and openId from the user info along with the old
 * and new numbers; the user info must not be null.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

public class ResetMobileRequest extends BaseCacheRequest implements UnProguardable {

    public String mobileNoOld;

    public String mobileNo;


    public ResetMobileRequest( WYUserInfo mUserInfo, String pMobileNoOld, String pMobileNo) {
        uid = mUserInfo.getUID();
        openId = mUserInfo.getOpenId();
        mobileNoOld = pMobileNoOld;
        mobileNo = pMobileNo;
    }
}
