package com.tencent.movieticket.base.request;

import android.support.annotation.WorkerThread;

import com.pribero.sdk.transport.BaseResponse;

public interface IRequest {
    /**
     * Runs on the executor thread after the generic success flag has been set.
     */
    @WorkerThread
    void parserJSON(BaseResponse response);
}
