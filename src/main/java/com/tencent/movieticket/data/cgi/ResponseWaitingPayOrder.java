/*
 * Holds a list of WaitingPayOrderBean orders that addOrder appends to and getOrders returns live.
 * Each bean keeps one order's show, cinema, seat, payment, coupon and refund details. Most string
 * fields start as "" rather than null, so their getters return an empty string when unset. The
 * exceptions are payStatus, which starts as "0", and extra, which starts as null. ticketCount and
 * seatCount are ints starting at 0, and all prices and amounts are strings needing a parse before
 * arithmetic.
 */
package com.tencent.movieticket.data.cgi;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseWaitingPayOrder extends BaseResponse {
	
	/**
	 * Created at declaration and has no setter, so getOrders never returns null.
	 */
	private ArrayList orders = new ArrayList();
	
	
	/**
	 * Appends in call order; null and duplicate orders are kept.
	 */
	public void addOrder(WaitingPayOrderBean order) {
		orders.add(order);
	}
	
	/**
	 * Returns the live list, so callers that modify it change this response.
	 */
	public ArrayList getOrders() {
		return orders;
	}
	
	/**
	 * Serializable; serializing it also serializes the seats list, so the objects put there must
	 * be serializable too.
	 */
	public static class WaitingPayOrderBean implements Serializable{
	    /**
	     * Starts as "0" rather than "", so an order whose status is never set reports "0".
	     */
	    private String payStatus = "0";
	    private String cinemaName = "";
	    private String movieName = "";
	    private String hallName= "";
	    private String showTime= "";
	    private String ticketPrice= "";
	    private String seatInfo= "";
	    private String showDate= "";
	    /**
	     * ticketCount and seatCount are ints starting at 0, while ticketNum is a string, so they
	     * differ in type even where they may describe related counts.
	     */
	    private int ticketCount= 0;
	    private String orderNo= "";
	    private String phone= "";
	    private String payAmount= "";
	    private String cinemaAddress= "";
	    private String seatNo= "";
	    private String createTime= "";
	    private String cancelTime= "";
	    private String payChannel= "";
	    private String movieId= "";
	    private String orderTime= "";
	    private String payDeadline= "";
	    private String remark = "";
	    private String ticketNum= "";
	    private String seatType= "";
	    private String ticketType= "";
	    private String seatNames= "";
	    private int seatCount= 0;
	    /**
	     * couponCode and couponAmount start as "", so an order with no coupon set reads empty
	     * strings, not null.
	     */
	    private String couponCode= "";
	    private String couponAmount= "";
	    private String refundAmount= "";
	    private String refundReason= "";
	    private String refundTime= "";
	    /**
	     * Starts as an empty list. setSeats replaces the reference, so passing null makes getSeats
	     * return null.
	     */
	    private ArrayList seats = new ArrayList();
	    private String tips = "";
	    /**
	     * The one string field that starts as null, so getExtra must be null-checked until
	     * setExtra runs.
	     */
	    private String extra = null;
		public ArrayList getSeats() {
			return seats;
		}
		public void setRefundAmount(String refundAmount) {
			this.refundAmount = refundAmount;
		}
		public String getTips() {
			return tips;
		}
		public void setRefundReason(String refundReason) {
			this.refundReason = refundReason;
		}
		
		public String getExtra() {
			return extra;
		}
		public void setRefundTime(String refundTime) {
			this.refundTime = refundTime;
		}
		public void setTips(String tips) {
			this.tips = tips;
		}
		public void setExtra(String extra) {
			this.extra = extra;
		}
		public String getOrderNo() {
			return orderNo;
		}
		/**
		 * Keeps the caller's list itself rather than a copy, so later changes to it show here.
		 */
		public void setSeats(ArrayList seats) {
			this.seats = seats;
		}
		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}
		public void setTicketCount(int ticketCount) {
			this.ticketCount = ticketCount;
		}
		public String getMovieName() {
			return movieName;
		}
		public void setMovieName(String movieName) {
			this.movieName = movieName;
		}
		public void setSeatCount(int seatCount) {
			this.seatCount = seatCount;
		}
		public String getHallName() {
			return hallName;
		}
		public void setHallName(String hallName) {
			this.hallName = hallName;
		}
		public String getPayStatus() {
			return payStatus;
		}
		public void setPayStatus(String payStatus) {
			this.payStatus = payStatus;
		}
		public String getCinemaName() {
			return cinemaName;
		}
		public void setCinemaName(String cinemaName) {
			this.cinemaName = cinemaName;
		}
		public String getShowTime() {
			return showTime;
		}
		public void setShowTime(String showTime) {
			this.showTime = showTime;
		}
		public String getTicketPrice() {
			return ticketPrice;
		}
		public void setTicketPrice(String ticketPrice) {
			this.ticketPrice = ticketPrice;
		}
		public String getSeatInfo() {
			return seatInfo;
		}
		public void setSeatInfo(String seatInfo) {
			this.seatInfo = seatInfo;
		}
		public String getShowDate() {
			return showDate;
		}
		public void setShowDate(String showDate) {
			this.showDate = showDate;
		}
		public int getTicketCount() {
			return ticketCount;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public String getPhone() {
			return phone;
		}
		public void setPayAmount(String payAmount) {
			this.payAmount = payAmount;
		}
		public String getPayAmount() {
			return payAmount;
		}
		public void setCinemaAddress(String cinemaAddress) {
			this.cinemaAddress = cinemaAddress;
		}
		public String getCinemaAddress() {
			return cinemaAddress;
		}
		public void setSeatNo(String seatNo) {
			this.seatNo = seatNo;
		}
		public String getSeatNo() {
			return seatNo;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCancelTime(String cancelTime) {
			this.cancelTime = cancelTime;
		}
		public String getPayChannel() {
			return payChannel;
		}
		public void setPayChannel(String payChannel) {
			this.payChannel = payChannel;
		}
		public String getMovieId() {
			return movieId;
		}
		public void setMovieId(String movieId) {
			this.movieId = movieId;
		}
		public String getPayDeadline() {
			return payDeadline;
		}
		public void setOrderTime(String orderTime) {
			this.orderTime = orderTime;
		}
		public String getTicketNum() {
			return ticketNum;
		}
		public void setPayDeadline(String payDeadline) {
			this.payDeadline = payDeadline;
		}
		public String getSeatNames() {
			return seatNames;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public int getSeatCount() {
			return seatCount;
		}
		public void setTicketNum(String ticketNum) {
			this.ticketNum = ticketNum;
		}
		public String getCouponCode() {
			return couponCode;
		}
		public void setSeatType(String seatType) {
			this.seatType = seatType;
		}
		public String getCouponAmount() {
			return couponAmount;
		}
		public void setTicketType(String ticketType) {
			this.ticketType = ticketType;
		}
		public String getRefundAmount() {
			return refundAmount;
		}
		public void setSeatNames(String seatNames) {
			this.seatNames = seatNames;
		}
		public String getRefundReason() {
			return refundReason;
		}
		public void setCouponCode(String couponCode) {
			this.couponCode = couponCode;
		}
		public String getRefundTime() {
			return refundTime;
		}
		public void setCouponAmount(String couponAmount) {
			this.couponAmount = couponAmount;
		}
	}
}
