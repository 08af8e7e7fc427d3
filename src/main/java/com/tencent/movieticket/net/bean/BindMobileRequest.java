/*
 * Request that binds a mobile number and its verification code to the account described by a
 * WYUserInfo.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

public class BindMobileRequest extends BaseCacheRequest implements UnProguardable {

    public String otherId;
    public String mobileNo;
    public String code;
    public BindMobileRequest(WYUserInfo userInfo, String mobileNo, String code){
        // A null userInfo leaves uid, openId, unionId and otherId unset, so only mobileNo and code
        // are filled.
        if(userInfo!=null){
            uid = userInfo.getUID();
            openId = userInfo.getOpenId();
            unionId = userInfo.getUnionId();
            otherId = userInfo.getPlatId();
        }
        this.code =code;
        this.mobileNo = mobileNo;
    }

    public void setUserInfo(WYUserInfo userInfo){

    }
}
