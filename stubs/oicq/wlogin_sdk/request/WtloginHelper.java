// Stand-in for the wlogin (QQ sign-in) SDK's WtloginHelper (not served): there is no sign-in service here,
// so it knows of no signed-in account, holds no stored sign-in, and answers each request with a failure
// through the listener it was given.
package oicq.wlogin_sdk.request;

import android.content.Context;
import android.content.Intent;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginHelper {

    /** What a request answers: the sign-in service could not be reached. */
    private static final int RET_NO_SERVICE = -1;

    private WtloginListener listener;

    public WtloginHelper(Context context) {
    }

    public void SetAppClientVersion(int appVersion) {
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    /** The last account signed in on this device: none. */
    public WloginLastLoginInfo GetLastLoginInfo() {
        return new WloginLastLoginInfo();
    }

    /** Whether a sign-in is stored for the account: none is. */
    public boolean IsUserHaveA1(String account, long appId) {
        return false;
    }

    public boolean IsNeedLoginWithPasswd(String account, long appId) {
        return true;
    }

    public int GetStWithoutPasswd(String account, long srcAppId, long dstAppId, long subDstAppId, int mainSigMap,
            WUserSigInfo userSigInfo) {
        if (listener != null) {
            listener.OnGetStWithoutPasswd(account, srcAppId, dstAppId, mainSigMap, subDstAppId, userSigInfo,
                    RET_NO_SERVICE, new ErrMsg());
        }
        return RET_NO_SERVICE;
    }

    public int GetStWithPasswd(String account, long appId, long subAppId, int mainSigMap, String password,
            WUserSigInfo userSigInfo) {
        if (listener != null) {
            listener.OnGetStWithPasswd(account, appId, mainSigMap, subAppId, password, userSigInfo,
                    RET_NO_SERVICE, new ErrMsg());
        }
        return RET_NO_SERVICE;
    }

    public int RefreshPictureData(String account, WUserSigInfo userSigInfo) {
        if (listener != null) {
            listener.OnRefreshPictureData(account, userSigInfo, null, RET_NO_SERVICE);
        }
        return RET_NO_SERVICE;
    }

    /** The sign-in handed back by the QQ app's quick login: none can be read here. */
    public WUserSigInfo ResolveQloginIntent(Intent intent) {
        return null;
    }

    /** Fills in the account's basic info; nothing is known of any account. */
    public void GetBasicUserInfo(String account, WloginSimpleInfo info) {
    }

    /** The account's stored ticket: none. */
    public Ticket GetLocalTicket(String account, long appId, int sigType) {
        return null;
    }
}
