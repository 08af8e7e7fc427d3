// Stand-in for the maker's Weibo SDK's WeiboToken (not served): what a passed authorization gives.
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {

    public String accessToken;
    public long expiresIn;
    public String openID;
    public String omasKey;
}
