/*
 * Holds one order's item, show, venue, payment, delivery and ticket data as public fields. The
 * address sits in the nested delivery object, and each ticket's details are in the tickets list.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.List;

public class ShowOrderInfo implements Serializable {
	public static final long serialVersionUID = -5988894227241992965L;
	public String itemId;
	public String itemTitle;
	public String itemPic;
	public String showName;
	public String showId;
	public String paymentStatus;
	public int orderStatus;
	public String shouldPay;
	public String realPay;
	public String orderPwd;
	public int ticketsNum;
	public String venueAddress;
	public String venueName;
	public String areaName;
	public String deliveryMethod;
	public String deliveryMethodName;
	public String createTime;
	public String orderCodeUrl;
	public ShowDeliveryAddressInfo delivery;
	public List<ShowTicketInfo> tickets;
	public String createShowTime;
	public String showStatus;
	public long showStartTime;
	public String orderNo;
	public String totalMoney;

	public String businessId;
	public int endTime;

	public int hasCertNo;
	public String certNo;
	public String certName;
	public String voteType;
	public String ticketsAddress;
	public String venueId;
	public String venueMobile;
	public String showStatusName;
	public String hasIdnumber;
	public String venueTel;
	public String passportUserMobile;


	/**
	 * Returns itemPic unchanged, so the head image is always the item picture and is null whenever
	 * itemPic is null.
	 */
	public String getHeadImgUrl(){
		return itemPic;
	}
	
	/**
	 * Returns the same fixed download page for every order; no field of the order affects it.
	 */
	public String getShareUrl(){
		return "http://app.example/topic/mobile/download.html";
	}


}
