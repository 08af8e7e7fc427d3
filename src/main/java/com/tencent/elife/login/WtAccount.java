/*
 * Holds one account's identifiers, signature, key and picture link as strings that default to
 * empty, plus a bitmap kept only in memory. The four-argument constructor leaves loginType at 0,
 * so such accounts count as QQ.
 */
package com.tencent.elife.login;

import android.graphics.Bitmap;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A logged-in account: login type 0 for QQ, 1 for WeChat. toString gives the JSON that
 * parseFromJsonStr reads back; the face bitmap is not stored.
 */
public class WtAccount {

    private int loginType;
    private String uin = "";
    private String pwdSig = "";
    private String nickName = "";
    private String lsKey = "";
    private String faceIconUrl = "";
    private Bitmap faceIcon;

    public WtAccount() {
    }

    /**
     * Passing null here stores null, replacing the empty defaults.
     */
    public WtAccount(String uin, String pwdSig, String nickName, String lsKey) {
        this.uin = uin;
        this.pwdSig = pwdSig;
        this.nickName = nickName;
        this.lsKey = lsKey;
    }

    /**
     * Note the argument order: nickName comes before pwdSig here but after it in the four-argument
     * constructor this delegates to.
     */
    public WtAccount(int loginType, String uin, String nickName, String pwdSig, String lsKey, String faceIconUrl) {
        this(uin, pwdSig, nickName, lsKey);
        this.loginType = loginType;
        this.faceIconUrl = faceIconUrl;
    }

    /**
     * @return the account, or null for empty or unreadable text
     */
    public static WtAccount parseFromJsonStr(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            // optInt and optString give 0 and empty for missing keys, so text without a uin builds
            // an account that the next check rejects; for example {"loginType":1} yields null.
            WtAccount account = new WtAccount(object.optInt("loginType"), object.optString("uin"),
                    object.optString("nickName"), object.optString("pwdSig"), object.optString("lsKey"),
                    object.optString("faceIconUrl"));
            return TextUtils.isEmpty(account.uin) ? null : account;
        } catch (Exception e) {
            // Malformed text makes the JSONObject constructor throw, which is logged and turned
            // into null.
            e.printStackTrace();
            return null;
        }
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getPwdSig() {
        return pwdSig;
    }

    public void setPwdSig(String pwdSig) {
        this.pwdSig = pwdSig;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLsKey() {
        return lsKey;
    }

    public void setLsKey(String lsKey) {
        this.lsKey = lsKey;
    }

    public String getFaceIconUrl() {
        return faceIconUrl;
    }

    public void setFaceIconUrl(String faceIconUrl) {
        this.faceIconUrl = faceIconUrl;
    }

    public Bitmap getFaceIcon() {
        return faceIcon;
    }

    public void setFaceIcon(Bitmap faceIcon) {
        this.faceIcon = faceIcon;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            // A null string passed to put removes its key, so a null field is left out and reads
            // back as empty.
            object.put("loginType", loginType);
            object.put("uin", uin);
            object.put("pwdSig", pwdSig);
            object.put("nickName", nickName);
            object.put("lsKey", lsKey);
            object.put("faceIconUrl", faceIconUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
