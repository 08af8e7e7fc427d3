/*
 * Maps the result of adding a seat: that seat's status and id, the user's seats now in the cart,
 * the cart deadline and its total.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.SelectedSeat;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowCartAddSeatTicketResponse extends BaseHttpResponse{
	
	public SeatData data;
	

	public static class SeatResult implements Serializable{
		public String status;		// 0 成功  1 失败
		public String seatId;		// 座位id
	}
	
	public static class SeatData implements Serializable{
		public SeatResult seat;
		public ArrayList<SelectedSeat> userSeats;
		public int endTime;
		/**
		 * An int here, while ShowSeatDataInfo.Cart keeps totalAmount as a float.
		 */
		public int totalAmount;
	}
	
}
