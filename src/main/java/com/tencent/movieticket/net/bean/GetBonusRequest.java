/*
 * Request carrying the current user's uid, openId and unionId, which the constructor copies only
 * when user info exists. It also carries value and activityId fields that start as preset strings.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

public class GetBonusRequest extends BaseCacheRequest implements UnProguardable {

    public String openId;
    public String uid;
    public String unionId;
    public String value = "50";
    public String activityId = "2849Hac53db360dfb4be9015e1b2c276379a3";


    public GetBonusRequest(String thirdParty) {
        WYUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            this.uid = userInfo.getUID();
            this.openId = userInfo.getOpenId();
            this.unionId = userInfo.getUnionId();
        }
    }
}
