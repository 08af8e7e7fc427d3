/*
 * Holds the details of one locked-seat or order record on top of BaseResponse. It covers the show,
 * cinema, seats, prices, payment, refund, cancellation, city and trader. Each value has its own
 * setter, and most have a getter; every setter overwrites with no validation and accepts null.
 * seatCount and status are ints, and everything else is a String kept as given. Counts, prices and
 * times therefore stay as text and need parsing before any arithmetic or comparison. seatList here
 * is one string rather than a list.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseMyLocked extends BaseResponse {
    /**
     * The only count held as an int. It starts at 0, so getSeatCount reads 0 when unset.
     */
    private int seatCount = 0;
    private String orderNo = null;
    private String movieName = null;
    private String hallName = null;
    private String showTime = null;
    private String showDate = null;
    private String lockTime = null;
    private String expireTime = null;
    private String seatDesc = null;
    /**
     * payAmount, price, sumPrice, discount, sellPrice and serviceCharge are all strings, so any
     * totals must be parsed by the caller.
     */
    private String payAmount = null;
    private String cinemaAddress = null;
    private String cinemaId = null;
    private String seatNo = null;
    private String refundReason = null;
    private String payStatus = null;
    private String ticketNo = null;
    private String refundTime = null;
    private String seatNames = null;
    private String lockInfo = null;
    /**
     * ticketNum and ticketCount are strings stored as given, so a non-numeric value passes through
     * unchanged, unlike the int seatCount.
     */
    private String ticketNum = null;
    private String refundAmount = null;
    private String ticketType = null;
    /**
     * A single string, not a list, so getSeatList returns whatever text setSeatList stored, or
     * null if it was never set.
     */
    private String seatList = null;
    private String price = null;
    private String sumPrice = null;
    private String discount = null;
    private String cancelTime = null;
    private String ticketCount = null;
    private String cancelReason = null;
    private String remark = null;
    private String cinemaName = null;
    private String orderId = null;
    /**
     * Starts at 1 rather than 0, so a record whose status is never set reads 1 from getStatus.
     */
    private int status = 1;
    private String sessionId = null;
    private String hallId = null;
    private String movieId = null;
    private String orderTime = null;
    private String payTime = null;
    private String payChannel = null;
    private String refundStatus = null;
    private String mpId = null;
    private String sectionId = null;
    private String cityId = null;
    private String city = null;
    private String traderId = null;
    private String traderName = null;
    private String serviceCharge = null;
    private String serviceChargeText = null;
    private String sellPrice = null;
    private String language = null;
    private String edition = null;
    private String subPlayTime = null;
    private String alipayWapFlag = null;
    private String wxFlag = null;
    
    /**
     * Every getter in this class returns its field directly, so unset String fields come back as
     * null.
     */
    public String getSessionId() {
		return sessionId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getHallId() {
		return hallId;
	}

	public void setSumPrice(String sumPrice) {
		this.sumPrice = sumPrice;
	}

	public String getMovieId() {
		return movieId;
	}

	public void setRefundTime(String refundTime) {
		this.refundTime = refundTime;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}

	public String getPayChannel() {
		return payChannel;
	}

	/**
	 * Takes a String even though seatCount takes an int, so the two counts cannot be compared
	 * without parsing.
	 */
	public void setTicketCount(String ticketCount) {
		this.ticketCount = ticketCount;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setHallId(String hallId) {
		this.hallId = hallId;
	}

	public void setMovieId(String movieId) {
		this.movieId = movieId;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public void setSeatCount(int seatCount) {
		this.seatCount = seatCount;
	}

	/**
	 * Stores any int unchanged; this class gives no meaning to particular status values.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSeatCount() {
		return seatCount;
	}
    
    public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}

	public String getHallName() {
		return hallName;
	}

	public void setHallName(String hallName) {
		this.hallName = hallName;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getLockTime() {
		return lockTime;
	}

	public void setLockTime(String lockTime) {
		this.lockTime = lockTime;
	}

	public String getSeatDesc() {
		return seatDesc;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setSeatDesc(String seatDesc) {
		this.seatDesc = seatDesc;
	}

	public String getCinemaAddress() {
		return cinemaAddress;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getCinemaId() {
		return cinemaId;
	}

	public void setCinemaAddress(String cinemaAddress) {
		this.cinemaAddress = cinemaAddress;
	}

	public String getSeatNo() {
		return seatNo;
	}

	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}

	public String getTicketNo() {
		return ticketNo;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public String getSeatNames() {
		return seatNames;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	public String getSeatList() {
		return seatList;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getPrice() {
		return price;
	}

	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}

	public String getSumPrice() {
		return sumPrice;
	}

	public void setSeatNames(String seatNames) {
		this.seatNames = seatNames;
	}

	public String getDiscount() {
		return discount;
	}

	public void setLockInfo(String lockInfo) {
		this.lockInfo = lockInfo;
	}

	public String getTicketCount() {
		return ticketCount;
	}

	public void setTicketNum(String ticketNum) {
		this.ticketNum = ticketNum;
	}
	public String getCinemaName() {
		return cinemaName;
	}

	public void setRefundAmount(String refundAmount) {
		this.refundAmount = refundAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public int getStatus() {
	 	return status;
	}

	/**
	 * Replaces the stored text outright; nothing here splits or checks it.
	 */
	public void setSeatList(String seatList) {
	 	this.seatList = seatList;
	
	}
	public void setMpId(String mpId) {
		this.mpId = mpId;
	}
	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}
	public void setTraderName(String traderName) {
		this.traderName = traderName;
	}
	public void setServiceCharge(String serviceCharge) {
		this.serviceCharge = serviceCharge;
	}
	public void setServiceChargeText(String serviceChargeText) {
		this.serviceChargeText = serviceChargeText;
	}
	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public void setEdition(String edition) {
		this.edition = edition;
	}
	public void setSubPlayTime(String subPlayTime) {
		this.subPlayTime = subPlayTime;
	}
	public void setAlipayWapFlag(String alipayWapFlag) {
		this.alipayWapFlag = alipayWapFlag;
	}
	public void setWxFlag(String wxFlag) {
		this.wxFlag = wxFlag;
	}
}
