package com.tencent.movieticket.data.cinema;

/**
 * Fields stay null until set, and the getters return them unchanged.
 */
public class CinemaHall$Seat
{
	private String code = null;
	private String damaged = null;
	private String love = null;
	
	public CinemaHall$Seat()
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
	
	/**
	 * True only for love values "1" or "2"; null or any other value gives false.
	 */
	public boolean isLoved()
	{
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
