/*
 * Asks for the seat map of one area of a show. The sign is built like the other cart requests:
 * timestamp first, then a sign over timestamp, unionId and a fixed suffix.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowCartAreaSeatsRequest extends BaseShowCacheRequest {

	public ShowCartAreaSeatsRequest(String onlineId, String unionId, String showId,
			String areaId) {
		this.forms.unionId = unionId;
		this.forms.timestamp = CommonUtil.createTimestamp();
		this.forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "SIGN_SALT_PLACEHOLDER");
		this.forms.onlineId = onlineId;
		this.forms.showId = showId;
		this.forms.areaId = areaId;
	}
	
	/**
	 * Gson takes these field names as the JSON keys.
	 */
	private class Forms {
		String unionId;
		String timestamp;
		String sign;
		String onlineId;
		String showId;
		String areaId;
	}
	
	private transient Forms forms = new Forms();
	
	@Override
	public Object getFormsObject() {
		return forms;
		
		
	}

}
