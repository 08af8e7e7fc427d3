/*
 * Sends cityName as the only form field, which the base class turns into json.
 */
package com.tencent.movieticket.show.net;

/**
 * 浮窗广告列表
 */
public class ShowAdlistRequest extends BaseShowCacheRequest {

	class Forms {
		public String cityName;
	}
	
	private transient Forms forms = new Forms();
	
	public ShowAdlistRequest(String cityName) {
		super();
		this.forms.cityName = cityName;
	}
	
	@Override
	public Object getFormsObject() {
		return forms;
	}

	
}
