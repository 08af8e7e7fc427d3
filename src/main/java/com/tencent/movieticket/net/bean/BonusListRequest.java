/*
 * Paged request for the bonus list, filtered by status; page, num and status are strings set
 * through setters.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class BonusListRequest extends BaseCacheRequest implements UnProguardable {

	/**
	 * Status filter values for setStatus: "0" all, "1" effective, "2" used, "3" overdue.
	 */
	public static final String STATUS_ALL = "0";
	public static final String STATUS_EFFECITIVE = "1";
	public static final String STATUS_USED = "2";
	public static final String STATUS_OVERDUE = "3";

	private String page;
	private String num;
	private String status;
	private String mpId;

	/**
	 * Returns the from field inherited from the base class.
	 */
	public String getFrom() {
		return from;
	}

	public String getNum() {
		return num;
	}

	public String getPage() {
		return page;
	}

	public String getStatus() {
		return status;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
