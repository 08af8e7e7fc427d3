// Stand-in for the qqlive player SDK's TVK_UserInfo (not served): the viewer's account (QQ number and login
// cookie) that the SDK's video-info service would be asked with; nothing here sends it anywhere.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_UserInfo {

    private String loginCookie;
    private String uin;

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }
}
