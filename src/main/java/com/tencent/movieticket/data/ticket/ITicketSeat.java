/*
 * Seat-side contract for a ticket, implemented by Ticket and held by SchedItem, covering seat,
 * hall, show time, code and poster fields, all as strings; some properties are write-only here.
 */
package com.tencent.movieticket.data.ticket;

public interface ITicketSeat {
	
	String getTicketId();
	void setTicketId(String ticketId);
	
	String getStatus();
	void setStatus(String status);
	
	void setExpireDate(String expireDate);

	void setPrice(String amount);

	String getHall();
	void setHall(String hall);

	String getMovieName();

	String getSeatNumber();
	void setSeatNumber(String seatNumber);

	String getCinemaId();
	void setCinemaId(String cinemaId);

	String getOrderId();
	
	String getQrCode();
	void setQrCode(String qrCode);

	String getValidCode();

	String getShowTime();
	void setShowTime(String showTime);

	String getHallName();
	void setHallName(String hallName);

	String getSeatLabel();
	void setSeatLabel(String seatLabel);

	/**
	 * Read by SchedItem.isSeatSelectable, which treats "0", compared ignoring case, as not
	 * selectable.
	 */
	String getTicketType();
	void setTicketType(String ticketType);

	String getRemark();
	void setRemark(String remark);

	String getPosterUrl();
	void setPosterUrl(String url);

	void setMovieId(String sellerId);

	void setBarcode(String barcode);

	void setFilmCode(String string);

	void setSessionId(String string);

	void setCreateTime(String string);

	void setVendorName(String venderName);
}
