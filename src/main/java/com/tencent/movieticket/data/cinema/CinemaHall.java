/*
 * Seat map of one hall: string metadata, a list of SeatInfo rows holding Seat objects, a parallel
 * list of integer cell-code rows, and the row count and widest row length. The constructor creates
 * both lists so the add methods never meet null. The two counts are plain values set by whoever
 * builds the hall and are not derived from the lists.
 */
package com.tencent.movieticket.data.cinema;

import java.util.ArrayList;

public class CinemaHall 
{
	private String hallType = null;
	private String qqCinemaId = null;
	private String cinemaId = null;
	private String roomId = null;
	private String roomName = null;
	private String effDate = null;
	private String rowNum = null;
	private String columnNum = null;
	private ArrayList seatInfos = null;
	/**
	 * Each element is a list of Integer cell codes; index i matches seatInfos index i only because
	 * callers add one of each per row.
	 */
	private ArrayList seatRows = null;
	/**
	 * Not computed here: stays 0 until setMaxRowSeatCount, and nothing checks it against the
	 * lists.
	 */
	private int maxRowSeatCount = 0;
	private int rowCount = 0;
	
	public CinemaHall()
	{
		seatInfos = new ArrayList();
		seatRows = new ArrayList();
	}

	public void addSeatInfo(SeatInfo seatInfo)
	{
		this.seatInfos.add(seatInfo);
	}
	
	public void addSeatRow(ArrayList row)
	{
		this.seatRows.add(row);
	}
	
	public void setMaxRowSeatCount(int maxColumnNum)
	{
		this.maxRowSeatCount = maxColumnNum;
	}
	
	public void setRowCount(int rowCount)
	{
		this.rowCount = rowCount;
	}
	
	public int getRowCount()
	{
		return this.rowCount;
	}
	
	public int getMaxRowSeatCount()
	{
		return this.maxRowSeatCount;
	}
	
	public ArrayList getSeatInfos()
	{
		return this.seatInfos;
	}
	
	public ArrayList getSeatRows()
	{
		return this.seatRows;
	}

	public void setQqCinemaId(String qqCinemaId) {
		this.qqCinemaId = qqCinemaId;
	}

	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setEffDate(String effDate) {
		this.effDate = effDate;
	}

	public void setRowNum(String rowNum) {
		this.rowNum = rowNum;
	}

	public void setColumnNum(String columnNum) {
		this.columnNum = columnNum;
	}

	public static class Seat
	{
		private String code = null;
		private String damaged = null;
		private String love = null;
	
		public Seat()
		{
		
		}
	
		public void setCode(String code)
		{
			this.code = code;
		}
	
		public void setDamaged(String damaged)
		{
			this.damaged = damaged;
		}
	
		public void setLove(String love)
		{
			this.love = love;
		}
	
		public String getCode()
		{
			return this.code;
		}
	
		public String getDamaged()
		{
			return this.damaged;
		}
	
		public String getLove()
		{
			return this.love;
		}
	
		public boolean isLoved()
		{
			// True only for love values "1" or "2"; null or any other value, "0" included, gives
			// false.
			if("1".equals(love) || "2".equals(love))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	public static class SeatInfo
	{
		private String row = null;
		private String desc = null;
		private ArrayList seats = null;
	
		public SeatInfo()
		{
			this.seats = new ArrayList();
		}
	
		public void addSeat(Seat seat)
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
	
		public ArrayList getSeats()
		{
			return this.seats;
		}
	
		/**
		 * Maps null to an empty string so getDesc never returns null.
		 */
		private String gAE(String value)
		{
			return value == null ? "" : value;
		}
	
		public String getDesc()
		{
			return gAE(this.desc);
		}
	
		public Seat getSeat(int column)
		{
			// A negative column or one past the end, such as column 5 in a four-seat row, gets a
			// new Seat with all fields null instead of an IndexOutOfBoundsException; that Seat is
			// not stored, so changes to it are lost.
			if (column >= this.seats.size() || column < 0)
			{
				Seat s = new Seat();
				return s;
			}
			else
			{
				return (Seat) this.seats.get(column);
			}
		}
	}
}
