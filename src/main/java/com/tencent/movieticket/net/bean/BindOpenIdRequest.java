/*
 * Request that binds a third-party login, given by an AuthToken, to a user. Ids come from the
 * passed WYUserInfo, while mobile, nickname and photo come from the user LoginManager currently
 * holds, and the token supplies accessToken and oauthConsumerKey.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.tencent.movieticket.business.other.otherlogin.bean.AuthToken;

public class BindOpenIdRequest extends BaseCacheRequest implements UnProguardable {
    /**
     * Defaults to "1"; the constructor never changes it.
     */
    public String platForm="1";
    public String otherId;
    public String mobileNo;
    public String nickname;
    public String photo;
    public String accessToken;
    public String oauthConsumerKey;
    public BindOpenIdRequest(AuthToken authToken, WYUserInfo userInfo){
        if(userInfo!=null){
            openId = userInfo.getOpenId();
            unionId = userInfo.getUnionId();
            otherId = userInfo.getPlatId();
        }
        // Profile fields are read from the LoginManager user, not from userInfo; if it returns
        // null they stay null.
        WYUserInfo updateInfo = LoginManager.getInstance().getUserInfo();
        if(updateInfo!=null){
            mobileNo = updateInfo.getMobileNo();
            nickname = updateInfo.getNickName();
            photo = updateInfo.getPhoto();
        }
        // authToken is dereferenced without a check, so it must be non-null.
        accessToken = authToken.getAccessToken();
        oauthConsumerKey = authToken.getAppId();

    }
}
