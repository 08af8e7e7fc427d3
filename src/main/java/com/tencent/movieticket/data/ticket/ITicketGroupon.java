/*
 * Groupon-side contract for a ticket, implemented by Ticket; it declares getters only for id,
 * status, price and description, so properties such as the valid code are write-only through this
 * interface.
 */
package com.tencent.movieticket.data.ticket;

public interface ITicketGroupon {

	String getTicketId();

	void setTicketId(String string);

	String getStatus();

	void setStatus(String string);
	
	void setExpireDate(String expireDate);

	String getPrice();

	void setPrice(String amount);

	void setHall(String hall);

	void setMovieName(String movieName);

	void setSeatNumber(String seatNumber);

	void setCinemaId(String cinemaId);

	void setValidCode(String string);

	void setTitle(String title);

	void setTraderId(String traderId);

	String getDescription();

	void setContent(String content);

}
