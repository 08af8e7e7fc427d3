/*
 * Entry point that records the caller's context and user, hands the user to LoginManager and opens
 * MainActivitySuper8. The context and user are kept in static fields shared by every caller.
 * getContext falls back to WYSdkLite's context when none was set, and PushSettings and
 * Super8Preferences get their context through it. setWYUserInfo replaces the user later and calls
 * RetrofitServiceManager.release.
 */
package com.pribero.super8;

import android.content.Context;
import android.content.Intent;

import com.pribero.sdklite.WYSdkLite;
import com.pribero.sdklite.http.RetrofitServiceManager;
import com.pribero.sdklite.share.login.LoginManager;
import com.pribero.sdklite.share.login.Super8UserInfo;
import com.pribero.super8.activity.MainActivitySuper8;

public class Super8 {

    private static Super8 mInstance = null;

    private Super8() {
    }

    /**
     * The instance is created lazily on the first call and reused after that.
     */
    public static Super8 getInstance() {
        if (mInstance == null) {
            mInstance = new Super8();
        }
        return mInstance;
    }

    private static Context mContext;

    public Context getContext() {
        // The fallback is read once and then cached. A later change in WYSdkLite's context is not
        // seen unless setContext or statrGame replaces it.
        if(mContext==null){
            mContext= WYSdkLite.getInstance().getContext();
        }
        return mContext;
    }

    public void setContext(Context mContext) {
        Super8.mContext = mContext;
    }

    public static Super8UserInfo super8UserInfo;

    /**
     * Both overloads follow the same order: store the context and user, give the user to
     * LoginManager, and only then start the activity, so the user is in place before the activity
     * begins.
     */
    public static void statrGame(Context context, Super8UserInfo userInfo) {
        Super8.mContext = context;
        super8UserInfo = userInfo;
        LoginManager.getInstance().setUserInfo(userInfo);
        context.startActivity(new Intent(context, MainActivitySuper8.class));

    }

    /**
     * Builds a new Super8UserInfo from the five strings without checking them, replacing any
     * earlier user.
     */
    public static void statrGame(Context context, String UID, String token, String openId, String photo,
                                 String nickName) {
        mContext = context;
        super8UserInfo = new Super8UserInfo();
        super8UserInfo.setUID(UID);
        super8UserInfo.setToken(token);
        super8UserInfo.setOpenId(openId);
        super8UserInfo.setPhoto(photo);
        super8UserInfo.setNickName(nickName);
        LoginManager.getInstance().setUserInfo(super8UserInfo);
        context.startActivity(new Intent(context, MainActivitySuper8.class));
    }

    public static Super8UserInfo getUserInfo() {
        return super8UserInfo;
    }

    /**
     * Updates both holders of the user, then calls RetrofitServiceManager.release.
     */
    public static void setWYUserInfo(Super8UserInfo userInfo) {
        super8UserInfo = userInfo;
        LoginManager.getInstance().setUserInfo(super8UserInfo);
        RetrofitServiceManager.release();
    }
}
