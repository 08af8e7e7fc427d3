/*
 * Schedule request for a cinema, optionally narrowed by city and movie. The three constructors
 * cover cinema only, city plus cinema, and city, cinema and movie, and setters can change any of
 * them afterwards.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class CinemaScheRequest extends BaseCacheRequest implements UnProguardable {
	public String cinemaId;// 影院id
	private String cityId;
	private String movieId;
	/**
	 * Has a setter only and stays null unless setPay_reduce_id is called.
	 */
	private String pay_reduce_id;

	public CinemaScheRequest(String cityId, String cinemaId, String movieId) {
		this.cityId = cityId;
		this.cinemaId = cinemaId;
		this.movieId = movieId;

	}

	/**
	 * cityId and movieId stay null with this constructor.
	 */
	public CinemaScheRequest(String cinemaId) {
		this.cinemaId = cinemaId;

	}

	public CinemaScheRequest(String cityId, String cinemaId) {
		this.cityId = cityId;
		this.cinemaId = cinemaId;
		
	}

	public String getCinemaId() {
		return cinemaId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getMovieId() {
		return movieId;
	}

	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setMovieId(String movieId) {
		this.movieId = movieId;
	}

	public void setPay_reduce_id(String pay_reduce_id) {
		this.pay_reduce_id = pay_reduce_id;
	}

}
