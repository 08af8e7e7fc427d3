// Stand-in for the maker's Weibo SDK's OnAuthListener (not served): how an authorization answers.
package com.tencent.weibo.sdk.android.component.sso;

public interface OnAuthListener {

    void onAuthPassed(String name, WeiboToken token);

    void onAuthFail(int result, String error);

    void onWeiBoNotInstalled();

    void onWeiboVersionMisMatch();
}
