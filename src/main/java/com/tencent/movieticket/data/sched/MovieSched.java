/*
 * Adds a movie identifier and movie name to SchedImpl's keyed item storage, as plain fields read
 * and written through accessors.
 */
package com.tencent.movieticket.data.sched;

public class MovieSched extends SchedImpl{
	String movieId;
	String movieName;
	
	public String getMovieId() {
		return movieId;
	}
	public void setMovieId(String movieId) {
		this.movieId = movieId;
	}
	public String getMovieName() {
		return movieName;
	}
	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}
	
	
}
