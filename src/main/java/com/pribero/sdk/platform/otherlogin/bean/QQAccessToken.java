/*
 * Wraps the JSON returned by a QQ login as an AuthToken for the QQ platform. The access token is
 * read from that JSON on every call rather than stored separately.
 */
package com.pribero.sdk.platform.otherlogin.bean;

import com.tencent.movieticket.business.other.otherlogin.bean.AuthToken;
import com.tencent.movieticket.business.other.OtherPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class QQAccessToken extends AuthToken
{
    private JSONObject mQQLoginInfo;

    public QQAccessToken(JSONObject qQLoginInfo)
    {
        mQQLoginInfo = qQLoginInfo;
    }

    @Override
    protected OtherPlatform setOtherPlatform()
    {
        return OtherPlatform.OTHER_PLAT_QQ;
    }

    @Override
    public String getAppId()
    {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public String getAccessToken()
    {
        String accessToken = null;

        try
        {
            // getString throws JSONException when the key is missing, and then the stack trace is
            // printed and null is returned, so callers must expect a null token.
            accessToken = mQQLoginInfo.getString("access_token");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return accessToken;
    }
}
