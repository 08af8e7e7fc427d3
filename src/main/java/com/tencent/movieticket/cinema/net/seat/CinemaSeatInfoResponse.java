/*
 * Wraps a seat-map reply. Gson binds the body's "data" object to CinemaSeat and stores it in seat,
 * beside the success flag and response code.
 */
package com.tencent.movieticket.cinema.net.seat;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.cinema.model.CinemaSeat;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

public class CinemaSeatInfoResponse extends BaseResponse {

    public CinemaSeat seat;

    /**
     * Every exception is caught and yields null. That includes a missing "data" key, which makes
     * getJSONObject throw.
     */
    private static CinemaSeat parseSeat(String content) {
        CinemaSeat seat = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(content);
                JSONObject data = json.getJSONObject("data");
                if (data != null) {
                    Gson gson = new Gson();
                    // The object is turned back into text because Gson is given a string.
                    seat = gson.fromJson(
                        !(data instanceof JSONObject) ? data.toString() : NBSJSONObjectInstrumentation.toString(data),
                        CinemaSeat.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return seat;
    }

    /**
     * Returns null when the response is null or its body empty, so callers get no flag or code in
     * that case. A body that fails to parse still gives a response, with seat null.
     */
    public static CinemaSeatInfoResponse fromResponse(BaseResponse response) {
        CinemaSeatInfoResponse seatResponse = null;
        if (null != response && !TextUtils.isEmpty(response.content())) {
            seatResponse = new CinemaSeatInfoResponse();
            seatResponse.isSuccess(response.isSuccess());
            seatResponse.responseCode(response.responseCode());
            CinemaSeat seat = parseSeat(response.content());
            seatResponse.setSeat(seat);
        }
        return seatResponse;
    }

    public void setSeat(CinemaSeat seat) {
        this.seat = seat;
    }

}
