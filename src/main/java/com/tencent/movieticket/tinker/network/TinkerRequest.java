/*
 * Turns the raw reply into a TinkerResponse and delivers it to the listener on the UI handler, so
 * PatchChecker's callback runs there.
 */
package com.tencent.movieticket.tinker.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * Tinker补丁包请求类
 */
public class TinkerRequest extends YPRequest {

    /**
     * 构造函数
     */
    public TinkerRequest(TinkerParam param, IRequestListener listener) {
        super(param, listener);
    }

    /**
     * Left empty, so nothing from the reply is stored.
     */
    public void onSaveAsyn(BaseResponse response) {
    }

    @Override
    public void parserJSON(BaseResponse response) {
        final TinkerResponse result = TinkerResponse.fromResponse(response);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // With a null listener, the parsed result is dropped.
                if(listener != null){
                    listener.onResult(result);
                }
            }
        });
    }
}
