/*
 * Carries one hall id string on top of BaseResponse; it stays null until set.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseHallLocked extends BaseResponse  {
	/**字段**/
	private String hallId = null;
	
	/**getter and setter**/
	public String getHallId() {
		return hallId;
	}
	public void setHallId(String hallId) {
		this.hallId = hallId;
	}
}
