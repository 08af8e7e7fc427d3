/*
 * Puts one seat of one area into the cart, signed from the timestamp and unionId. withUserSeats is
 * sent as a JSON boolean.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowCartAddSeatTicketRequest extends BaseShowCacheRequest {

	public ShowCartAddSeatTicketRequest(String onlineId, String unionId, String showId,
			String areaId, String seatId, boolean withUserSeats) {
		this.forms.unionId = unionId;
		this.forms.timestamp = CommonUtil.createTimestamp();
		// Runs after the timestamp is set, since the sign input begins with forms.timestamp.
		this.forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "SIGN_SALT_PLACEHOLDER");
		this.forms.onlineId = onlineId;
		this.forms.showId = showId;
		this.forms.areaId = areaId;
		this.forms.seatId = seatId;
		this.forms.withUserSeats = withUserSeats;
	}
	
	private class Forms {
		String unionId;
		String timestamp;
		String sign;
		String onlineId;
		String showId;
		String areaId;
		String seatId;
		boolean withUserSeats;
	}
	
	private transient Forms forms = new Forms();
	
	@Override
	public Object getFormsObject() {
		return forms;
		
		
	}

}
