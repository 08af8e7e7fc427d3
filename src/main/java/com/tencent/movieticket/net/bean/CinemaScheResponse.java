/*
 * Response holding per-day schedules for a cinema; prepareSchedules stamps each day with one fetch
 * time and prepares it.
 */
package com.tencent.movieticket.net.bean;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.movieticket.business.data.CinemaFilmScheduleDays;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.List;

public class CinemaScheResponse extends BaseHttpResponse {

	public List<CinemaFilmScheduleDays> data;
	
	public void prepareSchedules(Context context) {
		// Elapsed realtime in seconds, read once so every day receives the same value.
		long elapsed = SystemClock.elapsedRealtime() / 1000;
		// data must be non-null here; an empty list does nothing.
		for (CinemaFilmScheduleDays scheduleDays : data) {
			scheduleDays.setGetTimeElapsed(elapsed);
			// The list's hashCode is passed as a string, identical for every day in this call.
			scheduleDays.prepareSchedules(context, data.hashCode() + "");
		}
	}

}
