/*
 * Request for the seats available in one room for a schedule, identified by mpId, cinema number,
 * room id and bisServerId.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class CinemaRoomAvailableSeatListRequest extends BaseCacheRequest implements UnProguardable{
	public String mpId;
	public String cinemaNo;
	public String roomId;
	public String bisServerId;
	
	public CinemaRoomAvailableSeatListRequest(String mpId, String cinemaNo, String roomId, String bisServerId){
		this.mpId = mpId;
		this.cinemaNo = cinemaNo;
		this.roomId = roomId;
		this.bisServerId = bisServerId;
	}
}
