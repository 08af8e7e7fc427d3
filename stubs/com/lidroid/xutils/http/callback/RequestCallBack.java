// Stand-in for xUtils' RequestCallBack (not served): how a request reports, on the main thread: b() when it
// starts, onLoading as bytes arrive, then onSuccess or onFailure, and c() when it has ended (also when cancelled).
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** The request starts. */
    public void b() {
    }

    /** current of total bytes have been moved (total is -1 when unknown). */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** The request has ended, whatever its outcome. */
    public void c() {
    }
}
