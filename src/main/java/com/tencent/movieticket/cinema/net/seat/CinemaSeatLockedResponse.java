/*
 * Turns a seat-lock reply into a response that keeps the raw body, the success flag and the
 * response code. It also keeps the message from the top-level "msg" and the locked-seat details
 * bound from the top-level "seatinfo" object. The body is parsed once for each of these two
 * fields, and each parse fails on its own.
 */
package com.tencent.movieticket.cinema.net.seat;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CinemaSeatLockedResponse extends BaseResponse {

    private SeatLockedInfo lockedInfo;
    private String msg;

    /**
     * Returns null for a null response. Otherwise lockedInfo and msg are each null when their key
     * is missing, so msg can be present while lockedInfo is null.
     */
    public static CinemaSeatLockedResponse fromResponse(BaseResponse response) {
        CinemaSeatLockedResponse yplanSeatLockedResponse = null;
        if (null != response) {
            yplanSeatLockedResponse = new CinemaSeatLockedResponse();
            // Unlike the other responses here, the raw body is copied too, so callers can read
            // fields this class does not parse.
            yplanSeatLockedResponse.content(response.content());
            yplanSeatLockedResponse.isSuccess(response.isSuccess());
            yplanSeatLockedResponse.responseCode(response.responseCode());
            yplanSeatLockedResponse.setLockedInfo(parseLockedInfo(response.content()));
            yplanSeatLockedResponse.setMsg(parseMsg(response.content()));
        }
        return yplanSeatLockedResponse;
    }

    private static String parseMsg(String content) {
        String msg = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                // getString throws JSONException for a missing key, which is caught and leaves msg
                // null.
                msg = jsonObject.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    /**
     * Only JSONException is caught here. "seatinfo" is read from the top level, not from a "data"
     * wrapper as in the seat-map reply.
     */
    private static SeatLockedInfo parseLockedInfo(String content) {
        SeatLockedInfo lockedInfo = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(content);
                JSONObject data = json.getJSONObject("seatinfo");
                if (data != null) {
                    Gson gson = new Gson();
                    lockedInfo = gson.fromJson(
                        !(data instanceof JSONObject) ? data.toString() : NBSJSONObjectInstrumentation.toString(data),
                        SeatLockedInfo.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lockedInfo;
    }

    public SeatLockedInfo getLockedInfo() {
        return lockedInfo;
    }

    public void setLockedInfo(SeatLockedInfo lockedInfo) {
        this.lockedInfo = lockedInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
