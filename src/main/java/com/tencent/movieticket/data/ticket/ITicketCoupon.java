/*
 * Coupon-side contract for a ticket, implemented by Ticket: string getters and setters for id,
 * title, status, expiry and price, a description read through getDescription but written through
 * setContent, and further setters with no matching getter here.
 */
package com.tencent.movieticket.data.ticket;

public interface ITicketCoupon {
	
	String getTicketId();
	void setTicketId(String ticketId);

	String getTitle();
	void setTitle(String title);
	 
	String getStatus();
	void setStatus(String status);
	
	String getExpireDate();
	void setExpireDate(String expireDate);
	
	String getPrice();
	void setPrice(String amount);

	void setHall(String hall);

	void setMovieName(String movieName);

	void setSeatNumber(String seatNumber);

	void setCinemaId(String cinemaId);

	void setOrderId(String orderId);

	void setQrCode(String qrCode);

	void setTraderId(String traderId);

	String getDescription();
	void setContent(String content);

	void setEnd(String end);

}
