/*
 * Exposes a WeChat OAuth token response as an AuthToken for the WeChat platform. Each getter
 * returns its field's raw string unchanged, so a value that was never set comes back as null.
 */
package com.pribero.sdk.platform.otherlogin.bean;

import com.tencent.movieticket.business.other.otherlogin.bean.AuthToken;
import com.tencent.movieticket.business.other.OtherPlatform;

public class WXAccessToken extends AuthToken
{
    private String access_token;
    private String openid;
    private String scope;
    private String refresh_token;
    /**
     * Held as text, not a number, so callers must parse it themselves.
     */
    private String expires_in;
    private String unionid;
    private String mWeixinAccessTokenInfo;

    public String getScope()
    {
        return scope;
    }

    public String getExpiresIn()
    {
        return expires_in;
    }

    public String getOpenId()
    {
        return openid;
    }

    public String getRefreshToken()
    {
        return refresh_token;
    }

    public void setWeixinAccessTokenInfo(String accessTokenInfo)
    {
        mWeixinAccessTokenInfo = accessTokenInfo;
    }

    @Override
    protected OtherPlatform setOtherPlatform()
    {
        return OtherPlatform.OTHER_PLAT_WEIXIN;
    }

    @Override
    public String getAppId()
    {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public String getAccessToken()
    {
        return access_token;
    }

}
