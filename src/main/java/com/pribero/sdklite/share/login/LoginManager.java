/*
 * Keeps the signed-in user's profile for the app. A Super8UserInfo is turned into JSON with Gson,
 * encrypted with SimpleCrypto under a fixed key, stored through LoginPreference, and read back the
 * same way when needed. One shared instance holds a cached copy in mAccount. getUserInfo fills
 * that cache lazily from storage, and setUserInfo rewrites storage and then reloads the cache
 * through getUserInfo, so the stored and cached copies stay in step. init hands LoginPreference
 * the application context and fixes the broadcast action names from the package name.
 */
package com.pribero.sdklite.share.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribero.sdklite.share.utils.SDKLogger;
import com.pribero.sdklite.share.utils.SimpleCrypto;

public class LoginManager {
    private final static String TAG = "super8_login.manager";

    /**
     * Created lazily by getInstance. The method is static and synchronized, so two threads cannot
     * each build an instance.
     */
    private static LoginManager mInstance = null;

    private final static String mDeviceId = "super8_user";   // a fixed key, the same on every device, not the device id

    private Context mAppContext = null;

    private String mLoginAction = "";   // 登录广播的action
    private String mLogoutAction = "";  // 登出广播的action

    // 缓存的用户信息
    private Super8UserInfo mAccount = null;

    private LoginManager() {
    }

    public synchronized static LoginManager getInstance() {
        if (null == mInstance) {
            mInstance = new LoginManager();
        }
        return mInstance;
    }

    /**
     * 存储用户信息
     */
    private synchronized void saveWYUserInfo(String json) {
        // If encryption throws, content stays empty and an empty value is stored. getUserInfo then
        // skips decryption and reports no user.
        String content = "";
        try {
            content = SimpleCrypto.encrypt(mDeviceId, json);
        } catch (Exception e) {
        }

        LoginPreference.getInstance().saveLoginData(content);
    }


    private void sendLoginSuccessBroadcast() {
        final Intent intent = new Intent();
        intent.setAction(mLoginAction);
        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);
    }

    private void sendLogoutBroadcast() {
        final Intent intent = new Intent();
        intent.setAction(mLogoutAction);
        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);
    }

    public synchronized void clearUserInfo() {
        setUserInfo(null);
    }

    public String getLoginAction() {
        return mLoginAction;
    }

    public String getLogoutAction() {
        return mLogoutAction;
    }

    public synchronized Super8UserInfo getUserInfo() {
        // Storage is read only when the cache is null. If the stored value is empty, fails to
        // decrypt or fails to parse, the result stays null, which callers see as logged out, and
        // the read is tried again on the next call.
        if (mAccount == null) {
            String content = LoginPreference.getInstance().getLoginData();
            if (!TextUtils.isEmpty(content)) {
                try {
                    final String json = SimpleCrypto.decrypt(mDeviceId, content);

                    final Gson gson = new Gson();
                    mAccount = gson.fromJson(json, Super8UserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mAccount;
    }

    public void init(Context context, String loginAction) {
        // Only the first call has any effect. Later calls, even with a different context, keep the
        // first context and the first package's action names.
        if (null == mAppContext) {
            mAppContext = context.getApplicationContext();
            final String pkg = context.getPackageName();

            // For example, package "a.b" gives "a.b.LOGIN.ACTION" and "a.b.LOGOUT.ACTION".
            mLoginAction = pkg + ".LOGIN.ACTION";
            mLogoutAction = pkg + ".LOGOUT.ACTION";

            SDKLogger.d(TAG, "LoginManager init:" + mLoginAction + " " + mLogoutAction);

            LoginPreference.getInstance().init(mAppContext);
        }
    }

    public synchronized boolean isUserLogin() {
        return getUserInfo() != null;
    }


    /**
     * 保存用户信息，传null则清除
     */
    public synchronized void setUserInfo(Super8UserInfo userInfo) {
        // The cache is cleared first so that the getUserInfo call at the end reads back what was
        // just stored instead of returning the old cached object.
        mAccount = null;

        if (userInfo != null) { // 登录
            final Gson gson = new Gson();
            final String json = gson.toJson(userInfo);
            saveWYUserInfo(json);
        } else {    // 登出
            saveWYUserInfo("");
        }

        mAccount = getUserInfo();
    }

    public synchronized void updateUserInfo(Super8UserInfo userInfo) {
        // The update is merged into the stored profile rather than saved as is. When no user is
        // stored, the update is dropped and nothing is written.
        Super8UserInfo oUserInfo = getUserInfo();
        if (oUserInfo != null) {
            oUserInfo.updateUserInfo(userInfo);
            setUserInfo(oUserInfo);
        }
    }


}
