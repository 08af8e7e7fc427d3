/*
 * Request to unbind a linked account; its id and phone fields stay unset until setUserInfo copies
 * them from a WYUserInfo.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

public class UserUnbindRequest extends BaseCacheRequest implements UnProguardable {

    public String otherId;
    public String mobileNo;

    /**
     * A null userInfo throws NullPointerException on the first getter.
     */
    public void setUserInfo(WYUserInfo userInfo) {
        this.openId = userInfo.getOpenId();
        this.uid = userInfo.getUID();
        this.mobileNo = userInfo.getMobileNo();
        this.otherId = userInfo.getPlatId();
        this.unionId = userInfo.getUnionId();
    }

}
