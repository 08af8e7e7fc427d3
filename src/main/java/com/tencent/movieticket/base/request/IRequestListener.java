/*
 * Callback that receives a finished response of type T, annotated to run on the UI thread.
 */
package com.tencent.movieticket.base.request;

import android.support.annotation.UiThread;

import com.pribero.sdk.transport.BaseResponse;

public interface IRequestListener<T extends BaseResponse> {
    @UiThread
    void onResult(T response);
}
