/*
 * Requests the goods linked to one online show id; onlineId is the only field sent.
 */
package com.tencent.movieticket.show.net;

public class ShowDetailMallRequest extends BaseShowCacheRequest {

	class Forms {
		String onlineId;
	}
	
	private transient Forms forms = new Forms();
	
	public ShowDetailMallRequest(String onlineId) {
		super();
		this.forms.onlineId = onlineId;
	}
	
	@Override
	public Object getFormsObject() {
		return forms;
	}

	
}
