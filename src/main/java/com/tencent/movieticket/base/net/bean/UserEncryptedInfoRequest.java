/*
 * Asks for the user's encrypted info, sending uid and an openId that prefers the union id.
 */
package com.tencent.movieticket.base.net.bean;

import android.text.TextUtils;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

public class UserEncryptedInfoRequest extends BaseCacheRequest implements UnProguardable {

    public int type  = 1;

    /**
     * userinfo must not be null; an empty union id falls back to the plain openId.
     */
    public UserEncryptedInfoRequest(WYUserInfo userinfo){
        this.uid = userinfo.getUID();
        // 优先使用unionId作为openId
        if(!TextUtils.isEmpty(userinfo.getUnionId())){
            this.openId = userinfo.getUnionId();
        }else{
            this.openId  = userinfo.getOpenId();
        }
      }
}
