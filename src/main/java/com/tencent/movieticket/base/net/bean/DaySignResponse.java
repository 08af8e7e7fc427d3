package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.DaySign;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

/**
 * Daily sign response: data holds the paging numbers and one page of DaySign items.
 */
public class DaySignResponse extends BaseHttpResponse {

	public DaySignContents data;

	public static class DaySignContents implements UnProguardable {

		public int currentPage;
		public int PageCount;
		/** 总记录数 */
		public int TotalItems;
		/** 每页内容 */
		public List<DaySign> Item;
		public int PageSize;
	}

	/**
	 * Checks only that data arrived, not the response status.
	 */
	public boolean isDataSuccess() {
		return data != null;
	}

}
