/*
 * Keeps the single app-wide login state (logged-in flag, in-progress flag, current WtAccount) and
 * moves it between the login SDK callbacks, the stored preference and broadcast receivers. One of
 * the init methods must run first: it binds the application context, derives the broadcast action
 * names, sets the device id used as the crypto key for the stored account, and creates the wlogin
 * helper. autoLogin reads the encrypted stored account and goes down the type 0 path (asynchronous
 * ticket request, finished in mWtLoginListener) or the type 1 path (restored right away from
 * stored fields). Interactive logins report through mLoginListener, which updates state under the
 * instance lock, persists the account and then forwards to the caller's listener. Each success
 * ends in the login broadcast and each logout in the logout broadcast.
 */
package com.tencent.elife.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.pribero.sdk.utils.AppUtils;
import com.pribero.sdk.utils.L;
import com.pribero.sdklite.share.utils.SimpleCrypto;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WloginLastLoginInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

import org.json.JSONObject;

/**
 * 登录管理器
 * 登录的逻辑流程 1、手机 QQ 登录
 *               2、微信登录
 */
public class LoginManager {

    /**
     * Result callbacks shared by three roles: the manager's own listener, the caller's user
     * listener and the auto-login listener passed to autoLogin.
     */
    public static interface LoginListener {
        public void onLoginSuccess(WtAccount account);

        public void onLoginFailed(String errInfo);

        public void onCancel();
    }

    /**
     * Created lazily by getInstance under the class lock; never reset.
     */
    private static LoginManager mInstance;
    private boolean isLogined = false;
    /**
     * Volatile because isLoging() reads it without the lock, while it is written both inside and
     * outside synchronized blocks.
     */
    private volatile boolean isLoging = false;
    private WtAccount mAccount;
    private Context mAppContext = null;
    /**
     * Both action strings stay empty until initCommon builds them from the package name.
     */
    private String mLoginAction = "";
    private String mLogoutAction = "";
    /**
     * Zero means QQ init has not happened; qqAutoLogin throws in that case.
     */
    private long mWtAppId = 0;
    /**
     * Used as the key for SimpleCrypto when saving and reading the stored account, so changing it
     * makes earlier saved data undecryptable.
     */
    private String mDeviceId = "";
    /**
     * Replaced on every autoLogin call that finds a stored account; only the type 0 callback path
     * below reports to it.
     */
    private LoginListener mAutoLoginOutListener;

    /**
     * Receives the asynchronous result of the GetStWithoutPasswd request started in qqAutoLogin.
     */
    protected WtloginListener mWtLoginListener = new WtloginListener() {
        @Override
        public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid,
                                         int dwMainSigMap, long dwSubDstAppid,
                                         WUserSigInfo userSigInfo, int ret,
                                         ErrMsg errMsg) {
            // A zero ret sets up the account. Any other result clears the logging flag and reports
            // the failure to the auto-login listener.
            if (ret == 0) {
                //直接获取信息然后设置到账户中
                WloginSimpleInfo info = new WloginSimpleInfo();
                // Filled outside the lock; the nickname bytes read below come from this call.
                mAutoLoginHelper.GetBasicUserInfo(userAccount, info);
                //重新设置QQ侧的登录信息
                boolean success = false;
                synchronized (LoginManager.this) {
                    try {
                        mAccount = new WtAccount();
                        mAccount.setUin(userAccount);
                        mAccount.setPwdSig("");
                        // Bytes are decoded with the platform default charset.
                        String nick = new String(info._nick);
                        mAccount.setNickName(nick);
                        // Reads the ticket for the same signature map value (512) that qqAutoLogin
                        // requested.
                        Ticket ticket =
                                mAutoLoginHelper.GetLocalTicket(userAccount, dwSrcAppid, 512);
                        mAccount.setLsKey(new String(ticket._sig));
                        isLogined = true;
                        isLoging = false;

                        // With the save-password setting off, only the uin is persisted, so later
                        // reads get an account with empty nickname and signatures.
                        boolean isSavePwd = LoginPreference.getInstance().getSavePwdSetting();
                        if (!isSavePwd) {
                            WtAccount tmp = new WtAccount(mAccount.getUin(), "", "", "");
                            saveAccount(tmp);
                        } else {
                            saveAccount(mAccount);
                        }
                        success = true;
                        if (mAutoLoginOutListener != null) {
                            mAutoLoginOutListener.onLoginSuccess(mAccount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the success callback itself throws, success is already true, so the
                        // state stays logged in and no failure is reported.
                        if (!success) {
                            isLoging = false;
                            isLogined = false;
                            mAccount = null;
                            if (mAutoLoginOutListener != null) {
                                mAutoLoginOutListener.onLoginFailed(e.toString());
                            }
                        }
                    }
                }
                // Sent outside the lock so receivers that call back into the manager do not block
                // on it.
                if (success) {
                    sendLoginSuccessBroadcast();
                }
            } else {
                // Only the in-progress flag is cleared here; any existing account and logged-in
                // flag are left untouched.
                isLoging = false;
                if (mAutoLoginOutListener != null) {
                    mAutoLoginOutListener.onLoginFailed("ret:" + ret);
                }
            }
        }

        @Override
        public void OnGetStWithPasswd(String userAccount, long dwSrcAppid, int dwMainSigMap,
                                      long dwSubDstAppid, String userPasswd, WUserSigInfo userSigInfo, int ret,
                                      ErrMsg errMsg) {
            //使用用户名密码登录所走的流程
        }
    };
    /**
     * Created once by initCommon and rebuilt by the three-argument init; null before any init.
     */
    private WtloginHelper mAutoLoginHelper;

    /**
     * 用户登录
     */
    private LoginListener mUserLoginListener;

    /**
     * Handed out by getManagerListener so the login UI can report results; it updates state first,
     * then forwards to mUserLoginListener.
     */
    private LoginListener mLoginListener = new LoginListener() {
        @Override
        public void onLoginSuccess(WtAccount account) {
            synchronized (LoginManager.this) {
                isLoging = false;
                isLogined = true;
                mAccount = account;
                // Type 0 honours the save-password setting; type 1 is always stored in full; any
                // other type is not persisted at all.
                if (account.getLoginType() == 0) {
                    //手 Q 登录
                    //保存帐号以在下次启动时仍能自动登录
                    boolean isSavePwd = LoginPreference.getInstance().getSavePwdSetting();
                    if (!isSavePwd) {
                        //保存到 Preference 中
                        WtAccount tmp = new WtAccount(account.getUin(), "", "", "");
                        saveAccount(tmp);
                    } else {
                        //保存到 Preference 中
                        saveAccount(account);
                    }
                } else if (account.getLoginType() == 1) {
                    saveAccount(account);
                }
            }
            // Forwarded after the lock is released.
            if (mUserLoginListener != null) {
                mUserLoginListener.onLoginSuccess(account);
            }
            sendLoginSuccessBroadcast();
        }

        @Override
        public void onLoginFailed(String errInfo) {
            // A failure or cancel clears the state but sends no broadcast.
            synchronized (LoginManager.this) {
                isLoging = false;
                isLogined = false;
                mAccount = null;
            }
            if (mUserLoginListener != null) {
                mUserLoginListener.onLoginFailed(errInfo);
            }
        }

        @Override
        public void onCancel() {
            synchronized (LoginManager.this) {
                isLoging = false;
                isLogined = false;
                mAccount = null;
            }
            if (mUserLoginListener != null) {
                mUserLoginListener.onCancel();
            }
        }
    };
    /**
     * Both WX fields are set only by the five-argument init; wxAutoLogin throws while mWxAppId is
     * empty.
     */
    private String mWxAppId = "";
    private String mRefreshCgiUrl = "";

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (mInstance == null) {
            mInstance = new LoginManager();
        }
        return mInstance;
    }

    public String getLoginAction() {
        return mLoginAction;
    }

    public String getLogoutAction() {
        return mLogoutAction;
    }

    public long getAppId() {
        return mWtAppId;
    }

    /**
     * 是否已登录（同步方法）
     */
    public synchronized boolean isLogined() {
        // Synchronized so the caller sees the flag as last written inside the listeners' locked
        // blocks.
        return isLogined;
    }

    /**
     * 登录中
     */
    public boolean isLoging() {
        // Unsynchronized read that relies on the volatile flag; it can change right after this
        // returns.
        return isLoging;
    }

    /**
     * 退出账户，微信账户会清除preference，将不再进行自动登录
     */
    public void logout() {
        synchronized (this) {
            isLogined = false;
            // Only a type 1 account loses its stored data, so autoLogin will no longer restore it;
            // a type 0 account keeps its saved entry.
            if (mAccount != null && 1 == mAccount.getLoginType()) {
                LoginPreference.getInstance().saveLoginData("");
            }
            mAccount = null;
        }
        // Sent after the lock is released; needs initCommon to have set the context.
        sendLogoutBroadcast();
    }

    /**
     * 退出账户，微信账户时以本地广播发送指定的action
     */
    public void logout(String logoutAction) {
        synchronized (this) {
            isLogined = false;
            if (mAccount != null && 1 == mAccount.getLoginType()) {
                LoginPreference.getInstance().saveLoginData("");
                // The extra local broadcast goes out only for a type 1 account with a non-empty
                // action, while the lock is held and before the global logout broadcast.
                if (!TextUtils.isEmpty(logoutAction)) {
                    Intent intent = new Intent();
                    intent.setAction(logoutAction);
                    LocalBroadcastManager localBroadcastManager =
                            LocalBroadcastManager.getInstance(mAppContext);
                    localBroadcastManager.sendBroadcast(intent);
                }
            }
            mAccount = null;
        }
        sendLogoutBroadcast();
    }


    public synchronized WtAccount getAccount() {
        // Returns the live object held by the manager, not a copy.
        return mAccount;
    }

    /**
     * 设置登录账户及登录状态
     */
    public synchronized void setAccount(WtAccount account, boolean isLogined) {
        // Changes memory only: nothing is persisted and no broadcast is sent.
        mAccount = account;
        this.isLogined = isLogined;
    }

    /**
     * 获取可供第三方应用临时改变的登录回调
     */
    public LoginListener getManagerListener() {
        return mLoginListener;
    }

    /**
     * 设置可供第三方应用临时改变的登录回调
     */
    public void setUserListener(LoginListener userListener) {
        // Not synchronized; a null listener just silences forwarding in mLoginListener.
        this.mUserLoginListener = userListener;
    }

    /**
     * 手 Q 静默自动登录
     */
    public boolean qqAutoLogin(long appId) {

        boolean ret = false;
        L.D("elife.login.manager", "autoLogin");
        // Guards against calling before an init that sets a QQ app id.
        if (mWtAppId == 0) {
            //开发过程中的错误使用
            throw new RuntimeException("must init LoginManager with a appId");
        }
        // Marked as logging in before the helper calls so isLoging() reports progress while the
        // checks run.
        isLoging = true;
        try {
            L.D("elife.login.manager", "after initWtLoginHelper");

            //1、设置 WtLoginListener。
            mAutoLoginHelper.SetListener(mWtLoginListener);
            //2、开始请求登录状态，获取到则跳转至该用户。
            WloginLastLoginInfo info = mAutoLoginHelper.GetLastLoginInfo();
            String uin = info.mAccount;
            if (info == null || TextUtils.isEmpty(uin)) {
                isLoging = false;
                return ret;
            }
            // 快速登录：如果上次登录过并且ticket没有过期，调用GetStWithoutPasswd，
            // 结果通过异步回调中的参数值来判断
            boolean bhad = mAutoLoginHelper.IsUserHaveA1(info.mAccount, appId);
            if (!bhad) {
                isLoging = false;
                return ret;
            }
            WUserSigInfo userSigInfo = new WUserSigInfo();
            // A true result means the stored credentials are not enough, so the attempt stops with
            // the flag cleared.
            boolean bst = mAutoLoginHelper.IsNeedLoginWithPasswd(uin, appId);
            if (bst) {
                isLoging = false;
                return ret;
            }

            int mainSigMap = 512;
            // The request result is compared with -1001; any other code returns at once, while
            // -1001 falls through to the end of the method and the outcome arrives in
            // mWtLoginListener.OnGetStWithoutPasswd.
            boolean getStReturnCode =
                    mAutoLoginHelper.GetStWithoutPasswd(uin, appId, appId, 1, mainSigMap,
                            userSigInfo) == -1001;
            if (!getStReturnCode) {
                return ret;
            }
        } catch (Exception e) {
            // Helper exceptions are only logged; the flag is cleared below.
            e.printStackTrace();
            L.D("elife.login.manager", "autoLogin:" + e.toString());
        }

        isLoging = false;
        return false;
    }

    public void updateAccount(WtAccount account) {

        // Same state change and persistence rules as mLoginListener.onLoginSuccess, but no
        // listener is called and no broadcast is sent.
        synchronized (this) {
            isLoging = false;
            isLogined = true;
            mAccount = account;
            if (account.getLoginType() == 0) {
                //手 Q 登录
                //保存帐号以在下次启动时仍能自动登录
                boolean isSavePwd = LoginPreference.getInstance().getSavePwdSetting();
                if (!isSavePwd) {
                    //保存到 Preference 中
                    WtAccount tmp = new WtAccount(account.getUin(), "", "", "");
                    saveAccount(tmp);
                } else {
                    //保存到 Preference 中
                    saveAccount(account);
                }
            } else if (account.getLoginType() == 1) {
                saveAccount(account);
            }
        }
    }

    /**
     * 登录前的初始化，设置应用的appVer
     */
    public void initWtLoginHelper(WtloginHelper helper) {
        // Reads the version from mAppContext, so this needs initCommon to have stored the context
        // first.
        int appVer = AppUtils.getVersionNameHex(mAppContext);
        helper.SetAppClientVersion(appVer);
    }

    /**
     * 清理 App 的自动登录信息
     */
    public void disableAutoLogin() {

        // Stores the encrypted form of an empty string, replacing any saved account.
        saveAccount(null);
    }

    /**
     * 获取存储的账户
     */
    public synchronized WtAccount getSavedAccount() {

        String accountStr = LoginPreference.getInstance().getLoginData();
        try {
            // A decrypt failure becomes an empty string, which is then handed to the parser.
            accountStr = SimpleCrypto.decrypt(mDeviceId, accountStr);
        } catch (Exception e) {
            accountStr = "";
        }
        WtAccount account = WtAccount.parseFromJsonStr(accountStr);
        // The parser may return null, for instance when nothing usable was stored; callers such as
        // autoLogin treat null as no saved account.
        if (account != null) {
            L.D("elife.login.manager", "getSavedAccount:" + account.getUin());
        }
        return account;
    }

    /**
     * 保存用户成功登录的信息。
     */
    public synchronized void saveAccount(WtAccount account) {

        long t1 = System.currentTimeMillis();
        String saveAccountStr = "";
        if (null != account) {
            // The account's toString output is what gets stored and later parsed back by
            // WtAccount.parseFromJsonStr.
            saveAccountStr = account.toString();
        }

        //信息加密
        try {
            saveAccountStr = SimpleCrypto.encrypt(mDeviceId, saveAccountStr);
        } catch (Exception e) {
            // If encryption fails an empty string is written, which drops the previously saved
            // account.
            saveAccountStr = "";
        }
        // Logs the elapsed milliseconds of the encrypt-and-write step.
        LoginPreference.getInstance().saveLoginData(saveAccountStr);
        long t2 = System.currentTimeMillis();
        L.D("elife.login.manager", "saveAccountsList:time:" + (t2 - t1));
    }



    /**
     * 发送登录成功广播
     */
    private void sendLoginSuccessBroadcast() {

        L.D("elife.login.manager", "send Login Success Broadcast");
        Intent intent = new Intent();
        intent.setAction(mLoginAction);
        // Sent through Context.sendBroadcast, not the local manager, using the action built in
        // initCommon.
        mAppContext.sendBroadcast(intent);
    }

    /**
     * 发送登出成功广播
     */
    private void sendLogoutBroadcast() {

        L.D("elife.login.manager", "send Logout Broadcast");
        Intent intent = new Intent();
        // Same delivery as the login broadcast, using the logout action.
        intent.setAction(mLogoutAction);
        mAppContext.sendBroadcast(intent);
    }

    /**
     * Init for Normal QQ login or WX login.
     */
    public void initCommon(Context appContext, String deviceId) {

        // Only the first call binds the context; later calls with another context or device id
        // change nothing here. For package "com.example.app" the actions become
        // "com.example.app.LOGIN.ACTION" and "com.example.app.LOGOUT.ACTION".
        if (mAppContext == null) {
            mAppContext = appContext;
            isLogined = false;
            isLoging = false;
            String pkgName = appContext.getPackageName();
            mLoginAction = pkgName + ".LOGIN.ACTION";
            mLogoutAction = pkgName + ".LOGOUT.ACTION";
            L.D("elife.login.manager", "LoginManager init:" + mWtAppId + " " + mLoginAction
                    + " " + mLogoutAction);
            mDeviceId = deviceId;

            LoginPreference.getInstance().init(appContext);
        }
        // The helper is created only once here, after the context it needs has been bound.
        if (mAutoLoginHelper == null) {
            mAutoLoginHelper =
                    new WtloginHelper(mAppContext);
            initWtLoginHelper(mAutoLoginHelper);
        }
    }

    /**
     * Init for QQ login.
     * @param appContext
     * @param wtAppId
     * @param deviceId
     */
    public void init(Context appContext, long wtAppId, String deviceId) {

        // Set before initCommon so the init log line shows the app id.
        mWtAppId = wtAppId;
        initCommon(appContext, deviceId);

        // initCommon has just ensured a helper exists, so this branch always builds a fresh one.
        if (mAutoLoginHelper != null) {
            mAutoLoginHelper =
                    new WtloginHelper(mAppContext);
            initWtLoginHelper(mAutoLoginHelper);
        }
    }

    /**
     * Init for QQ and Wx Auto login.
     * @param appContext Context of the caller.
     * @param wxAppId WX appid needed by WX login.
     * @param refreshCgiUrl WX proxy server Cgi for refresh token and get user information.
     * @param wtAppId QQ appid needed by QQ login.
     * @param deviceId Device id.
     */
    public void init(Context appContext, String wxAppId, String refreshCgiUrl, long wtAppId,
            String deviceId) {

        // Unlike the three-argument init, this one keeps an existing helper.
        mWxAppId = wxAppId;
        mRefreshCgiUrl = refreshCgiUrl;
        mWtAppId = wtAppId;
        initCommon(appContext, deviceId);
    }

    private String buildWxRefreshTokenUrl(WtAccount account) {

        // Produces "<cgi>?appid=<wxAppId>&refresh_token=<pwdSig>&getuser=1"; the values are
        // appended without URL encoding.
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(mRefreshCgiUrl);
        sbuf.append("?");
        sbuf.append("appid=");
        sbuf.append(mWxAppId);
        sbuf.append("&");
        sbuf.append("refresh_token=");
        sbuf.append(account.getPwdSig());
        sbuf.append("&");
        sbuf.append("getuser=");
        sbuf.append(1);

        return sbuf.toString();
    }

    private WtAccount parseWxLoginAccount(String jsonStr) {

        // Empty input, a ret other than "0", or any JSON error yields null.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        WtAccount account = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String ret = jsonObject.getString("ret");
            if (!"0".equals(ret)) {
                return null;
            }
            JSONObject retJson = jsonObject.getJSONObject("data");
            String openId = retJson.optString("openid");
            String token = retJson.optString("refresh_token");
            JSONObject userJson = retJson.getJSONObject("user");
            String nickName = userJson.optString("nickname");
            String imgUrl = userJson.optString("headimgurl");
            // The refresh token fills both signature fields of the type 1 account.
            account = new WtAccount(1, openId, nickName, token, token, imgUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return account;
    }

    /**
     * Check saved account and send request if need.
     *
     * @param autoListener The login and cancel listener.
     */
    public boolean autoLogin(long appId, LoginListener autoListener) {
        // No stored account means nothing to resume, and the listener is not stored.
        WtAccount savedAccount = getSavedAccount();
        if (savedAccount == null) {
            isLoging = false;
            return false;
        }
        // Stored before dispatch; only the type 0 asynchronous path reports to it.
        mAutoLoginOutListener = autoListener;
        if (savedAccount.getLoginType() == 0) {
            return qqAutoLogin(appId);
        } else if (savedAccount.getLoginType() == 1) {
            return wxAutoLogin(savedAccount);
        }
        return false;
    }


    /**
     * Auto login of WX with the saved account.
     */
    public boolean wxAutoLogin(WtAccount savedAccount) {

        // Needs the five-argument init to have set the WX app id.
        if (TextUtils.isEmpty(mWxAppId)) {
            //开发过程中的错误使用
            throw new RuntimeException("must init LoginManager with a appId");
        }
        long t1 = System.currentTimeMillis();
        isLoging = true;
        // Fields come from the stored account and are copied into a fresh type 1 account, then
        // saved again so the stored entry stays in step with memory.
        WtAccount refreshedAccount = getSavedAccount();
        //设置登录账户
        try {
            synchronized (this) {
                mAccount = new WtAccount();
                mAccount.setUin(refreshedAccount.getUin());
                mAccount.setNickName(refreshedAccount.getNickName());
                //有可能为空
                mAccount.setFaceIconUrl(refreshedAccount.getFaceIconUrl());
                mAccount.setPwdSig(refreshedAccount.getPwdSig());
                mAccount.setLsKey(refreshedAccount.getLsKey());
                mAccount.setLoginType(1);
                isLogined = true;
                isLoging = false;
                saveAccount(mAccount);
            }
            // The broadcast is sent, but the auto-login listener is not called on this path.
            sendLoginSuccessBroadcast();
            long t2 = System.currentTimeMillis();
            // mAccount is read here after the lock is released.
            L.D("elife.login.manager", "wxAutoLogin,time:" + (t2 - t1) + " " + mAccount.getUin());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            L.D("elife.login.manager", "wxAutoLogin:" + e.toString());
            // An exception, such as from a null stored account, clears only the logging flag;
            // anything already assigned in the locked block stays.
            isLoging = false;
        }
        return false;
    }

    class MyDialog extends Dialog {

        /**
         * Passes the theme resource id straight to Dialog.
         */
        public MyDialog(Context context, int theme) {
            super(context, theme);
        }

    }

}
