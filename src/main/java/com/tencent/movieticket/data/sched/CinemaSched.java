/*
 * Adds a cinema identifier to the keyed item storage inherited from SchedImpl.
 */
package com.tencent.movieticket.data.sched;

public class CinemaSched extends SchedImpl{
	
	String cinemaId;
	
	public String getCinemaId() {
		return cinemaId;
	}

	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}
}
