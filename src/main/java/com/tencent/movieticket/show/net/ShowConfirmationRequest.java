/*
 * Signed request that carries only the user's id, a timestamp and the sign.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowConfirmationRequest extends BaseShowCacheRequest {
	
	private class Forms{
        String unionId;
        String timestamp;
        String sign;
    }
    private transient Forms forms = new Forms();
    public ShowConfirmationRequest(String unionId) {
    	forms.unionId = unionId;
    	// Set before the sign on the next line, which reads it as the start of its input.
    	forms.timestamp = CommonUtil.createTimestamp();
    	forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "SIGN_SALT_PLACEHOLDER");
    }
    
	@Override
	public Object getFormsObject() {
		return forms;
	}
}
