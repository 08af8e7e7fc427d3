/*
 * Request for a cinema's favorite state. setAction takes FAVORITE or NOFAVORITE, and cinemaId
 * names the cinema.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class FavCinemaRequest extends BaseCacheRequest implements UnProguardable{
	public static final String FAVORITE = "favorite";
	public static final String NOFAVORITE = "nofavorite";
	private String action;
	public String cinemaId;
	
	/**
	 * The movieId argument is stored in the inherited openId field, which getMovieId and
	 * setMovieId also read and write.
	 */
	public FavCinemaRequest(String cinemaId, String movieId){
		this.cinemaId = cinemaId;
		this.openId = movieId;
	}

	public String getAction() {
		return action;
	}

	public String getCinemaId() {
		return cinemaId;
	}

	public String getMovieId() {
		return openId;
	}

	/**
	 * action stays null until this is called.
	 */
	public void setAction(String action) {
		this.action = action;
	}

	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}

	public void setMovieId(String movieId) {
		this.openId = movieId;
	}
}
