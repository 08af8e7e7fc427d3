/*
 * Request body for signing in through an external account, filled in one go by setUserInfo from an
 * auth token and the external user's profile. platForm stays "1"; openId and unionId are fields
 * inherited from BaseCacheRequest.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;
import com.tencent.movieticket.business.other.otherlogin.bean.AuthToken;

public class OtherLoginRequest extends BaseCacheRequest implements UnProguardable {

    String oauthConsumerKey; // 第三方平台的appid

    String platForm = "1";

    // 第三方平台的用户id
    String otherId;

    String accessToken;

    String nickName;

    String sex;

    String photo;

    /**
     * Both arguments are dereferenced without checks, so neither may be null.
     */
    public void setUserInfo(AuthToken oauthToken, WYUserInfo userInfo) {
        accessToken = oauthToken.getAccessToken();
        oauthConsumerKey = oauthToken.getAppId();
        nickName = userInfo.getNickName();
        sex = userInfo.getSex();
        photo = userInfo.getPhoto();
        openId = userInfo.getOpenId();
        unionId = userInfo.getUnionId();
        otherId = userInfo.getPlatId();


        unionId = userInfo.getUnionId();
    }
}
