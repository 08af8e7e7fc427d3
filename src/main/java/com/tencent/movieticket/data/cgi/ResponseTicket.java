/*
 * Holds one answer of the user's tickets: a row list that starts empty and grows only by
 * appending, and a total count that is stored apart from it. The parser fills it by calling
 * setTotalCount and addTicket in any order, and readers use getTotalCount and getTicketList. Each
 * MyTicketBean is a flat set of String fields, each null until its setter is called, so a row
 * carries only the fields the parser set.
 */
package com.tencent.movieticket.data.cgi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's tickets (seat orders and ticket codes). The ticket lists hold MyTicketBean rows,
 * filled by the ticket parse of CgiDataManager.
 */
public class ResponseTicket extends BaseResponse {
	/**
	 * Set only through setTotalCount and never derived from the list, so it can differ from
	 * getTicketList().size(); for example, a reply with 10 rows and a total of 35 gives 35 here
	 * and 10 rows in the list. It stays 0 if it is never set.
	 */
	private int totalCount = 0;
	/**
	 * Created empty and never reassigned, so getTicketList never returns null; with no rows added
	 * it returns an empty list.
	 */
	private ArrayList ticketList = new ArrayList();

	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	/**
	 * Returns the list object itself, not a copy, so rows a caller adds or removes change this
	 * response too.
	 */
	public ArrayList getTicketList() {
		return ticketList;
	}
	/**
	 * Appends at the end, so rows keep the order of the calls; a duplicate or null ticket is kept
	 * as given, since ArrayList accepts both.
	 */
	public void addTicket(MyTicketBean ticket) {
		ticketList.add(ticket);
	}

	/**
	 * Serializable, so that a ticket can be handed to its detail screen in an Intent.
	 */
	public static class MyTicketBean implements Serializable {
		/**
		 * Every field starts null, and a getter returns null for any field whose setter was never
		 * called, so readers must handle null.
		 */
		private String ticketStatus = null;
		private String ticketStatusText = null;
		private String giftStatusText = null;
		private String ticketCode = null;
		private String ticketType = null;
		private String orderStatus = null;
		private String orderDate = null;
		private String movieName = null;
		private String playTime = null;
		private String cinemaName = null;
		private String hallName = null;
		private String seatInfo = null;
		private String totalPrice = null;
		private String orderId = null;
		private String assocOrderId = null;
		private String language = null;
		private String edition = null;
		private String phone = null;
		private String sellerName = null;
		private String exchangeTime = null;
		private String expireTime = null;
		private String unitPrice = null;
		private String validDays = null;
		private String serviceCharge = null;
		private String reminder = null;
		private String grouponDetail = null;
		private String assocTicketId = null;
		private String ticketId = null;
		private String qrCode = null;
		private String showCode = null;
		private String listPageTitle = null;

		public String getTicketStatus() {
			return ticketStatus;
		}
		public String getTicketStatusText() {
			return ticketStatusText;
		}
		public String getGiftStatusText() {
			return giftStatusText;
		}
		public String getTicketCode() {
			return ticketCode;
		}
		public String getTicketType() {
			return ticketType;
		}
		public String getOrderStatus() {
			return orderStatus;
		}
		public String getOrderDate() {
			return orderDate;
		}
		public String getMovieName() {
			return movieName;
		}
		public String getPlayTime() {
			return playTime;
		}
		public String getCinemaName() {
			return cinemaName;
		}
		public String getHallName() {
			return hallName;
		}
		public String getSeatInfo() {
			return seatInfo;
		}
		public String getTotalPrice() {
			return totalPrice;
		}
		/**
		 * Setters store the value as given, with no check, trimming or conversion, so prices,
		 * dates and statuses stay as text.
		 */
		public void setTicketStatus(String ticketStatus) {
			this.ticketStatus = ticketStatus;
		}
		public void setTicketCode(String ticketCode) {
			this.ticketCode = ticketCode;
		}
		public void setTicketType(String ticketType) {
			this.ticketType = ticketType;
		}
		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}
		public void setOrderDate(String orderDate) {
			this.orderDate = orderDate;
		}
		public void setMovieName(String movieName) {
			this.movieName = movieName;
		}
		public void setPlayTime(String playTime) {
			this.playTime = playTime;
		}
		public void setCinemaName(String cinemaName) {
			this.cinemaName = cinemaName;
		}
		public void setHallName(String hallName) {
			this.hallName = hallName;
		}
		public void setSeatInfo(String seatInfo) {
			this.seatInfo = seatInfo;
		}
		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public void setAssocOrderId(String assocOrderId) {
			this.assocOrderId = assocOrderId;
		}
		public void setLanguage(String language) {
			this.language = language;
		}
		public void setEdition(String edition) {
			this.edition = edition;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public void setSellerName(String sellerName) {
			this.sellerName = sellerName;
		}
		public void setExchangeTime(String exchangeTime) {
			this.exchangeTime = exchangeTime;
		}
		public void setExpireTime(String expireTime) {
			this.expireTime = expireTime;
		}
		public void setUnitPrice(String unitPrice) {
			this.unitPrice = unitPrice;
		}
		public void setValidDays(String validDays) {
			this.validDays = validDays;
		}
		public void setServiceCharge(String serviceCharge) {
			this.serviceCharge = serviceCharge;
		}
		public void setReminder(String reminder) {
			this.reminder = reminder;
		}
		public void setGrouponDetail(String grouponDetail) {
			this.grouponDetail = grouponDetail;
		}
		public void setAssocTicketId(String assocTicketId) {
			this.assocTicketId = assocTicketId;
		}
		public void setTicketId(String ticketId) {
			this.ticketId = ticketId;
		}
		public void setQrCode(String qrCode) {
			this.qrCode = qrCode;
		}
		public void setShowCode(String showCode) {
			this.showCode = showCode;
		}
		public void setListPageTitle(String listPageTitle) {
			this.listPageTitle = listPageTitle;
		}
	}
}
