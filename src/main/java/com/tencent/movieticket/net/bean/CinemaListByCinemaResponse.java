/*
 * Response wrapping a movie name and the cinemas showing it, read through null-safe getters over a
 * private data object.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.MovieCinemaSchedule;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class CinemaListByCinemaResponse extends BaseHttpResponse {

	private MovieCinemaInfo data;

	public List<MovieCinemaSchedule> getMovieCinemaSchedules() {
		// A missing data object gives null for the list but an empty string for the name.
		return data != null ? data.cinemas : null;
	}

	public String getMovieName() {
		return data != null ? data.movie_name : "";
	}

	public static class MovieCinemaInfo implements UnProguardable {

		public String movie_name;

		public List<MovieCinemaSchedule> cinemas;

	}

}
