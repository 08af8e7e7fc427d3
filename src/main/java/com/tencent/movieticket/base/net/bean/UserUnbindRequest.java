/*
 * Carries the account identifiers for an unbind call, copied from the user info object by
 * setUserInfo, which must run before sending because nothing else here fills them.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

public class UserUnbindRequest extends BaseCacheRequest implements UnProguardable {

    public String mobileNo,otherId;

    public void setUserInfo(WYUserInfo userInfo) {
    	this.openId = userInfo.getOpenId();
        this.uid = userInfo.getUID();
        this.mobileNo = userInfo.getMobileNo();
        // otherId takes the platform id.
        this.otherId = userInfo.getPlatId();
        this.unionId = userInfo.getUnionId();
    }

}
