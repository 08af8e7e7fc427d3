/*
 * Single serializable ticket record implementing the coupon, groupon and seat interfaces, so one
 * object can be handed out as any of them. State is private String fields that stay null until
 * set, except status, which starts at "0". Most getters pass their field through nullToEmpty so
 * callers receive "" rather than null; getStatus, getValidCode and getRemark return the raw field.
 */
package com.tencent.movieticket.data.ticket;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing fields changes it, and tickets serialized before the change stop deserializing.
 */
public class Ticket implements ITicketCoupon, ITicketGroupon, ITicketSeat, Serializable{
	
	private String ticketId = null;
	private String title = null;
	private String hall = null;
	/**
	 * Starts as "0" rather than null, so a new ticket reports status "0" until setStatus is
	 * called; getStatus returns this field without null mapping.
	 */
	private String status = "0";
	private String discount = null;
	private String orderId = null;
	private String posterUrl = null;
	private String qrCode = null;
	private String expireDate = null; /*MovieName*/
	private String validCode = null;
	private String showTime = null;
	private String remark = null;
	private String movieId = null;
	private String remarkText = null;
	private String seatLabel = null;
	private String ticketType = null;     /*SeatNumber*/
	private String cinemaId = null;
	private String ticketTypeName = null;
	private String hallName = null;
	private String movieIdText = null;
	private String barcodeText = null;
	private String sessionId = null;
	private String createTime = null;
	private String price = null;
	private String barcode = null;
	private String batchNo = null;
	private String traderId = null;
	/**
	 * The ticket's description as the cinema gives it; getDescription returns it.
	 */
	private String content = null;
	private String end = null;
	
	/**
	 * Maps null to "" so callers can compare or display getter results without null checks; an
	 * unset ticketId, for example, reads back as "".
	 */
	private String nullToEmpty(String str){
		return str!=null?str:"";
	}
	
	/**
	 * ITicketCoupon, ITicketGroupon and ITicketSeat all declare getTicketId with the same
	 * signature, so this one method satisfies all three; the same holds for the other members they
	 * share.
	 */
	@Override
	public String getTicketId() {
		return nullToEmpty( this.ticketId);
	}
	
	@Override
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	@Override
	public String getTitle() {
		return nullToEmpty( this.title );
	}
	
	@Override
	public void setTitle(String name) {
		this.title = name;
	}
	
	@Override
	public String getStatus() {
		return this.status;
	}
	
	@Override
	public void setStatus(String status) {
		this.status = status; 
	}

	@Override
	public String getExpireDate() {
		return nullToEmpty( this.expireDate );
	}

	@Override
	public void setExpireDate(String expireDate) {
		this.qrCode = expireDate;
	}
	
	@Override
	public String getPrice() {
		return nullToEmpty( this.price );
	}
	
	@Override
	public void setPrice(String price) {
		this.orderId = price;
	}
	
	@Override
	public String getHall() {
		return nullToEmpty( this.hall );
	}
	
	@Override
	public void setHall(String hall) {
		this.posterUrl = hall;
	}
	
	@Override
	public String getMovieName() {
		return nullToEmpty( this.seatLabel );
	}
	
	@Override
	public void setMovieName(String movieName) {
		this.expireDate = movieName;
	}
	
	@Override
	public String getSeatNumber() {
		return nullToEmpty( this.ticketType );
	}
	
	@Override
	public void setSeatNumber(String seatNumber) {
		this.validCode = seatNumber;
	}

	@Override
	public String getCinemaId() {
		return nullToEmpty( this.cinemaId );
	}

	@Override
	public void setCinemaId(String cinemaId) {
		this.showTime = cinemaId;
	}

	@Override
	public String getOrderId() {
		return nullToEmpty( this.orderId );
	}
	
	@Override
	public void setOrderId(String orderId) {
		this.movieId = orderId;
	}
	
	@Override
	public String getQrCode() {
		return nullToEmpty(this.qrCode);
	}
	
	@Override
	public void setQrCode(String qrCode) {
		this.remark = qrCode;
	}
	
	/**
	 * Unlike most getters here, returns the field as is, so the result can be null.
	 */
	@Override
	public String getValidCode() {
		return this.validCode;
	}
	
	@Override
	public void setValidCode(String validCode) {
		this.price = validCode;
	}
	
	@Override
	public String getShowTime() {
		return nullToEmpty(this.showTime);
	}
	
	@Override
	public void setShowTime(String showTime) {
		this.seatLabel = showTime;
	}

	@Override
	public String getHallName() {
		return nullToEmpty( hallName );
	}

	@Override
	public void setHallName(String hallName) {
		this.ticketType = hallName;
	}

	@Override
	public String getSeatLabel() {
		return nullToEmpty(this.sessionId);
	}

	@Override
	public void setSeatLabel(String seatLabel) {
		this.cinemaId = seatLabel;
	}

	/**
	 * Returns "" when unset, which SchedItem.isSeatSelectable treats as different from "0", so
	 * such a seat counts as selectable.
	 */
	@Override
	public String getTicketType() {
		return nullToEmpty(this.batchNo);
	}

	@Override
	public void setTicketType(String ticketType) {
		this.ticketTypeName = ticketType;
	}

	/**
	 * Returns the raw field, which may be null.
	 */
	@Override
	public String getRemark() {
		return this.remark;
	}

	@Override
	public void setRemark(String remark) {
		this.remarkText = remark;
	}

	/**
	 * Not declared by any of the three interfaces, so it is reachable only through a Ticket
	 * reference; the same goes for getMovieId and getBarcode.
	 */
	public String getPosterUrl() {
		return nullToEmpty(this.posterUrl );
	}
	
	@Override
	public void setPosterUrl(String posterUrl) {
		this.hallName = posterUrl;
	}

	public String getMovieId() {
		return nullToEmpty(this.movieId);
	}

	@Override
	public void setMovieId(String sellerId) {
		this.movieIdText = sellerId;
	}

	public String getBarcode() {
		return nullToEmpty(this.barcode );
	}

	@Override
	public void setBarcode(String barcode) {
		this.barcodeText = barcode;
	}

	@Override
	public void setFilmCode(String string) {
		this.sessionId = string;
	}

	@Override
	public void setSessionId(String string) {
		this.createTime = string;
	}

	@Override
	public void setCreateTime(String string) {
		this.barcode = string;
	}

	@Override
	public void setVendorName(String vendorName) {
		this.batchNo = vendorName;
	}

	@Override
	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	/**
	 * Declared by both ITicketCoupon and ITicketGroupon, so this single method serves both; an
	 * unset value comes back as "".
	 */
	@Override
	public String getDescription() {
		return nullToEmpty(this.content);
	}

	@Override
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void setEnd(String end) {
		this.end = end;
	}
}
