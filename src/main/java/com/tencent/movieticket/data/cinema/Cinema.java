/*
 * One mutable cinema record that serves both the list contract (ICinemaSimple) and the detail
 * contract (ICinemaDetail), filled by setters and read back by getters. Most string getters pass
 * their field through gAE, so an unset value reads as an empty string rather than null. The three
 * flag getters return the field directly, so they read "0" until set, but null if a setter was
 * given null. The coupon, groupon and sure-pay message lists are created on the first add, so
 * their getters return null while nothing has been added.
 */
package com.tencent.movieticket.data.cinema;

import com.tencent.movieticket.data.ticket.ITicketCoupon;
import com.tencent.movieticket.data.ticket.ITicketGroupon;

import java.util.ArrayList;

public class Cinema implements ICinemaSimple, ICinemaDetail {
	private String id = null;
	private String name = null;
	private String cityId = null;
	private String area = null;
	private String districtId = null;
	private String addr = null;
	private String areaName = null;
	private String tele = null;
	private String longitude = null;
	private String latitude = null;
	private String lowestPriceForApp = null;
	/**
	 * These start as "0" because their getters skip gAE, so this default is what callers see
	 * before a setter runs.
	 */
	private String flagGroupon = "0";
	private String flagElecTicket = "0";
	private String flagSeatTicket = "0";
	private String openTime = null;
	private String closeTime = null;
	private String surePayNotice = null;

	private String ticketInfo = null;
	private String route = null;
	private String intro = null;
	private String parkingInfo = null;
	private String description = null;

	/**
	 * Raw lists that the add methods create lazily; each stays null until its first add.
	 */
	private ArrayList coupons = null;
	private ArrayList groupons = null;
	private ArrayList surePayMsgs = null;

	@Override
	public void addCoupon(ITicketCoupon ticketCoupon)
	{
		// Creates the list on first use, so before any coupon is added getCoupons returns null,
		// not an empty list.
		if(coupons == null)
		{
			coupons = new ArrayList();
		}
		coupons.add(ticketCoupon);
	}

	@Override
	public void addGroupon(ITicketGroupon ticketGroupon)
	{
		if(groupons == null)
		{
			groupons = new ArrayList();
		}
		groupons.add(ticketGroupon);
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setArea(String area) {
		this.area = area;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setTele(String tele) {
		this.tele = tele;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setFlagGroupon(String flagGroupon) {
		this.flagGroupon = flagGroupon;
	}

	public void setFlagElecTicket(String flagElecTicket) {
		this.flagElecTicket = flagElecTicket;
	}

	@Override
	public void setFlagSeatTicket(String flagSeatTicket) {
		this.flagSeatTicket = flagSeatTicket;
	}

	public void setLowestPriceForApp(String lowestPriceForApp) {
		this.lowestPriceForApp = lowestPriceForApp;
	}

	@Override
	public void setTicketInfo(String ticketInfo) {
		this.ticketInfo = ticketInfo;
	}

	@Override
	public void setRoute(String route) {
		this.route = route;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void addSurePayMsg(String pmsg) {
		if(surePayMsgs == null)
		{
			surePayMsgs = new ArrayList();
		}
		surePayMsgs.add(pmsg);
	}

	@Override
	public void setSurePayNotice(String surePayNotice) {
		this.surePayNotice = surePayNotice;
	}

	public void setDescription(String s)
	{
		this.description = s;
	}


	/**
	 * Maps null to an empty string, so every wrapped getter never returns null, and an unset field
	 * looks the same as one set to "".
	 */
	private String gAE(String str)
	{
		return str == null ? "" : str;
	}

	@Override
	public String getId()
	{
		return gAE(this.id);
	}

	@Override
	public String getName()
	{
		return gAE(this.name);
	}

	@Override
	public String getArea()
	{
		return gAE(this.area);
	}

	@Override
	public String getAreaName()
	{
		return gAE(this.areaName);
	}

	public String getAddr()
	{
		return gAE(this.addr);
	}

	public String getTele()
	{
		return gAE(this.tele);
	}

	public String getLongitude()
	{
		return gAE(this.longitude);
	}

	public String getLatitude()
	{
		return gAE(this.latitude);
	}

	public String getFlagGroupon()
	{
		// Returned without gAE, so this is null if setFlagGroupon(null) was called.
		return this.flagGroupon;
	}

	@Override
	public String getFlagElecTicket()
	{
		return this.flagElecTicket;
	}

	@Override
	public String getFlagSeatTicket()
	{
		return this.flagSeatTicket;
	}

	public String getLowestPriceForApp()
	{
		return gAE(this.lowestPriceForApp);
	}

	@Override
	public String getTicketInfo()
	{
		return gAE(this.ticketInfo);
	}
	public String getIntro()
	{
		return gAE(this.intro);
	}

	@Override
	public ArrayList getCoupons()
	{
		// Returns the same list object the class adds to, or null if addCoupon was never called; a
		// caller changing it changes this cinema.
		return this.coupons;
	}

	@Override
	public ArrayList getGroupons()
	{
		return this.groupons;
	}

	public ArrayList getSurePayMsgs()
	{
		return this.surePayMsgs;
	}

	public String getDescription()
	{
		return gAE(description);
	}
}
