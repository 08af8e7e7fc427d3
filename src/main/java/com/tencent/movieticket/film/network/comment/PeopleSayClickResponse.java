/*
 * Reads the updated click count from a click request's response. fromResponse copies the success
 * flag and code, and parseClicks takes data.clicks from the JSON body, falling back to 0.
 */
package com.tencent.movieticket.film.network.comment;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleSayClickResponse extends BaseResponse {

    /**
     * Holds 0 whenever the count could not be read, which cannot be told apart from a real count
     * of zero.
     */
    private int clicks;

    private static int parseClicks(String json) {
        // For example, a body of {"data":{"clicks":5}} gives 5. An empty body, a missing "data",
        // or a missing or non-numeric "clicks" leaves this at 0.
        int result = 0;
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jo = NBSJSONObjectInstrumentation.init(json);
                // A missing "data" makes getJSONObject throw JSONException, which the catch below
                // absorbs.
                JSONObject voiceCommentsObj = jo.getJSONObject("data");
                if(voiceCommentsObj != null){
                    result = voiceCommentsObj.getInt("clicks");
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; any other exception thrown while parsing
            // propagates to the caller.
            e.printStackTrace();
        }
        return result;
    }

    public static PeopleSayClickResponse fromResponse(BaseResponse response) {
        // response must be non-null, because it is read directly.
        PeopleSayClickResponse res = new PeopleSayClickResponse();
        res.isSuccess(response.isSuccess());
        res.responseCode(response.responseCode());
        res.setClicks(parseClicks(response.content()));
        return res;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

}
