/*
 * Wraps a response of order records: data holds the orders, and page, num, total_row, msg and ret
 * are stored as given.
 */
package com.tencent.movieticket.setting.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class MyMovieOrder implements UnProguardable, Serializable {
	
	public int page;
	public int num;
	public int total_row;
	public String msg;
	public String ret;
	public List<MyOrderDetail> data;
	
}
