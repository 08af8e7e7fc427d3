package com.tencent.movieticket.data.cgi;

import java.io.Serializable;

/**
 * The user's tickets (seat orders and ticket codes). The ticket lists hold MyTicketBean rows,
 * filled by the ticket parse of CgiDataManager.
 */
public class ResponseTicket extends BaseResponse {
	/**
	 * Serializable, so that a ticket can be handed to its detail screen in an Intent.
	 */
	public static class MyTicketBean implements Serializable {
		private String ticketStatus = null;
		private String ticketStatusText = null;
		private String giftStatusText = null;
		private String ticketCode = null;
		private String ticketType = null;
		private String orderStatus = null;
		private String orderDate = null;
		private String movieName = null;
		private String playTime = null;
		private String cinemaName = null;
		private String hallName = null;
		private String seatInfo = null;
		private String totalPrice = null;

		public String getTicketStatus() {
			return ticketStatus;
		}
		public String getTicketStatusText() {
			return ticketStatusText;
		}
		public String getGiftStatusText() {
			return giftStatusText;
		}
		public String getTicketCode() {
			return ticketCode;
		}
		public String getTicketType() {
			return ticketType;
		}
		public String getOrderStatus() {
			return orderStatus;
		}
		public String getOrderDate() {
			return orderDate;
		}
		public String getMovieName() {
			return movieName;
		}
		public String getPlayTime() {
			return playTime;
		}
		public String getCinemaName() {
			return cinemaName;
		}
		public String getHallName() {
			return hallName;
		}
		public String getSeatInfo() {
			return seatInfo;
		}
		public String getTotalPrice() {
			return totalPrice;
		}
	}
}
