/*
 * Response for available seats whose data holds a packed seat string plus unlock counts and a
 * mobile number; getNormalSeatMap unpacks the seats into a map.
 */
package com.tencent.movieticket.net.bean;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.Map;

public class CinemaRoomAvailableSeatListResponse extends BaseHttpResponse {
	public AvailableSeatInfo data;
	
	public String bonusBack;
	
	/**
	 * Splits data.seats on '|' and each entry on ':', mapping the second part to a comma-wrapped
	 * list of third parts; e.g. "a:1:5|b:1:6|c:2:3" gives "1" to ",5,,6," and "2" to ",3,".
	 * Entries without exactly three parts are skipped, and null data or empty seats returns null.
	 */
	public Map<String,String> getNormalSeatMap(){
		
		Map<String,String> map = null;
		if(data == null || TextUtils.isEmpty(data.seats)){
			return map;
		}
		
		String[] seatStrings;
		seatStrings = data.seats.split("\\|");

		if (seatStrings.length == 0) {
			return map;
		}else{
			map = new ArrayMap<String,String>();
			for (String seat : seatStrings) {
				String[] seatDetails = seat.split(":");
				if(seatDetails.length != 3){
					continue;
				}
				if (map.containsKey(seatDetails[1])) {
					String rowSeats = map.get(seatDetails[1]) ;
					map.put(seatDetails[1], rowSeats+ ","+seatDetails[2]+",");
				} else {
					map.put(seatDetails[1], ","+seatDetails[2]+",");
				}
			}
		}
		return map;
	}

	public static class AvailableSeatInfo{
		public int seatUnlock;
		public int bonusUnlock;
		public String mobile;
		public String seats;
	}
	
}
