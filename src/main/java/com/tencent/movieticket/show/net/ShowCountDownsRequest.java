/*
 * Requests countdown activities for a city. The form always sends channelId 4 along with the city.
 */
package com.tencent.movieticket.show.net;

public class ShowCountDownsRequest extends BaseShowCacheRequest { 
	
	private class Forms {
		String city;
		int channelId;
		
		Forms(){
			// 演出4
			channelId = 4;
		} 
	}
	
	private transient Forms forms = new Forms();
	
	public ShowCountDownsRequest(String city) {
		super();
		this.forms.city = city;
	}


	@Override
	public Object getFormsObject() {
		return forms;
	}

}
