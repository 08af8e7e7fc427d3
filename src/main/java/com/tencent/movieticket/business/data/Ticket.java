/*
 * Holds one purchased ticket record with public, serializable fields for the order, cinema, hall,
 * movie, seats, showing time, payment and redemption codes. It also declares string constants for
 * the values the state field can take, grouping one success code, one waiting code and four
 * failure codes.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class Ticket implements UnProguardable, Serializable {
	/**
	 * These constants are static, so they are never part of the serialized form; they are compared
	 * as strings, not numbers.
	 */
	public static final transient String STATUS_SUC = "6";
	public static final transient String STATUS_WAIT = "2";
	public static final transient String STATUS_FAIL_1 = "11";
	public static final transient String STATUS_FAIL_2 = "26";
	public static final transient String STATUS_FAIL_3 = "21";
	public static final transient String STATUS_FAIL_4 = "23";

	/**
	 * The nested cinema detail is serialized along with the ticket.
	 */
	public CinemaDetail cinema_detail;
	public String iCinemaID;
	public String iPayTotal;
	public String iRealPayment;
	public String iSaleObjType;
	public String iSeatNum;
	/**
	 * Holds one of the status code strings declared above.
	 */
	public String iState;
	public String poster_url;
	public String poster_url_size21;
	public String sBsId;
	public String sCdkey;
	public String sCinema;
	public String sCinemaAddr;
	public String sCinemaPhone;
	public String sExchangeAddr;
	public String sHall;
	public String sHallID;
	public String sMovie;
	public String sMovieID;
	public String sOrderId;
	public String sOriginalCode;
	public String sQrCdoe;
	public String sSeatDesc;
	public String sSeatLable;
	public String sShowDate;
	public String sShowTime;
	public String sShowType;
}
