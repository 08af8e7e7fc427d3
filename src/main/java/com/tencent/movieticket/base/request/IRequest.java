package com.tencent.movieticket.base.request;

import android.support.annotation.WorkerThread;

import com.pribero.sdk.transport.BaseResponse;

public interface IRequest {
    /**
     * Runs on the executor thread after the generic success flag has been set.
     */
    @WorkerThread
    void parserJSON(BaseResponse response);

    /**
     * Runs on the executor thread after parserJSON, for a request that keeps its response.
     */
    @WorkerThread
    void onSaveAsyn(BaseResponse response);
}
