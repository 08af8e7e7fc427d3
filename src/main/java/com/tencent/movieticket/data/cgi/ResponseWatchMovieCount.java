/*
 * Plain holder of one response's values, filled through its setters: total, watched, unwatched and
 * pending as strings, a watched flag, a user id, and the user's wish and like flags.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseWatchMovieCount extends BaseResponse 
{
	/**
	 * Stays null until setUserId is called; hasUserStatus reads only this field.
	 */
	private String userId = null;
	private String total = null;
	private String watched = null;
	private String unwatched = null;
	private String pending = null;
	/**
	 * Defaults to false when the response never calls setHasWatched.
	 */
	private boolean hasWatched = false;
	/**
	 * The user's own wish ("0" not yet) and like ("1" liked) flags. They, and userId, come only with
	 * a request that carries the user's session.
	 */
	private String wishFlag = null;
	private String likeFlag = null;
	
	public void setHasWatched(boolean hasWatched) {
		this.hasWatched = hasWatched;
	}
	public String getTotal() {
		return total;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUnwatched() {
		return unwatched;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getPending() {
		return pending;
	}
	public void setWatched(String watched) {
		this.watched = watched;
	}
	public void setUnwatched(String unwatched) {
		this.unwatched = unwatched;
	}
	public boolean isHasWatched() {
		return hasWatched;
	}
	public void setPending(String pending) {
		this.pending = pending;
	}
	/**
	 * True exactly when setUserId got a non-null value, so an empty-string id still counts as
	 * having user status.
	 */
	public boolean hasUserStatus() {
		return userId != null;
	}
	public String getWishFlag() {
		return wishFlag;
	}
	public void setWishFlag(String wishFlag) {
		this.wishFlag = wishFlag;
	}
	public String getLikeFlag() {
		return likeFlag;
	}
	public void setLikeFlag(String likeFlag) {
		this.likeFlag = likeFlag;
	}
}
