/*
 * Adapts a Weibo SDK Oauth2AccessToken to AuthToken for the Sina Weibo platform. It returns a
 * fixed app key and the wrapped token string, or null when it was built with a null token.
 */
package com.pribero.sdk.platform.otherlogin.bean;

import com.tencent.movieticket.business.other.otherlogin.bean.AuthToken;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.movieticket.business.other.OtherPlatform;

public class SinaWeiBoToken extends AuthToken
{
    private Oauth2AccessToken mSinaAccessToken;

    public SinaWeiBoToken(Oauth2AccessToken value)
    {
        mSinaAccessToken = value;
    }

    @Override
    protected OtherPlatform setOtherPlatform()
    {
        return OtherPlatform.OTHER_PLAT_SINA_WEIBO;
    }

    @Override
    public String getAppId()
    {
        return "YOUR_WEIBO_APP_KEY";
    }

    @Override
    public String getAccessToken()
    {
        return mSinaAccessToken != null ? mSinaAccessToken.getToken() : null;
    }
}
