/*
 * Wraps the modules request and turns the raw reply into a ModulesResponse, which it delivers to
 * the listener through the UI handler.
 */
package com.tencent.movieticket.main.network.modules;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class ModulesRequest extends YPRequest{
    public ModulesRequest(ModulesParam param, IRequestListener listener) {
        super(param, listener);
    }

    @Override
    public void parserJSON(BaseResponse json) {
        //处理返回的信息
        final ModulesResponse modulesResponse = ModulesResponse.fromResponse(json);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onResult(modulesResponse);
                }
            }
        });
    }

    public void onSaveAsyn(BaseResponse baseResponse) {

    }
}
