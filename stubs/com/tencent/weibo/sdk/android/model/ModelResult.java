// Stand-in for the maker's Weibo SDK's ModelResult (not served): whether a request succeeded.
package com.tencent.weibo.sdk.android.model;

public class ModelResult {

    private final boolean success;

    public ModelResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
