/*
 * Converts a raw transport reply for the favour call into a typed response. The success flag and
 * response code are copied from the raw reply, and the body is parsed into a TrailerFavCount. A
 * null raw reply gives a null result rather than an empty response. Any parse problem leaves
 * favCount null, while the copied status still stands.
 */
package com.tencent.movieticket.business.trailer.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.business.trailer.model.TrailerFavCount;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

public class TrailerFavCountResponse extends BaseResponse {

    private TrailerFavCount favCount;

    private static void onParsed(TrailerFavCount resp) {

    }

    public static TrailerFavCountResponse fromResponse(BaseResponse baseResponse) {
        if (baseResponse == null) {
            return null;
        }
        TrailerFavCountResponse resp = new TrailerFavCountResponse();
        resp.isSuccess(baseResponse.isSuccess());
        resp.responseCode(baseResponse.responseCode());
        resp.setFavCount(parseFavCount(baseResponse.content()));
        return resp;
    }

    private static TrailerFavCount parseFavCount(String content) {
        // Empty content, or the literal text null in any letter case, skips parsing and returns
        // null.
        if (!TextUtils.isEmpty(content) && !"null".equalsIgnoreCase(content)) {
            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(content);
                // getJSONObject throws when data is missing or is not an object, so that case ends
                // in the catch and returns null; the null check below adds a further guard.
                JSONObject data = object.getJSONObject("data");
                if (data == null) {
                    return null;
                }
                // data is only checked for presence, and Gson then reads the whole object; for
                // example {"ret":"0","msg":"ok","data":{"favored":"1"}} gives favored "1".
                Gson gson = new Gson();
                // the whole envelope (ret, msg, data) maps onto TrailerFavCount
                TrailerFavCount item = gson.fromJson(NBSJSONObjectInstrumentation.toString(object), TrailerFavCount.class);

                onParsed(item);
                return item;
            } catch (Exception e) {
                // unparseable content yields null
            }
        }
        return null;
    }


    public TrailerFavCount getFavCount() {
        return favCount;
    }

    public void setFavCount(TrailerFavCount favCount) {
        this.favCount = favCount;
    }
}
