package com.tencent.movieticket.data.cinema;

import java.util.ArrayList;

/**
 * Seat map of one hall. seatRows and seatInfos hold one entry per row in the same order; both
 * lists exist from construction, so they are empty, never null.
 */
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
	private ArrayList seatRows = null;
	private int maxRowSeatCount = 0;
	private int rowCount = 0;
	
	public CinemaHall()
	{
		seatInfos = new ArrayList();
		seatRows = new ArrayList();
	}

	public void addSeatInfo(CinemaHall$SeatInfo seatInfo)
	{
		this.seatInfos.add(seatInfo);
	}
	
	public void addSeatRow(ArrayList row)
	{
		this.seatRows.add(row);
	}
	
	/**
	 * The parser passes the widest row's length here, not the "iColumnNum" field.
	 */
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
	
	/**
	 * Returns the live list; each row is a list of Integer cell codes 0, 1 or 2.
	 */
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
}
