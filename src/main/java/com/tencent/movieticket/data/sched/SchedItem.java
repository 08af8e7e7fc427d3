/*
 * Plain holder for one schedule entry with an optional ITicketSeat; SchedImpl reads getStatus and
 * getSeat, while isSeatSelectable and getExtraInfo derive values from the stored fields.
 */
package com.tencent.movieticket.data.sched;

import com.tencent.movieticket.data.ticket.ITicketSeat;

public class SchedItem {

	private int status;
	private String price;
	private String showTime;
	private String endTime;
	private String hallName;
	private int ticketType;
	private String seatLabel;

	private ITicketSeat seat;
	
	public String getShowTime() {
		return showTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSeat(ITicketSeat seat) {
		this.seat = seat;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getHallName() {
		return hallName;
	}

	public void setTicketType(int ticketType) {
		this.ticketType = ticketType;
	}

	public void setHallName(String hallName) {
		this.hallName = hallName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSeatLabel() {
		return seatLabel;
	}

	public void setSeatLabel(String seatLabel) {
		this.seatLabel = seatLabel;
	}

	public int getStatus() {
		return status;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public ITicketSeat getSeat() {
		return seat;
	}
	
	/**
	 * Needs a seat whose ticket type is not "0", compared ignoring case; a null ticket type
	 * compares unequal, so a seat with a null ticket type counts as selectable.
	 */
	public boolean isSeatSelectable(){
		return seat != null? !"0".equalsIgnoreCase(seat.getTicketType()) : false;
	}
	
	/**
	 * Language and show type (as "国语 3D"), either left out when empty.
	 */
	public String getExtraInfo() {
		// Each part is trimmed with null turned into "", and the outer trim drops the joining
		// space when a part is empty, so seatLabel " X " with showTime null gives "X", and both
		// null give "".
		String language = seatLabel != null ? seatLabel.trim() : "";
		String type = showTime != null ? showTime.trim() : "";
		return (language + " " + type).trim();
	}

	public int getTicketType() {
		return ticketType;
	}

	public String getEndTime() {
		return endTime;
	}
	
	
}
