/*
 * Converts a generic BaseResponse into a typed trace response. The success flag and response code
 * are copied first, then the body text is read as JSON for a msg string and a data object that
 * Gson maps to Orbit.
 */
package com.tencent.movieticket.base.net.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.business.data.Orbit;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

public class ViewTraceResponse extends BaseResponse {

    public String message;

    public Orbit data;
    
    public static ViewTraceResponse parse(BaseResponse response) {
		// A null input yields null rather than an empty response.
		if(response==null){
			return null;
		}
		ViewTraceResponse viewTraceResponse = new ViewTraceResponse();
		viewTraceResponse.isSuccess(response.isSuccess());
		viewTraceResponse.responseCode(response.responseCode());
		parseTrace(response.content(), viewTraceResponse);
		return viewTraceResponse;
	}
    
    private static void parseTrace(String content, ViewTraceResponse response) {
		// An empty body or the literal text "null" leaves message and data null but keeps the
		// copied status.
		if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
			return;
		}

		try {
			JSONObject jo = NBSJSONObjectInstrumentation.init(content);
			if (jo.has("msg")) {
				response.message = jo.getString("msg");
			}
			if (jo.has("data")) {
				Gson gson = new Gson();
				response.data = gson.fromJson(jo.get("data").toString(), Orbit.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
