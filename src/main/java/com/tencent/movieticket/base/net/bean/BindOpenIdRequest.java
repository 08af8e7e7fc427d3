/*
 * Request for binding a third-party login to an account, built from an auth token plus user info.
 * The identifiers come from the userInfo argument. Mobile number, nickname and photo come from
 * whichever user LoginManager currently holds, so the two sources can differ.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.tencent.movieticket.business.other.otherlogin.bean.AuthToken;

public class BindOpenIdRequest extends BaseCacheRequest implements UnProguardable{

    public String photo;

    public String accessToken;

    public String oauthConsumerKey;

    /**
     * Sent as "1" unless a caller assigns another value.
     */
    public String platForm = "1";

    public String otherId;
    public String mobileNo;
    public String nickname;

    public BindOpenIdRequest(AuthToken token, WYUserInfo userInfo) {
        if (userInfo != null) {
            this.openId = userInfo.getOpenId();
            this.unionId = userInfo.getUnionId();
            this.otherId = userInfo.getPlatId();
        }
        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        if (user != null) {
            this.mobileNo = user.getMobileNo();
            this.nickname = user.getNickName();
            this.photo = user.getPhoto();
        }
        // token must not be null: it is read without a check, unlike both user info objects.
        this.accessToken = token.getAccessToken();
        this.oauthConsumerKey = token.getAppId();
    }

}
