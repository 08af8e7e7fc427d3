/*
 * Sends an IconsParam, parses the reply into an IconsResponse and posts it to the listener on the
 * UI handler, skipping delivery when no listener is set; onSaveAsyn does nothing.
 */
package com.tencent.movieticket.main.activity;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class IconsRequest extends YPRequest {

	public IconsRequest(IconsParam param,IRequestListener listener){
		super(param,listener);
	}
	
	public void onSaveAsyn(BaseResponse response) {

	}

	@Override
	public void parserJSON(BaseResponse baseResponse) {
		
		final IconsResponse response = IconsResponse.fromResponse(baseResponse);
		
		getUIHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if(listener!=null){
					listener.onResult(response);
				}
			}
		});
	}

}
