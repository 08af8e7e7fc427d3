/*
 * Request for the locked seats of the screening given by mpId. The constructor also copies openId,
 * uid and unionId from the current user info when it is available, and leaves them null when it is
 * not.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

public class CinemaRoomLockedSeatListRequest extends BaseCacheRequest implements UnProguardable {

    public String mpId;
    public String openId;
    public String uid;
    private String unionId;


    public CinemaRoomLockedSeatListRequest(String mpId) {
        this.mpId = mpId;
        WYUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            this.openId = userInfo.getOpenId();
            this.uid = userInfo.getUID();
            this.unionId = userInfo.getUnionId();
        }
    }

}
