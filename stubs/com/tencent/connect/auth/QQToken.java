// Stand-in for the QQ connect SDK's QQToken (not served): the app id and the signed-in user's open id (d()),
// which stays null as no one signs in to QQ here.
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** The signed-in user's open id. */
    public String d() {
        return null;
    }
}
