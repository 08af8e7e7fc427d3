// Stand-in for the maker's Weibo SDK's AuthHelper (not served): authorization goes through the maker's
// microblog app, which is not on this device, so auth() answers onWeiBoNotInstalled.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {

    private static OnAuthListener listener;

    public static void register(Context context, long appKey, String appSecret, OnAuthListener authListener) {
        listener = authListener;
    }

    public static void auth(Context context, String state) {
        if (listener != null) {
            listener.onWeiBoNotInstalled();
        }
    }
}
