/*
 * One issued ticket, with its number, check code, price, seat and area labels, ticket and check
 * status, and the URL of its code image.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

public class ShowTicketInfo implements Serializable {
	public String ticketNo;
	public String checkNum;
	public String price;
	
	public String voteType;
	
	public String seatName;
	public String ticketAddress;
	public String ticketStatus;
	public String checkStatus;
	public String displayRow;
	public String displayCol;
	public String areaName;
	public String priceName;
	public String ticketCodeUrl;
	public String checkTime;
	
	/**
	 * Appends areaName and then seatName with no separator, skipping whichever is null; area "A"
	 * with seat "R3S5" gives "AR3S5", and both null give "".
	 */
	public String getSeatShowName(){
		String showName = "";
		
		if(areaName != null){
			showName = showName + areaName;
		}
		
		if(seatName != null){
			showName = showName + seatName;
		}
		
		return showName;
	}
	
	
}
