// Stand-in for the maker's Weibo SDK's HttpCallback (not served): receives a request's result, null when it failed.
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {

    void onResult(Object result);
}
