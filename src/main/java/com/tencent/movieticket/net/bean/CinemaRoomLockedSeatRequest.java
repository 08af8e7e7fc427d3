/*
 * Seat-lock request carrying cinema number, seat label string, schedule id stored as bisServerId,
 * mpId, ticket count and phone.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class CinemaRoomLockedSeatRequest extends BaseCacheRequest implements UnProguardable{
	
	public String cinemaNo;
	
	public String seatlable;
	
	public String bisServerId;
	
	/**
	 * Defaults to "0"; the constructor never changes it.
	 */
	public String optype = "0";
	
	public String mpId;
	
	public String ticket    = "0";
	
	public String phone;


	public CinemaRoomLockedSeatRequest(String cinemaNo, String schId, String seatlable, String mpId, int ticketCount, String phone) {
		this.cinemaNo = cinemaNo;
		this.bisServerId = schId;
		this.seatlable = seatlable;
		this.mpId = mpId;
		// The count is stored as a decimal string, e.g. 2 becomes "2".
		this.ticket = ticketCount + "";
		this.phone = phone;
	}

}
