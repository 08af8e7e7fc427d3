/*
 * Turns a movie's cinema list response into typed data. parse copies the success flag and response
 * code, binds the "data" array to Cinema objects and "extra" to CinemaExtra, and keeps the raw
 * body as content. The two helpers parse the body on their own, so a missing "extra" still leaves
 * the cinema list set, and the reverse.
 */
package com.tencent.movieticket.cinema.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.cinema.model.Cinema;
import com.tencent.movieticket.cinema.model.CinemaExtra;
import com.pribero.sdk.transport.BaseResponse;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CinemaListScheduleResponse extends BaseResponse {
	
	private List<Cinema> cinemas;
	
	private CinemaExtra extra;

	public static CinemaListScheduleResponse parse(BaseResponse response){
		CinemaListScheduleResponse scheduleResponse = new CinemaListScheduleResponse();
		scheduleResponse.isSuccess(response.isSuccess());
		scheduleResponse.responseCode(response.responseCode());
		scheduleResponse.setCinemas(parseCinemas(response.content()));
		scheduleResponse.setExtra(parseExtra(response.content()));
		// The raw body is stored on the result too, so a caller can still read fields the typed
		// parsers skip.
		scheduleResponse.content(response.content());
		return scheduleResponse;
	}
	/**
	 * Being public and static, it can be called with just a body string of the same "data" array
	 * shape. An empty body or the text "null" returns null.
	 */
	public static List<Cinema> parseCinemas(String content){
		if(TextUtils.isEmpty(content)||"null".equalsIgnoreCase(content)){
			return null;
		}
		List<Cinema> cinemas = null;
		try {
			JSONObject jobj = NBSJSONObjectInstrumentation.init(content);
			// A missing or non-array "data" raises JSONException, which is caught below, leaving
			// the list null.
			JSONArray jobjCinemas = jobj.getJSONArray("data");
			if(jobjCinemas!=null){
				Gson gson = new Gson();
				Type type = new TypeToken<List<Cinema>>() {}.getType();
				// Gson binds the array text to List<Cinema> through the TypeToken type. Malformed
				// items raise JsonSyntaxException, which is also caught.
				cinemas = gson.fromJson(!(jobjCinemas instanceof JSONArray) ? jobjCinemas.toString() : NBSJSONArrayInstrumentation.toString(jobjCinemas), type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return cinemas;
	}
	private static CinemaExtra parseExtra(String content){
		if(TextUtils.isEmpty(content)||"null".equalsIgnoreCase(content)){
			return null;
		}
		CinemaExtra extra = null;
		try {
			JSONObject jobj = NBSJSONObjectInstrumentation.init(content);
			// A missing "extra" object throws JSONException, so extra stays null.
			JSONObject jobjExtra = jobj.getJSONObject("extra");
			if(jobjExtra!=null){
				Gson gson = new Gson();
				extra = gson.fromJson(!(jobjExtra instanceof JSONObject) ? jobjExtra.toString() : NBSJSONObjectInstrumentation.toString(jobjExtra), CinemaExtra.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return extra;
	}
	/**
	 * get cinema list
	 */
	public List<Cinema> getCinemaList() {
		return cinemas;
	}

	/**
	 * set extra object of cinema list
	 * @param extra
	 */
	public void setExtra(CinemaExtra extra) {
		this.extra = extra;
	}

	/**
	 * set cinema list
	 * @param cinemas
	 */
	public void setCinemas(List<Cinema> cinemas) {
		this.cinemas = cinemas;
	}
	
}
