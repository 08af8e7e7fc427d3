package com.tencent.movieticket.main.activity;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class IconsRequest extends YPRequest {

	public IconsRequest(IconsParam param,IRequestListener listener){
		super(param,listener);
	}
	
	public void onSaveAsyn(BaseResponse arg0) {

	}

	@Override
	public void parserJSON(BaseResponse arg0) {
		
		final IconsResponse response = IconsResponse.fromResponse(arg0);
		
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
