/*
 * Gson binds the whole JSON body to this class, filling the public data list; the response code
 * and success flag are then copied over.
 */
package com.tencent.movieticket.cinema.net;

import com.google.gson.Gson;
import com.tencent.movieticket.cinema.model.FilmSchedule;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.transport.BaseResponse;

import java.util.List;

public class CinemaScheduleResponse extends BaseResponse implements UnProguardable {
	public List<FilmSchedule> data;

	public static CinemaScheduleResponse parse(BaseResponse response) {
		CinemaScheduleResponse res = null;
		try {
			Gson gson = new Gson();
			// Gson returns null for a null or empty body, so the next line throws. The catch turns
			// that case and any bind failure into a null result.
			res = gson.fromJson(response.content(), CinemaScheduleResponse.class);
			res.responseCode(response.responseCode());
			res.isSuccess(response.isSuccess());
		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}
		return res;
	}
}
