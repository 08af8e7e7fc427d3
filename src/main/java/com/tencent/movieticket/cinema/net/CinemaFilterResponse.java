/*
 * Turns a raw cinema filter response into typed fields. parse copies the success flag and response
 * code, then three helpers each parse the same JSON body on their own to pull out "extra", "data"
 * and "msg". Each helper returns null for an empty body, the literal text "null", a missing key or
 * malformed JSON. A failure in one part therefore leaves the other fields set.
 */
package com.tencent.movieticket.cinema.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.cinema.model.CinemaExtra;
import com.tencent.movieticket.cinema.model.CinemaFilter;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CinemaFilterResponse extends BaseResponse {

	private CinemaExtra extra;

	private CinemaFilter filter;

	private String msg;

	public static CinemaFilterResponse parse(BaseResponse response) {
		CinemaFilterResponse res = new CinemaFilterResponse();
		res.isSuccess(response.isSuccess());
		res.responseCode(response.responseCode());
		res.setExtra(parseExtra(response.content()));
		res.setFilter(parseFilter(response.content()));
		res.setMsg(parseMsg(response.content()));
		return res;
	}

	/**
	 * Parse msg
	 */
	private static String parseMsg(String content) {
		String msg = null;
		// A body of "null" in any letter case is handled like an empty body.
		if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
			return msg;
		}
		try {
			JSONObject job = NBSJSONObjectInstrumentation.init(content);
			// org.json getString throws JSONException when "msg" is missing; the catch below
			// handles it and msg stays null.
			msg = job.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Parse cinema filter
	 */
	private static CinemaFilter parseFilter(String content) {
		if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
			return null;
		}
		CinemaFilter filter = null;
		try {
			JSONObject job = NBSJSONObjectInstrumentation.init(content);
			// A missing or non-object "data" key throws JSONException here, which is caught below,
			// so filter stays null.
			JSONObject jobData = job.getJSONObject("data");
			if (jobData != null) {
				Gson gson = new Gson();
				// The data object is written back to JSON text and bound to CinemaFilter by Gson.
				// A shape mismatch raises JsonSyntaxException and also yields null.
				filter = gson.fromJson(!(jobData instanceof JSONObject) ? jobData.toString() : NBSJSONObjectInstrumentation.toString(jobData), CinemaFilter.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return filter;
	}

	/**
	 * parse extra object
	 * 
	 * @param content
	 *            json content
	 * @return extra
	 */
	private static CinemaExtra parseExtra(String content) {
		if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
			return null;
		}
		CinemaExtra extra = null;
		try {
			JSONObject job = NBSJSONObjectInstrumentation.init(content);
			// "extra" follows the same pattern: a missing key ends in the JSONException catch with
			// extra left null.
			JSONObject jobExtra = job.getJSONObject("extra");
			if (jobExtra != null) {
				Gson gson = new Gson();
				extra = gson.fromJson(!(jobExtra instanceof JSONObject) ? jobExtra.toString() : NBSJSONObjectInstrumentation.toString(jobExtra), CinemaExtra.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return extra;
	}

	public CinemaFilter getFilter() {
		return filter;
	}

	public void setExtra(CinemaExtra extra) {
		this.extra = extra;
	}

	public void setFilter(CinemaFilter filter) {
		this.filter = filter;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
