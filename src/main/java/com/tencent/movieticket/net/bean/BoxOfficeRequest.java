/*
 * Text request for box office on a schedule date, holding a date filter and a paging object; the
 * constructor builds both.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpTextRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 影片票房请求数据类
 */
public class BoxOfficeRequest extends BaseHttpTextRequest implements UnProguardable {
	
	public MovieFilter movieFilter;
	
	public Paging paging;
	
	public BoxOfficeRequest(String scheduleDate) {
		// Default paging is page 1 with 10 items; call setPaging afterwards to change it.
		setPaging(1, 10);
		setMovieFilter(scheduleDate);
	}
	
	public void setMovieFilter(String scheduleDate) {
		movieFilter = new MovieFilter(scheduleDate);
	}
	
	/**
	 * Replaces the Paging object rather than mutating it, with no check on page or size values.
	 */
	public void setPaging(int page, int pageSize) {
		paging = new Paging(page, pageSize);
	}
	
	public class MovieFilter implements UnProguardable {
		public String scheduleDate;
		
		public MovieFilter(String scheduleDate) {
			this.scheduleDate = scheduleDate;
		}
	}
	
	public class Paging implements UnProguardable {
		public int page;
		public int pageSize;
		
		public Paging(int page, int pageSize) {
			this.page = page;
			this.pageSize = pageSize;
		}
	}
}
