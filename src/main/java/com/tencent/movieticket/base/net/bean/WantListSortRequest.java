package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class WantListSortRequest extends BaseCacheRequest implements UnProguardable {

	public String page = "";
	public String num = "";
	public String sort = "";
	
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
	
	
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	/**
	 * The cache key includes sort, so the same page fetched under different sort orders uses separate
	 * cache entries.
	 */
	@Override
	public String getKey() {
		return "uid:"+(uid)+"page:"+(page)+"num:"+(num)+"sort:"+(sort);
	}
	
	
}
