package com.tencent.movieticket.data.cinema;

import java.util.ArrayList;

public class CinemaHall$SeatInfo
{
	private String row = null;
	private String desc = null;
	private ArrayList seats = null;
	
	public CinemaHall$SeatInfo()
	{
		this.seats = new ArrayList();
	}
	
	public void addSeat(CinemaHall$Seat seat)
	{
		this.seats.add(seat);
	}
	
	public void setRow(String row)
	{
		this.row = row;
	}
	
	public void setDesc(String desc)
	{
		this.desc = desc;
	}
	
	/**
	 * Live list, holding seats in the order the JSON listed them.
	 */
	public ArrayList getSeats()
	{
		return this.seats;
	}
	
	private String gAE(String value)
	{
		return value == null ? "" : value;
	}
	
	public String getDesc()
	{
		return gAE(this.desc);
	}
	
	/**
	 * An out-of-range column gets a new blank seat with null fields instead of an exception, so
	 * callers can probe past the end of a short row.
	 */
	public CinemaHall$Seat getSeat(int column)
	{
		if (column >= this.seats.size() || column < 0)
		{
			CinemaHall$Seat s = new CinemaHall$Seat();
			return s;
		}
		else
		{
			return (CinemaHall$Seat) this.seats.get(column);
		}
	}
}
