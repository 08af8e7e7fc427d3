/*
 * Third-party login request; platForm is fixed at "1" and the other fields are filled from the
 * auth token and the platform's user info.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;
import com.tencent.movieticket.business.other.otherlogin.bean.AuthToken;

/**
 * 第三方登录
 */
public class OtherLoginRequest extends BaseCacheRequest implements UnProguardable {

    String platForm = "1";
    String accessToken;
    String photo;
    String otherId;
    String nickName;
    String sex;
    String oauthConsumerKey;

    /**
     * Both arguments are dereferenced, so neither may be null; openId and unionId are inherited
     * fields, and otherId takes the platform id.
     */
    public void setUserInfo(AuthToken authToken, WYUserInfo userInfo) {
        this.accessToken = authToken.getAccessToken();
        this.oauthConsumerKey = authToken.getAppId();
        this.nickName = userInfo.getNickName();
        this.sex = userInfo.getSex();
        this.photo = userInfo.getPhoto();
        this.openId = userInfo.getOpenId();
        this.unionId = userInfo.getUnionId();
        this.otherId = userInfo.getPlatId();
        this.unionId = userInfo.getUnionId();
    }
}
