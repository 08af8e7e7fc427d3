/*
 * Contract for a cinema's detail view: id, name, address, location, price, ticket text, route and
 * notice setters, plus coupon and group-buy tickets and sure-pay messages added one at a time.
 * Area, area name, route and sure-pay notice can be written here but have no getter in this
 * interface.
 */
package com.tencent.movieticket.data.cinema;

import com.tencent.movieticket.data.ticket.ITicketCoupon;
import com.tencent.movieticket.data.ticket.ITicketGroupon;

import java.util.ArrayList;

public interface ICinemaDetail 
{
	void setId(String id);
	String getId();

	void setName(String name);
	String getName();

	void setArea(String area);

	void addCoupon(ITicketCoupon ticketCoupon);
	ArrayList getCoupons();

	void addGroupon(ITicketGroupon ticketGroupon);
	ArrayList getGroupons();

	void setAddr(String addr);
	String getAddr();

	void setAreaName(String areaName);

	void setTele(String tele);
	String getTele();

	void setLongitude(String longitude);
	String getLongitude();

	void setLatitude(String latitude);
	String getLatitude();

	void setLowestPriceForApp(String lowestPriceForApp);
	String getLowestPriceForApp();

	void setTicketInfo(String ticketInfo);
	String getTicketInfo();

	void setRoute(String route);

	void setIntro(String intro);
	String getIntro();

	void addSurePayMsg(String pmsg);
	ArrayList getSurePayMsgs();

	void setSurePayNotice(String surePayNotice);
}
