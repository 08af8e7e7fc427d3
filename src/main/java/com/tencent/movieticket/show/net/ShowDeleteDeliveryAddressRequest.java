/*
 * Deletes one saved address by id for a user.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowDeleteDeliveryAddressRequest extends BaseShowCacheRequest {

	private class Forms{
		String unionId;
		String id;
		String timestamp;
		String sign;
	}
	
	private transient Forms forms = new Forms();
	
	public ShowDeleteDeliveryAddressRequest(String unionId, String id) {
		super();
		this.forms.unionId = unionId;
		this.forms.id = id;
		this.forms.timestamp = CommonUtil.createTimestamp();
		// Only the timestamp and unionId feed the sign input, so the address id is not part of it.
		this.forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "SIGN_SALT_PLACEHOLDER");
	}
	
	@Override
	public Object getFormsObject() {
		return forms;
	}
	
	

}
