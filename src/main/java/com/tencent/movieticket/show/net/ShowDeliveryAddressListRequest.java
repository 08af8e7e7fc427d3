/*
 * Fetches a user's saved addresses with a form of unionId, timestamp and sign.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowDeliveryAddressListRequest extends BaseShowCacheRequest {
	
	private class Forms{
        String unionId;
        String timestamp;
        String sign;
    }
    private transient Forms forms = new Forms();
    public ShowDeliveryAddressListRequest(String unionId) {
    	forms.unionId = unionId;
    	// Set before the sign, whose input starts with this timestamp.
    	forms.timestamp = CommonUtil.createTimestamp();
    	forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "SIGN_SALT_PLACEHOLDER");
    }
	@Override
	public Object getFormsObject() {
		return forms;
	}

}
