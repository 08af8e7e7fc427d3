/*
 * Builds an IconsResponse from a raw BaseResponse by copying its response code and success flag
 * and mapping the "data" object of its JSON content onto TabIcon with Gson.
 */
package com.tencent.movieticket.main.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.business.data.TabIcon;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class IconsResponse extends BaseResponse {
	
	public TabIcon tabIcon;
	/**
	 * 解析tabIcon图集
	 */
	private static TabIcon parseTabIcon(String content){
		TabIcon tabIcongroup = null;
		JSONObject obj,data;
		// Empty or null content leaves tabIcon null without any parsing.
		if(!TextUtils.isEmpty(content)){
			try {
				obj = NBSJSONObjectInstrumentation.init(content);
				// getJSONObject throws JSONException when "data" is missing or is not an object,
				// and the catch below then leaves the result null.
				data = obj.getJSONObject("data");
				if(data==null){
					return tabIcongroup;
				}
				Gson gson = new Gson();
				
				String jsonString =data instanceof JSONObject?
						NBSJSONObjectInstrumentation.toString(data):data.toString();
				tabIcongroup = gson.fromJson(jsonString, TabIcon.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return tabIcongroup;
	}
	
	/**
	 * 解析reponse
	 */
	public static IconsResponse fromResponse(BaseResponse response) {
		IconsResponse iResponse = new IconsResponse();
		iResponse.responseCode(response.responseCode());
		iResponse.isSuccess(response.isSuccess());
		iResponse.tabIcon = parseTabIcon(response.content());
		return iResponse;
	}
}
