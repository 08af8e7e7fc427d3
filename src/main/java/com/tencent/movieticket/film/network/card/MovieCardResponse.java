/*
 * Copies the success flag and code from a raw response. The body's "data" object is then mapped
 * onto a PointCard with Gson. Only empty content is screened before parsing. Any parse or mapping
 * failure is caught and leaves the card null.
 */
package com.tencent.movieticket.film.network.card;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.pay.coupon.model.PointCard;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

/**
 * 电影卡探测
 */
public class MovieCardResponse extends BaseResponse
{

    private PointCard card;

    /**
     * Precondition: response must be non-null, since it is read without a check.
     */
    public static MovieCardResponse fromResponse(BaseResponse response)
    {
        MovieCardResponse resp = new MovieCardResponse();
        resp.isSuccess(response.isSuccess());
        resp.responseCode(response.responseCode());

        PointCard card = MovieCardResponse.parseCard(response.content());

        resp.setCard(card);
        return resp;
    }

    private static PointCard parseCard(String content)
    {
        PointCard detailData = null;

        // Null or empty content returns early with no card.
        if (TextUtils.isEmpty(content))
        {
            return detailData;
        }

        JSONObject json;
        try
        {
            json = NBSJSONObjectInstrumentation.init(content);

            // getJSONObject throws when "data" is absent or not an object. The catch below handles
            // it.
            JSONObject obj = json.getJSONObject("data");
            if (obj != null)
            {
                Gson gs = new Gson();
                // Serializes the object back to JSON text, which Gson then maps onto PointCard.
                String objStr = obj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) obj) : obj.toString();
                detailData = gs.fromJson(objStr, PointCard.class);

                onCardParsed(detailData);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return detailData;
    }

    /**
     * 解析后的后置处理
     */
    private static void onCardParsed(PointCard card)
    {
    }

    public PointCard getCard()
    {
        return card;
    }

    public void setCard(PointCard card)
    {
        this.card = card;
    }

}
