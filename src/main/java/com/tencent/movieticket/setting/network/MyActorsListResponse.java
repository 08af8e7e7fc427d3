/*
 * Turns a transport reply for the followed-actors call into a typed response carrying a
 * MyActorsList. fromBaseResponse copies the success flag and code, then parseActorsList reads the
 * data object and maps it with Gson. Every parse failure ends in a null actorsList rather than an
 * exception.
 */
package com.tencent.movieticket.setting.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.setting.model.MyActorsList;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

/**
 * desc : 获取我关注的演员response
 */

public class MyActorsListResponse extends BaseResponse {
    
    private MyActorsList actorsList;
    
    /**
     * Returns null for empty content, for the literal text "null" in any letter case, and for any
     * exception. The exception case covers malformed JSON, a missing data key (getJSONObject
     * throws) and a Gson mapping error.
     */
    private static MyActorsList parseActorsList(String content) {
        try {
            if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
                return null;
            }
            
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
            JSONObject data = jsonObject.getJSONObject("data");
            if (data == null) {
                return null;
            }
            Gson gson = new Gson();
            MyActorsList response = gson.fromJson(data.toString(), MyActorsList.class);
            // The parsed value is passed to this hook before it is returned; the hook's body is
            // empty, so it does not change the result.
            onActorsListParsed(response);
            return response;
            
        } catch (Exception e) {
            // ignore
        }
        return null;
    }
    
    private static void onActorsListParsed(MyActorsList myActorsList) {
    }
    
    
    /**
     * A null reply returns null, which the request then posts to the listener as a null result.
     */
    public static MyActorsListResponse fromBaseResponse(BaseResponse baseResponse) {
        if (baseResponse == null) {
            return null;
        }
        
        MyActorsListResponse resp = new MyActorsListResponse();
        resp.isSuccess(baseResponse.isSuccess());
        resp.responseCode(baseResponse.responseCode());
        // actorsList is null whenever parsing fails, independent of the success flag copied above.
        resp.setActorsList(parseActorsList(baseResponse.content()));
        return resp;
    }
    
    public MyActorsList getActorsList() {
        return actorsList;
    }
    
    public void setActorsList(MyActorsList actorsList) {
        this.actorsList = actorsList;
    }
}
