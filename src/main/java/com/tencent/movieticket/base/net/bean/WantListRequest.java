/*
 * Paged request for a user's want list whose cache key combines uid, page and num.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class WantListRequest extends BaseCacheRequest implements UnProguardable {

	public WantListRequest() {
	}
	
	public WantListRequest(String page, String num, String ucid,String uid){
		this.page = page;
		this.num = num;
		this.ucid = ucid;
		// uid is inherited from the base request.
		this.uid = uid;
	}
	
	public String page = "";
	public String num = "";
	/**
	 * ucid is not part of the cache key, so requests that differ only in ucid share one cache
	 * entry.
	 */
	public String ucid = "";  //条目id
	
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	
	
	@Override
	public String getKey() {
		// For example, uid 7, page 1 and num 20 yield "uid:7page:1num:20"; null fields appear as
		// "null".
		return "uid:"+(uid)+"page:"+(page)+"num:"+(num);
	}
	
	
}
