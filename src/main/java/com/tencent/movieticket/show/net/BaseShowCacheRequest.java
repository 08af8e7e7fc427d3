/*
 * Base for show requests. Each subclass supplies a form object, and parse serializes it with Gson
 * into json only once. Fetching the sign constructor runs parse first.
 */
package com.tencent.movieticket.show.net;

import com.google.gson.Gson;
import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.tencent.movieticket.base.net.WYSignConstructor;

public abstract class BaseShowCacheRequest extends BaseCacheRequest {
	
	protected String json = "{}";
	private transient boolean isParse = false;
	
	@Override
	public WYSignConstructor getSignConstructor() {
		parse();
		return SHOW_SIGN_CONSTRUCTOR;
	}
	
	public void parse(){
		// A null form leaves json as "{}" and the flag false, so a later call tries again; once it
		// has run, later edits to the form never reach json.
		if(!isParse && getFormsObject()!=null) {
			json = new Gson().toJson(getFormsObject());
			isParse = true;
		}
	}
	
	public abstract Object getFormsObject();
	private static final transient WYSignConstructor SHOW_SIGN_CONSTRUCTOR = WYSignConstructor.create("sign", 2); 
 
}
