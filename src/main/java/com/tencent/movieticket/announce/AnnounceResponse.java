/*
 * Turns a raw reply into an announcement result: from copies the response code and success flag,
 * then parses the body's "data" object into an AnnounceInfo with Gson.
 */
package com.tencent.movieticket.announce;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.sdk.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceResponse extends BaseResponse {
    private AnnounceInfo info;

    /**
     * Returns null for an empty body, and also when the body is not valid JSON or has no "data"
     * object, because getJSONObject then throws a JSONException that is caught here.
     */
    private static AnnounceInfo parseInfo(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(content);
                JSONObject announceInfo = object.getJSONObject("data");
                if (announceInfo == null)
                    return null;
                Gson gson = new Gson();
                AnnounceInfo info = gson.fromJson(announceInfo.toString(), AnnounceInfo.class);
                SDKLogger.log(info.toString());
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static AnnounceResponse from(BaseResponse data) {
        AnnounceResponse response = new AnnounceResponse();
        response.responseCode(data.responseCode());
        response.isSuccess(data.isSuccess());
        // The info may be null even when the reply succeeded, so callers must check getInfo before
        // using it.
        response.setInfo(parseInfo(data.content()));
        return response;
    }

    public AnnounceInfo getInfo() {
        return info;
    }

    public void setInfo(AnnounceInfo info) {
        this.info = info;
    }
}
