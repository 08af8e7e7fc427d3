/*
 * Contract for a cinema entry in a list: id, name, area, address, location, three service flags,
 * lowest price and description, each with a setter and all but the telephone with a getter.
 */
package com.tencent.movieticket.data.cinema;

public interface ICinemaSimple 
{
	void setId(String id);
	String getId();

	void setName(String name);
	String getName();

	void setArea(String area);
	String getArea();

	void setAddr(String addr);
	String getAddr();

	void setAreaName(String areaName);
	String getAreaName();

	void setTele(String tele);

	void setLongitude(String longitude);
	String getLongitude();

	void setLatitude(String latitude);
	String getLatitude();

	void setFlagGroupon(String flagGroupon);
	String getFlagGroupon();
	
	void setFlagElecTicket(String flagElecTicket);
	String getFlagElecTicket();
	
	void setFlagSeatTicket(String flagSeatTicket);
	String getFlagSeatTicket();

	void setLowestPriceForApp(String lowestPriceForApp);
	String getLowestPriceForApp();

	void setDescription(String s);
	String getDescription();
}
