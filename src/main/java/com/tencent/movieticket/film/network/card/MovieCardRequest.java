/*
 * Looks up a point card and hands the MovieCardResponse to the listener through the UI handler.
 * Before posting, the pass taken from the param at construction is written onto the parsed
 * PointCard. The listener therefore gets the card together with the pass that was queried.
 */
package com.tencent.movieticket.film.network.card;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.tencent.movieticket.pay.coupon.model.PointCard;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 电影卡探测
 */
public class MovieCardRequest extends YPRequest
{

    /**
     * Copied from the param in the constructor. It is null if the param's pass was never set.
     */
    private String cardPass;

    public MovieCardRequest(MovieCardParam param, IRequestListener listener) {
        super(param, listener);
        cardPass = param.getCardPass();
    }

    public void onSaveAsyn(BaseResponse response)
    {

    }

    @Override
    public void parserJSON(BaseResponse response) {
        final MovieCardResponse result = MovieCardResponse.fromResponse(response);
        // The card is null when the body was empty or could not be parsed. The pass is then
        // dropped, but the listener still receives the response. The raw response must be
        // non-null.
        PointCard card = result.getCard();
        if (card != null) {
            card.setCardPass(cardPass);
        }
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }
}
