/*
 * Turns a QQ token and a QQ profile JSON into the app's WYUserInfo once, in the constructor.
 * toOurUserInfo then hands back that same object on each call.
 */
package com.pribero.sdk.platform.otherlogin.bean;

import com.tencent.movieticket.business.other.otherlogin.bean.AuthUser;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.connect.auth.QQToken;
import com.pribero.sdk.login.WYUserInfo;
import com.tencent.movieticket.business.other.OtherPlatform;

import org.json.JSONObject;

public class QQUserInfo extends AuthUser
{
    private WYUserInfo mUserInfo;

    /**
     * Gson fills fields by matching JSON member names, and the QQ-mapping constructor below is not
     * run on this path.
     */
    public static QQUserInfo getInfo(JsonObject json)
    {
        return new Gson().fromJson(json, QQUserInfo.class);
    }

    public QQUserInfo(QQToken qqToken, JSONObject userInfo)
    {
        mUserInfo = new WYUserInfo();
        mUserInfo.setOpenId(qqToken.d());

        String gender = userInfo.optString("gender");
        // The gender text 男 becomes sex "1" and 女 becomes "2". Any other value, or a missing one
        // (optString gives ""), leaves sex unset.
        if("男".equals(gender))
        {
            mUserInfo.setSex("1");
        }
        else if("女".equals(gender))
        {
            mUserInfo.setSex("2");
        }

        String avatar = userInfo.optString("figureurl_qq_2");
        // figureurl_qq_2 is preferred, and figureurl_qq_1 is used only when the first is empty or
        // absent.
        if(TextUtils.isEmpty(avatar))
        {
            avatar = userInfo.optString("figureurl_qq_1");
        }

        mUserInfo.setPhoto(avatar);
        mUserInfo.setNickName(userInfo.optString("nickname"));
        mUserInfo.setPlatId("12");
    }

    @Override
    protected OtherPlatform setOtherPlatform()
    {
        return OtherPlatform.OTHER_PLAT_QQ;
    }

    @Override
    public WYUserInfo toOurUserInfo()
    {
        return mUserInfo;
    }
}
