/*
 * Response whose data is a single boolean.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class FavCinemaResponse extends BaseHttpResponse{

	public boolean data;
	
}
