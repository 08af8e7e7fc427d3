// Stand-in for the maker's Weibo SDK's WeiboAPI (not served): posting goes to the maker's Weibo service,
// which can't be reached from here, so each post answers the callback with no result (failed).
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {

    private final AccountModel account;

    public WeiboAPI(AccountModel account) {
        this.account = account;
    }

    public void reAddWeibo(Context context, String content, String picUrl, String videoUrl, String musicUrl,
            String musicTitle, String musicAuthor, HttpCallback callback, Class<?> targetType, int resultType) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
