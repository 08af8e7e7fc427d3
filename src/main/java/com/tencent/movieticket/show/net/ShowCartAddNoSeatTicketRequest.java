/*
 * Adds unseated tickets to the cart. The form carries the user, the online and show ids, a captcha
 * and a tickets list with one entry for a price level and count. It is signed from the timestamp
 * and unionId.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowCartAddNoSeatTicketRequest extends BaseShowCacheRequest {

	/**
	 * Delegates with an empty captcha.
	 */
	public ShowCartAddNoSeatTicketRequest(String onlineId, String unionId , String showId , String priceId, String num) {
		this(onlineId, unionId, showId, priceId, num, "");
	}
	
	/**
	 * Each instance adds exactly one ShowTickets entry; num stays a string, so two tickets are
	 * sent as "2".
	 */
	public ShowCartAddNoSeatTicketRequest(String onlineId, String unionId,
			String showId, String priceId, String num, String captcha) {
		this.forms.unionId = unionId;
		this.forms.timestamp = CommonUtil.createTimestamp();
		this.forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "SIGN_SALT_PLACEHOLDER");
		this.forms.onlineId = onlineId;
		this.forms.showId = showId;
		this.forms.tickets.add(new ShowTickets(priceId, num));
		this.forms.captcha = captcha;
	}
	
	private class Forms {
		String unionId;
		String timestamp;
		String sign;
		String onlineId;
		String showId;
		String captcha;
		List<ShowTickets> tickets;
		
		/**
		 * The list is created here so the constructor's add finds a list instead of null.
		 */
		Forms(){
			tickets = new ArrayList<ShowTickets>();
		}
	}
	
	
	private class ShowTickets {
		String priceId ;// 价位ID
		String num; // 购买张数
		
		public ShowTickets(String priceId, String num) {
			super();
			this.priceId = priceId;
			this.num = num;
		}
	}
	
	private transient Forms forms = new Forms();
	
	@Override
	public Object getFormsObject() {
		return forms;
		
		
	}

}
