package com.pribero.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribero.sdklite.share.utils.SimpleCrypto;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the logged-in user's {@link WYUserInfo}: stored encrypted in preferences under the device
 * id, read back lazily, and announced to the {@link ILoginVerify} listeners and by the local
 * broadcasts "&lt;package&gt;.LOGIN.ACTION" and "&lt;package&gt;.LOGOUT.ACTION".
 */
public class LoginManager {

    private static final String PREF_NAME = "wy_login";
    private static final String KEY_LOGIN_DATA = "login_data";

    private static LoginManager mInstance;

    private Context mAppContext;
    private String mDeviceId = "";
    private String mLoginAction = "";
    private String mLogoutAction = "";
    private ILoginVerify mVerify;
    private final List<ILoginVerify> mVerifies = new ArrayList<>();

    /** Cached user, null while nobody is logged in. */
    private WYUserInfo mUserInfo;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (mInstance == null) {
            mInstance = new LoginManager();
        }
        return mInstance;
    }

    /**
     * Must run before the user is read or written. The verify listener stays registered for the
     * process and hears every login and logout.
     */
    public synchronized void init(Context context, String deviceId, ILoginVerify verify) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDeviceId = deviceId == null ? "" : deviceId;
        final String pkg = context.getPackageName();
        mLoginAction = pkg + ".LOGIN.ACTION";
        mLogoutAction = pkg + ".LOGOUT.ACTION";
        mVerify = verify;
        mUserInfo = null;
    }

    public String getLoginAction() {
        return mLoginAction;
    }

    public String getLogoutAction() {
        return mLogoutAction;
    }

    private SharedPreferences getPreferences() {
        return mAppContext == null ? null : mAppContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored user on first use; empty data or a failed decrypt or parse gives null.
     */
    public synchronized WYUserInfo getUserInfo() {
        if (mUserInfo == null) {
            SharedPreferences sp = getPreferences();
            String content = sp == null ? null : sp.getString(KEY_LOGIN_DATA, "");
            if (!TextUtils.isEmpty(content)) {
                try {
                    String json = SimpleCrypto.decrypt(mDeviceId, content);
                    mUserInfo = new Gson().fromJson(json, WYUserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mUserInfo;
    }

    public WYUserInfo getUser() {
        return getUserInfo();
    }

    public WYUserInfo getLoginUser() {
        return getUserInfo();
    }

    public WYUserInfo getLoginInfo() {
        return getUserInfo();
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public boolean isLogined() {
        return isLogin();
    }

    public boolean hasLogin() {
        return isLogin();
    }

    private synchronized void store(WYUserInfo userInfo) {
        String content = "";
        if (userInfo != null) {
            try {
                content = SimpleCrypto.encrypt(mDeviceId, new Gson().toJson(userInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putString(KEY_LOGIN_DATA, content).commit();
        }
        mUserInfo = userInfo;
    }

    /**
     * Stores the user and announces the login; null logs out.
     */
    public void setUserInfo(WYUserInfo userInfo) {
        if (userInfo == null) {
            logout();
            return;
        }
        store(userInfo);
        notifyVerified(true, userInfo);
        sendBroadcast(mLoginAction);
    }

    /**
     * Stores the user without announcing it (setUserInfo announces a login); null logs out.
     */
    public void saveUserInfo(WYUserInfo userInfo) {
        if (userInfo == null) {
            logout();
        } else {
            store(userInfo);
        }
    }

    /**
     * Merges the non-empty fields of userInfo into the stored user (see
     * {@link WYUserInfo#updateUserInfo}); does nothing while nobody is logged in.
     */
    public void updateUserInfo(WYUserInfo userInfo) {
        WYUserInfo current = getUserInfo();
        if (current != null && userInfo != null) {
            current.updateUserInfo(userInfo);
            store(current);
        }
    }

    public void refreshUserInfo(WYUserInfo userInfo) {
        updateUserInfo(userInfo);
    }

    /**
     * Clears the stored user and sends the logout broadcast.
     */
    public void logout() {
        boolean wasLogin = isLogin();
        store(null);
        notifyVerified(false, null);
        if (wasLogin) {
            sendBroadcast(mLogoutAction);
        }
    }

    /**
     * The server said the token is no longer valid: the session ends.
     */
    public void onTokenInvalid() {
        logout();
    }

    /**
     * Drops login data stored by an older version without announcing anything.
     */
    public void clearOldData() {
        store(null);
    }

    /**
     * Tells the waiting listeners that the login screen closed without a login.
     */
    public void clearLoginState() {
        for (ILoginVerify verify : listeners()) {
            verify.onCancel();
        }
    }

    public synchronized void registerLoginVerify(ILoginVerify verify) {
        if (verify != null && !mVerifies.contains(verify)) {
            mVerifies.add(verify);
        }
    }

    public void addLoginVerify(ILoginVerify verify) {
        registerLoginVerify(verify);
    }

    public synchronized void unregisterLoginVerify(ILoginVerify verify) {
        mVerifies.remove(verify);
    }

    public void removeLoginVerify(ILoginVerify verify) {
        unregisterLoginVerify(verify);
    }

    private synchronized List<ILoginVerify> listeners() {
        List<ILoginVerify> list = new ArrayList<>(mVerifies);
        if (mVerify != null) {
            list.add(0, mVerify);
        }
        return list;
    }

    private void notifyVerified(boolean verified, WYUserInfo userInfo) {
        for (ILoginVerify verify : listeners()) {
            verify.onVerified(verified, userInfo);
        }
    }

    private void sendBroadcast(String action) {
        if (mAppContext != null && !TextUtils.isEmpty(action)) {
            LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(new Intent(action));
        }
    }
}
