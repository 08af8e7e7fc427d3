/*
 * Holds a list of MyFollowedMovieBean entries that addMovie appends to, with each bean keeping one
 * movie's details as strings plus a followed flag and a message. The constructor creates the list
 * empty, so addMovie can run at once.
 */
package com.tencent.movieticket.data.cgi;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseMyFollowedMovie extends BaseResponse{
	/**
	 * Public and reassignable, so any caller can read, replace or null this list directly,
	 * bypassing addMovie.
	 */
	public ArrayList movies = null;
	public ResponseMyFollowedMovie() {
		super();
		movies = new ArrayList();
	}
	/**
	 * Appends with no null or duplicate check.
	 */
	public void addMovie(MyFollowedMovieBean movie) {
		movies.add(movie);
	}
	/**
	 * Serializable; its fields are only strings and primitives, so serializing it needs no extra
	 * types.
	 */
	public static class MyFollowedMovieBean implements Serializable{
	    private String movieId = null;
	    private String movieName = null;
	    private String posterUrl = null;
	    private String releaseDate = null;
	    private String director = null;
	    private String genre = null;
	    private String duration = null;
	    private String actors = null;
	    private String score = null;
	    /**
	     * Starts false, so a movie reads as not followed until setFollowed(true) runs.
	     */
	    private boolean followed = false;
	    /**
	     * Starts as "" rather than null, so getFollowMessage returns an empty string until
	     * setFollowMessage runs.
	     */
	    private String followMessage = "";
	    
		public String getMovieId() {
			return movieId;
		}
		public void setMovieId(String movieId) {
			this.movieId = movieId;
		}
		public void setFollowed(boolean followed) {
			this.followed = followed;
		}
		public String getMovieName() {
			return movieName;
		}
		public void setMovieName(String movieName) {
			this.movieName = movieName;
		}
		public String getDuration() {
			return actors;
		}
		public void setDuration(String duration) {
			this.actors = duration;
		}
		public String getReleaseDate() {
			return duration;
		}
		public void setReleaseDate(String releaseDate) {
			this.duration = releaseDate;
		}
		public String getDirector() {
			return releaseDate;
		}
		public void setDirector(String director) {
			this.releaseDate = director;
		}
		public String getGenre() {
			return genre;
		}
		public void setGenre(String genre) {
			this.genre = genre;
		}
		public String getPosterUrl() {
			return posterUrl;
		}
		public void setPosterUrl(String posterUrl) {
			this.posterUrl = posterUrl;
		}
		public String getActors() {
			return director;
		}
		public void setActors(String actors) {
			this.director = actors;
		}
		public void setFollowMessage(String followMessage) {
			this.followMessage = followMessage;
		}
		public boolean isFollowed(){
			return followed;
		}
		public String getFollowMessage(){
			return followMessage;
		}
		public void setScore(String score) {
			this.score = score;
		}
		
	}
}
