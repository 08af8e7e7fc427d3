/*
 * Sends the promotion request and delivers its result on the UI thread. parserJSON converts the
 * raw response into a MessageCenterPromotionResponse on the calling thread, then posts a task to
 * the UI handler that passes the result to the listener.
 */
package com.tencent.movieticket.main.network.messagecenter;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 消息中心 促销信息
 */
public class MessageCenterPromotionRequest extends YPRequest {

    public MessageCenterPromotionRequest(MessageCenterPromotionParam param, IRequestListener listener) {
        super(param, listener);
    }

    @Override
    public void parserJSON(BaseResponse response) {
        final MessageCenterPromotionResponse messageCenterPromotionResponse = MessageCenterPromotionResponse.fromResponse(response);

        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // The listener is checked when the posted task runs, not when parsing ends; a null
                // result from fromResponse is still delivered to it.
                if (listener != null) {
                    listener.onResult(messageCenterPromotionResponse);
                }
            }
        });
    }

    @Override
    public void onSaveAsyn(BaseResponse response) {

    }

}
