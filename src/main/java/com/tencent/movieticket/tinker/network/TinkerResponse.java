/*
 * Copies the code and success flag from a BaseResponse and parses its content into a TinkerInfo.
 * The info stays null when the content is empty or its "data" member cannot be read.
 */
package com.tencent.movieticket.tinker.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tinker 补丁包回包类
 */
public class TinkerResponse extends BaseResponse {

    private TinkerInfo info;

    private static TinkerInfo parseInfo(String content){
        TinkerInfo info = null;
        try {
            if (!TextUtils.isEmpty(content)) {
                // A missing or malformed "data" member ends in the JSONException catch. Info then
                // stays null, and on a successful reply PatchChecker clears the patch.
                Object obj = NBSJSONObjectInstrumentation.init(content).getJSONObject("data");
                // The object is turned back into a string so Gson can map it onto TinkerInfo.
                info = obj == null ? null : new Gson().fromJson(obj == null ? null : obj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) obj) : obj.toString(), TinkerInfo.class);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return info;
    }

    public static TinkerResponse fromResponse(BaseResponse baseResponse){
        TinkerResponse response = new TinkerResponse();
        response.responseCode(baseResponse.responseCode());
        response.isSuccess(baseResponse.isSuccess());
        response.setInfo(parseInfo(baseResponse.content()));
        return response;
    }

    public TinkerInfo getInfo() {
        return info;
    }

    public void setInfo(TinkerInfo info) {
        this.info = info;
    }
}
