/*
 * Looks up user info by the uid taken from the given WYUserInfo.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 模拟选座-获取用户信息
 *
 */
public class GetUeserInfoByUidRequest extends BaseCacheRequest implements UnProguardable{

    public GetUeserInfoByUidRequest(WYUserInfo userInfo) {
        // A null userInfo is tolerated: uid then keeps whatever default the base class gives it.
        if (userInfo != null) {
            this.uid = userInfo.getUID();
        }
    }

}
