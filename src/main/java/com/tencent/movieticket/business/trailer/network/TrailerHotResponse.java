/*
 * Turns a raw reply for the hot trailer list into a TrailerHotResponse holding a TrailerHot, and
 * copies the success flag and response code across. Unlike the favour and trailer list responses,
 * the whole body is handed to Gson rather than only its data object, because TrailerHot itself
 * declares the data array.
 */
package com.tencent.movieticket.business.trailer.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.business.trailer.model.TrailerHot;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

public class TrailerHotResponse extends BaseResponse {
    public TrailerHot getHot() {
        return hot;
    }

    public void setHot(TrailerHot hot) {
        this.hot = hot;
    }

    private TrailerHot hot;

    private static void onParsed(TrailerHot resp) {

    }


    public static TrailerHotResponse fromResponse(BaseResponse baseResponse) {
        // A null raw reply gives null, so listeners must handle a null result.
        if (baseResponse == null) {
            return null;
        }
        TrailerHotResponse resp = new TrailerHotResponse();
        resp.isSuccess(baseResponse.isSuccess());
        resp.responseCode(baseResponse.responseCode());

        resp.setHot(parseHot(baseResponse.content()));
        return resp;
    }

    private static TrailerHot parseHot(String content) {
        // Empty content, or the literal text null in any letter case, leaves the hot field null.
        if (!TextUtils.isEmpty(content) && !"null".equalsIgnoreCase(content)) {
            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(content);
                Gson gson = new Gson();
                // The body is parsed as a JSON object first and then turned back into text for
                // Gson, so a body that is not an object, such as a bare array, throws and is
                // caught below.
                TrailerHot item = gson.fromJson(NBSJSONObjectInstrumentation.toString(object), TrailerHot.class);

                onParsed(item);
                return item;
            } catch (Exception e) {
                // unparseable content yields null
            }
        }
        return null;
    }


}
