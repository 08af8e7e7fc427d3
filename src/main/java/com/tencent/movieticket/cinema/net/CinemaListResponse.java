/*
 * Wraps a cinema list response. parse copies the response code and success flag, then uses Gson to
 * bind the "data" array of the JSON body to a list of Cinema.
 */
package com.tencent.movieticket.cinema.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.cinema.model.Cinema;
import com.pribero.sdk.transport.BaseResponse;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 影院列表请求回包
 */
public class CinemaListResponse extends BaseResponse {

	private List<Cinema> cinemas;

	public static CinemaListResponse parse(BaseResponse response) {
		CinemaListResponse res = new CinemaListResponse();
		res.responseCode(response.responseCode());
		res.isSuccess(response.isSuccess());
		res.setCinemas(parseCinemas(response.content()));
		return res;
	}

	private static List<Cinema> parseCinemas(String content) {
		// An empty or null body returns null without any parsing.
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		List<Cinema> list = null;
		try {
			JSONObject jobj = NBSJSONObjectInstrumentation.init(content);
			// A missing or non-array "data" key throws here. The catch below takes any Exception,
			// so every parse or binding failure yields a null list rather than an empty one.
			JSONArray jarr = jobj.getJSONArray("data");
			if (jarr != null && !TextUtils.isEmpty(!(jarr instanceof JSONArray) ? jarr.toString() : NBSJSONArrayInstrumentation.toString(jarr))) {
				Gson gson = new Gson();
				// The TypeToken subclass carries the generic List<Cinema> type so Gson knows the
				// element class.
				Type type = new TypeToken<List<Cinema>>() {
				}.getType();
				list = gson.fromJson(!(jarr instanceof JSONArray) ? jarr.toString() : NBSJSONArrayInstrumentation.toString(jarr), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<Cinema> getCinemas() {
		return cinemas;
	}

	public void setCinemas(List<Cinema> cinemas) {
		this.cinemas = cinemas;
	}

}
