/*
 * Requests one page of a user's bonus list, ten entries a page, with status "0" and empty show and
 * online ids.
 */
package com.tencent.movieticket.show.net;

public class ShowBonusListRequest extends BaseShowCacheRequest {

	private class Forms{
		String unionId;
		String showId;
		String status;
		String onlineId;
		int curPage;
		String pageSize;
		
		/**
		 * pageSize is a String, so Gson sends it as the JSON string "10" rather than a number.
		 */
		Forms(){
			pageSize = "10";
		}
		
	}
	
	private transient Forms forms = new Forms();
	
	public ShowBonusListRequest(int curPage, String unionId) {
		super();
		this.forms.curPage = curPage;
		this.forms.unionId = unionId;
		this.forms.showId = "";
		this.forms.status = "0";
		this.forms.onlineId = "";
		this.forms.showId = "";
	}
	
	
	@Override
	public Object getFormsObject() {
		return forms;
	}

}
