/*
 * Holds the result of a coupon query as a list of CashCoupon entries, filled one at a time through
 * addCoupon and read back through getCoupons. Each CashCoupon keeps its details as strings. It
 * also has three name lists, filled by splitting semicolon-separated text, and an optional
 * CashOrderBean that describes an order. Every list is created empty at construction or
 * declaration, so callers can add to it at once without a null check. Amounts, prices and times
 * are kept as the strings given, with no parsing, so any arithmetic on them needs a parse first.
 */
package com.tencent.movieticket.data.cgi;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseCashQuery extends BaseResponse {
	/**
	 * Private and assigned only in the constructor, so once an instance exists getCoupons never
	 * returns null.
	 */
	private ArrayList coupons = null;
	public ResponseCashQuery() {
		super();
		coupons = new ArrayList();
	}
	/**
	 * Appends with no checks, so null and duplicate coupons are kept in insertion order.
	 */
	public void addCoupon(CashCoupon coupon) {
		coupons.add(coupon);
	}
	
	/**
	 * Returns the live list, not a copy, so a caller that adds or removes entries changes this
	 * response.
	 */
	public ArrayList getCoupons() {
		return coupons;
	}
	
	/**
	 * A single coupon. All scalar fields start as null, and each getter returns null until the
	 * matching setter runs.
	 */
	public static class CashCoupon{
		private String code = null;
		private String name = null;
		private String amount = null;
		private String description = null;
		private String expireTime = null;
		private String type = null;
		private String status = null;
		private String subtitle = null;
		private String validDate = null;
		/**
		 * The constructor creates these three lists. Code in this class only ever appends to them
		 * and never removes entries.
		 */
		private ArrayList usableCinemas = null;
		private ArrayList movies = null;
		private ArrayList halls = null;
		private String rule = null;
		private String scope = null;
		private String brand = null;
		/**
		 * Stays null until setOrder runs, so getOrder must be null-checked by callers.
		 */
		private CashOrderBean order = null;
		private String remark = null;
		public CashCoupon() {
			super();
			usableCinemas = new ArrayList();
			movies = new ArrayList();
			halls = new ArrayList();
		}
		
		public String getCode() {
			return code;
		}
		public void setOrder(CashOrderBean order) {
			this.order = order;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getExpireTime() {
			return expireTime;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getType() {
			return type;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public String getStatus() {
			return status;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getValidDate() {
			return validDate;
		}
		public void setExpireTime(String expireTime) {
			this.expireTime = expireTime;
		}
		public String getRule() {
			return rule;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getScope() {
			return scope;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getBrand() {
			return brand;
		}
		/**
		 * Splits the text on ';' and passes each piece to addUsableCinema. For example, "A;B;C"
		 * adds "A", "B" and "C". String.split drops trailing empty pieces, so "A;B;" adds two
		 * names, while ";A" adds "" and then "A". An empty string adds one empty name, and a null
		 * argument throws NullPointerException. Pieces are not trimmed, so "A; B" stores " B" with
		 * its leading space.
		 */
		public void addUsableCinemas(String usableCinemas) {
			String[] cinemas = usableCinemas.split(";");
			for(int i = 0; i < cinemas.length; i++) {
				addUsableCinema(cinemas[i]);
			}
		}
		public CashOrderBean getOrder() {
			return order;
		}
		/**
		 * Stores the name exactly as given, with no trimming or duplicate check.
		 */
		public void addUsableCinema(String cinemaName) {
			usableCinemas.add(cinemaName);
		}
		public String getRemark() {
			return remark;
		}
		/**
		 * Follows the same splitting rules as addUsableCinemas. For example, "X;Y" appends "X" and
		 * "Y" to the movie list through addMovie.
		 */
		public void addMovies(String movies) {
			String[] moviesName = movies.split(";");
			for(int i = 0; i < moviesName.length; i++) {
				addMovie(moviesName[i]);
			}
		}
		public void addMovie(String movieName) {
			movies.add(movieName);
		}
		
		/**
		 * Follows the same splitting rules as addUsableCinemas. For example, "1;2;" appends "1"
		 * and "2" to the hall list, because the trailing empty piece is dropped.
		 */
		public void addHalls(String halls) {
			String[] hallsName = halls.split(";");
			for(int i = 0; i < hallsName.length; i++) {
				addHall(hallsName[i]);
			}
		}
		
		public void addHall(String hallName) {
			halls.add(hallName);
		}
		public void setSubtitle(String subtile) {
			this.subtitle = subtile;
		}
		public void setValidDate(String validDate) {
			this.validDate = validDate;
		}
		public void setRule(String rule) {
			this.rule = rule;
		}
		public void setScope(String scope) {
			this.scope = scope;
		}
		public void setBrand(String brand) {
			this.brand = brand;
		}
		
		public void setRemark(String remark) {
			this.remark = remark;
		}
		
	}
	/**
	 * Order details attached to a coupon. Because it is Serializable, serializing it also
	 * serializes seatList, so the objects placed in that list must be serializable too.
	 */
	public static class CashOrderBean implements Serializable{
		private String orderId = null;
	    private String cinemaName = null;
	    private String movieName = null;
	    private String hallName = null;
	    private String filmVersion = null;
	    private String showTime = null;
	    private String phone = null;
	    private String createTime = null;
	    private String payAmount = null;
	    private String cinemaAddress = null;
	    private String showDate = null;
	    private String remark = null;
	    /**
	     * Starts at 1 rather than 0, so an order whose count is never set reports one ticket.
	     */
	    private int ticketCount = 1;
	    private String seatNo= null;
	    private String cinemaId = null;
	    private String ticketNo= null;
	    private String payStatus = null;
	    private String seatDesc= null;
	    private String orderTime= null;
	    private String movieId= null;
	    private String cinemaCode= null;
	    private String hallCode= null;
	    private String filmCode= null;
	    private String payMethod= null;
	    private String seatNames= null;
	    private String totalAmount= null;
	    private String refundReason= null;
	    private String endTime= null;
	    private String sumPrice= null;
	    private String refundStatus= null;
	    private String cancelReason= null;
	    private String cancelTime= null;
	    private String payTime= null;
	    private String payChannel= null;
	    /**
	     * Starts as an empty list. setSeatList replaces the reference outright, so passing null
	     * makes getSeatList return null.
	     */
	    private ArrayList seatList = new ArrayList();
	    /**
	     * Starts as "" rather than null, so getTips returns an empty string until setTips runs.
	     */
	    private String tips = "";
	    public ArrayList getSeatList() {
			return seatList;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public String getTips() {
			return tips;
		}
		public void setCinemaAddress(String cinemaAddress) {
			this.cinemaAddress = cinemaAddress;
		}
		public void setShowDate(String showDate) {
			this.showDate = showDate;
		}
		
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public void setSeatNo(String seatNo) {
			this.seatNo = seatNo;
		}
		public void setPayTime(String payTime) {
			this.payTime = payTime;
		}
		public void setPayChannel(String payChannel) {
			this.payChannel = payChannel;
		}
		public void setTips(String tips) {
			this.tips = tips;
		}
		public String getOrderId() {
			return orderId;
		}
		public void setTicketCount(int ticketCount) {
			this.ticketCount = ticketCount;
		}
		/**
		 * Keeps the caller's list itself rather than a copy, so later changes the caller makes to
		 * it show here.
		 */
		public void setSeatList(ArrayList seatList) {
			this.seatList = seatList;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public String getTicketNo() {
			return ticketNo;
		}
		public void setTicketNo(String ticketNo) {
			this.ticketNo = ticketNo;
		}
		public String getSeatDesc() {
			return seatDesc;
		}
		
		public void setSeatDesc(String seatDesc) {
			this.seatDesc = seatDesc;
		}
		
		public String getCinemaName() {
			return cinemaName;
		}
		public void setCinemaName(String cinemaName) {
			this.cinemaName = cinemaName;
		}
		public String getHallName() {
			return hallName;
		}
		public void setHallName(String hallName) {
			this.hallName = hallName;
		}
		public String getMovieId() {
			return movieId;
		}
		public void setMovieId(String movieId) {
			this.movieId = movieId;
		}
		public String getOrderTime() {
			return orderTime;
		}
		public void setOrderTime(String orderTime) {
			this.orderTime = orderTime;
		}
		public String getPayAmount() {
			return payAmount;
		}
		public void setPayAmount(String payAmount) {
			this.payAmount = payAmount;
		}
		public String getEndTime() {
			return endTime;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		public String getShowTime() {
			return showTime;
		}
		public void setShowTime(String showTime) {
			this.showTime = showTime;
		}
		public String getFilmVersion() {
			return filmVersion;
		}
		public void setFilmVersion(String filmVersion) {
			this.filmVersion = filmVersion;
		}
		public String getPayStatus() {
			return payStatus;
		}
		public void setPayStatus(String payStatus) {
			this.payStatus = payStatus;
		}
		public String getCinemaCode() {
			return cinemaCode;
		}
		public void setCinemaCode(String cinemaCode) {
			this.cinemaCode = cinemaCode;
		}
		public String getHallCode() {
			return hallCode;
		}
		public void setHallCode(String hallCode) {
			this.hallCode = hallCode;
		}
		public String getFilmCode() {
			return filmCode;
		}
		public void setFilmCode(String filmCode) {
			this.filmCode = filmCode;
		}
		public String getSeatNames() {
			return seatNames;
		}
		public void setPayMethod(String payMethod) {
			this.payMethod = payMethod;
		}
		public String getTotalAmount() {
			return totalAmount;
		}
		public void setSeatNames(String seatNames) {
			this.seatNames = seatNames;
		}
		public String getCinemaId() {
			return cinemaId;
		}
		public void setTotalAmount(String totalAmount) {
			this.totalAmount = totalAmount;
		}
		public String getRefundStatus() {
			return refundStatus;
		}
		public void setRefundReason(String refundReason) {
			this.refundReason = refundReason;
		}
		public String getMovieName() {
			return movieName;
		}
		public void setCinemaId(String cinemaId) {
			this.cinemaId = cinemaId;
		}
		public String getCinemaAddress() {
			return cinemaAddress;
		}
		public void setSumPrice(String sumPrice) {
			this.sumPrice = sumPrice;
		}
		public String getShowDate() {
			return showDate;
		}
		public void setRefundStatus(String refundStatus) {
			this.refundStatus = refundStatus;
		}
		public int getTicketCount() {
			return ticketCount;
		}
		public void setCancelReason(String cancelReason) {
			this.cancelReason = cancelReason;
		}
		public String getSeatNo() {
			return seatNo;
		}
		public void setCancelTime(String cancelTime) {
			this.cancelTime = cancelTime;
		}
		public String getPayTime() {
			return payTime;
		}
		public void setMovieName(String movieName) {
			this.movieName = movieName;
		}
		public String getPayChannel() {
			return payChannel;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		
	}
}
